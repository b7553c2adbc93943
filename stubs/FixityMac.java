/*
 * Stand-in for macOS on this Linux machine, not part of the program. Fixity knows only Windows and
 * macOS, and Java's font setup breaks when the JVM starts with os.name set to macOS. So this
 * launcher starts AWT, sockets and processes first, then sets os.name to "Mac OS X", then calls the program's main; Swing
 * keeps working and the program takes its macOS branches (stubs/bin answers stat and launchctl).
 * Run it with the Java source launcher and the program's jar on the class path (see README).
 */
public class FixityMac {

    public static void main(String[] args) throws Exception {
        java.awt.Toolkit.getDefaultToolkit();
        java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        new javax.swing.JLabel("Fixity").getPreferredSize();
        // Sockets and processes also pick their platform code from os.name on first use.
        java.nio.channels.SocketChannel.open().close();
        new ProcessBuilder("true").start().waitFor();
        System.setProperty("os.name", "Mac OS X");
        avp.fixity.ui.Fixity.main(args);
    }
}
