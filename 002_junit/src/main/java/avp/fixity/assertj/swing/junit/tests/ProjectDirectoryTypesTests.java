/*
 * Checks the directory type stored for the three projects INTERNAL, EXTERNAL and NETWORK against
 * the DEFAULT, EXTERNAL and NETWORK values of TypeDirectoryEnum. Each test clicks btnSaveProject,
 * closes the infoEvent message with OK, waits, and then asks appManager for the type by project
 * title.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.enums.TypeDirectoryEnum;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Test;

public class ProjectDirectoryTypesTests extends MySwingJUnit {

    static {
        // Set in a static block, so it holds before any test instance of this class is created and
        // stays set until resetDirectoryTypes runs after the class.
        includeDirectoryTypes = true;
    }

    @AfterClass
    public static void resetDirectoryTypes() {
        // Cleared so that later test classes in the same JVM do not create the three projects.
        includeDirectoryTypes = false;
    }

    @Test
    public void testAinternalSelected() throws InterruptedException {
        window.button("btnSaveProject").click();
        // The save shows an infoEvent option pane, and it is dismissed with OK before the frame is
        // read again.
        window.dialog("infoEvent").optionPane().okButton().click();
        Thread.sleep(ConstantsUtils.delayTime);
        String project = "INTERNAL";
        String type = frame.appManager.getProjectDirectoryType(project);
        // The INTERNAL project is expected to carry the DEFAULT value, not a value named INTERNAL.
        Assert.assertTrue(type.equals(TypeDirectoryEnum.DEFAULT.getValue()));
        Thread.sleep(ConstantsUtils.delayTime);
    }

    @Test
    public void testBexternalselected() throws InterruptedException {
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        Thread.sleep(ConstantsUtils.delayTime);
        String project = "EXTERNAL";
        String type = frame.appManager.getProjectDirectoryType(project);
        Assert.assertTrue(type.equals(TypeDirectoryEnum.EXTERNAL.getValue()));
        Thread.sleep(ConstantsUtils.delayTime);

    }

    @Test
    public void testCnetworkselected() throws InterruptedException {
        window.button("btnSaveProject").click();
        window.dialog("infoEvent").optionPane().okButton().click();
        Thread.sleep(ConstantsUtils.delayTime);
        String project = "NETWORK";
        String type = frame.appManager.getProjectDirectoryType(project);
        Assert.assertTrue(type.equals(TypeDirectoryEnum.NETWORK.getValue()));
        Thread.sleep(ConstantsUtils.delayTime);

    }

}
