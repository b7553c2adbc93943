package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.ChecksumEnum;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.enums.StatusValidator;
import avp.fixity.ui.CheckVersion;
import avp.fixity.ui.Validator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the menus: import, checksum algorithm, filters, debugging, schedules, licence and
 * the help windows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTests extends MySwingJUnit {

    /**
     * Directory of the test project under ConstantsUtils.testPath; archivo.txt and archivo5.txt
     * are read or changed inside it.
     */
    private final String dir = Paths.get(ConstantsUtils.testPath, projectName).toAbsolutePath().toString();

    /**
     * A null name stops after the import dialog, for files the test expects to be refused before
     * any name is asked; otherwise the name dialog is filled and confirmed.
     */
    private void importFile(String path, String name) {
        window.menuItem("fileMenu").click();
        window.menuItem("importProjectMenu").click();
        window.dialog("importProjectDialog").textBox("projectPathImport").setText(path);
        window.dialog("importProjectDialog").button("btnImport").click();
        if (name != null) {
            window.dialog("createProjectDialog").textBox("projNameInput").setText(name);
            window.dialog("createProjectDialog").button("okNewProject").click();
        }
    }

    /**
     * Leaves the resulting message to the caller, because depending on the case it comes as an
     * info, error or warning dialog.
     */
    private void changeAlgorithm(ChecksumEnum algorithm) throws Exception {
        window.menuItem("preferencesMenu").click();
        window.menuItem("selectChecksumAlgorithmMenu").click();
        window.dialog("checksumDialog").comboBox("selectAlgorithm").selectItem(algorithm.getLabel());
        window.dialog("checksumDialog").button("btnSaveAndCloseChecksum").click();
    }

    /**
     * Reads the database rather than the window, so it shows what the change actually stored.
     */
    private String selectedAlgorithm() {
        return frame.appManager.projectDao.getByTitle(projectName).getSelectedAlgo();
    }

    /**
     * archivo.txt is refused as an import; a history file is refused under the existing project
     * name, and the name dialog stays open for a new name.
     */
    @Test
    public void testAImportTakesHistoryFilesOnly() throws Exception {
        importFile(dir + File.separator + "archivo.txt", null);
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.invalid_import_file).okButton().click();
        String history = Paths.get("test", "resources", "import", "Toonces_2020-10-14-125406_2_2.tsv").toAbsolutePath().toString();
        importFile(history, projectName);
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.in_valid_project_name_import_repeat).okButton().click();
        // The millisecond timestamp makes the name unique between runs.
        String name = "import" + Calendar.getInstance().getTimeInMillis();
        projectNames.add(name);
        window.dialog("createProjectDialog").textBox("projNameInput").setText(name);
        window.dialog("createProjectDialog").button("okNewProject").click();
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.project_imported_sccuessfully).okButton().click();
        Project imported = frame.appManager.projectDao.getByTitle(name);
        // The test expects the project created from this history file to be stored with MD5, a
        // monthly schedule and at least one version detail.
        Assert.assertEquals("MD5", imported.getSelectedAlgo());
        Assert.assertEquals(RepeatScanEnum.MONTHLY.getCode(), imported.getDurationType());
        Assert.assertFalse(frame.appManager.versionDetailsDao.getByProjectId(imported.getId()).isEmpty());
        window.table("mainProjectList").requireRowCount(frame.appManager.projectDao.findAll().size());
        // A quoted root is stored as its path id, as an unquoted one is.
        List<String> lines = Files.readAllLines(Paths.get(history), StandardCharsets.UTF_8);
        // Rewrites the third line with its semicolons removed, wrapped in quotes and a single ";"
        // added, so a line root; becomes "root";.
        lines.set(2, "\"" + lines.get(2).replace(";", "") + "\";");
        // The rewritten history goes to a temporary file removed when the JVM exits, and is
        // imported under the name plus "q".
        File quoted = File.createTempFile("quoted", ".tsv");
        quoted.deleteOnExit();
        Files.write(quoted.toPath(), lines, StandardCharsets.UTF_8);
        importFile(quoted.getAbsolutePath(), name + "q");
        projectNames.add(name + "q");
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.project_imported_sccuessfully).okButton().click();
        // Every version detail of the quoted import must begin with the same path id prefix
        // "Fixity-1||/" as one imported from an unquoted root.
        for (VersionDetail detail : frame.appManager.versionDetailsDao.getByProjectId(frame.appManager.projectDao.getByTitle(name + "q").getId())) {
            Assert.assertTrue(detail.getPath(), detail.getPath().startsWith("Fixity-1||/"));
        }
    }

    /**
     * After switching to SHA-256, the test expects the project to have been rescanned: a SHA-256
     * digest written as hex is 64 characters (32 bytes, 2 characters each), where MD5 gives 32.
     */
    @Test
    public void testBChangedAlgorithmRescansInTheNewOne() throws Exception {
        loadProject();
        changeAlgorithm(ChecksumEnum.SHA_256);
        window.dialog("infoEvent").optionPane().okButton().click();
        Assert.assertEquals(ChecksumEnum.SHA_256.getValue(), selectedAlgorithm());
        Project project = frame.appManager.projectDao.getByTitle(projectName);
        Assert.assertEquals(64, frame.appManager.versionDetailsDao.getByProjectId(project.getId()).get(0).getHashes().length());
        // Choosing the algorithm already in use is refused with already_using_algorithm.
        changeAlgorithm(ChecksumEnum.SHA_256);
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.already_using_algorithm).okButton().click();
    }

    /**
     * With archivo5.txt changed since the last scan, the change is refused with a warning and the
     * project stays on MD5.
     */
    @Test
    public void testCAlgorithmStaysWhenFilesChangedSinceTheLastScan() throws Exception {
        loadProject();
        ConstantsUtils.changeFile(dir + File.separator + "archivo5.txt", "changed");
        changeAlgorithm(ChecksumEnum.SHA_256);
        window.dialog("warningEvent").optionPane().requireMessage(frame.messages.alog_not_changed_mail).okButton().click();
        Assert.assertEquals(ChecksumEnum.MD5.getValue(), selectedAlgorithm());
    }

    @Test
    public void testDFiltersFromThePreferences() throws Exception {
        saveProject();
        window.menuItem("preferencesMenu").click();
        window.menuItem("filterFilesMenu").click();
        // Two entries separated by a semicolon; the project stores the string as typed and the
        // filter table shows one row per entry, so 2 rows.
        window.dialog("filtersDialog").textBox("filter_text").setText("tmp;cache");
        window.dialog("filtersDialog").checkBox("filter_hidden").check();
        window.dialog("filtersDialog").button("btnSaveFilters").click();
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.filter_success).okButton().click();
        Project project = frame.appManager.projectDao.getByTitle(projectName);
        Assert.assertEquals("tmp;cache", project.getFilters());
        Assert.assertTrue(project.getIgnoreHiddenFiles());
        window.table("tblFilters").requireRowCount(2);
    }

    /**
     * Debugging flips on each click: starting from false, the flag becomes true, the menu item
     * reads "Turn Debugging Off" and conf.xml contains status="true".
     */
    @Test
    public void testEDebuggingTogglesAndWritesConf() throws Exception {
        saveProject();
        boolean before = frame.appManager.debugging;
        window.menuItem("preferencesMenu").click();
        window.menuItem("turnDebuggingMenu").click();
        Assert.assertEquals(!before, frame.appManager.debugging);
        Assert.assertEquals(before ? "Turn Debugging On" : "Turn Debugging Off", GuiActionRunner.execute(() -> frame.debugging.getText()));
        // conf.xml is read from Documents/Fixity under the user's home directory.
        File conf = Paths.get(System.getProperty("user.home"), "Documents", "Fixity", "conf.xml").toFile();
        Assert.assertTrue(new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8).contains("status=\"" + !before + "\""));
    }

    /**
     * Choosing DAILY at 16:18 and saving must write a LaunchAgent plist for the project; choosing
     * MANUAL and saving again must delete it.
     */
    @Test
    public void testFScheduleIsTheLaunchAgentOfTheProject() throws Exception {
        saveProject();
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.DAILY.getValue());
        // The time spinner takes a Date, so the value is parsed from "HH:mm" and set on the event
        // dispatch thread.
        GuiActionRunner.execute(() -> frame.scheduler_runtime.setValue(new java.text.SimpleDateFormat("HH:mm").parse("16:18")));
        saveProject();
        File plist = Paths.get(System.getProperty("user.home"), "Library", "LaunchAgents", "avp.fixity." + projectName + ".plist").toFile();
        String agent = new String(Files.readAllBytes(plist.toPath()), StandardCharsets.UTF_8);
        // Whitespace is stripped so the checks below do not depend on how the plist is indented.
        agent = agent.replaceAll("\\s", "");
        Assert.assertTrue(agent.contains("<key>Hour</key><integer>16</integer>"));
        Assert.assertTrue(agent.contains("<key>Minute</key><integer>18</integer>"));
        Assert.assertTrue(agent.contains("<string>" + projectName + "</string>"));
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.MANUAL.getValue());
        saveProject();
        Assert.assertFalse(plist.exists());
        // The call log is taken from LAUNCHCTL_LOG if set, else from Library/LaunchAgents under
        // HOME; each line holds one call such as "load <plist path>".
        String log = System.getenv("LAUNCHCTL_LOG");
        List<String> calls = Files.readAllLines(log != null ? Paths.get(log) : Paths.get(System.getenv("HOME"), "Library", "LaunchAgents", "launchctl.log"));
        Assert.assertTrue(calls.contains("load " + plist.getAbsolutePath()));
        // The last recorded call must unload the plist that the MANUAL save removed.
        Assert.assertEquals("unload " + plist.getAbsolutePath(), calls.get(calls.size() - 1));
    }

    @Test
    public void testGLicenceStaysRefusedHere() throws Exception {
        // On this machine the licence check must return a status other than OK.
        Assert.assertNotEquals(StatusValidator.OK.getValue(), new Validator().validate());
    }

    @Test
    public void testHHelpWindows() throws Exception {
        window.menuItem("helpMenu").click();
        window.menuItem("checkUpdatesMenu").click();
        // Closed by its title bar, the update window goes and Fixity stays.
        WindowFinder.findFrame(CheckVersion.class).using(robot()).requireVisible().close();
        window.requireVisible();
        window.menuItem("helpMenu").click();
        window.menuItem("subscriptionMenu").click();
        window.dialog("dlgFixityPro").requireVisible();
    }

    /**
     * After one good import and one refused import, clicking the imported project must still load
     * it into the form.
     */
    @Test
    public void testIFailedImportLeavesTheProjectListWorking() throws Exception {
        saveProject();
        String name = "import" + Calendar.getInstance().getTimeInMillis();
        projectNames.add(name);
        importFile(Paths.get("test", "resources", "import", "Toonces_2020-10-14-125406_2_2.tsv").toAbsolutePath().toString(), name);
        // Closes the success message of the first import without checking its text.
        window.dialog("infoEvent").optionPane().okButton().click();
        File junk = File.createTempFile("junk", ".tsv");
        junk.deleteOnExit();
        Files.write(junk.toPath(), "not a history file\n".getBytes(StandardCharsets.UTF_8));
        // The junk file is a .tsv with one line of text; the test expects it to reach the name
        // dialog and then be refused with invalid_import_file.
        importFile(junk.getAbsolutePath(), "junk");
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.invalid_import_file).okButton().click();
        window.table("mainProjectList").cell(name).click();
        Assert.assertEquals(name, GuiActionRunner.execute(() -> frame.lblTitleProject.getText()));
    }
}
