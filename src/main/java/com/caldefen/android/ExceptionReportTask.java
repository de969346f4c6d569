/*
 * Runnable that hands one captured exception to the owner's exception handler; it needs a handler
 * to be registered, because the getter's result is used directly.
 */
package com.caldefen.android;

public final class ExceptionReportTask implements Runnable {
  public Exception exception;
  public VGuardImpl owner;
  
  public ExceptionReportTask(final VGuardImpl owner, final Exception exception) {
    this.owner = owner;
    this.exception = exception;
  }
  
  @Override
  public final void run() {
    VGuardImpl.getExceptionHandler(owner).handleException(exception);
  }
}
