package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.entities.Project;
import avp.fixity.enums.StatusProjectEnum;
import avp.fixity.ui.BackgroundWorker;
import avp.fixity.ui.Fixity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

/**
 * The command-line scan, as the scheduled task starts it: another JVM scans the project TEST
 * without a window and exits. Past the licence check, Fixity.main does what main() below does.
 */
public class CommandLineScanTests extends MySwingJUnit {

    @Test
    public void testScanWithoutWindowLeavesAReportAndExits() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process scan = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Dderby.system.home=" + System.getProperty("derby.system.home"),
                "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
                CommandLineScanTests.class.getName(), projectName).inheritIO().start();
        Assert.assertTrue(scan.waitFor(5, TimeUnit.MINUTES));
        Assert.assertEquals(0, scan.exitValue());
        Project project = frame.appManager.projectDao.getByTitle(projectName);
        Assert.assertEquals(StatusProjectEnum.COMPLETE.getValue(), project.getStatus());
        Assert.assertTrue(new File(project.getPathLastReport()).isFile());
    }

    /**
     * The scanning JVM: on this machine it first takes the same macOS stand-in as the test JVM
     * (AWT, sockets and processes started, then os.name switched), then scans the named project.
     */
    public static void main(String[] args) throws Exception {
        java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        java.nio.channels.SocketChannel.open().close();
        new ProcessBuilder("true").start().waitFor();
        System.setProperty("os.name", "Mac OS X");
        Fixity cli = new Fixity("cli", null);
        BackgroundWorker worker = new BackgroundWorker(cli, 2, args[0]);
        worker.execute();
        worker.get();
        System.exit(1);
    }
}
