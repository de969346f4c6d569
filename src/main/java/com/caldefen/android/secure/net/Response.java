/*
 * Holds a response's headers map, raw body bytes and numeric status code.
 */
package com.caldefen.android.secure.net;

import java.util.Map;

public class Response
{
  public Map headers;
  public byte[] response;
  public int responseCode;
}
