package com.miratra.sc.application;

import org.jetbrains.annotations.Nullable;

/**
 * Deals with throwables it knows; null leaves the throwable to the report dialog.
 */
public interface ThrowableHandler {
    @Nullable
    HandlingResult handle(Throwable throwable);
}
