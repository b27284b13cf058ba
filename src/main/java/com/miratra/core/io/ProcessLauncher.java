/*
 * Starts an external command and watches its end away from the caller. The caller gives the
 * command and an executor, may set a working directory, then calls start. start returns as soon as
 * the process runs, and the executor's task then blocks in waitFor.
 */
package com.miratra.core.io;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;

import nortania.Log;
import nortania.LogFactory;

/**
 * Starts a program that runs on by itself; its output goes to ours, and the executor waits for
 * its end to log a failing exit code.
 */
public final class ProcessLauncher
{
    private static final Log LOG = LogFactory.getLog("process");

    private final List<String> command;
    private final Executor executor;
    private Path workingDirectory;

    public ProcessLauncher(List<String> command, Executor executor)
    {
        this.command = command;
        this.executor = executor;
    }

    public void setWorkingDirectory(Path directory)
    {
        this.workingDirectory = directory;
    }

    public void start() throws ProcessException
    {
        // With inheritIO the child writes straight to this program's standard output and error, so
        // nothing here reads its streams.
        final ProcessBuilder builder = new ProcessBuilder(this.command).inheritIO();
        if (this.workingDirectory != null)
        {
            builder.directory(this.workingDirectory.toFile());
        }
        final Process process;
        try
        {
            process = builder.start();
        }
        catch (IOException | RuntimeException e)
        {
            // ProcessBuilder.start throws IOException when the program cannot run, and runtime
            // exceptions such as for a null element; both become one checked ProcessException.
            throw new ProcessException(e.getMessage(), e);
        }
        this.executor.execute(() ->
        {
            try
            {
                final int code = process.waitFor();
                if (code != 0)
                {
                    LOG.warn(CommandLine.toDisplayString(this.command) + " exited with " + code);
                }
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag for the executor's thread; the exit code then goes
                // unlogged.
                Thread.currentThread().interrupt();
            }
        });
    }
}
