/*
 * Imports saved projects of several formats through the File menu and checks that an information
 * dialog appears afterwards. Each test types the absolute path of a file under
 * test/resources/import into the import dialog and waits two seconds for the create dialog. It
 * then either names the project with a millisecond timestamp recorded in projectNames or keeps the
 * dialog's name, and confirms. Tests run in alphabetical order of method name.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectVersionsImportTests extends MySwingJUnit {

    static {
        // These inherited static fields are set once, when this class is first loaded and before
        // any of its tests runs.
        cleanDatabase = true;
        setExtraFiles = true;
        numberOfFiles = 2000;
    }

    @Test
    public void testImportProjectOldVersion() throws InterruptedException, Exception {

        saveProject();

        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
        // The path is built from the working directory, so the tests must be started from the
        // folder that holds test/resources.
        String path = Paths.get("test", "resources", "import").toAbsolutePath().toString() + File.separator + "NAS_Resources.fxy";
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        window.dialog("importProjectDialog").button("btnImport").click();
        Thread.sleep(ConstantsUtils.delayTime_3);
        String pathDir = "import" + Calendar.getInstance().getTime().getTime();
        // The name is added to the inherited projectNames list before the project is created.
        projectNames.add(pathDir);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        // requireVisible fails the test if the infoEvent dialog is not showing; isEnabled is then
        // asserted as well.
        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }

    @Test
    public void testImportProjectVersion1() throws InterruptedException, Exception {

        saveProject();
        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
        String path = Paths.get("test", "resources", "import").toAbsolutePath().toString() + File.separator + "Toonces_2020-10-14-125406_2_2.tsv";
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        window.dialog("importProjectDialog").button("btnImport").click();
        Thread.sleep(ConstantsUtils.delayTime_3);
        // No name is typed here, so the project is created with whatever the dialog already holds.
        window.dialog("createProjectDialog").button("okNewProject").click();

        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }

    @Test
    public void testImportProjectVersion2() throws InterruptedException, Exception {

        saveProject();
        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
        String path = Paths.get("test", "resources", "import").toAbsolutePath().toString() + File.separator + "Trent_2020-10-09-094816.tsv";
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        window.dialog("importProjectDialog").button("btnImport").click();
        Thread.sleep(ConstantsUtils.delayTime_3);
        String pathDir = "import" + Calendar.getInstance().getTime().getTime();
        projectNames.add(pathDir);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
        window.dialog("createProjectDialog").button("okNewProject").click();

        Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
    }

}
