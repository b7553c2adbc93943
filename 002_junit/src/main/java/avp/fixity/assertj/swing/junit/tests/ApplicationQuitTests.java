package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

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
    }
    

}
