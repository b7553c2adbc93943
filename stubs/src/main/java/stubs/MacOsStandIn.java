/*
 * Stand-in, not part of the program: lets the GUI suite (002_junit) run on Linux as on the macOS
 * the program knows. Surefire names it as JUnit listener (002_junit/pom.xml); no test or program
 * file knows of it. Before the first test it starts AWT, its fonts, sockets and processes under the
 * real system name (each picks its platform code once, by os.name), then sets os.name to
 * "Mac OS X" (setting it at JVM start breaks Java's font setup here), and starts a local SMTP over
 * SSL server (GreenMail) on 127.0.0.1:465 with the sender account the tests configure. The test
 * JVM resolves smtp.gmail.com to 127.0.0.1 through stubs/hosts and trusts that server through the
 * mail.smtp.ssl.trust system property.
 */
package stubs;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.nio.channels.SocketChannel;

import javax.swing.JLabel;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MacOsStandIn extends RunListener {

    /** The sender account of MySwingJUnit.setEmailConfig and the email settings tests. */
    private static final String USER = "sender.account@mail.example";
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    private GreenMail smtp;

    @Override
    public void testRunStarted(Description description) throws Exception {
        Toolkit.getDefaultToolkit();
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        new JLabel(" ").getPreferredSize();
        SocketChannel.open().close();
        new ProcessBuilder("true").start().waitFor();
        System.setProperty("os.name", "Mac OS X");

        ServerSetup setup = new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);
        // A loaded machine takes longer than the default two seconds to start the server.
        setup.setServerStartupTimeout(10000);
        smtp = new GreenMail(setup);
        smtp.setUser(USER, USER, PASSWORD);
        smtp.start();
    }

    @Override
    public void testRunFinished(Result result) {
        if (smtp != null) {
            smtp.stop();
        }
    }
}
