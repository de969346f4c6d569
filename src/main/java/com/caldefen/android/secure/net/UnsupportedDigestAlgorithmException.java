/*
 * Unchecked exception with an optional message and cause, so callers need not declare or catch it.
 */
package com.caldefen.android.secure.net;

@Deprecated
public class UnsupportedDigestAlgorithmException
  extends RuntimeException
{
  public static final long serialVersionUID = 319558534317118022L;
  
  public UnsupportedDigestAlgorithmException() {}
  
  public UnsupportedDigestAlgorithmException(String msg)
  {
    super(msg);
  }
  
  public UnsupportedDigestAlgorithmException(String msg, Throwable throwable)
  {
    super(msg, throwable);
  }
}
