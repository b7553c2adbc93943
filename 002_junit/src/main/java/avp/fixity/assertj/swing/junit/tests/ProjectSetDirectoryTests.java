/*
 * Drives the project window through AssertJ Swing to check how directory rows are added to a new
 * project's path table. Each test first calls the inherited saveProject and opens the create
 * dialog. It names the project with a millisecond timestamp so reruns do not collide. It then adds
 * rows directly through frame.appManager rather than through the UI, and reads the table fixture
 * named tablePaths. The last test also writes a new file into a scanned folder, starts a scan and
 * polls frame.jobDone before reading the result report. Tests run in alphabetical order of method
 * name.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Paths;
import java.util.Calendar;

import org.assertj.swing.data.TableCell;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectSetDirectoryTests extends MySwingJUnit {

    @Test
    public void testSetProjectDirectoryWithGeneric() throws InterruptedException, Exception {

        saveProject();

        window.button("btnNewProject").click();
        // The suffix is the current time in milliseconds, so two projects share a name only if
        // they are created in the same millisecond.
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        String path = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString();
        try {
            // Any exception from adding the row is swallowed, and the test is decided by the table
            // check below instead.
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }
        saveProject();

        // Column 0 of the first row is compared with the exact absolute path string that was
        // added.
        String value = window.table("tablePaths").cell(TableCell.row(0).column(0)).value();

        Assert.assertEquals(value, path);
    }

    @Test
    public void testSetProjectDirectoryWithSpecialChar() throws InterruptedException, Exception {
        saveProject();

        window.button("btnNewProject").click();
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        // This path is resolved against the working directory, not the temporary test folder, so
        // it depends on where the tests are launched.
        String path = Paths.get("test", "resources", "TEST_!@#%").toAbsolutePath().toString();

        try {
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }

        // Saving through the button here is expected to raise the warningEvent dialog, whose OK
        // button must be clicked before the table is read.
        window.button("btnSaveProject").click();
        window.dialog("warningEvent").optionPane().okButton().click();
        String value = window.table("tablePaths").cell(TableCell.row(0).column(0)).value();

        Assert.assertEquals(value, path);

    }

    @Test
    public void testSetProjectDirectoryWithNonContiguesBoxes() throws InterruptedException, Exception {

        saveProject();
        window.button("btnNewProject").click();
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        String path = Paths.get(ConstantsUtils.testPath, "TEST").toAbsolutePath().toString();
        String path2 = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString();

        try {
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }
        try {
            frame.appManager.addRowTablePaths(path2, "INTERNAL");
        } catch (Exception ex) {
        }
        saveProject();
        // Two distinct folders added one after the other must give exactly two rows.
        Assert.assertEquals(window.table("tablePaths").rowCount(), 2);
    }

    @Test
    public void testSetProjectDirectoryWithZeroFile() throws InterruptedException, Exception {

        saveProject();
        window.button("btnNewProject").click();
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        String path = Paths.get(ConstantsUtils.testPath, "TEST").toAbsolutePath().toString();

        try {
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }
        // Clicking the fourth cell of the only row is expected to remove it, since the table must
        // be empty afterwards.
        window.table("tablePaths").cell(TableCell.row(0).column(3)).click();
        Assert.assertEquals(window.table("tablePaths").rowCount(), 0);

    }

    @Test
    public void testSetProjectDirectoryWithDuplicateName() throws InterruptedException, Exception {

        saveProject();
        window.button("btnNewProject").click();
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        String path = Paths.get(ConstantsUtils.testPath, "TEST").toAbsolutePath().toString();
        // Both strings are built from the same parts, so the same folder is added twice; the test
        // expects both rows to be kept and checks that the two paths really are equal.
        String path2 = Paths.get(ConstantsUtils.testPath, "TEST").toAbsolutePath().toString();

        try {
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }
        try {
            frame.appManager.addRowTablePaths(path2, "INTERNAL");
        } catch (Exception ex) {
        }
        saveProject();
        Assert.assertEquals(window.table("tablePaths").rowCount(), 2);
        Assert.assertTrue(path.equals(path2));
    }

    @Test
    public void testSetProjectSetScannedDeleted() throws Exception {

        saveProject();
        frame.junitProcess = true;
        window.button("btnNewProject").click();
        String pathDir = "testJunit_" + Calendar.getInstance().getTime().getTime();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
        String path = Paths.get(ConstantsUtils.testPath, "TEST").toAbsolutePath().toString();

        try {
            frame.appManager.addRowTablePaths(path, "INTERNAL");
        } catch (Exception ex) {
        }
        saveProject();
        // Waits two seconds after saving before a new file is written into the scanned folder.
        Thread.sleep(ConstantsUtils.delayTime_3);
        // The file name carries a fresh millisecond stamp, so each run adds a file the folder did
        // not hold before.
        String ruta = path + File.separator + "archivo_" + Calendar.getInstance().getTime().getTime() + ".txt";

        File archivo = new File(ruta);
        FileWriter fw = new FileWriter(archivo);
        Thread.sleep(ConstantsUtils.delayTime);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write("last modify at " + Calendar.getInstance().getTime().toGMTString());
        bw.close();
        fw.close();

        frame.junitProcess = true;

        saveProject();
        window.button("btnRunScan").click();
        // Polls every two seconds until the scan reports it is done; there is no time limit.
        while (!frame.jobDone) {
            Thread.sleep(ConstantsUtils.delayTime_3);
        }
        // The scan result is read from the report map under changedFiles and must be zero after
        // the new file was added.
        Assert.assertSame(frame.resultReport.get("changedFiles"), 0);
    }
}
