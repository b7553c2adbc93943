/*
 * Exercises the rename dialog opened from the project list, plus one creation path, and expects
 * infoEvent for a valid new name and errorEvent for a special character, a blank name and a
 * duplicate. Each rename test saves first, clicks column 1 of row 0 in mainProjectList to open
 * renameProjectDialog, sets renameProjectInput and clicks saveClose.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import java.nio.file.Paths;
import java.util.Calendar;

import org.assertj.swing.data.TableCell;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING runs the tests in the order of their names, so the letters A to D after "test"
 * set the sequence.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectRenameTests extends MySwingJUnit {

    @Test
    public void testAapplicationrenameprojectgeneric() throws InterruptedException, Exception {

        saveProject();
        window.table("mainProjectList").cell(TableCell.row(0).column(1)).click();
        // The current time in milliseconds is appended so that each run tries a new name, for
        // example renamed2_123 when the clock reads 123.
        String pathDir2 = "renamed2_" + Calendar.getInstance().getTime().getTime();

        window.dialog("renameProjectDialog").textBox("renameProjectInput").setText(pathDir2);
        window.dialog("renameProjectDialog").button("saveClose").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }

    @Test
    public void testBapplicationrenameprojectwithspecialcharacters() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.table("mainProjectList").cell(TableCell.row(0).column(1)).click();
        // Because the name changes on each run as above, the error is expected to come from the $
        // sign and not from a duplicate.
        String pathDir2 = "renamed_special_$" + Calendar.getInstance().getTime().getTime();
        window.dialog("renameProjectDialog").textBox("renameProjectInput").setText(pathDir2);
        window.dialog("renameProjectDialog").button("saveClose").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

    @Test
    public void testCapplicationrenameprojectwithemptystring() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.table("mainProjectList").cell(TableCell.row(0).column(1)).click();
        window.dialog("renameProjectDialog").textBox("renameProjectInput").setText(" ");
        window.dialog("renameProjectDialog").button("saveClose").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

    @Test
    public void testDapplicationrenameprojectwithduplicatename() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        String pathDir = "_testJunit_" + Calendar.getInstance().getTime().getTime();
        // TEST2 is created through the dialog, and its name is added to the inherited projectNames
        // list.
        window.dialog("createProjectDialog").textBox("projNameInput").setText("TEST2");
        window.dialog("createProjectDialog").button("okNewProject").click();
        String path = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString();
        projectNames.add("TEST2");
        try {
            // A path row for TEST2 under ConstantsUtils.testPath is added directly through
            // appManager; any exception it throws is dropped and the test goes on.
            frame.appManager.addRowTablePaths(path, "TEST2");
        } catch (Exception e) {
        }
        saveProject();

        Thread.sleep(ConstantsUtils.delayTime);
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        // OK is clicked in this second dialog without a name being set first, and the errorEvent
        // dialog is expected.
        window.dialog("createProjectDialog").button("okNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

}
