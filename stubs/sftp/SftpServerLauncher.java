// Test stand-in, not part of the program: Apache MINA SSHD's own SFTP server over a local folder on
// 127.0.0.1, with one password login, for trying and testing the file manager's SFTP location.
// Run: java -cp target/nortania.jar stubs/sftp/SftpServerLauncher.java PORT USER PASSWORD FOLDER
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SftpServerLauncher {
    public static void main(String[] args) throws Exception {
        final Path folder = Path.of(args[3]).toAbsolutePath();
        final SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(Integer.parseInt(args[0]));
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Path.of(System.getProperty("java.io.tmpdir"), "sftp-stub-hostkey.ser")));
        server.setPasswordAuthenticator((user, password, session) -> user.equals(args[1]) && password.equals(args[2]));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(folder));
        server.start();
        System.out.println("SFTP server on 127.0.0.1:" + server.getPort() + " serving " + folder);
        Thread.currentThread().join();
    }
}
