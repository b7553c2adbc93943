package avp.fixity.assertj.swing.junit.tests;

import static org.assertj.swing.data.TableCell.row;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.enums.TypeDirectoryEnum;
import avp.fixity.ui.Fixity;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.exception.WaitTimedOutError;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The project jobs of the main window, on the three stored projects INTERNAL, EXTERNAL and
 * NETWORK.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectJobsTests extends MySwingJUnit {

    static {
        // Set in a static initializer, so the base-class flag is already true when the first test
        // of this class is set up.
        includeDirectoryTypes = true;
    }

    /**
     * Directory of the project under ConstantsUtils.testPath; the tests expect it as INTERNAL's
     * first path.
     */
    private final String testDir = Paths.get(ConstantsUtils.testPath, projectName).toAbsolutePath().toString();

    /**
     * Title of the project loaded in the form, read on the event dispatch thread.
     */
    private String title() {
        return GuiActionRunner.execute(() -> frame.lblTitleProject.getText());
    }

    /**
     * Clicks the button whose text matches exactly, such as "Yes" or "No", in the named dialog.
     */
    private void answer(String dialog, String button) {
        window.dialog(dialog).button(JButtonMatcher.withText(button)).click();
    }

    /**
     * Types an address and adds it; whether it is accepted is left to the caller to check.
     */
    private void addEmail(String email) {
        window.textBox("txtEmail").setText(email);
        window.button("btnAddEmail").click();
    }

    /**
     * On opening, the first project is loaded into the form, with its first directory and its
     * first recipient in the tables.
     */
    @Test
    public void testAWindowListsTheStoredProjects() throws Exception {
        window.table("mainProjectList").requireRowCount(frame.appManager.projectDao.findAll().size());
        window.table("mainProjectList").requireCellValue(row(0).column(0), "INTERNAL");
        Assert.assertEquals("INTERNAL", title());
        window.table("tablePaths").requireCellValue(row(0).column(0), testDir);
        window.table("tblEmails").requireCellValue(row(0).column(0), "sales.contact@mail.example");
    }

    /**
     * After saving, the frame is disposed and a new Fixity("gui", null) with a new fixture is
     * built on the event dispatch thread, so every checked value must come back from the database.
     */
    @Test
    public void testBSavedProjectReadsBackAfterRestart() throws Exception {
        addEmail("qa.tester@mail.example");
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.WEEKLY.getValue());
        window.radioButton("radWed").check();
        saveProject();
        GuiActionRunner.execute(() -> frame.dispose());
        frame = GuiActionRunner.execute(() -> new Fixity("gui", null));
        window = new FrameFixture(robot(), frame);
        window.show();
        Assert.assertEquals("INTERNAL", title());
        // Two rows: the stored recipient plus the one added before saving.
        window.table("tblEmails").requireRowCount(2);
        window.comboBox("selectRepeatShedule").requireSelection(RepeatScanEnum.WEEKLY.getValue());
        window.radioButton("radWed").requireSelected();
    }

    /**
     * With an unsaved recipient, switching projects asks first; the test expects "Yes" to keep
     * INTERNAL loaded and "No" to drop the change and load EXTERNAL.
     */
    @Test
    public void testCSwitchingWithUnsavedChangesAsksFirst() throws Exception {
        saveProject();
        addEmail("qa.tester@mail.example");
        window.table("mainProjectList").cell(row(1).column(0)).click();
        answer("unsavedDialogBox", "Yes");
        Assert.assertEquals("INTERNAL", title());
        window.table("mainProjectList").cell(row(1).column(0)).click();
        answer("unsavedDialogBox", "No");
        Assert.assertEquals("EXTERNAL", title());
        window.table("tablePaths").requireCellValue(row(0).column(1), TypeDirectoryEnum.EXTERNAL.getLabel());
    }

    @Test
    public void testDDeleteAfterConfirmation() throws Exception {
        // Both loaded projects are saved first, so no unsaved-changes prompt comes between the
        // clicks.
        saveProject();
        window.table("mainProjectList").cell(row(1).column(0)).click();
        saveProject();
        Long network = frame.appManager.projectDao.getByTitle("NETWORK").getId();
        List<ProjectPath> paths = frame.appManager.projectPathDao.findAll();
        // Counts the paths of the other projects; the assertion below needs NETWORK to own at
        // least one path, or deleting it would prove nothing.
        long otherPaths = paths.stream().filter(p -> !network.equals(p.getProjectID())).count();
        Assert.assertTrue(otherPaths < paths.size());
        // Column 2 of the project list is the delete cell; NETWORK is row 2.
        window.table("mainProjectList").cell(row(2).column(2)).click();
        answer("dialogDeleteProjectConfirm", "Yes");
        Assert.assertNull(frame.appManager.projectDao.getByTitle("NETWORK"));
        // Deleting NETWORK must remove its paths as well and leave the other projects' paths in
        // place.
        Assert.assertEquals(otherPaths, frame.appManager.projectPathDao.findAll().size());
        window.table("mainProjectList").requireRowCount(frame.appManager.projectDao.findAll().size());
        window.table("mainProjectList").cell(row(0).column(0)).click();
        Assert.assertEquals("INTERNAL", title());
    }

    /**
     * TEST2 is added twice with type EXTERNAL; the second attempt is refused with duplicate_path,
     * so the table holds the original path and TEST2.
     */
    @Test
    public void testEAddedDirectoryKeepsItsTypeAndIsNotListedTwice() throws Exception {
        saveProject();
        String test2 = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString();
        for (int i = 0; i < 2; i++) {
            window.button("btnAddDirectory").click();
            window.dialog("typeDirectory").comboBox("cmbTypeDir").selectItem(TypeDirectoryEnum.EXTERNAL.getLabel());
            window.dialog("typeDirectory").button("saveAndCloseEmailSettings").click();
            JFileChooserFinder.findFileChooser().using(robot()).selectFile(new File(test2)).approve();
        }
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.duplicate_path).okButton().click();
        window.table("tablePaths").requireRowCount(2);
        saveProject();
        // Index 1 is TEST2 in the current version's paths, and it must be stored with the EXTERNAL
        // type chosen in the dialog.
        Assert.assertEquals(TypeDirectoryEnum.EXTERNAL.getValue(), frame.appManager.projectPathDao
                .getByProjectId(frame.appManager.projectDao.getByTitle("INTERNAL").getId(),
                        frame.appManager.projectDao.getByTitle("INTERNAL").getVersionCurrentID()).get(1).getTypeDir());
    }

    /**
     * A malformed address is refused; the added recipient, filter and hidden-files setting must
     * then be stored.
     */
    @Test
    public void testFRecipientsAndFiltersAreStored() throws Exception {
        addEmail("not an address");
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.invalid_email_given).okButton().click();
        addEmail("qa.tester@mail.example");
        window.textBox("txtFilter").setText(".tmp");
        window.button("btnAddFilter").click();
        window.checkBox("checkIgnoreHiddenFiles").check();
        saveProject();
        Project project = frame.appManager.projectDao.getByTitle("INTERNAL");
        Assert.assertEquals(".tmp", project.getFilters());
        Assert.assertTrue(project.getIgnoreHiddenFiles());
        // Recipients are stored as one comma-separated string, the stored one first and the new
        // one after.
        Assert.assertEquals("sales.contact@mail.example,qa.tester@mail.example", project.getEmailAddress());
        // Column 1 of the recipients table removes its row, leaving one.
        window.table("tblEmails").cell(row(1).column(1)).click();
        window.table("tblEmails").requireRowCount(1);
    }

    @Test
    public void testGSaveRefusesBadRecipientsAndNoDirectories() throws Exception {
        // Added through appManager, which skips the field's check, so the save's own check of
        // addresses is the one tested.
        GuiActionRunner.execute(() -> frame.appManager.addEmailTableEmails("bad@"));
        window.button("btnSaveProject").click();
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.invalid_email_given).okButton().click();
        window.table("tblEmails").cell(row(1).column(1)).click();
        // Column 3 of the paths table removes the only directory, so the next save has none.
        window.table("tablePaths").cell(row(0).column(3)).click();
        window.button("btnSaveProject").click();
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.no_directories).okButton().click();
        // Neither refused save may add a version, so INTERNAL keeps exactly one.
        Assert.assertEquals(1, frame.appManager.versionsDao.getByProjectId(frame.appManager.projectDao.getByTitle("INTERNAL").getId()).size());
    }

    @Test
    public void testHTabFollowsTheForm() throws Exception {
        // The test sets lastTab before each Tab sequence and, in the first, expects 10 after two
        // presses.
        frame.lastTab = 8;
        GuiActionRunner.execute(() -> frame.lblTitleProject.requestFocusInWindow());
        // Waits for the focus request to complete, or the Tab key could reach whatever component
        // held focus before.
        robot().waitForIdle();
        robot().pressAndReleaseKeys(KeyEvent.VK_TAB);
        Assert.assertTrue(GuiActionRunner.execute(() -> frame.btnSaveProjectNew.isFocusOwner()));
        robot().pressAndReleaseKeys(KeyEvent.VK_TAB);
        Assert.assertTrue(GuiActionRunner.execute(() -> frame.btnRunScanNew.isFocusOwner()));
        Assert.assertEquals(10, frame.lastTab);
        // With a filter row, Tab leaves the filter table for the schedule.
        window.textBox("txtFilter").setText(".tmp");
        window.button("btnAddFilter").click();
        GuiActionRunner.execute(() -> frame.tblFilters.setRowSelectionInterval(0, 0));
        frame.lastTab = 22;
        GuiActionRunner.execute(() -> frame.checkIgnoreHiddenFiles.requestFocusInWindow());
        robot().waitForIdle();
        robot().pressAndReleaseKeys(KeyEvent.VK_TAB);
        Assert.assertTrue(GuiActionRunner.execute(() -> frame.tblFilters.isFocusOwner()));
        robot().pressAndReleaseKeys(KeyEvent.VK_TAB);
        // A JTable normally moves Tab between its cells; here the second Tab must leave the table
        // for the schedule combo box.
        Assert.assertTrue(GuiActionRunner.execute(() -> frame.selRepeatShedule.isFocusOwner()));
    }

    @Test
    public void testINextScanFollowsTheSchedule() throws Exception {
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.MANUAL.getValue());
        // MANUAL shows "Manual " with a trailing space; DAILY shows a date and time whose seconds
        // are always 00.
        Assert.assertEquals("Manual ", GuiActionRunner.execute(() -> frame.lblNextScan.getText()));
        window.comboBox("selectRepeatShedule").selectItem(RepeatScanEnum.DAILY.getValue());
        Assert.assertTrue(GuiActionRunner.execute(() -> frame.lblNextScan.getText()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
    }

    @Test
    public void testJDirectoryButtonsWorkAfterTheLastRowIsDeleted() throws Exception {
        // The directory is added with the dialog's default type; the button of the type dialog is
        // named saveAndCloseEmailSettings.
        window.button("btnAddDirectory").click();
        window.dialog("typeDirectory").button("saveAndCloseEmailSettings").click();
        JFileChooserFinder.findFileChooser().using(robot()).selectFile(new File(ConstantsUtils.testPath, "TEST2").getAbsoluteFile()).approve();
        // Removing TEST2 removes the last row; the row-0 buttons must still respond afterwards:
        // column 2 opens a file chooser (cancelled here) and column 3 removes the row.
        window.table("tablePaths").cell(row(1).column(3)).click();
        window.table("tablePaths").cell(row(0).column(2)).click();
        JFileChooserFinder.findFileChooser().using(robot()).cancel();
        window.table("tablePaths").cell(row(0).column(3)).click();
        window.table("tablePaths").requireRowCount(0);
    }

    /**
     * A 300-character name makes the database refuse the save, and no infoEvent dialog may appear
     * within 2 seconds.
     */
    @Test
    public void testKSaveTheDatabaseRefusesIsNotReportedAsSaved() throws Exception {
        saveProject();
        window.button("btnNewProject").click();
        window.dialog("createProjectDialog").textBox("projNameInput").setText(String.join("", Collections.nCopies(300, "x")));
        window.dialog("createProjectDialog").button("okNewProject").click();
        window.button("btnAddDirectory").click();
        window.dialog("typeDirectory").button("saveAndCloseEmailSettings").click();
        JFileChooserFinder.findFileChooser().using(robot()).selectFile(new File(testDir)).approve();
        window.button("btnSaveProject").click();
        // WaitTimedOutError means the dialog never appeared, which is the expected outcome;
        // finding it fails the test.
        try {
            WindowFinder.findDialog("infoEvent").withTimeout(2000).using(robot());
            Assert.fail("a save the database refused was reported as saved");
        } catch (WaitTimedOutError expected) {
            // nothing was saved, and nothing said so
        }
        // Every stored path must belong to a stored project, so the refused save leaves no path
        // without its project.
        List<Long> projects = frame.appManager.projectDao.findAll().stream().map(Project::getId).collect(Collectors.toList());
        Assert.assertTrue(frame.appManager.projectPathDao.findAll().stream().allMatch(p -> projects.contains(p.getProjectID())));
    }
}
