package com.zalnovex.nets.hcesdk.exception;

//This exception is thrown if the SecureServiceProvider is not set during the init part
public class SecureServiceProviderNotInitializedException extends Exception {
}
