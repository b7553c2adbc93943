/*
 * Drives the application's GUI through AssertJ Swing to run and check scans of one project. The
 * three tests run in name order, fixed by their A, B and C prefixes. The first adds a filter and
 * hidden-file skipping, changes files on disk, rescans, and checks the counters, project status,
 * report file and history file. The second checks that a partial project becomes complete after a
 * rescan. The third adds a missing external folder and checks the error dialog and the partial
 * status. Each scan clicks Run Scan and then polls the frame's jobDone flag.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.StatusProjectEnum;
import avp.fixity.enums.TypeDirectoryEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.codec.digest.DigestUtils;
import org.assertj.swing.edt.GuiActionRunner;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Scans of the project TEST (1101 files) through Scan Now, as a user runs them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScanJobsTests extends MySwingJUnit {

    static {
        // These inherited settings are assigned when the class is initialised, before any test
        // method of this class runs.
        setExtraFiles = true;
        numberOfFiles = 1000;
    }

    /**
     * This is the absolute folder of the scanned project, used to edit its files and to match the
     * paths written in the report.
     */
    private final String dir = Paths.get(ConstantsUtils.testPath, projectName).toAbsolutePath().toString();

    /**
     * Starts a scan and then waits with no time limit, checking every 200 ms until the frame sets
     * jobDone.
     */
    private void scan() throws Exception {
        window.button("btnRunScan").click();
        while (!frame.jobDone) {
            Thread.sleep(200);
        }
    }

    /**
     * Reads one counter from the frame's result report, as filled by the last finished scan.
     */
    private int count(String key) {
        return frame.resultReport.get(key);
    }

    @Test
    public void testASecondScanReportsEachChange() throws Exception {
        window.textBox("txtFilter").setText("skipme");
        window.button("btnAddFilter").click();
        window.checkBox("checkIgnoreHiddenFiles").check();
        loadProject();
        Assert.assertEquals(1101, count("newFiles"));
        Project project = frame.appManager.projectDao.getByTitle(projectName);
        // Looks up the stored record of one file by the key "Fixity-1||" plus the separator and
        // file name, then compares its hash with the MD5 of the file on disk.
        VersionDetail detail = frame.appManager.validateProcessFile("Fixity-1||" + File.separator + "archivo10.txt", project.getId());
        Assert.assertEquals(DigestUtils.md5Hex(Files.readAllBytes(Paths.get(dir, "archivo10.txt"))), detail.getHashes());

        // Each of these changes should show up in a different counter, while skipme.txt (matches
        // the filter) and .hidden.txt (hidden) should not be counted at all.
        ConstantsUtils.changeFile(dir + File.separator + "archivo1.txt", "changed");
        Files.move(Paths.get(dir, "archivo2.txt"), Paths.get(dir, "renamed2.txt"));
        Files.delete(Paths.get(dir, "archivo3.txt"));
        ConstantsUtils.createFile(dir, "brand_new.txt", "new");
        ConstantsUtils.createFile(dir, "skipme.txt", "filtered");
        ConstantsUtils.createFile(dir, ".hidden.txt", "hidden");
        scan();

        Assert.assertEquals(1, count("newFiles"));
        Assert.assertEquals(1, count("changedFiles"));
        Assert.assertEquals(1, count("movedOrRenamedFiles"));
        Assert.assertEquals(1, count("removedFiles"));
        // The confirmed count comes from the 1101 files of the first scan minus the changed,
        // renamed and removed ones: 1101 − 3 = 1098.
        Assert.assertEquals(1098, count("confirmedFiles"));
        project = frame.appManager.projectDao.getByTitle(projectName);
        Assert.assertEquals(StatusProjectEnum.COMPLETE.getValue(), project.getStatus());
        String report = new String(Files.readAllBytes(Paths.get(project.getPathLastReport())), StandardCharsets.UTF_8);
        Assert.assertTrue(report.contains("Changed File\t" + dir + File.separator + "archivo1.txt"));
        Assert.assertTrue(report.contains("New File\t" + dir + File.separator + "brand_new.txt"));
        Assert.assertTrue(report.contains(dir + File.separator + "renamed2.txt"));
        Assert.assertFalse(report.contains("skipme") || report.contains(".hidden"));
        Assert.assertEquals(count("totalFiles"), frame.appManager.getTotalHistory() - 9);
        Assert.assertEquals(projectName, Files.readAllLines(Paths.get(frame.appManager.historyPathComplete)).get(0));
        Assert.assertEquals("Scan Now", GuiActionRunner.execute(() -> frame.btnRunScanNew.getText()));
    }

    @Test
    public void testBCancelledScanIsPartialThenResumes() throws Exception {
        loadPartialProject();
        Assert.assertEquals(StatusProjectEnum.PARTIAL.getValue(), frame.appManager.projectDao.getByTitle(projectName).getStatus());
        scan();
        Assert.assertEquals(StatusProjectEnum.COMPLETE.getValue(), frame.appManager.projectDao.getByTitle(projectName).getStatus());
    }

    @Test
    public void testCMissingExternalFolderIsNamedAndLeavesThePartialScan() throws Exception {
        String unplugged = Paths.get(ConstantsUtils.testPath, "unplugged").toAbsolutePath().toString();
        window.table("tablePaths").cell(org.assertj.swing.data.TableCell.row(0).column(3)).click();
        GuiActionRunner.execute(() -> frame.appManager.addRowTablePaths(unplugged, TypeDirectoryEnum.EXTERNAL.getLabel()));
        saveProject();
        window.button("btnRunScan").click();
        // The error dialog has to be dismissed before the job can finish. Its message is the
        // missing path followed by the configured not-found text.
        window.dialog("errorEvent").optionPane().requireMessage("<html><body><p>" + unplugged + frame.messages.path_not_found_custom).okButton().click();
        while (!frame.jobDone) {
            Thread.sleep(200);
        }
        Assert.assertEquals(StatusProjectEnum.PARTIAL.getValue(), frame.appManager.projectDao.getByTitle(projectName).getStatus());
    }
}
