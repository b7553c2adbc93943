/*
 * Loads a project, then compares appManager's history line count with its file count and asserts
 * its two column checks.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import org.junit.Assert;
import org.junit.Test;

public class ProjectHistoryReportTests extends MySwingJUnit {

    @Test
    public void testAHistoryReport() throws Exception {
        loadProject();
        int totalHistory = frame.appManager.getTotalHistory();
        // The history holds 9 lines besides the file lines, so with 19 history lines totalFiles
        // must be 10.
        Assert.assertTrue(frame.appManager.totalFiles == totalHistory - 9);
    }

    @Test
    public void testBFilesScanned() throws Exception {
        loadProject();
        int totalHistory = frame.appManager.getTotalHistory();
        // This is the same relation as the previous test, with the 9 written as the info lines + 2.
        Assert.assertTrue((frame.appManager.totalFiles + ConstantsUtils.TOTAL_INFO_LINES + 2) == totalHistory);
    }

    @Test
    public void testCColumnInfo() throws Exception {
        loadProject();
        // Only the boolean returned by validateColumnInfo is asserted; which columns count as
        // valid is decided inside appManager.
        Assert.assertTrue(frame.appManager.validateColumnInfo());
    }

    @Test
    public void testCColumnFiles() throws Exception {
        loadProject();
        Assert.assertTrue(frame.appManager.validateColumnsFiles());
    }
}
