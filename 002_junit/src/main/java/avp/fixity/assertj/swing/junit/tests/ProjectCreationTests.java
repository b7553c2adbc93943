/*
 * Drives the project creation dialog through the inherited AssertJ Swing fixture window, checking
 * one accepted name and four names or states that must raise the error dialog. Each test calls
 * saveProject, clicks btnNewProject, fills projNameInput in createProjectDialog, clicks
 * okNewProject and then looks up a dialog by name.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import org.junit.Assert;
import org.junit.Test;

public class ProjectCreationTests extends MySwingJUnit {

    @Test
    public void testAapplicationcreateprojectgeneric() throws InterruptedException, Exception {
        saveProject();
        // enterText types the name key by key as a user would, while the other tests use setText,
        // which puts the whole text in place at once.
        window.button("btnNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        window.dialog("createProjectDialog").textBox("projNameInput").enterText("generic_test");
        // click returns the button fixture, so the assertion checks that okNewProject is enabled
        // after the click, not that a project now exists.
        Assert.assertTrue(window.dialog("createProjectDialog").button("okNewProject").click().isEnabled());
    }

    @Test
    public void testBapplicationcreateprojectwithspecialcharacters() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        window.dialog("createProjectDialog").textBox("projNameInput").setText("testm&");
        window.dialog("createProjectDialog").button("okNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

    @Test
    public void testCapplicationcreateprojectunsaved() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        window.dialog("createProjectDialog").textBox("projNameInput").setText("unsaved_proj_exists");
        window.dialog("createProjectDialog").button("okNewProject").click();
        // The second click on btnNewProject comes right after OK with no save between them, and
        // this unsaved state is the one the error dialog is expected for.
        window.button("btnNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

    @Test
    public void testDapplicationcreateprojectwithemptystring() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        // A single space stands for the blank name, and the test expects it to be rejected like an
        // empty one.
        window.dialog("createProjectDialog").textBox("projNameInput").setText(" ");
        window.dialog("createProjectDialog").button("okNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

    @Test
    public void testEapplicationcreateprojectwithduplicatename() throws InterruptedException, Exception {
        saveProject();
        Thread.sleep(ConstantsUtils.delayTime);
        window.button("btnNewProject").click();
        window.dialog("createProjectDialog").textBox("projNameInput").enterText("TEST");
        window.dialog("createProjectDialog").button("okNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
    }

}
