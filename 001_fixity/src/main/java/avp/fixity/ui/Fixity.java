/*
 * Swing main window of the checksum tool, and also the holder of shared state for a scan started
 * from the command line. The constructor builds every widget and dialog up front, then hands the
 * frame to an AppManager that prepares the four tables; the action methods mostly check input,
 * delegate to AppManager and report through createJOptionPane. Each scan begins with prepareScan,
 * which resets the shared flags: the window runs the AppManager job in a SwingWorker and
 * finishScan restores the form, while the command-line path runs startScan on the calling thread
 * with a retry loop. The busy flag keeps selection and schedule listeners quiet while the program
 * itself rewrites the form.
 */
package avp.fixity.ui;

import avp.fixity.entities.Project;
import avp.fixity.enums.ChecksumEnum;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.enums.StatusValidator;
import avp.fixity.enums.TypeDirectoryEnum;
import avp.fixity.utils.DateUtil;
import avp.fixity.utils.DirectoryPathVO;
import avp.fixity.utils.JOptionPaneUtils;
import avp.fixity.utils.ProjectListSelected;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Main window. It lists the projects on the left and shows the selected one on the right: its
 * directories, recipients, filters, schedule and algorithm, with the last scan. The menus and the
 * dialogs below reach the other jobs: import, email settings, report paths, filters, checksum
 * algorithm, debugging, about, updates and the subscription. AppManager reads and writes the
 * public widgets; the state fields are shared with the Scanner while a scan runs.
 *
 * The type "gui" shows the window; "cli" only runs the scan of the project named on the command
 * line and exits.
 */
public class Fixity extends JFrame {

    /**
     * Button colours passed to flatButton: BLUE for the confirming action of each dialog, RED for
     * cancelling, resetting or unsubscribing.
     */
    private static final Color BLUE = new Color(1, 120, 218);
    private static final Color RED = new Color(198, 40, 48);
    /**
     * Shared by every label made through label(); AWT substitutes a default font when the named
     * one is not installed.
     */
    private static final Font LABEL_FONT = new Font("Lato Medium", Font.PLAIN, 13);
    /** Wait between two command-line scans while an external or network folder is missing. */
    private static final long RETRY_WAIT = 10000;

    /**
     * main passes "gui" or "cli"; the constructor, createJOptionPane, UpdateResultTotal,
     * dialogErrorPath and validateExitScan branch on it.
     */
    public String type;
    /**
     * Set once in the constructor and used by every action; setMainframe links it back to this
     * frame so it can read and fill the public widgets.
     */
    public AppManager appManager;
    public Messages messages = new Messages();

    /** True while the project shown has no unsaved changes (see validateSaved). */
    public boolean unsaved = true;
    public boolean ignoreUpdateProject = false;
    /**
     * Row of the project list to keep selected: written by selectRow, by the index createProject
     * returns and before a rename of a stored project.
     */
    public int lastCreatedIndex = 0;
    public int lastTab = 0;
    /**
     * Label of the algorithm the shown project was saved with or changed to; actionSaveProject and
     * a confirmed change in finishScan update it.
     */
    public String algoritCurrentProject;
    /**
     * Marks the running background job as an algorithm change, so finishScan reports on the
     * algorithm instead of on missing folders; finishScan clears it.
     */
    public boolean changeAlgorith = false;
    /**
     * Written on the event thread by the Cancel button and actionQuit and read by the scan on
     * another thread, hence volatile; prepareScan clears it before each scan.
     */
    public volatile boolean cancelProcess = false;
    public List outputTemp;
    /**
     * Computed by prepareScan: true when the project already exists and its last scan was not
     * complete.
     */
    public boolean isParcial = false;
    /**
     * Set by dialogErrorPath in the command-line mode when a folder could not be reached;
     * startScan keeps retrying while it is set.
     */
    public boolean retryProcess = false;
    /**
     * One of the conditions that end the retry loop in startScan; prepareScan clears it.
     */
    public boolean scannedOk = false;
    /**
     * Number of retries startScan has made; the loop stops once it reaches 6 and prepareScan
     * resets it to 0.
     */
    public int intentPathRetry = 0;
    /**
     * Elapsed time of the running scan as a label, refreshed on every progress call by
     * UpdateResultTotal.
     */
    public String lastTimeScan = "";
    /**
     * Emptied at the start of every background job by runInBackground, so counts from an earlier
     * scan do not carry over.
     */
    public HashMap<String, Integer> resultReport = new HashMap<String, Integer>();
    /**
     * Start time of the current scan, reset by prepareScan; UpdateResultTotal subtracts it from
     * the current time.
     */
    public Date startScanBackgroud = new Date();
    public long totalSizeprocessed = 0;
    public JFileChooser fileChooser;
    /**
     * False while a background job runs and true once finishScan has handled its result; volatile
     * so threads other than the event thread see the change.
     */
    public volatile boolean jobDone = false;
    /**
     * While set, dialogErrorPath shows nothing and finishScan skips the missing-folder message
     * after a scan.
     */
    public boolean junitProcess = false;

    /** Set while the list is rebuilt by the program, so selection events load nothing. */
    private boolean busy = false;
    /** Set when the window was closed during a scan: Fixity exits once the scan ends. */
    private boolean closeRequested = false;
    /**
     * Last positive total reported; kept across calls so later progress updates that pass 0 as
     * total still scale the bar against it.
     */
    private long progressTotal = 0;
    /**
     * Absolute path of the history file accepted by actionImport, kept until the naming dialog is
     * confirmed in actionOkNewProject.
     */
    private String importFilePath = "";

    // Main window
    public JMenu jMenu1;
    public JMenu jMenu2;
    public JMenu jMenu3;
    public JMenuItem debugging;
    public JTable tblProjects;
    public JTable tblPaths;
    public JTable tblEmails;
    public JTable tblFilters;
    public JButton btnNewProject;
    public JButton btnSaveProjectNew;
    public JButton btnRunScanNew;
    public JButton btnViewReport;
    public JButton btnAddDirectory;
    public JButton btnAddDirectory1;
    public JButton btnAddFilter;
    public JLabel lblTitleProject;
    public JLabel lblLastScanStatus;
    public JLabel lblLastScan;
    public JLabel lblFiles;
    public JLabel lblSize;
    public JLabel lblNextScan;
    public JLabel jLabel23;
    public JComboBox<String> comboBoxCheckSumInfo;
    public JComboBox<String> selRepeatShedule;
    public JRadioButton radSunday;
    public JRadioButton radMonday;
    public JRadioButton radTuesday;
    public JRadioButton radWednesday;
    public JRadioButton radThursday;
    public JRadioButton radFriday;
    public JRadioButton radSaturday;
    public JSpinner scheduler_runtime;
    public JSpinner scheduler_runOn;
    public JCheckBox runWhenOnBatteryPower;
    public JCheckBox runUponRestart;
    public JCheckBox emailUponWarning;
    public JCheckBox checkIgnoreHiddenFiles;
    public JTextField txtEmail;
    public JTextField txtFilter;

    // New project (also names an imported project)
    public JDialog createProject;
    public JTextField projName;
    /** "1" creates a project, "2" names the project being imported. */
    public JLabel createType;
    public JLabel lblCheckSumDlgCreateProject;
    public JRadioButton radAlgMd5NewProject;
    public JRadioButton radAlgSha256NewProject;
    public JFrame FrameNewProject;
    public JMenuItem debugging1;

    // Other dialogs
    public JDialog renameProject;
    public JTextField renameProjectInput;
    public JDialog typeDirectory;
    public JComboBox<String> cmbTypeDir;
    public JDialog dlgCheckSum;
    public JComboBox<String> selectAlgorithm;
    public JDialog processing;
    public JLabel lab_1;
    public JLabel lblProgress;
    public JProgressBar progressBar;
    public JButton btnCancelProcess;
    public JDialog paths;
    public JTextField historyPathField;
    public JTextField reportPathField;
    public JDialog emailSettings;
    public JTextField smtp_host;
    public JTextField smtp_email;
    public JPasswordField smtp_pass;
    public JTextField smtp_port;
    public JRadioButton ssl_encrypt;
    public JRadioButton tls_encrypt;
    public JRadioButton none_encrypt;
    public JLabel google_user;
    public JLabel jLabel2;
    public JButton connectWithGoogle;
    public JCheckBox sendByGoogle;
    public JDialog importProject;
    public JTextField projectPathImport;
    public JButton btnSelectProject;
    public JButton btnImport;
    public JButton btnCloseImport;
    public JDialog filters;
    public JComboBox<String> filter_projs;
    public JTextField filter_text;
    public JCheckBox filter_hidden;
    public JDialog about;
    public JDialog dlgFixityPro;
    public JLabel txtUserEmail;
    public JLabel txtState;
    public JLabel txtPaymentMethod;
    public JLabel txtCardType;
    public JLabel txtLastFourDigits;
    public JLabel txtLastPaymentAmount;
    public JLabel txtLastPaymentDate;
    public JLabel txtNextPaymentAmount;
    public JLabel txtNextPaymentDate;
    public JLabel txtAccessKey;
    public JButton btnCancelSubscription;

    /**
     * Builds the window for the given type. The validator hands over the AppManager it opened the
     * database with; without one (the tests) a new AppManager is made.
     */
    public Fixity(String type, Validator validator) {
        this.type = type;
        // Reuses the AppManager the licence check already made, rather than opening the database a
        // second time.
        if (validator != null && validator.appManager != null) {
            appManager = validator.appManager;
        } else {
            appManager = new AppManager();
        }
        // The widgets must exist before setMainframe and the table formatting below, since
        // AppManager works on them.
        initComponents();
        ImageIcon img = new ImageIcon(getClass().getResource("/avp/fixity/resources/fixity_ico.png"));
        setIconImage(img.getImage());
        // AppManager needs this frame before it touches any widget, so the link is made before the
        // four table models are handed over.
        appManager.setMainframe(this);
        appManager.formatTableProjects((DefaultTableModel) tblProjects.getModel());
        appManager.formatTablePaths((DefaultTableModel) tblPaths.getModel());
        appManager.formatTableEmails((DefaultTableModel) tblEmails.getModel());
        appManager.formatTableFilters((DefaultTableModel) tblFilters.getModel());
        // Only the window selects a first project and starts the background checks; a command-line
        // instance skips both.
        if (type.equals("gui")) {
            if (tblProjects.getRowCount() > 0) {
                // Selecting row 0 fires the list's selection listener, so the first project is
                // loaded into the form when there is one.
                tblProjects.changeSelection(0, 0, false, false);
            }
            // Queued on the event thread, so it runs after the constructor returns and, from main,
            // after the frame is made visible in the same task.
            SwingUtilities.invokeLater(appManager::validateListProject);
            // Runs on its own thread so the window stays responsive while incomplete work is
            // checked; it is started once per window.
            new Thread(appManager::checkIncomplete, "checkIncomplete").start();
        }
    }

    /**
     * Runs the licence check, then opens the window, or with a project name as argument scans that
     * project without a window and exits (this is what the scheduled task starts). A refused
     * licence opens the registration or subscription window, or says that the licence service
     * can't be reached, and nothing else.
     */
    public static void main(String[] args) {
        // The database lives in the user's home whatever folder Fixity is started from.
        if (System.getProperty("derby.system.home") == null) {
            System.setProperty("derby.system.home", System.getProperty("user.home") + File.separator + ".dbFixity");
        }
        Validator validator = new Validator();
        // validate() both decides the licence status and leaves an AppManager on the validator;
        // the returned string is compared with StatusValidator values to pick one of four
        // branches.
        String status = validator.validate();
        if (status.equals(StatusValidator.OK.getValue())) {
            // An argument means a scan of the named project without a window, run through
            // BackgroundWorker.
            if (args.length > 0) {
                try {
                    Fixity cli = new Fixity("cli", validator);
                    BackgroundWorker worker = new BackgroundWorker(cli, 2, args[0]);
                    worker.execute();
                    // get() blocks main until the worker finishes, so the database is shut down
                    // only after the scan; an exception thrown by the scan arrives here wrapped
                    // and is only printed.
                    worker.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                validator.appManager.shutdownDB();
                // Exiting here keeps the code below from also opening a window for a command-line
                // run.
                System.exit(0);
            }
            // Swing components are created and shown on the event dispatch thread.
            SwingUtilities.invokeLater(() -> {
                Fixity fixity = new Fixity("gui", validator);
                fixity.setLocationRelativeTo(null);
                fixity.setVisible(true);
            });
        } else if (status.equals(StatusValidator.NO_CONNECTION.getValue()) || args.length > 0) {
            String msg = status.equals(StatusValidator.NO_CONNECTION.getValue())
                    ? "Fixity could not reach the licence service. Please check the Internet connection and try again."
                    : "Fixity is not registered on this machine. Please start Fixity to register.";
            System.out.println(msg);
            if (args.length == 0) {
                JOptionPane.showMessageDialog(null, msg, "Fixity", JOptionPane.ERROR_MESSAGE);
            }
            validator.appManager.shutdownDB();
            System.exit(0);
        } else if (validator.showSubscriptionWindow) {
            SwingUtilities.invokeLater(() -> {
                Trial trial = new Trial(false, "<html><div style='text-align: center;'> Your Fixity Pro subscription has ended, please use one of the buttons below to subscribe. </div></html>", validator);
                trial.setLocationRelativeTo(null);
                trial.setVisible(true);
            });
        } else {
            // Any other refused status without arguments opens the registration window.
            SwingUtilities.invokeLater(() -> {
                Register register = new Register(validator);
                register.setLocationRelativeTo(null);
                register.setVisible(true);
            });
        }
    }

    // ------------------------------------------------------------------ building the window

    private void initComponents() {
        setTitle("Fixity");
        // Closing is left to actionQuit, which can refuse it while a scan runs or while changes
        // are unsaved.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionQuit();
            }
        });
        setJMenuBar(buildMenu());

        btnNewProject = flatButton("New Project", "btnNewProject", BLUE, e -> actionNewProject());
        tblProjects = table("mainProjectList", "PROJECTS", "", "");
        // Every selection change in the project list goes through ProjectListSelected with this
        // frame.
        tblProjects.getSelectionModel().addListSelectionListener(new ProjectListSelected(this));
        JPanel left = new JPanel(new BorderLayout(0, 6));
        left.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 4));
        left.add(row(btnNewProject), BorderLayout.NORTH);
        left.add(scroll(tblProjects, 230, 400), BorderLayout.CENTER);

        lblTitleProject = label("  ");
        lblTitleProject.setFont(new Font("Lato Medium", Font.BOLD, 18));
        btnSaveProjectNew = flatButton("Save", "btnSaveProject", BLUE, e -> actionSaveProject());
        btnRunScanNew = flatButton("Scan Now", "btnRunScan", BLUE, e -> actionRunScan(false));
        btnViewReport = flatButton("View Report", "btnViewReport", BLUE, e -> actionViewReport());
        lblLastScanStatus = label("Last Scan");
        lblLastScan = label(" -- ");
        lblFiles = label(" Files: -- ");
        lblSize = label(" Size: -- ");
        jLabel23 = label("Next Scan:");
        lblNextScan = label("-- ");
        // The form and the dialogs exchange algorithm labels, not enum values; finishScan converts
        // a label back with getValueForLabel.
        comboBoxCheckSumInfo = new JComboBox<String>(new String[]{ChecksumEnum.MD5.getLabel(), ChecksumEnum.SHA_256.getLabel()});
        comboBoxCheckSumInfo.setName("cmbSelectedAlgorithm");

        btnAddDirectory = flatButton("Add Directory", "btnAddDirectory", BLUE, e -> actionAddDirectory());
        tblPaths = table("tablePaths", "DIRECTORY PATH", "DRIVE TYPE", "", "", "ID");
        txtEmail = textField("txtEmail", 24);
        btnAddDirectory1 = flatButton("Add Email", "btnAddEmail", BLUE, e -> actionAddEmail());
        tblEmails = table("tblEmails", "EMAILS", "");
        txtFilter = textField("txtFilter", 24);
        btnAddFilter = flatButton("Add Filter", "btnAddFilter", BLUE, e -> actionAddFilter());
        checkIgnoreHiddenFiles = new JCheckBox("Ignore hidden files");
        checkIgnoreHiddenFiles.setName("checkIgnoreHiddenFiles");
        tblFilters = table("tblFilters", "FILTERS", "");

        // Items are added before the listener, so the initial Monthly selection fires no
        // scheduleTypeChanged and the weekday buttons stay enabled until the first change.
        selRepeatShedule = new JComboBox<String>(new String[]{RepeatScanEnum.MONTHLY.getValue(), RepeatScanEnum.WEEKLY.getValue(), RepeatScanEnum.DAILY.getValue(), RepeatScanEnum.MANUAL.getValue()});
        selRepeatShedule.setName("selectRepeatShedule");
        selRepeatShedule.addActionListener(e -> scheduleTypeChanged());
        ButtonGroup days = new ButtonGroup();
        radSunday = dayRadio("Sun", days);
        radMonday = dayRadio("Mon", days);
        radTuesday = dayRadio("Tue", days);
        radWednesday = dayRadio("Wed", days);
        radThursday = dayRadio("Thu", days);
        radFriday = dayRadio("Fri", days);
        radSaturday = dayRadio("Sat", days);
        // A date model with an HH:mm editor: only the time of day is shown, though the model still
        // holds a full date.
        scheduler_runtime = new JSpinner(new SpinnerDateModel());
        scheduler_runtime.setEditor(new JSpinner.DateEditor(scheduler_runtime, "HH:mm"));
        scheduler_runtime.setName("runTime");
        scheduler_runtime.addChangeListener(e -> updateNextScan());
        // Day of month from 1 to 31 in steps of 1, starting at 1.
        scheduler_runOn = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
        scheduler_runOn.setName("runOn");
        scheduler_runOn.addChangeListener(e -> updateNextScan());
        runWhenOnBatteryPower = new JCheckBox("Run when on battery power");
        runWhenOnBatteryPower.setName("chkWhenOnBattery");
        runUponRestart = new JCheckBox("If missed, run upon restart");
        runUponRestart.setName("chkRunUponRestart");
        emailUponWarning = new JCheckBox("Email only upon warning");
        emailUponWarning.setName("chkEmailUponWarning");

        JPanel form = new JPanel();
        form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
        form.setBorder(BorderFactory.createEmptyBorder(8, 4, 8, 8));
        form.add(row(lblTitleProject, btnSaveProjectNew, btnRunScanNew));
        form.add(row(lblLastScanStatus, lblLastScan, lblFiles, lblSize, btnViewReport));
        form.add(row(jLabel23, lblNextScan, label("   Checksum algorithm:"), comboBoxCheckSumInfo));
        form.add(row(label("Directories"), btnAddDirectory));
        form.add(scroll(tblPaths, 620, 110));
        form.add(row(label("Email recipients"), txtEmail, btnAddDirectory1));
        form.add(scroll(tblEmails, 620, 80));
        form.add(row(label("Filters"), txtFilter, btnAddFilter, checkIgnoreHiddenFiles));
        form.add(scroll(tblFilters, 620, 80));
        form.add(row(label("Scan"), selRepeatShedule, radSunday, radMonday, radTuesday, radWednesday, radThursday, radFriday, radSaturday));
        form.add(row(label("Run at"), scheduler_runtime, label("  Day of month"), scheduler_runOn));
        form.add(row(runWhenOnBatteryPower, runUponRestart, emailUponWarning));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(left, BorderLayout.WEST);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().setBackground(new Color(247, 247, 247));

        // The dialogs are built after the main form, then addTabOrder wires keys on the main form,
        // and pack comes last so the frame's size accounts for every row.
        buildDialogs();
        addTabOrder();
        pack();
    }

    private JMenuBar buildMenu() {
        JMenuBar bar = new JMenuBar();
        jMenu1 = new JMenu("File");
        jMenu1.setName("fileMenu");
        jMenu1.add(menuItem("New Project", "newProject", e -> actionNewProject()));
        jMenu1.add(menuItem("Import Project", "importProjectMenu", e -> actionShowImport()));
        // Run Now passes true, so after starting the scan it also shows a notification; the Scan
        // Now button passes false.
        jMenu1.add(menuItem("Run Now", "runNow", e -> actionRunScan(true)));
        jMenu1.add(menuItem("About Fixity", "aboutFixityMenu", e -> show(about)));
        jMenu1.add(menuItem("Quit", "quitMenu", e -> actionQuit()));
        jMenu2 = new JMenu("Preferences");
        jMenu2.setName("preferencesMenu");
        jMenu2.add(menuItem("Email Settings", "emailSettings", e -> actionShowEmailSettings()));
        jMenu2.add(menuItem("Reports and History Location", "reportsLocationPronpt", e -> actionShowPaths()));
        jMenu2.add(menuItem("Filter Files", "filterFilesMenu", e -> actionShowFilters()));
        jMenu2.add(menuItem("Select Checksum Algorithm", "selectChecksumAlgorithmMenu", e -> actionShowChecksum()));
        // The same saveDebugging is reached from debugging1 in FrameNewProject's menu.
        debugging = menuItem("Turn Debugging On", "turnDebuggingMenu", e -> appManager.saveDebugging());
        jMenu2.add(debugging);
        jMenu3 = new JMenu("Help");
        jMenu3.setName("helpMenu");
        // A new CheckVersion window is created on each click, centred on this frame.
        jMenu3.add(menuItem("Check for Updates", "checkUpdatesMenu", e -> {
            CheckVersion check = new CheckVersion();
            check.setLocationRelativeTo(this);
            check.setVisible(true);
        }));
        jMenu3.add(menuItem("Fixity Pro Subscription", "subscriptionMenu", e -> {
            // Payment data is loaded into the subscription labels before the dialog is shown, so
            // it reflects the latest state.
            appManager.loadPaymentsInformation();
            show(dlgFixityPro);
        }));
        bar.add(jMenu1);
        bar.add(jMenu2);
        bar.add(jMenu3);
        return bar;
    }

    private void buildDialogs() {
        // New project
        projName = textField("projNameInput", 24);
        // Starts as "1"; actionNewProject and actionImport set it before each showing of the
        // naming dialog.
        createType = new JLabel("1");
        lblCheckSumDlgCreateProject = label("Checksum algorithm:");
        ButtonGroup algorithms = new ButtonGroup();
        // MD5 is preselected for a new project; only the two buttons of this group decide the
        // algorithm in actionOkNewProject.
        radAlgMd5NewProject = new JRadioButton(ChecksumEnum.MD5.getLabel(), true);
        radAlgMd5NewProject.setName("radAlgMd5NewProject");
        radAlgSha256NewProject = new JRadioButton(ChecksumEnum.SHA_256.getLabel());
        radAlgSha256NewProject.setName("radAlgSha256NewProject");
        algorithms.add(radAlgMd5NewProject);
        algorithms.add(radAlgSha256NewProject);
        createProject = dialog("createProjectDialog", "New Project",
                row(label("Project name:"), projName),
                row(lblCheckSumDlgCreateProject, radAlgMd5NewProject, radAlgSha256NewProject),
                row(flatButton("OK", "okNewProject", BLUE, e -> actionOkNewProject()),
                        flatButton("Cancel", "cancelNewProject", RED, e -> createProject.setVisible(false))));
        // A separate frame that gets only a Preferences menu holding debugging1; this class never
        // shows it.
        FrameNewProject = new JFrame("New Project");
        debugging1 = new JMenuItem("Turn Debugging On");
        debugging1.addActionListener(e -> appManager.saveDebugging());
        JMenuBar newProjectBar = new JMenuBar();
        JMenu newProjectMenu = new JMenu("Preferences");
        newProjectMenu.add(debugging1);
        newProjectBar.add(newProjectMenu);
        FrameNewProject.setJMenuBar(newProjectBar);

        // Rename
        renameProjectInput = textField("renameProjectInput", 24);
        renameProject = dialog("renameProjectDialog", "Rename Project",
                row(label("New name:"), renameProjectInput),
                row(flatButton("Save & Close", "saveClose", BLUE, e -> actionRenameSave()),
                        flatButton("Cancel", "cancelRename", RED, e -> renameProject.setVisible(false))));

        // Drive type of a new directory
        cmbTypeDir = new JComboBox<String>(new String[]{TypeDirectoryEnum.DEFAULT.getLabel(), TypeDirectoryEnum.EXTERNAL.getLabel(), TypeDirectoryEnum.NETWORK.getLabel()});
        cmbTypeDir.setName("cmbTypeDir");
        typeDirectory = dialog("typeDirectory", "Drive Type",
                row(label("Drive type of the directory:"), cmbTypeDir),
                row(flatButton("Select Directory", "saveAndCloseEmailSettings", BLUE, e -> actionChooseDirectory()),
                        flatButton("Cancel", "cancelTypeDirectory", RED, e -> typeDirectory.setVisible(false))));
        // Modal, so show(typeDirectory) blocks in actionAddDirectory until the user picks a folder
        // through actionChooseDirectory or cancels.
        typeDirectory.setModal(true);

        // Checksum algorithm
        selectAlgorithm = new JComboBox<String>(new String[]{ChecksumEnum.MD5.getLabel(), ChecksumEnum.SHA_256.getLabel()});
        selectAlgorithm.setName("selectAlgorithm");
        JLabel checksumInfo = new JLabel(messages.checksum_info_text);
        // A fixed 380 by 70 area for the explanatory text, so its width does not drive the
        // dialog's width.
        checksumInfo.setPreferredSize(new Dimension(380, 70));
        dlgCheckSum = dialog("checksumDialog", "Select Checksum Algorithm",
                row(checksumInfo), row(label("Algorithm:"), selectAlgorithm),
                row(flatButton("Save & Close", "btnSaveAndCloseChecksum", BLUE, e -> actionChangeAlgorithm()),
                        flatButton("Cancel", "btnCancelChecksum", RED, e -> dlgCheckSum.setVisible(false))));

        // Progress of a scan
        lab_1 = label("Scanning");
        lblProgress = label(" ");
        // Range 0 to 1000, so UpdateResultTotal can place progress in tenths of a percent.
        progressBar = new JProgressBar(0, 1000);
        progressBar.setPreferredSize(new Dimension(420, 18));
        // Cancel only sets the flag and changes the text; the scan must notice cancelProcess, and
        // finishScan hides the dialog when the job ends.
        btnCancelProcess = flatButton("Cancel", "btnCancelProcess", RED, e -> {
            cancelProcess = true;
            lab_1.setText("Cancelling, please wait...");
        });
        processing = dialog("progressBarDialog", "Fixity", row(lab_1), row(progressBar), row(lblProgress), row(btnCancelProcess));
        // The title-bar close button does nothing, so the dialog closes only through finishScan.
        processing.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Reports and history folders
        historyPathField = textField("historyPathField", 32);
        reportPathField = textField("reportPathField", 32);
        paths = dialog("paths", "Reports and History Location",
                row(label("History folder:"), historyPathField),
                row(label("Reports folder:"), reportPathField),
                row(flatButton("OK", "btnOkPaths", BLUE, e -> actionSavePaths()),
                        flatButton("Cancel", "btnCancelPaths", RED, e -> paths.setVisible(false))));

        // Email settings
        smtp_host = textField("smtpServerEmailSettings", 24);
        smtp_email = textField("emailAddressEmailSettings", 24);
        smtp_pass = new JPasswordField(24);
        smtp_pass.setName("passwordEmailSettings");
        smtp_port = textField("portEmailSettings", 6);
        ButtonGroup encryption = new ButtonGroup();
        // SSL starts selected, the same default a new configuration row stores, and
        // actionResetEmailSettings returns to it.
        ssl_encrypt = new JRadioButton("SSL", true);
        ssl_encrypt.setName("ssl_encrypt");
        tls_encrypt = new JRadioButton("TLS");
        tls_encrypt.setName("tls_encrypt");
        none_encrypt = new JRadioButton("None");
        none_encrypt.setName("none_encrypt");
        encryption.add(ssl_encrypt);
        encryption.add(tls_encrypt);
        encryption.add(none_encrypt);
        JPanel smtpTab = column(
                row(label("SMTP server:"), smtp_host),
                row(label("Email address:"), smtp_email),
                row(label("Password:"), smtp_pass),
                row(label("Port:"), smtp_port, label("  Encryption:"), ssl_encrypt, tls_encrypt, none_encrypt),
                row(flatButton("Check Credentials", "checkCredentialsEmailSettings", BLUE, e -> actionCheckCredentials()),
                        flatButton("Save & Close", "saveAndCloseEmailSettings", BLUE, e -> actionSaveEmailSettings()),
                        flatButton("Reset", "resetEmailSettings", RED, e -> actionResetEmailSettings()),
                        flatButton("Cancel", "btnCancelEmailSettings", RED, e -> emailSettings.setVisible(false))));
        // "--" stands for no connected account; actionShowEmailSettings, actionTestGoogleMail and
        // actionSaveGoogleSettings compare against this exact text.
        google_user = label("--");
        jLabel2 = label("Not connected to Google.");
        connectWithGoogle = flatButton("Connect", "conectWithGoogleApiEmailSettings", BLUE, e -> actionConnectGoogle());
        sendByGoogle = new JCheckBox("Send reports through the Google API");
        sendByGoogle.setName("checkBoxSendEmailGoogleApi");
        JPanel googleTab = column(
                row(label("Google account:"), google_user, connectWithGoogle),
                row(jLabel2),
                row(sendByGoogle),
                row(flatButton("Send Test Mail", "testMailGoogleApi", BLUE, e -> actionTestGoogleMail()),
                        flatButton("Save & Close", "saveAndCloseGoogleApi", BLUE, e -> actionSaveGoogleSettings()),
                        flatButton("Reset", "resetGoogleApi", RED, e -> actionResetGoogleSettings())));
        JTabbedPane tabs = new JTabbedPane();
        tabs.setName("panelTabEmailSettings");
        tabs.addTab("SMTP", smtpTab);
        tabs.addTab("Google API", googleTab);
        emailSettings = dialog("emailSettingsDialog", "Email Settings", tabs);

        // Import
        projectPathImport = textField("projectPathImport", 32);
        btnSelectProject = flatButton("Browse", "btnSelectProject", BLUE, e -> actionBrowseImport());
        btnImport = flatButton("Import", "btnImport", BLUE, e -> actionImport());
        btnCloseImport = flatButton("Close", "btnCloseImport", RED, e -> importProject.setVisible(false));
        importProject = dialog("importProjectDialog", "Import Project",
                row(label("History file (.tsv or .fxy):"), projectPathImport, btnSelectProject),
                row(btnImport, btnCloseImport));

        // Filters
        filter_projs = new JComboBox<String>();
        filter_projs.setName("filter_projs");
        // Each choice lets AppManager fill the dialog for that project; a null selection, as while
        // the list is emptied, is skipped.
        filter_projs.addActionListener(e -> {
            if (filter_projs.getSelectedItem() != null) {
                appManager.setFilters(filter_projs.getSelectedItem().toString());
            }
        });
        filter_text = textField("filter_text", 30);
        filter_hidden = new JCheckBox("Ignore hidden files");
        filter_hidden.setName("filter_hidden");
        filters = dialog("filtersDialog", "Filter Files",
                row(label("Project:"), filter_projs),
                row(label("Filters (separated by ;):"), filter_text),
                row(filter_hidden),
                row(flatButton("Save & Close", "btnSaveFilters", BLUE, e -> actionSaveFilters()),
                        flatButton("Cancel", "btnCancelFilters", RED, e -> filters.setVisible(false))));

        // About
        about = dialog("aboutTab", "About Fixity",
                row(new JLabel("<html><body><p><b>Fixity</b></p><p>Version " + messages.version + "</p></body></html>")),
                row(flatButton("OK", "btnCloseAbout", BLUE, e -> about.setVisible(false))));

        // Subscription
        txtUserEmail = label("");
        txtState = label("");
        txtPaymentMethod = label("");
        txtCardType = label("");
        txtLastFourDigits = label("");
        txtLastPaymentAmount = label("");
        txtLastPaymentDate = label("");
        txtNextPaymentAmount = label("");
        txtNextPaymentDate = label("");
        txtAccessKey = label("");
        // Built with no action here, so pressing it does nothing unless a listener is added
        // elsewhere.
        btnCancelSubscription = flatButton("Unsubscribe", "btnCancelSubscription", RED, null);
        // Zero rows with two columns lets the grid grow one row per label and value pair.
        JPanel grid = new JPanel(new GridLayout(0, 2, 8, 4));
        // Each pair holds the caption text and the label that shows the value; the loop below
        // casts them back.
        Object[][] lines = {{"Email:", txtUserEmail}, {"State:", txtState}, {"Payment method:", txtPaymentMethod},
            {"Card type:", txtCardType}, {"Last four digits:", txtLastFourDigits}, {"Last payment:", txtLastPaymentAmount},
            {"Last payment date:", txtLastPaymentDate}, {"Next payment:", txtNextPaymentAmount},
            {"Next payment date:", txtNextPaymentDate}, {"Access key:", txtAccessKey}};
        for (Object[] line : lines) {
            grid.add(label((String) line[0]));
            grid.add((Component) line[1]);
        }
        dlgFixityPro = dialog("dlgFixityPro", "Fixity Pro", grid,
                row(btnCancelSubscription, flatButton("Close", "btnCloseFixityPro", BLUE, e -> dlgFixityPro.setVisible(false))));
    }

    /** Klistener drives Tab through the form; Tab must reach it instead of the focus manager. */
    private void addTabOrder() {
        Klistener tab = new Klistener(this);
        // Spinners take focus in their editor's text field, so that field, not the spinner, gets
        // the key listener; both editors extend DefaultEditor, which makes the casts hold.
        JComponent[] steps = {getRootPane(), btnNewProject, tblProjects, lblTitleProject, btnSaveProjectNew, btnRunScanNew,
            lblLastScanStatus, btnViewReport, jLabel23, comboBoxCheckSumInfo, btnAddDirectory, tblPaths, btnAddDirectory1,
            tblEmails, btnAddFilter, checkIgnoreHiddenFiles, tblFilters, selRepeatShedule, radSunday, radMonday, radTuesday,
            radWednesday, radThursday, radFriday, radSaturday, ((JSpinner.DefaultEditor) scheduler_runtime.getEditor()).getTextField(),
            ((JSpinner.DefaultEditor) scheduler_runOn.getEditor()).getTextField(), runWhenOnBatteryPower, runUponRestart, emailUponWarning};
        for (JComponent step : steps) {
            step.setFocusable(true);
            // With traversal keys disabled, Tab reaches the component as an ordinary key event
            // instead of being consumed by the focus system.
            step.setFocusTraversalKeysEnabled(false);
            step.addKeyListener(tab);
        }
    }

    private JButton flatButton(String text, String name, Color color, ActionListener action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.setBackground(color);
        button.setForeground(Color.white);
        button.setFont(new Font("Verdana", Font.BOLD, 13));
        // With the look-and-feel fill turned off and the button opaque, the background colour is
        // painted flat behind the text.
        button.setContentAreaFilled(false);
        button.setOpaque(true);
        button.setBorder(new RoundedBorder(color, 3, 15));
        // A null action is allowed for buttons that get their listener later, as in
        // createJOptionPane, or none at all, as Unsubscribe.
        if (action != null) {
            button.addActionListener(action);
        }
        return button;
    }

    private JMenuItem menuItem(String text, String name, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.setName(name);
        item.addActionListener(action);
        return item;
    }

    private JLabel label(String text) {
        JLabel label = new JLabel(text);
        label.setFont(LABEL_FONT);
        return label;
    }

    private JTextField textField(String name, int columns) {
        JTextField field = new JTextField(columns);
        field.setName(name);
        return field;
    }

    private JRadioButton dayRadio(String text, ButtonGroup group) {
        JRadioButton radio = new JRadioButton(text);
        // Names follow the label, giving "radSun" through "radSat".
        radio.setName("rad" + text);
        radio.addActionListener(e -> updateNextScan());
        group.add(radio);
        return radio;
    }

    private JTable table(String name, String... columns) {
        // An empty model with the given column headers; AppManager adds the rows later.
        JTable table = new JTable(new DefaultTableModel(new Object[][]{}, columns));
        table.setName(name);
        table.setRowHeight(24);
        return table;
    }

    private JScrollPane scroll(JTable table, int width, int height) {
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(width, height));
        // Left alignment keeps the scroll pane flush with the rows in the vertical box of the
        // form.
        pane.setAlignmentX(LEFT_ALIGNMENT);
        return pane;
    }

    private JPanel row(Component... components) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 3));
        panel.setOpaque(false);
        panel.setAlignmentX(LEFT_ALIGNMENT);
        for (Component c : components) {
            panel.add(c);
        }
        return panel;
    }

    private JPanel column(Component... components) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (Component c : components) {
            panel.add(c);
        }
        // Glue at the end takes the spare height, so the rows stay packed at the top when the
        // panel is taller than needed.
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    private JDialog dialog(String name, String title, Component... content) {
        // Owned by this frame and modeless unless set otherwise, so show() returns at once for
        // most dialogs.
        JDialog d = new JDialog(this, title);
        d.setName(name);
        d.getContentPane().add(column(content));
        d.pack();
        return d;
    }

    private void show(JDialog d) {
        // Packed on every showing, so content hidden or revealed since the last time, such as the
        // algorithm buttons of the naming dialog, is sized again.
        d.pack();
        d.setLocationRelativeTo(this);
        d.setVisible(true);
    }

    // ------------------------------------------------------------------ members other files use

    /**
     * Shows a modal message with one OK button. The type is "error", "info", "warning" or "ques";
     * the dialog is named type + "Event". The command-line scan has no window: it prints the text.
     */
    public void createJOptionPane(String msg, String type, String title) {
        // The command-line mode prints "title: message" instead, so no dialog blocks a scan
        // without a window.
        if (this.type.equals("cli")) {
            System.out.println(title + ": " + msg);
            return;
        }
        // "error", and any type not matched below, gives the error icon.
        int msgType = JOptionPane.ERROR_MESSAGE;
        if (type.equals("warning")) {
            msgType = JOptionPane.WARNING_MESSAGE;
        } else if (type.equals("info")) {
            msgType = JOptionPane.INFORMATION_MESSAGE;
        } else if (type.equals("ques")) {
            msgType = JOptionPane.QUESTION_MESSAGE;
        }
        JButton button = flatButton("OK", null, BLUE, null);
        button.setPreferredSize(new Dimension(72, 36));
        // The custom button is the only option; JOptionPane does not close its dialog for a
        // component option, so the listener below hides it.
        JOptionPane optionPane = new JOptionPane(msg, msgType, JOptionPane.DEFAULT_OPTION, null, new Object[]{button});
        JDialog message = optionPane.createDialog(activeWindow(), title);
        button.addActionListener(e -> message.setVisible(false));
        message.setIconImage(getIconImage());
        message.setName(type + "Event");
        message.setAlwaysOnTop(true);
        // Modal, so setVisible blocks until OK is pressed; dispose afterwards releases the dialog,
        // as a new one is made for each message.
        message.setModal(true);
        message.setVisible(true);
        message.dispose();
    }

    /** Asks a Yes/No question in a modal dialog of the given name; returns the button pressed. */
    private Object ask(String msg, String name) {
        JOptionPane pane = JOptionPaneUtils.createQuestionPane(msg);
        JDialog question = pane.createDialog(activeWindow(), "Fixity");
        question.setName(name);
        question.setModal(true);
        question.setVisible(true);
        question.dispose();
        // Closing the dialog without a button leaves a value that isYes treats as No.
        return pane.getValue();
    }

    /** Messages belong to the window in use, which gets the focus back when they close. */
    private Window activeWindow() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        // Falls back to this frame when no window is active or the active one is no longer
        // showing.
        return active != null && active.isShowing() ? active : this;
    }

    private boolean isYes(Object answer) {
        // Comparing through Integer.valueOf makes a null or non-Integer answer count as No instead
        // of throwing.
        return Integer.valueOf(JOptionPane.YES_OPTION).equals(answer);
    }

    /**
     * Progress of a scan: a positive total sets the size to process, a positive value the size
     * processed so far; the text goes under the bar. The elapsed time kept here is the one the
     * report shows.
     */
    public void UpdateResultTotal(long total, long processed, String text) {
        // Recomputed on every call, even in the command-line mode, so the report gets the time up
        // to the last progress update.
        lastTimeScan = DateUtil.labelDuration(new Date().getTime() - startScanBackgroud.getTime());
        // A total of 0 or less keeps the previous total, so callers can report progress without
        // repeating it.
        if (total > 0) {
            progressTotal = total;
        }
        if (type.equals("cli")) {
            return;
        }
        // Called from the scan thread, so the widgets are changed on the event thread.
        SwingUtilities.invokeLater(() -> {
            if (processed > 0 && progressTotal > 0) {
                // Example: total 2,000,000 and processed 500,000 give 500,000 * 1000 / 2,000,000 =
                // 250, a quarter of the bar; min caps the value at 1000 when processed exceeds the
                // total.
                progressBar.setValue((int) Math.min(1000, processed * 1000 / progressTotal));
            }
            lblProgress.setText(text);
        });
    }

    /** The project selected in the list, or the one shown when nothing is selected. */
    public String getSelectedProject() {
        int row = tblProjects.getSelectedRow();
        // Guards against a selection index left over after rows were removed.
        if (row >= 0 && row < tblProjects.getRowCount()) {
            return tblProjects.getValueAt(row, 0).toString();
        }
        // With no row selected, the project shown in the title is used.
        return lblTitleProject.getText().trim();
    }

    /** True when the project shown has no changes that are not stored. */
    public boolean validateSaved() {
        String current = lblTitleProject.getText().trim();
        // While the program rewrites the form, or no project is shown, there is nothing unsaved to
        // protect.
        if (busy || current.isEmpty()) {
            return true;
        }
        // A project that was never stored always counts as unsaved.
        if (appManager.isNewProject(current)) {
            return false;
        }
        // validateChangesProject returns true when the form differs from what is stored.
        return !appManager.validateChangesProject(current);
    }

    /**
     * Shows the project selected in the list. With unsaved changes the user may stay on the
     * project shown; a project that was never saved is dropped when the user leaves it.
     */
    public void changeProject() {
        int row = tblProjects.getSelectedRow();
        // busy ends the re-entry caused by selectRow below, which changes the selection again and
        // fires this method once more.
        if (busy || row < 0) {
            return;
        }
        String selected = tblProjects.getValueAt(row, 0).toString();
        String current = lblTitleProject.getText().trim();
        // Also the case when selectRow has just restored the selection to the project shown.
        if (selected.equals(current)) {
            return;
        }
        busy = true;
        try {
            if (!unsaved && !current.isEmpty()) {
                // Yes means stay: the list selection is moved back to the shown project and
                // nothing is loaded.
                if (isYes(ask(messages.new_project_unsaved, "unsavedDialogBox"))) {
                    selectRow(current);
                    return;
                }
                // Leaving a never-saved project removes it from the list, since it has no stored
                // row to return to.
                if (appManager.isNewProject(current)) {
                    appManager.deleteProjectFromList(current);
                }
            }
            unsaved = true;
            appManager.setProjectFields(selected);
            selectRow(selected);
        } finally {
            busy = false;
        }
    }

    private void selectRow(String name) {
        // Linear search by name in the first column; with no match the selection and
        // lastCreatedIndex stay unchanged.
        for (int i = 0; i < tblProjects.getRowCount(); i++) {
            if (tblProjects.getValueAt(i, 0).toString().equals(name)) {
                lastCreatedIndex = i;
                tblProjects.changeSelection(i, 0, false, false);
                return;
            }
        }
    }

    /** Enables or disables the schedule controls; false is Manual Only. */
    public void disableSchedulerActions(boolean enabled) {
        scheduler_runtime.setEnabled(enabled);
        scheduler_runOn.setEnabled(enabled);
        runWhenOnBatteryPower.setEnabled(enabled);
        runUponRestart.setEnabled(enabled);
        // Enabling also enables every weekday; scheduleTypeChanged then narrows this for monthly
        // and daily schedules.
        disabledDaysShedule(!enabled);
    }

    /** Disables (true) or enables the weekday choice, which only a weekly schedule uses. */
    public void disabledDaysShedule(boolean disabled) {
        for (JRadioButton day : new JRadioButton[]{radSunday, radMonday, radTuesday, radWednesday, radThursday, radFriday, radSaturday}) {
            day.setEnabled(!disabled);
        }
    }

    /**
     * Called by the scan when a folder could not be reached. A cancelled scan needs nothing; the
     * command-line scan tries again (see startScan); the window names the first missing folder.
     */
    public void dialogErrorPath() {
        if (cancelProcess || junitProcess) {
            return;
        }
        // On the command line there is no one to answer a dialog, so the flag makes startScan try
        // again.
        if (type.equals("cli")) {
            retryProcess = true;
            return;
        }
        try {
            // invokeAndWait holds the scan thread until the user has closed the message.
            SwingUtilities.invokeAndWait(() -> {
                for (DirectoryPathVO dir : appManager.getListPaths()) {
                    if (!new File(dir.getPath()).exists()) {
                        createJOptionPane("<html><body><p>" + dir.getPath() + messages.path_not_found_custom, "error", "Error");
                        // Only the first missing folder of the list is named; return leaves the
                        // lambda, not the loop of another call.
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ends the program after a command-line scan, or after a scan the user quit during. */
    public void validateExitScan() {
        if (type.equals("cli") || closeRequested) {
            // The database is shut down before exiting, in the command-line mode or when the
            // window was closed during the scan.
            appManager.shutdownDB();
            System.exit(0);
        }
    }

    /**
     * Scans a project on this thread. The command-line scan tries again while an external or
     * network folder is missing, up to the sixth try, which writes the reports anyway.
     */
    public void startScan(String type, String name) {
        // AppManager receives "cli" or "GUI"; any other type counts as "GUI".
        String mode = type.equals("cli") ? "cli" : "GUI";
        prepareScan(name);
        appManager.Run(name, mode);
        // retryProcess stays set once raised, so only scannedOk, cancelProcess or the count stop
        // the loop; trace: counts 0 to 5 each sleep 10 s and run again, giving 6 retries, 7 runs
        // in all and about 60 s of waiting.
        while (retryProcess && !scannedOk && !cancelProcess && intentPathRetry < 6) {
            try {
                Thread.sleep(RETRY_WAIT);
            } catch (InterruptedException e) {
                // An interrupt ends the retries instead of being swallowed by another wait.
                break;
            }
            intentPathRetry++;
            appManager.Run(name, mode);
        }
        // Only the command-line mode exits here; a scan started by the window returns to its
        // caller.
        if (mode.equals("cli")) {
            validateExitScan();
        }
    }

    private void prepareScan(String name) {
        cancelProcess = false;
        outputTemp = null;
        retryProcess = false;
        scannedOk = false;
        intentPathRetry = 0;
        progressTotal = 0;
        // Checked before the run, so the scan knows whether it continues an incomplete one.
        isParcial = appManager.existProject(name) && !appManager.isCompleteScan(name);
        startScanBackgroud = new Date();
    }

    // ------------------------------------------------------------------ projects

    private void actionNewProject() {
        // A new project may only be started when the shown one has no unsaved changes.
        if (!validateSaved()) {
            createJOptionPane(messages.save_other_projects, "error", "Error");
            return;
        }
        // Resets the naming dialog, which actionImport reuses with its title changed and the
        // algorithm buttons hidden.
        createType.setText("1");
        projName.setText("");
        createProject.setTitle("New Project");
        lblCheckSumDlgCreateProject.setVisible(true);
        radAlgMd5NewProject.setVisible(true);
        radAlgSha256NewProject.setVisible(true);
        show(createProject);
    }

    private void actionOkNewProject() {
        String name = projName.getText().trim();
        boolean importing = createType.getText().equals("2");
        // checkExistingProject returning false rejects the name; existProject below only decides
        // which message to show.
        if (name.isEmpty() || !appManager.checkExistingProject(name)) {
            // Example: importing under a name "Photos" that already exists gives the
            // import-specific message; an empty name gives the general one.
            boolean taken = !name.isEmpty() && appManager.existProject(name);
            createJOptionPane(importing && taken ? messages.in_valid_project_name_import_repeat : messages.in_valid_project_name, "error", "Error");
            return;
        }
        createProject.setVisible(false);
        if (importing) {
            // Rows added by the import fire selection events, which load nothing while busy is
            // set.
            busy = true;
            boolean imported;
            try {
                imported = appManager.importFile(importFilePath, name);
            } catch (RuntimeException ex) {
                appManager.debug.errorLog(String.valueOf(ex));
                imported = false;
            } finally {
                busy = false;
            }
            // The import buttons are enabled again whatever the outcome.
            btnSelectProject.setEnabled(true);
            btnImport.setEnabled(true);
            btnCloseImport.setEnabled(true);
            if (imported) {
                createJOptionPane(messages.project_imported_sccuessfully, "info", "Info");
            } else {
                createJOptionPane(messages.invalid_import_file, "error", "Error");
            }
            return;
        }
        String algorithm = radAlgSha256NewProject.isSelected() ? ChecksumEnum.SHA_256.getLabel() : ChecksumEnum.MD5.getLabel();
        busy = true;
        // createProject adds the row and returns its index; busy keeps the resulting selection
        // from loading another project meanwhile.
        lastCreatedIndex = appManager.createProject(name, algorithm);
        busy = false;
        // The new project has no stored row yet, so leaving it triggers the question in
        // changeProject.
        unsaved = false;
    }

    /** Edit button of the project list. */
    public void actionRenameProject() {
        renameProjectInput.setText(getSelectedProject());
        show(renameProject);
    }

    private void actionRenameSave() {
        String current = getSelectedProject();
        String name = renameProjectInput.getText().trim();
        if (name.isEmpty() || !appManager.checkExistingProject(name)) {
            createJOptionPane(messages.in_valid_project_name, "error", "Error");
            return;
        }
        renameProject.setVisible(false);
        busy = true;
        try {
            // A never-saved project is renamed only in the list and the title; a stored one goes
            // through renameProject.
            if (appManager.isNewProject(current)) {
                tblProjects.setValueAt(name, tblProjects.getSelectedRow(), 0);
                lblTitleProject.setText(name);
            } else {
                // max keeps the index at 0 when the selected row is -1 and the name came from the
                // title.
                lastCreatedIndex = Math.max(0, tblProjects.getSelectedRow());
                appManager.renameProject(current, name);
            }
        } finally {
            busy = false;
        }
        createJOptionPane(messages.project_name_changed, "info", "Info");
    }

    /** Delete button of the project list. */
    public void actionDeleteProject() {
        String name = getSelectedProject();
        // The question is the message text followed by the project name and "?".
        if (!isYes(ask(messages.sure_delete + name + "?", "dialogDeleteProjectConfirm"))) {
            return;
        }
        busy = true;
        appManager.deleteProject(name);
        busy = false;
        unsaved = true;
        // After the last project is deleted, validateListProject handles the empty list.
        if (tblProjects.getRowCount() == 0) {
            appManager.validateListProject();
        }
    }

    /** Checks the form, stores it as a new version of the project and says so. */
    private boolean actionSaveProject() {
        String name = lblTitleProject.getText().trim();
        if (name.isEmpty()) {
            createJOptionPane(messages.no_project_selected, "error", "Error");
            return false;
        }
        // The checks run in order and stop at the first failure: directories, recipients, then
        // folders that cannot be found.
        if (!appManager.checkProjectDirectories()) {
            createJOptionPane(messages.no_directories, "error", "Error");
            return false;
        }
        if (!appManager.checkRecipients()) {
            createJOptionPane(messages.invalid_email_given, "error", "Error");
            return false;
        }
        if (!appManager.checkValidPaths().isEmpty()) {
            createJOptionPane(messages.path_not_found, "warning", "Warning");
            return false;
        }
        busy = true;
        try {
            // The form is reloaded from what was just stored, so it shows the saved state.
            appManager.saveProject(name, true);
            appManager.setProjectFields(name);
        } finally {
            busy = false;
        }
        algoritCurrentProject = comboBoxCheckSumInfo.getSelectedItem().toString();
        createJOptionPane(messages.settings_saved + name, "info", "Info");
        return true;
    }

    private void actionAddDirectory() {
        if (lblTitleProject.getText().trim().isEmpty()) {
            createJOptionPane(messages.no_project_selected, "error", "Error");
            return;
        }
        show(typeDirectory);
    }

    /** After the drive type: the folder chooser, then the new row unless it is listed already. */
    private void actionChooseDirectory() {
        // The drive-type dialog is hidden before the folder chooser opens over this frame.
        typeDirectory.setVisible(false);
        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            // validatePathTablePaths returning false means the folder is listed already.
            if (!appManager.validatePathTablePaths(path)) {
                createJOptionPane(messages.duplicate_path, "error", "Error");
                return;
            }
            appManager.addRowTablePaths(path, cmbTypeDir.getSelectedItem().toString());
        }
    }

    private void actionAddEmail() {
        String email = txtEmail.getText().trim();
        if (!appManager.validateEmail(email)) {
            createJOptionPane(messages.invalid_email_given, "error", "Error");
            return;
        }
        // A duplicate address is ignored without a message, yet the field is still cleared.
        if (appManager.validateEmailTableEmail(email)) {
            appManager.addEmailTableEmails(email);
        }
        txtEmail.setText("");
    }

    private void actionAddFilter() {
        String filter = txtFilter.getText().trim();
        // Empty input is ignored; text is trimmed before adding.
        if (!filter.isEmpty()) {
            appManager.addFilterTableFilters(filter);
        }
        txtFilter.setText("");
    }

    private void scheduleTypeChanged() {
        String repeat = selRepeatShedule.getSelectedItem().toString();
        // Trace: Manual disables every schedule control; Weekly enables all but day of month;
        // Monthly enables all but the weekdays; Daily disables both day of month and weekdays.
        boolean manual = repeat.equals(RepeatScanEnum.MANUAL.getValue());
        disableSchedulerActions(!manual);
        if (!manual) {
            scheduler_runOn.setEnabled(repeat.equals(RepeatScanEnum.MONTHLY.getValue()));
            disabledDaysShedule(!repeat.equals(RepeatScanEnum.WEEKLY.getValue()));
        }
        updateNextScan();
    }

    private void updateNextScan() {
        // mainFrame is set only after initComponents, so events fired while widgets are built are
        // ignored, as are those while busy.
        if (appManager != null && appManager.mainFrame == this && !busy) {
            appManager.updateShedule(lblTitleProject.getText().trim());
        }
    }

    private void actionViewReport() {
        try {
            appManager.viewReport(lblTitleProject.getText().trim());
        } catch (UnsupportedOperationException e) {
            createJOptionPane(messages.show_last_report, "error", "Error");
        }
    }

    /** Closing the window: a running scan is cancelled first, unsaved changes are asked about. */
    private void actionQuit() {
        // A disabled Scan Now button means a background job is running.
        if (btnRunScanNew.isEnabled() == false) {
            // Yes cancels the scan and exits once finishScan sees closeRequested; No keeps the
            // scan and the window; both return here.
            if (isYes(ask(messages.quit_fixity_and_cancel_proceess, "quitScanDialogBox"))) {
                closeRequested = true;
                cancelProcess = true;
                lab_1.setText(messages.please_wait_fixity_close);
            }
            return;
        }
        if (!validateSaved()) {
            Object answer = ask(messages.close_unsaved, "unsavedDialogBox");
            // Only an explicit No quits; Yes or closing the question keeps the window open.
            if (!Integer.valueOf(JOptionPane.NO_OPTION).equals(answer)) {
                return;
            }
        }
        appManager.shutdownDB();
        dispose();
        System.exit(0);
    }

    // ------------------------------------------------------------------ scans

    /**
     * Scan Now: scans the saved project in the background, with the progress dialog. File > Run
     * Now also says that the scan is running.
     */
    private void actionRunScan(boolean notify) {
        String name = lblTitleProject.getText().trim();
        // A disabled Scan Now button, meaning a scan already runs, gets the same message.
        if (name.isEmpty() || !btnRunScanNew.isEnabled()) {
            createJOptionPane(messages.no_project_selected, "error", "Error");
            return;
        }
        if (!validateSaved()) {
            // Yes saves first and aborts if the save checks fail; No on a stored project scans
            // what is stored, while No on a never-saved project aborts.
            if (isYes(ask(messages.no_save_before_proceeding, "saveBeforeScanDialogBox"))) {
                if (!actionSaveProject()) {
                    return;
                }
            } else if (appManager.isNewProject(name)) {
                return;
            }
        }
        prepareScan(name);
        runInBackground(name, "Scanning project: " + name, () -> appManager.Run(name, "GUI"));
        // The notification appears after the worker has started, while the modeless progress
        // dialog is showing.
        if (notify) {
            createJOptionPane("<html><body><p>" + name + messages.scanning_notification, "info", "Info");
        }
    }

    /** Preferences > Select checksum algorithm: opens the dialog on the project's algorithm. */
    private void actionShowChecksum() {
        String name = lblTitleProject.getText().trim();
        if (name.isEmpty()) {
            createJOptionPane(messages.no_project_selected, "error", "Error");
            return;
        }
        // The dialog opens on the algorithm shown in the form.
        selectAlgorithm.setSelectedItem(comboBoxCheckSumInfo.getSelectedItem());
        show(dlgCheckSum);
    }

    /**
     * Changes the algorithm of the project shown: a scan in the old algorithm, then one in the
     * new, as AppManager.saveChecksumAlgo decides. The algorithm stored afterwards tells whether it
     * changed.
     */
    private void actionChangeAlgorithm() {
        String name = lblTitleProject.getText().trim();
        String algorithm = selectAlgorithm.getSelectedItem().toString();
        // A never-saved project only changes the form's choice, which is stored when the project
        // is saved.
        if (appManager.isNewProject(name)) {
            comboBoxCheckSumInfo.setSelectedItem(algorithm);
            dlgCheckSum.setVisible(false);
            return;
        }
        // checkChecksumAlgo returning false means the project already uses that algorithm.
        if (!appManager.checkChecksumAlgo(name, algorithm)) {
            createJOptionPane(messages.already_using_algorithm, "error", "Error");
            return;
        }
        dlgCheckSum.setVisible(false);
        prepareScan(name);
        // Set after prepareScan and before the job, so finishScan of this job knows it changed the
        // algorithm.
        changeAlgorith = true;
        runInBackground(name, "Changing checksum algorithm", () -> appManager.saveChecksumAlgo(name, algorithm));
    }

    /** Runs a scan job off the event thread with the progress dialog, then shows the result. */
    private void runInBackground(String name, String title, Runnable job) {
        jobDone = false;
        resultReport.clear();
        btnRunScanNew.setText("Scanning...");
        // The disabled button also serves as the sign of a running job for actionQuit and
        // actionRunScan.
        btnRunScanNew.setEnabled(false);
        lab_1.setText(title);
        lblProgress.setText(" ");
        progressBar.setValue(0);
        // processing is modeless, so this returns at once and the worker below starts.
        show(processing);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                job.run();
                return null;
            }
        };
        // SwingWorker fires property changes on the event thread; isDone with the state property
        // matches the single change to DONE, so finishScan runs once, whether the job ended
        // normally or threw.
        worker.addPropertyChangeListener((PropertyChangeEvent evt) -> {
            if (worker.isDone() && "state".equals(evt.getPropertyName())) {
                finishScan(name);
            }
        });
        worker.execute();
    }

    private void finishScan(String name) {
        processing.setVisible(false);
        btnRunScanNew.setText("Scan Now");
        btnRunScanNew.setEnabled(true);
        // The form is reloaded from storage after the job, with busy set so listeners stay quiet.
        busy = true;
        appManager.setProjectFields(name);
        busy = false;
        unsaved = true;
        // When the user quit during the scan, the program exits here before any result message.
        if (closeRequested) {
            validateExitScan();
        }
        // Copied and cleared first, so the flag is already reset for the next job whatever happens
        // below.
        boolean algorithmChange = changeAlgorith;
        changeAlgorith = false;
        jobDone = true;
        if (algorithmChange) {
            Project project = appManager.projectDao.getByTitle(name);
            // The chosen label is converted to its enum value and compared with the algorithm
            // stored for the project after the job.
            String wanted = ChecksumEnum.getValueForLabel(selectAlgorithm.getSelectedItem().toString());
            if (project != null && wanted.equals(project.getSelectedAlgo())) {
                algoritCurrentProject = selectAlgorithm.getSelectedItem().toString();
                createJOptionPane(algoritCurrentProject + messages.algorithm_success, "info", "Info");
            } else {
                createJOptionPane(messages.alog_not_changed_mail, "warning", "Warning");
            }
        } else if (!cancelProcess && !junitProcess) {
            String missing = appManager.checkValidPathsAfterSave();
            if (!missing.isEmpty()) {
                createJOptionPane("<html><body><p>" + missing + messages.path_not_found_custom, "error", "Error");
            }
        }
    }

    // ------------------------------------------------------------------ preferences

    private void actionShowEmailSettings() {
        appManager.setEmailFields();
        // The hint text is shown only while no Google account is connected.
        jLabel2.setVisible(google_user.getText().equals("--"));
        show(emailSettings);
    }

    /** The four SMTP fields must be given: server, address, password and a numeric port. */
    private boolean checkSmtpFields() {
        if (smtp_host.getText().trim().isEmpty()) {
            createJOptionPane(messages.invalid_smtp_given, "error", "Error");
            return false;
        }
        if (!appManager.validateEmail(smtp_email.getText().trim())) {
            createJOptionPane(messages.invalid_email_given, "error", "Error");
            return false;
        }
        if (smtp_pass.getPassword().length == 0) {
            createJOptionPane(messages.provide_valid_pass, "error", "Error");
            return false;
        }
        // Digits only: "587" passes, while "58a" or an empty field fails; no range is checked.
        if (!smtp_port.getText().trim().matches("[0-9]+")) {
            createJOptionPane(messages.invalid_port_given, "error", "Error");
            return false;
        }
        return true;
    }

    private void actionCheckCredentials() {
        if (!checkSmtpFields()) {
            return;
        }
        if (appManager.sendTestEmail("smtp")) {
            createJOptionPane(messages.got_testing_email, "info", "Info");
        } else {
            createJOptionPane(messages.testing_email_error, "error", "Error");
        }
    }

    private void actionSaveEmailSettings() {
        if (!checkSmtpFields()) {
            return;
        }
        appManager.saveEmailSettings();
        emailSettings.setVisible(false);
        createJOptionPane(messages.email_save_success, "info", "Info");
    }

    private void actionResetEmailSettings() {
        smtp_host.setText("");
        smtp_email.setText("");
        smtp_pass.setText("");
        smtp_port.setText("");
        ssl_encrypt.setSelected(true);
    }

    private void actionConnectGoogle() {
        try {
            // A BackgroundWorker does the Google connection; an IOException from its setup gets
            // the failure message.
            new BackgroundWorker(this, 0, null).execute();
        } catch (IOException e) {
            createJOptionPane(messages.google_api_test_failed, "error", "Error");
        }
    }

    private void actionTestGoogleMail() {
        if (google_user.getText().equals("--")) {
            createJOptionPane(messages.configure_google_api, "error", "Error");
        } else if (appManager.sendTestEmail("google")) {
            createJOptionPane(messages.got_testing_email, "info", "Info");
        } else {
            createJOptionPane(messages.google_api_test_failed, "error", "Error");
        }
    }

    private void actionSaveGoogleSettings() {
        // Sending through Google requires a connected account; saving without that option needs
        // none.
        if (sendByGoogle.isSelected() && google_user.getText().equals("--")) {
            createJOptionPane(messages.configure_google_api, "error", "Error");
            return;
        }
        appManager.saveGoogleSettings();
        emailSettings.setVisible(false);
        createJOptionPane(messages.email_save_success, "info", "Info");
    }

    private void actionResetGoogleSettings() {
        appManager.resetGoogleSettings();
        // The fields are refilled from the stored state right after the reset.
        appManager.setEmailFields();
        jLabel2.setVisible(true);
    }

    private void actionShowPaths() {
        HashMap<String, String> stored = appManager.getPaths();
        historyPathField.setText(stored.get("historyPath"));
        reportPathField.setText(stored.get("reportPath"));
        show(paths);
    }

    /** Stores the two folders and moves the existing reports and history there. */
    private void actionSavePaths() {
        String hp = historyPathField.getText().trim();
        String rp = reportPathField.getText().trim();
        for (String folder : new String[]{hp, rp}) {
            // An empty field passes; a non-empty one must name an existing directory, checked for
            // both before anything moves.
            if (!folder.isEmpty() && !new File(folder).isDirectory()) {
                createJOptionPane(messages.path_not_found, "error", "Error");
                return;
            }
        }
        // Content is moved before the new folders are saved, so at that point the stored folders
        // are still the old ones.
        appManager.movePathContent(rp, hp);
        appManager.savePaths(rp, hp);
        paths.setVisible(false);
    }

    private void actionShowFilters() {
        appManager.setFileFilters();
        show(filters);
    }

    private void actionSaveFilters() {
        if (filter_projs.getSelectedItem() == null) {
            createJOptionPane(messages.filter_fail, "error", "Error");
            return;
        }
        String name = filter_projs.getSelectedItem().toString();
        appManager.saveFilters(name);
        filters.setVisible(false);
        // The form is reloaded only when the filters belong to the project shown.
        if (name.equals(lblTitleProject.getText().trim())) {
            busy = true;
            appManager.setProjectFields(name);
            busy = false;
        }
        createJOptionPane(messages.filter_success, "info", "Info");
    }

    private void actionShowImport() {
        btnSelectProject.setEnabled(true);
        btnImport.setEnabled(true);
        btnCloseImport.setEnabled(true);
        show(importProject);
    }

    private void actionBrowseImport() {
        fileChooser = new JFileChooser();
        if (fileChooser.showOpenDialog(importProject) == JFileChooser.APPROVE_OPTION) {
            projectPathImport.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Takes the history file, then asks for the new project's name (the file's name to begin
     * with); the import itself runs when that name is accepted.
     */
    private void actionImport() {
        File file = new File(projectPathImport.getText().trim());
        String fileName = file.getName();
        // The extension check is case-sensitive, so "scan.TSV" is rejected.
        if (!file.isFile() || !(fileName.endsWith(".tsv") || fileName.endsWith(".fxy"))) {
            createJOptionPane(messages.invalid_import_file, "error", "Error");
            return;
        }
        importFilePath = file.getAbsolutePath();
        importProject.setVisible(false);
        createType.setText("2");
        // The name is the file name without its last extension, with other characters replaced:
        // "My Scan(2).tsv" becomes "My Scan_2_"; the check above guarantees a dot is present.
        projName.setText(fileName.substring(0, fileName.lastIndexOf('.')).replaceAll("[^a-zA-Z0-9-_ ]", "_"));
        createProject.setTitle("Name of the Imported Project");
        // Imported projects take their algorithm from the file, so the algorithm choice is hidden;
        // actionNewProject shows it again.
        lblCheckSumDlgCreateProject.setVisible(false);
        radAlgMd5NewProject.setVisible(false);
        radAlgSha256NewProject.setVisible(false);
        show(createProject);
    }
}
