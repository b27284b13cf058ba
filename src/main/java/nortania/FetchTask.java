/*
 * Runs on a worker to bring every source named in a control file into the update repository, then
 * reports back to the UpdateManager. Each missing or stale source is streamed to a .part file and
 * hashed. It is moved into place only when the hash matches the entry. A mismatch or an I/O error
 * ends the run through recordFailure, and a full pass ends it through applyUpgrade. cancel marks a
 * token that download polls between reads. fetchFinished reaches the manager on every exit,
 * cancellation included.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import com.miratra.q.io.PathUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Downloads the sources of a control file into update-repo, checks their hashes, then has the
 * manager apply the build or record the failure.
 */
class FetchTask implements Runnable
{
    private static final Log log = LogFactory.getLog("q.application.update");

    private final Path fetchingPath;
    private final Path updateRepoPath;
    private final ControlFile controlFile;
    private final UpdateManager manager;
    private final UpdateListener listener;
    private final Session session;
    /**
     * Owned by this task: cancel() marks it, and download checks it after each read.
     */
    private final CancellationToken token = new CancellationToken(null);

    FetchTask(Path fetchingPath, Path updateRepoPath, ControlFile controlFile, UpdateManager manager, UpdateListener listener, Session session)
    {
        this.fetchingPath = fetchingPath;
        this.updateRepoPath = updateRepoPath;
        this.controlFile = controlFile;
        this.manager = manager;
        this.listener = listener;
        this.session = session;
    }

    Path getFetchingPath()
    {
        return this.fetchingPath;
    }

    void cancel()
    {
        this.token.cancel();
    }

    @Override
    public void run()
    {
        try
        {
            for (ControlFileEntry entry : this.controlFile.getEntries())
            {
                final String source = entry.getSource();
                // Entries without a source get a null target and are skipped by the check below.
                final Path target = source != null ? this.updateRepoPath.resolve(source) : null;
                // A source fetched before, by an interrupted fetch or for another build, is kept.
                if (target == null || Files.isRegularFile(target) && entry.getHash().equals(UpdatePaths.computeHash(target)))
                {
                    continue;
                }
                // The URL is needed only once a source must be downloaded, so a repository that is
                // already complete applies without one.
                if (this.session.getUpdateUrl() == null)
                {
                    throw new IOException("No update URL is set (updateCheck.url).");
                }
                // Downloading into a .part file means target only ever receives a file that passed
                // the hash check.
                final Path part = PathUtil.appendSuffix(target, ".part");
                try (OutputStream out = Files.newOutputStream(part))
                {
                    // A size of -1 turns off download's length check; the hash comparison below
                    // covers the content.
                    download(new URL(this.session.getUpdateUrl(), source), out, this.session, -1L, TransferMode.DEFAULT, TransferKind.DEFAULT, this.token);
                }
                final String hash = UpdatePaths.computeHash(part);
                // On a mismatch the part file is deleted and the run ends without applying.
                // Sources already moved stay and are reused by a later fetch.
                if (!hash.equals(entry.getHash()))
                {
                    Files.deleteIfExists(part);
                    this.manager.recordFailure(this.fetchingPath, this.controlFile, "Hash of " + source + " is " + hash + " instead of " + entry.getHash() + ".", this.listener);
                    return;
                }
                // REPLACE_EXISTING covers a target an earlier run left with a wrong hash, which
                // fell through the skip check.
                Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached only after every entry with a source is present with a matching hash.
            this.manager.applyUpgrade(this.fetchingPath, this.controlFile, this.listener);
        }
        catch (CancelledException e)
        {
            // Cancellation is logged at info and records no failure.
            log.info(e.getMessage());
        }
        catch (IOException e)
        {
            log.warn(e.getMessage(), e);
            // Any IOException, including the missing-URL one thrown above, becomes a failure
            // record carrying the exception's text.
            this.manager.recordFailure(this.fetchingPath, this.controlFile, String.valueOf(e), this.listener);
        }
        finally
        {
            this.manager.fetchFinished(this);
        }
    }

    /**
     * Copies what the URL gives into out; size is the expected length, or -1 for any.
     */
    static void download(URL url, OutputStream out, Session session, long size, TransferMode mode, TransferKind kind, @Nullable CancellationToken token)
        throws IOException, CancelledException
    {
        log.info("Downloading " + url + " (" + mode + ", " + kind + ").");
        final URLConnection connection = session.open(url);
        // Non-HTTP connections skip the status check. For HTTP, any code outside 2xx fails; for
        // example, 404 / 100 is 4.
        if (connection instanceof HttpURLConnection http && http.getResponseCode() / 100 != 2)
        {
            throw new IOException("The server answered " + http.getResponseCode() + " for " + url + ".");
        }
        // Totals the bytes written, to compare with size once the stream ends.
        long count = 0;
        try (InputStream in = connection.getInputStream())
        {
            final byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
            {
                // Checked after each read and before writing, so out may already hold earlier
                // buffers when the download stops.
                if (token != null && token.isCancelled())
                {
                    throw new CancelledException("Download of " + url + " cancelled.");
                }
                out.write(buffer, 0, n);
                count += n;
            }
        }
        // With size -1 any length passes. Otherwise any difference fails, for example 1000 bytes
        // received for a size of 1024.
        if (size >= 0 && count != size)
        {
            throw new IOException("Received " + count + " bytes of " + size + " from " + url + ".");
        }
    }
}
