/*
 * Runnable that hands one captured exception to the owner's exception handler, and does nothing
 * when getExceptionHandler returns null, so queuing it with no handler registered has no effect.
 */
package com.caldefen.android;

public final class ExceptionNotifyTask implements Runnable {
  public VGuardImpl owner;
  
  public Exception exception;
  
  public ExceptionNotifyTask(final VGuardImpl owner, final Exception exception) {
    this.owner = owner;
    this.exception = exception;
  }
  
  @Override
  public final void run() {
    if (VGuardImpl.getExceptionHandler(owner) != null) {
      VGuardImpl.getExceptionHandler(owner).handleException(exception);
    }
  }
}
