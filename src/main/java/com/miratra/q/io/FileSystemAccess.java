package com.miratra.q.io;

import java.nio.file.FileSystems;
import java.nio.file.Path;

/**
 * The file system whose path rules decide which names a control file may use.
 */
public interface FileSystemAccess
{
    FileSystemAccess DEFAULT = FileSystems.getDefault()::getPath;

    Path getPath(String name);
}
