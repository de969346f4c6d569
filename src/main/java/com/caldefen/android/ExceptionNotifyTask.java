package com.caldefen.android;

public final class ExceptionNotifyTask implements Runnable {
  public GuardController owner;
  
  public Exception exception;
  
  public ExceptionNotifyTask(final GuardController owner, final Exception exception) {
    this.owner = owner;
    this.exception = exception;
  }
  
  @Override
  public final void run() {
    if (GuardController.getExceptionHandler(owner) != null) {
      GuardController.getExceptionHandler(owner).handleException(exception);
    }
  }
}
