/*
 * Browses directories on an SFTP server through one SSH client and SFTP channel, shared by every
 * location derived from a connect() call. connect() logs in and turns the start path into a
 * canonical absolute one. getChild, getParent and resolveLink build new locations on the same
 * Connection, which isSameConnection checks by identity. Paths are plain strings joined with
 * slashes. Closing any one of these locations ends the shared channel for all of them.
 */
package nortania;

import java.io.Closeable;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.config.hosts.HostConfigEntryResolver;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;

/**
 * A directory on an SFTP server. The locations reached from one connection share it; close()
 * ends it.
 */
public final class RemoteLocation implements FileLocation, Closeable
{
    /**
     * Applied to both connecting and authenticating, so a login can wait up to twice this long.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private final Connection connection;
    private final String path;

    private RemoteLocation(Connection connection, String path)
    {
        this.connection = connection;
        this.path = path;
    }

    /**
     * Logs in with the password, accepting any server key; an empty path is the login directory.
     */
    public static RemoteLocation connect(String host, int port, String user, String password, String path) throws IOException
    {
        final SshClient client = SshClient.setUpDefaultClient();
        client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
        // The empty resolver and key provider keep local SSH configuration and keys out, leaving
        // the password as the only identity.
        client.setHostConfigEntryResolver(HostConfigEntryResolver.EMPTY);
        client.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
        client.start();
        try
        {
            final ClientSession session = client.connect(user, host, port).verify(TIMEOUT).getSession();
            session.addPasswordIdentity(password);
            session.auth().verify(TIMEOUT);
            final SftpClient sftp = SftpClientFactory.instance().createSftpClient(session);
            // canonicalPath turns "." or a relative path into the server's absolute path, so the
            // later child and parent string arithmetic works on absolute paths.
            return new RemoteLocation(new Connection(client, sftp, user + "@" + host + ":" + port), sftp.canonicalPath(path.isEmpty() ? "." : path));
        }
        catch (IOException | RuntimeException e)
        {
            // Any failure after start() stops the client before rethrowing, so no started client
            // is left behind.
            client.stop();
            throw e;
        }
    }

    boolean isSameConnection(FileLocation location)
    {
        // Compared by identity, so two logins to the same server count as different connections.
        return location instanceof RemoteLocation remote && remote.connection == this.connection;
    }

    @Override
    public List<FileEntry> list() throws IOException
    {
        final List<FileEntry> entries = new ArrayList<>();
        for (final SftpClient.DirEntry entry : this.connection.sftp.readDir(this.path))
        {
            final String name = entry.getFilename();
            if (name.equals(".") || name.equals(".."))
            {
                continue;
            }
            SftpClient.Attributes attributes = entry.getAttributes();
            final boolean symlink = attributes.isSymbolicLink();
            if (symlink)
            {
                try
                {
                    // The target's attributes replace the link's own, so a link to a directory
                    // lists as a directory, while symlink still marks the entry as a link.
                    attributes = this.connection.sftp.stat(child(name));
                }
                catch (IOException e)
                {
                    // a broken link shows as itself
                }
            }
            entries.add(new FileEntry(name, attributes.isDirectory(), symlink));
        }
        return entries;
    }

    @Override
    public FileLocation getChild(FileEntry entry)
    {
        return new RemoteLocation(this.connection, child(entry.getName()));
    }

    @Override
    public FileLocation getParent()
    {
        if (this.path.equals("/"))
        {
            return null;
        }
        final int slash = this.path.lastIndexOf('/');
        // For example, /home/user gives /home, and /home gives / because its only slash is at
        // index 0.
        return new RemoteLocation(this.connection, slash > 0 ? this.path.substring(0, slash) : "/");
    }

    /**
     * The directory a symlink of this directory points to.
     */
    public RemoteLocation resolveLink(FileEntry entry) throws IOException
    {
        final String target = this.connection.sftp.readLink(child(entry.getName()));
        // A relative target is resolved against this directory before it is canonicalised.
        final String resolved = this.connection.sftp.canonicalPath(target.startsWith("/") ? target : child(target));
        if (!this.connection.sftp.stat(resolved).isDirectory())
        {
            throw new IOException(resolved + " is no directory.");
        }
        return new RemoteLocation(this.connection, resolved);
    }

    private String child(String name)
    {
        // For example, / and etc give /etc, and /etc and x give /etc/x.
        return this.path.endsWith("/") ? this.path + name : this.path + "/" + name;
    }

    @Override
    public void close() throws IOException
    {
        // This ends the channel and client shared by every location from the same connection, so
        // those locations stop working as well.
        this.connection.sftp.close();
        this.connection.client.stop();
    }

    @Override
    public String toString()
    {
        return "sftp://" + this.connection.name + this.path;
    }

    private record Connection(SshClient client, SftpClient sftp, String name)
    {
    }
}
