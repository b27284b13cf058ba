package com.miratra.common.io;

/**
 * The path helpers under the name the dialogs use.
 */
public class PathUtil extends com.miratra.q.io.PathUtil
{
}
