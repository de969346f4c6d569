package com.caldefen.android;

public final class ExceptionReportTask implements Runnable {
  public Exception exception;
  public GuardController owner;
  
  public ExceptionReportTask(final GuardController owner, final Exception exception) {
    this.owner = owner;
    this.exception = exception;
  }
  
  @Override
  public final void run() {
    GuardController.getExceptionHandler(owner).handleException(exception);
  }
}
