/*
 * Receives a boolean stability verdict from the sample tasks or GroupCallback, or an error from
 * startListening.
 */
package vkey.android.vos.sensor.sampling;

public abstract interface SampleCallback
{
  public abstract void onResult(boolean paramBoolean);

  public abstract void onError(Exception paramException);
}
