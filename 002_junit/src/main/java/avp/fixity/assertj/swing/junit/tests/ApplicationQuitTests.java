package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Class to test the case when the application is quit.
 * 
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationQuitTests extends MySwingJUnit {

    @Test
    public void testApplicationQuit() throws InterruptedException, Exception {
        saveProject();
        window.button("btnNewProject").click();
        //unique project name
        String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
 
        //create project
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
        Thread.sleep(ConstantsUtils.delayTime);
        //tests
        window.close();
        // Gives the prompt time to appear before the lookup.
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("unsavedDialogBox").requireVisible().isEnabled());
    }
    
    @Test()
    public void testApplicationQuitUnsavedPromptYes() throws InterruptedException, Exception {
        saveProject();
        window.button("btnNewProject").click();
        //unique project name
        String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
 
        //create project
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
   
        //tests
        window.close();
        // Same check as testApplicationQuit, without the pause after creating the project.
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("unsavedDialogBox").requireVisible().isEnabled());
        // Yes stays on the unsaved project: Fixity stays open and still shows it, unsaved.
        window.dialog("unsavedDialogBox").optionPane().yesButton().click();
        Thread.sleep(ConstantsUtils.delayTime);
        window.requireVisible();
        Assert.assertEquals(pathDir, frame.lblTitleProject.getText().trim());
        Assert.assertFalse(frame.validateSaved());
        
    }
    
    @Test
    public void testApplicationQuitUnsavedPromptNo() throws InterruptedException, Exception {
        saveProject();
        window.button("btnNewProject").click();
        //unique project name
        String pathDir = "_testJunit_" + java.util.Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
 
        //create project
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();
   
        //tests
        window.close();
        // Gives the prompt time to appear before the visibility check.
        Thread.sleep(ConstantsUtils.delayTime);
        Assert.assertTrue(window.dialog("unsavedDialogBox").requireVisible().isEnabled());
        // No discards the changes and quits: the window is closed and Fixity exits with status 0.
        // The exit is stopped here, so that the test JVM goes on.
        int[] exitStatus = {-1};
        NoExitSecurityManagerInstaller noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager(status -> exitStatus[0] = status);
        try {
            window.dialog("unsavedDialogBox").optionPane().noButton().click();
            Thread.sleep(ConstantsUtils.delayTime);
        } finally {
            noExit.uninstall();
        }
        Assert.assertEquals(0, exitStatus[0]);
        Assert.assertFalse(frame.isDisplayable());
    }
    

}
