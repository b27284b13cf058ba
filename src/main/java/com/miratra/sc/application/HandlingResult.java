package com.miratra.sc.application;

/**
 * How a throwable was dealt with: processed throwables are logged, silently processed ones are
 * logged marked SILENT.
 */
public enum HandlingResult {
    processed,
    processedSilently
}
