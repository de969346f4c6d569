package com.caldefen.android;

/**
 * Callbacks reporting the state of a managed file by name.
 */
public interface UpdateListener {
	/**
	 * Indicates file ready for use
	 */
	void onFileReady(String fileName);

	/**
	 * Indicates returned fileName is missing
	 */
	void onFileMissing(String fileName);

	/**
	 * Indicates a file error
	 */
	void onFileError(String fileName);

	/**
	 * Indicates the file was deleted
	 */
	void onFileDeleted(String fileName);

	/**
	 * Answers of the VTrack download/update posts (PayloadPostTask, ReportSendTask, ErrorReportTask)
	 */
	void onPayloadResponse(String response);

	void onReportResponse(String response);

	void onErrorReportResponse(String response);

	void onRequestFailed(String message);
}
