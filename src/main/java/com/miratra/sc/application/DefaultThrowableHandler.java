package com.miratra.sc.application;

/**
 * Knows no throwable, so each one is reported.
 */
public class DefaultThrowableHandler implements ThrowableHandler {
    @Override
    public HandlingResult handle(Throwable throwable) {
        return null;
    }
}
