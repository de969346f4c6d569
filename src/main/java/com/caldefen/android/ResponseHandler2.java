/*
 * Callback for web service responses tied to one queued HttpRequest, created with the service and
 * database that handle it. The response string s is ignored by all six handlers. Only
 * onThreatReportResponse changes state, by deleting the request from the database. The other five
 * only build decoded strings and discard them, which leaves the request stored. decode rebuilds
 * those strings from the class's byte table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.vguard.VGException;

public final class ResponseHandler2 implements VTrackResponseHandler {
  /**
   * Read only in onThreatReportResponse, where it is ORed with 0x60 to form a decode offset: 0x17
   * | 0x60 = 119, so reading starts at table index 124.
   */
  public static int seed = 23;
  public static final byte[] key = {};
  public HttpRequest request;
  public DatabaseHandler database;
  public ProcessHttpRequestIntentService service;
  
  public ResponseHandler2(final ProcessHttpRequestIntentService service, final DatabaseHandler database, final HttpRequest request) {
    this.service = service;
    this.database = database;
    this.request = request;
  }
  
  @Override
  public final void onThreatReportResponse(final String s) {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(-ResponseHandler2.key[93], ResponseHandler2.seed | 0x60, ResponseHandler2.key[11]);
    // The request is removed only after a threat-report response arrives; every other response
    // type keeps it in the database.
    database.deleteRequest(request);
  }
  
  @Override
  public final void onApplicationResponse(final String s) {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(ResponseHandler2.key[76], ResponseHandler2.key[56], ResponseHandler2.key[11]);
  }
  
  @Override
  public final void onStacktraceResponse(final String s) {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(-ResponseHandler2.key[54], 100, ResponseHandler2.key[11]);
  }
  
  @Override
  public final void onProfileResponse(final String s) {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(ResponseHandler2.key[9], 67, ResponseHandler2.key[11]);
  }
  
  @Override
  public final void onSignatureResponse(final String s) throws VGException {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(ResponseHandler2.key[31], ResponseHandler2.key[45], ResponseHandler2.key[11]);
  }
  
  @Override
  public final void onFirmwareResponse(final String s) {
    decode(ResponseHandler2.key[11], ResponseHandler2.key[11] | 0x25, ResponseHandler2.key[25]);
    decode(ResponseHandler2.key[44], 83, ResponseHandler2.key[11]);
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(final int length, final int offset, final int start) {
    // Output length is 31 - length and the first byte is 111 - start*31; each later byte subtracts
    // the table entry and adds 1. Reading starts at index offset + 5, because index is advanced
    // before the read. For example, length 28 yields 3 bytes.
    int startBase = 111;
    byte[] table = ResponseHandler2.key;
    int current = startBase - start * 31;
    int index = offset + 4;
    byte[] out = new byte[31 - length];
    int last = out.length - 1;
    int pos = 0;

    while (true) {
      ++index;
      out[pos] = (byte)current;
      if (pos == last) {
        break;
      }

      ++pos;
      current = current - table[index] + 1;
    }

    return new String(out, 0).intern();
  }
}
