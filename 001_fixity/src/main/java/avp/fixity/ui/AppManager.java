/*
 * Connects the Swing frame (Fixity) to the Derby-backed DAOs and turns UI state into stored
 * projects, versions, paths and configuration, and back again. The constructor first starts or
 * joins a Derby network server on localhost:15277, then builds the DAOs and helpers. setMainframe
 * must run before any method that reads or writes mainFrame widgets. Saving reads the path, email
 * and filter tables through getListPaths, getListRecipients and getListFilters and writes a
 * Project, a new Versions row and fresh ProjectPath rows; setProjectFields fills the widgets back
 * from those rows. Scans, imports and the checksum-algorithm change go through Scanner, using the
 * fields prevVersion, forceChangeAlg and email_address as state carried between calls.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.VersionDetail;
import avp.fixity.entities.Versions;
import avp.fixity.enums.ChecksumEnum;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.enums.StatusProjectEnum;
import avp.fixity.enums.TypeDirectoryEnum;
import avp.fixity.repositories.ConfigurationDao;
import avp.fixity.repositories.GoogleApiSettingsDao;
import avp.fixity.repositories.ProjectDao;
import avp.fixity.repositories.ProjectPathDao;
import avp.fixity.repositories.VersionDetailsDao;
import avp.fixity.repositories.VersionsDao;
import avp.fixity.utils.ButtonEditorJTableEmail;
import avp.fixity.utils.ButtonEditorJTablePath;
import avp.fixity.utils.ButtonEditorJTableProject;
import avp.fixity.utils.DateUtil;
import avp.fixity.utils.Debugger;
import avp.fixity.utils.DirectoryPathVO;
import avp.fixity.utils.EncryptDecryptUtil;
import avp.fixity.utils.GoogleAPI;
import avp.fixity.utils.MailSender;
import avp.fixity.utils.PaddleSubscriptionUsersResponse;
import avp.fixity.utils.PaddleUtil;
import avp.fixity.utils.RenderButtonJTableEmail;
import avp.fixity.utils.RenderButtonJTablePath;
import avp.fixity.utils.RenderButtonJTableProject;
import avp.fixity.utils.Scanner;
import avp.fixity.utils.Scheduler;
import avp.fixity.utils.TypeDirectotyVO;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppManager {

    public int totalFiles = 0;
    /**
     * Full path of the history file read line by line by getTotalHistory, validateColumnInfo and
     * validateColumnsFiles; callers must point it at a readable file before using those methods.
     */
    public String historyPathComplete = "";
    public String reportPathComplete = "";
    /**
     * Stays null until setMainframe; almost every method below dereferences it, so they may only
     * run after a frame is attached.
     */
    public Fixity mainFrame;
    public ConfigurationDao configurationDao;
    public ProjectDao projectDao;
    public ProjectPathDao projectPathDao;
    public VersionsDao versionsDao;
    public VersionDetailsDao versionDetailsDao;
    public GoogleApiSettingsDao googleApiSettingsDao;
    /**
     * Created in ConnectDB; shutdownDB stops it only when the connection flag shows this instance
     * started it.
     */
    NetworkServerControl server;

    /**
     * Set by checkRecipients when the emails table holds at least one non-blank entry, and cleared
     * there only when the table has no rows at all.
     */
    public boolean has_recipients = false;
    Scheduler schedule;
    static Logger log = Logger.getLogger(AppManager.class);
    /**
     * Version id whose ProjectPath rows checkPathDiff compares against; createProject sets it to
     * 0, setProjectFields loads it from the project, and saveProject moves it to the version just
     * created.
     */
    Long prevVersion;
    public boolean debugging = false;
    Debugger debug;
    public EncryptDecryptUtil encryptUtil;
    public boolean sendMail = false;
    public boolean reportsGenerated = false;
    public boolean checkIncomplete = false;
    /**
     * Becomes true only after this instance started the server and a socket reached its port; when
     * the first ping succeeds the server was already running and the flag stays false.
     */
    private boolean connection = false;
    /**
     * Carries the recipients line read by importFile into saveProject(Project, List), so
     * importFile must set it before createNewproject runs.
     */
    private String email_address;
    /**
     * Two-call handshake for saveChecksumAlgo: one call sets it and returns false, and the next
     * call then skips the first scan and applies the change.
     */
    public boolean forceChangeAlg = false;

    public AppManager() {
        // ConnectDB runs before the DAOs and helpers are built, so the Derby server is up before
        // anything below is created; Debugger, Scheduler and EncryptDecryptUtil all receive this
        // instance.
        checkIncomplete = false;
        ConnectDB();

        configurationDao = new ConfigurationDao();
        projectDao = new ProjectDao();
        versionsDao = new VersionsDao();
        projectPathDao = new ProjectPathDao();
        versionDetailsDao = new VersionDetailsDao();
        googleApiSettingsDao = new GoogleApiSettingsDao();
        debug = new Debugger(log, this);
        schedule = new Scheduler(this);
        encryptUtil = new EncryptDecryptUtil(this);
    }

    public void setMainframe(Fixity mainFrame) {
        // The frame may be null, as for a headless caller; then neither the debugging labels nor
        // the project table are touched.
        this.mainFrame = mainFrame;
        if (this.mainFrame != null) {
            setDebugging();
            // The project table is filled only for type "gui"; other frame types get the debugging
            // flag but no rows.
            if (this.mainFrame.type.equals("gui")) {
                this.setProjects();
            }
        }
    }

    /**
     * Creates a connection with the database, or if already created
     *
     * @return void
     */
    public void ConnectDB() {
        try {
            // Makes Derby start its network server when the embedded engine boots, alongside the
            // explicit start below.
            System.setProperty("derby.drda.startNetworkServer", "true");
            server = new NetworkServerControl(InetAddress.getByName("localhost"), 15277);
            try {
                // A successful ping means a server already answers on this port, so nothing is
                // started and connection stays false.
                server.ping();
            } catch (Exception ee) {
                PrintWriter consoleWriter = new PrintWriter(System.out, true);
                // Server output goes to the console; the loop below then retries serverListening
                // until the port accepts a connection, so construction blocks until then.
                server.start(consoleWriter);
                while (!connection) {
                    connection = serverListening("localhost", 15277);
                }
            }

        } catch (Exception e) {
            // Any failure here is only printed; the DAOs are still created afterwards.
            e.printStackTrace();
        }
    }

    public static boolean serverListening(String host, int port) {
        // Returns true as soon as a plain TCP connect succeeds. The socket is closed at once, so
        // this only shows that something listens on the port.
        Socket s = null;
        try {
            s = new Socket(host, port);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (Exception e) {
                } //should not be thrown
            }
        }
    }

    /**
     * Disconnect from the database
     *
     * @return void
     */
    public void shutdownDB() {
        try {
            // Only a server this instance started is shut down, which leaves a server started by
            // another process running.
            if (connection) {
                server.shutdown();
            }
        } catch (Exception ex) {
            log.debug(ex);
        }
    }

    /**
     * Sets the projects to the UI
     *
     * @return void
     */
    public void setProjects() {
        List<Project> projects = projectDao.findAll();
        // With no projects the table and schedule controls are disabled but the scan button stays
        // enabled; btnSaveProjectNew is enabled only in the non-empty branch.
        if (projects.isEmpty()) {
            mainFrame.tblProjects.setEnabled(false);
            mainFrame.btnRunScanNew.setEnabled(true);
            mainFrame.scheduler_runtime.setEnabled(false);
            mainFrame.scheduler_runOn.setEnabled(false);
            mainFrame.runWhenOnBatteryPower.setEnabled(false);
            mainFrame.runUponRestart.setEnabled(false);
            mainFrame.emailUponWarning.setEnabled(false);
        } else {
            mainFrame.tblProjects.setEnabled(true);
            mainFrame.btnRunScanNew.setEnabled(true);
            mainFrame.btnSaveProjectNew.setEnabled(true);
            mainFrame.scheduler_runtime.setEnabled(true);
            mainFrame.scheduler_runOn.setEnabled(true);
            mainFrame.runWhenOnBatteryPower.setEnabled(true);
            mainFrame.runUponRestart.setEnabled(true);
            mainFrame.emailUponWarning.setEnabled(true);
            // Appends one row per project in findAll order without clearing the table first.
            for (Project proj : projects) {
                this.addRowTableProjects(proj.getTitle());
            }

        }
    }

    /**
     * Check if the application had an incomplete scan
     *
     * @return void
     */
    public void checkIncomplete() {
        // One Scanner instance is reused for every incomplete project in turn.
        Scanner scanner = new Scanner(this);
        List<Project> projects = projectDao.getIncompletes();
        for (Project proj : projects) {
            List<VersionDetail> details = versionDetailsDao.getByProjectId(proj.getId());
            Long previous;
            // The first VersionDetail's version id is taken as the one to resume from; with no
            // details the project's current version is used. This is the same choice Run and
            // saveChecksumAlgo make.
            if (details != null && details.size() > 0) {
                previous = details.get(0).getVersionID();
            } else {
                previous = proj.getVersionCurrentID();
            }
            // Differs from the plain scan in Run by passing true as the sixth argument.
            scanner.run(proj.getTitle(), previous, false, false, true, true, true);
        }
        // Set after every incomplete project has been handled, so it also becomes true when there
        // were none.
        checkIncomplete = true;
    }

    /**
     * Creates a new project
     *
     * @param name project name
     * @param algorithm algorithm to be used
     * @return created project index
     */
    public int createProject(String name, String algorithm) {
        // Only the UI changes here: nothing is written to the database until saveProject runs for
        // this name.
        this.mainFrame.tblProjects.setEnabled(true);
        this.mainFrame.scheduler_runtime.setEnabled(true);
        this.mainFrame.scheduler_runOn.setEnabled(true);
        this.mainFrame.runWhenOnBatteryPower.setEnabled(true);
        this.mainFrame.runUponRestart.setEnabled(true);
        this.mainFrame.emailUponWarning.setEnabled(true);

        addRowTableProjects(name);
        // Selects the row just appended; with three existing rows the new one sits at index 3,
        // which is also the value returned.
        this.mainFrame.tblProjects.changeSelection(mainFrame.tblProjects.getRowCount() - 1, 0, false, false);
        this.resetProjectFields();
        // A prevVersion of 0 pairs with a project not yet stored, so checkPathDiff finds no saved
        // paths and reports no differences on the first save.
        this.prevVersion = 0L;
        mainFrame.algoritCurrentProject = algorithm;
        debug.infoLog("Project created");
        mainFrame.comboBoxCheckSumInfo.setSelectedItem(algorithm);
        mainFrame.lblTitleProject.setText(name);
        return mainFrame.tblProjects.getRowCount() - 1;
    }

    /**
     * Reset all the fields on the UI
     *
     * @return void
     */
    private void resetProjectFields() {
        // Defaults for a fresh project: run-on value 1, time 00:00, and all three schedule options
        // ticked.
        mainFrame.scheduler_runOn.setValue(1);

        String runtime = "00:00";
        try {
            // The fixed "00:00" text matches the pattern, so the catch is reached only through a
            // parser fault.
            Date date = new SimpleDateFormat("HH:mm").parse(runtime);
            mainFrame.scheduler_runtime.setValue(date);
        } catch (ParseException ex) {
            debug.errorLog(ex.getMessage());
        }
        mainFrame.runUponRestart.setSelected(true);
        mainFrame.runWhenOnBatteryPower.setSelected(true);
        mainFrame.emailUponWarning.setSelected(true);
        mainFrame.scheduler_runOn.setVisible(true);

        mainFrame.lblLastScanStatus.setFont(new Font("Lato Medium", Font.PLAIN, 16));
        mainFrame.lblLastScanStatus.setText("Last Scan");
        mainFrame.lblLastScan.setText(" -- ");
        mainFrame.lblFiles.setText(" Files: -- ");
        mainFrame.lblSize.setText(" Size: -- ");
        mainFrame.lblNextScan.setText("-- ");
        // Emptying the path, email and filter tables matters because saveProject reads its data
        // straight from them.
        cleanJtable(mainFrame.tblPaths);
        cleanJtable(mainFrame.tblEmails);
        cleanJtable(mainFrame.tblFilters);
        mainFrame.checkIgnoreHiddenFiles.setSelected(false);

    }

    /**
     * Check if the project to be created exists already on the local
     * database.
     *
     * @param name
     * @return boolean value
     */
    public boolean checkExistingProject(String name) {
        // Returns true only when the name is both well-formed and not yet used, so false covers
        // both a taken name and a rejected one.
        boolean rst = true;
        String NAME_REGEX = "^[a-zA-Z0-9-_ ]+$";
        // Only letters, digits, hyphen, underscore and space are allowed, and at least one is
        // needed: "My Project-1" passes, while "a.b" and the empty string return false without a
        // database lookup.
        if (!name.matches(NAME_REGEX)) {
            return false;
        }

        Project project = projectDao.getByTitle(name);
        if (project == null) {
            debug.infoLog("No project existed with name: " + name);
        } else {
            //Existing project
            debug.infoLog("Project already existed with name: " + name);
            rst = false;
        }
        return rst;

    }

    /**
     * Deletes a project
     *
     * @param name the project tale
     * @return void
     */
    public void deleteProject(String name) {
        // Versions and paths go before the project row, and the scheduled task is removed by
        // title; an unknown name skips deletion but still rebuilds the list below.
        Project project = projectDao.getByTitle(name);
        if (project != null) {
            versionsDao.deleteByProjectId(project.getId());
            projectPathDao.deleteByProjectId(project.getId());
            projectDao.delete(project);
            schedule.delete(name);
        }
        List<Project> projects = projectDao.findAll();
        // Becomes the index of the last remaining project, for example 1 when two remain, and -1
        // when none remain.
        mainFrame.lastCreatedIndex = projects.size() - 1;
        int count = 1;
        if (projects.size() > 0) {
            cleanJtable(mainFrame.tblProjects);
            for (Project proj : projects) {
                addRowTableProjects(proj.getTitle());
                // Only the last project in the list gets its fields loaded, matching the row
                // selected below.
                if (count == projects.size()) {
                    setProjectFields(proj.getTitle());
                }
                count++;
            }
            this.mainFrame.tblProjects.changeSelection(mainFrame.lastCreatedIndex, 0, false, false);
        } else {
            // With no projects left the row is removed by name, the fields are reset, and
            // setProjects disables the controls.
            deleteProjectFromList(name);
            resetProjectFields();
            setProjects();
        }

        debug.infoLog("Project deleted successfully " + name);
    }

    public void setDebugging() {
        // The stored flag is 0 or non-zero; the label shows the action the button would take next,
        // so an enabled debugger shows "Turn Debugging Off".
        Configuration config = configurationDao.getOneOrCreateOne();
        if (config.getDebugger() == 0) {
            debugging = false;
            this.mainFrame.debugging.setText("Turn Debugging On");
        } else {
            debugging = true;
            this.mainFrame.debugging.setText("Turn Debugging Off");
        }
        // Persists the row getOneOrCreateOne returned even though nothing was changed.
        configurationDao.saveOrUpdate(config);
    }

    public void saveDebugging() {
        try {
            String text = "";
            // The label read is the action the user clicked, taken from whichever frame is
            // showing, so "Turn Debugging On" means debugging is being switched on.
            if (mainFrame.FrameNewProject.isVisible()) {
                text = mainFrame.debugging1.getText();
            } else {
                text = mainFrame.debugging.getText();
            }
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // Builds <Fixity><Configuration><debugging
            // status="true|false"/></Configuration></Fixity>, with status "true" only when the
            // clicked label was "Turn Debugging On", compared ignoring case.
            Element task = doc.createElement("Fixity");
            Element conf = doc.createElement("Configuration");
            Element debg = doc.createElement("debugging");
            Attr attr = doc.createAttribute("status");
            attr.setValue("false");
            if (text.equalsIgnoreCase("Turn Debugging On")) {
                attr.setValue("true");
            }
            debg.setAttributeNode(attr);
            doc.appendChild(task);
            task.appendChild(conf);
            conf.appendChild(debg);

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);

            String osName = System.getProperty("os.name").toLowerCase();
            boolean isMacOs = osName.startsWith("mac os x");
            String documentsFolder = "Documents";
            if (isMacOs) {
                documentsFolder = "Documents";
            }
            // conf.xml is written to ~/Documents/Fixity on every platform.
            String pathLog = System.getProperty("user.home") + File.separator + documentsFolder + File.separator + "Fixity";

            StreamResult result = new StreamResult(new File(pathLog + File.separator + "conf.xml"));

            // If the XML cannot be written, the catches below are reached before the configuration
            // row, the debugging field or the label change.
            transformer.transform(source, result);
            Configuration config = configurationDao.getOneOrCreateOne();
            // Switches the field, stored flag and label together, so the label again names the
            // opposite action.
            if (text.equalsIgnoreCase("Turn Debugging On")) {
                debugging = true;
                config.setDebugger(1);
                if (mainFrame.FrameNewProject.isVisible()) {
                    mainFrame.debugging1.setText("Turn Debugging Off");
                } else {
                    mainFrame.debugging.setText("Turn Debugging Off");
                }
            } else {
                debugging = false;
                config.setDebugger(0);
                if (mainFrame.FrameNewProject.isVisible()) {
                    mainFrame.debugging1.setText("Turn Debugging On");
                } else {
                    mainFrame.debugging.setText("Turn Debugging On");
                }
            }
            configurationDao.saveOrUpdate(config);
            debug.infoLog("Updated debugger info in configuration.");

        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
            debug.errorLog(ex.getMessage());

        } catch (TransformerConfigurationException ex) {
            ex.printStackTrace();
            debug.errorLog(ex.getMessage());

        } catch (TransformerException ex) {
            ex.printStackTrace();
            debug.errorLog(ex.getMessage());

        }

    }

    /**
     * Checks if the given path is hidden
     *
     * @param projectCore the Project Core
     * @param path the path to be checked
     * @return boolean hidden or not
     */
    public static boolean isGivenFileHidden(Project projectCore, String path) {
        // Returns true when the path should be left out of a scan, either through a filter match
        // or a hidden file.
        File file = new File(path);
        String[] filters = {};
        if (projectCore.getFilters() != null) {
            // Filters are stored joined by ';' (see saveProject); empty segments such as those in
            // "a;;b" are skipped below.
            filters = projectCore.getFilters().split(";");
        }
        boolean passesFilters = true;
        for (int i = 0; i < filters.length; i++) {
            // Plain substring test on the full path: filters "tmp;.log" exclude "/data/tmp/x.txt"
            // and "/data/a.log", with no glob or extension matching.
            if (!filters[i].equals("") && path.contains(filters[i])) {
                passesFilters = false;
            }
        }

        if (!passesFilters) {
            return true;
        }

        // Hidden files are dropped only when the project asks for it; File.isHidden decides what
        // counts as hidden on each platform.
        return projectCore.getIgnoreHiddenFiles() && file.isHidden();
    }

    /**
     * Send a test email
     *
     * @param type the type of email server
     * @return boolean, success or not
     */
    public boolean sendTestEmail(String type) {
        // The SMTP test uses the values currently typed in the dialog, not the saved
        // configuration; any other type takes the GoogleAPI path below.
        if (type.equals("smtp")) {
            String host = mainFrame.smtp_host.getText();
            String userName = mainFrame.smtp_email.getText();
            String password = new String(mainFrame.smtp_pass.getPassword());
            String port = mainFrame.smtp_port.getText();
            // SSL is the fallback when no encryption radio is selected.
            String protocol = "SSL";
            if (mainFrame.ssl_encrypt.isSelected()) {
                protocol = "SSL";
            } else if (mainFrame.tls_encrypt.isSelected()) {
                protocol = "TLS";
            } else if (mainFrame.none_encrypt.isSelected()) {
                protocol = "None";
            }

            // Host, user and password are required; an empty port is still passed on to
            // MailSender.
            if (userName.isEmpty() || host.isEmpty() || password.isEmpty()) {
                debug.errorLog("Email configuration is missing.");
                return false;
            }
            Date dNow = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String subject = "Fixity Report: " + ft.format(dNow);
            MailSender ms = new MailSender(host, userName, password, false, port, protocol, this);
            // The test mail is sent from and to the configured user.
            ms.SetMessage(userName, userName, subject, "Testing email access for Fixity reporting...");
            String result = ms.Send();
            // Success is judged by an exact match on MailSender's result text; any other text
            // counts as failure.
            if (result.equals("Mail sent successfully.")) {
                debug.infoLog("Test mail sent successfully.");
                return true;
            }
            debug.errorLog("Error occurred while sending email");
            return false;
        }

        GoogleAPI google = new GoogleAPI(this);
        // The connected account in google_user is both sender and recipient; the null last
        // argument passes no attachment-like extra.
        String mail = mainFrame.google_user.getText();
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String subject = "Fixity Report: " + ft.format(dNow);
        boolean result = google.sendMail(mail, mail, subject, "Testing email access for Fixity reporting...", null);
        if (result) {
            debug.infoLog("Test mail sent successfully.");
            return true;
        }

        debug.errorLog("Error occurred while sending email");
        return false;

    }

    /**
     * Saves the email server information
     *
     * @return boolean, success or not
     */
    public boolean saveEmailSettings() {
        // Reads the same dialog fields as sendTestEmail but does not check them before storing.
        String host = mainFrame.smtp_host.getText();
        String userName = mainFrame.smtp_email.getText();
        String password = new String(mainFrame.smtp_pass.getPassword());
        String port = mainFrame.smtp_port.getText();
        String protocol = "SSL";
        if (mainFrame.ssl_encrypt.isSelected()) {
            protocol = "SSL";
        } else if (mainFrame.tls_encrypt.isSelected()) {
            protocol = "TLS";
        } else if (mainFrame.none_encrypt.isSelected()) {
            protocol = "None";
        }
        Configuration config = configurationDao.getOneOrCreateOne();
        config.setSmtp(host);
        config.setEmail(userName);
        // The password is stored through EncryptDecryptUtil.encrypt and read back with decrypt in
        // setEmailFields.
        config.setPass(EncryptDecryptUtil.encrypt(password));
        config.setPort(port);
        config.setProtocol(protocol);
        configurationDao.saveOrUpdate(config);
        debug.infoLog("Email configuration is saved successfully.");
        // There is no failure return; the method ends here unless a DAO call throws.
        return true;

    }

    /**
     * Validates a given email, accordingly with the regex.
     *
     * @param email
     * @return
     */
    public boolean validateEmail(String email) {
        boolean rst = true;
        String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w-]+\\.)+[\\w]+[\\w]$";
        if (!email.matches(EMAIL_REGEX)) {
            debug.infoLog("Invalid Email id: " + email);
            rst = false;
        }
        return rst;
    }

    /**
     * Sets the email fileds on the UI
     *
     * @return void
     */
    public void setEmailFields() {
        // Fills the mail dialog from the stored configuration, decrypting the password that
        // saveEmailSettings encrypted.
        Configuration config = configurationDao.getOneOrCreateOne();
        mainFrame.smtp_host.setText(config.getSmtp());
        if (config.getEmail() != null) {
            mainFrame.smtp_email.setText(config.getEmail());
        } else {
            mainFrame.smtp_email.setText("");
        }
        if (config.getPass() != null) {
            mainFrame.smtp_pass.setText(EncryptDecryptUtil.decrypt(config.getPass()));

        } else {
            mainFrame.smtp_pass.setText("");
        }
        mainFrame.smtp_port.setText(config.getPort());
        String protocol = config.getProtocol();
        // Only the three values saveEmailSettings writes are recognised; any other stored value
        // leaves the radio buttons as they were.
        if (protocol.equals("SSL")) {
            mainFrame.ssl_encrypt.setSelected(true);
            mainFrame.tls_encrypt.setSelected(false);
            mainFrame.none_encrypt.setSelected(false);
        } else if (protocol.equals("TLS")) {
            mainFrame.ssl_encrypt.setSelected(false);
            mainFrame.tls_encrypt.setSelected(true);
            mainFrame.none_encrypt.setSelected(false);
        } else if (protocol.equals("None")) {
            mainFrame.ssl_encrypt.setSelected(false);
            mainFrame.tls_encrypt.setSelected(false);
            mainFrame.none_encrypt.setSelected(true);
        }

        // "--" and a "Connect" button mark that no account is linked; resetGoogleSettings produces
        // this state by nulling the user.
        if (config.getGoogle_user() != null && !config.getGoogle_user().equals("")) {
            mainFrame.google_user.setText(config.getGoogle_user());
            mainFrame.connectWithGoogle.setText("Reconnect");
        } else {
            mainFrame.google_user.setText("--");
            mainFrame.connectWithGoogle.setText("Connect");
        }

        // 1 selects sending through the linked account, and checkConfig then checks the account
        // instead of SMTP.
        if (config.getSend_mail_google() == 1) {
            mainFrame.sendByGoogle.setSelected(true);
        } else {
            mainFrame.sendByGoogle.setSelected(false);
        }

    }

    /**
     * Check if the email field contains a valid value
     *
     * @return boolean, success or not
     */
    public boolean checkRecipients() {
        List<String> recipients = getListRecipients();
        // Blank rows are skipped; the first non-blank address that fails validateEmail makes the
        // whole check false.
        for (String recipient : recipients) {
            if (recipient != null && !recipient.equals("")) {
                this.has_recipients = true;
                if (!this.validateEmail(recipient)) {
                    return false;
                }
            }
        }
        // Reset only for an empty table, so a table holding only blank rows keeps the earlier
        // has_recipients value.
        if (recipients.isEmpty()) {
            this.has_recipients = false;
        }
        return true;
    }

    /**
     * Check if the mail sending configuration is complete
     *
     * @return 0 when complete, 1 when the SMTP host or user is missing, 2 when
     * the Google user is missing
     */
    public int checkConfig() {
        // Returns 2 when account mail is on but no account is linked, 1 when SMTP is selected but
        // host or user is missing, and 0 otherwise; the password and port are not checked.
        Configuration config = configurationDao.getOneOrCreateOne();
        if (config.getSend_mail_google() == 1) {
            if (config.getGoogle_user() == null || config.getGoogle_user().equals("")) {
                return 2;
            }
        } else if (config.getSmtp() == null || config.getSmtp().equals("")
                || config.getEmail() == null
                || config.getEmail().equals("")) {
            debug.infoLog("SMTP host or user is missing.");
            return 1;
        }

        return 0;
    }

    /**
     * Check if there are directories paths in the UI
     *
     * @return boolean, success or not
     */
    public boolean checkProjectDirectories() {
        // True as soon as one row has a non-empty path; an empty table gives false.
        List<DirectoryPathVO> directories = getListPaths();

        for (DirectoryPathVO dir : directories) {
            if (dir.getPath() != null && !dir.getPath().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if there are valid directory paths in the UI after the scanner execution
     *
     * @return paths from the UI
     */
    public String checkValidPathsAfterSave() {
        List<DirectoryPathVO> directories = getListPaths();
        for (DirectoryPathVO dir : directories) {
            // External and network drives are skipped, so a disconnected external drive never
            // fails this check.
            if (dir.getPath() != null && !dir.getPath().equals("") && !dir.getTypeDirectory().equals(TypeDirectoryEnum.EXTERNAL.getValue()) && !dir.getTypeDirectory().equals(TypeDirectoryEnum.NETWORK.getValue())) {
                File path = new File(dir.getPath()); // NOSONAR
                int numFiles = 0;
                //listFiles() returns null when the directory can't be read
                if (path.listFiles() != null) {
                    numFiles = path.listFiles().length;
                }
                // A directory holding only .DS_Store counts as empty.
                if (numFiles == 1 && path.listFiles()[0].getName().equals(".DS_Store")) {
                    numFiles = 0;
                }
                // Returns the first failing path, and "" when every internal path exists as a
                // non-empty directory.
                if (!path.exists() || !path.isDirectory() || numFiles <= 0) {
                    debug.errorLog(dir.getPath() + " Directory does not exists or is not connected to network." + "<br/>" + "Please rerun the process after removing this directory.");
                    return dir.getPath();
                }
            }
        }
        return "";
    }

    /**
     * Check if there are valid directory paths in the UI
     *
     * @return paths from the UI
     */
    public String checkValidPaths() {
        List<DirectoryPathVO> directories = getListPaths();
        for (DirectoryPathVO dir : directories) {
            // Same filtering as checkValidPathsAfterSave, but an empty directory still passes
            // here; only a missing path or a non-directory fails.
            if (dir.getPath() != null && !dir.getPath().equals("") && !dir.getTypeDirectory().equals(TypeDirectoryEnum.EXTERNAL.getValue()) && !dir.getTypeDirectory().equals(TypeDirectoryEnum.NETWORK.getValue())) {
                File path = new File(dir.getPath());
                if (!path.exists() || !path.isDirectory()) {
                    debug.errorLog("Invalid directory path: " + dir.getPath());
                    return dir.getPath();
                }
            }
        }
        return "";
    }

    /**
     * Deletes a project from the list in the UI
     *
     * @param name the project name
     * @return void
     */
    public void deleteProjectFromList(String name) {
        DefaultTableModel modelo = (DefaultTableModel) mainFrame.tblProjects.getModel();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            // Removes only the first row whose title matches, then reapplies the button renderers
            // and editors.
            if (modelo.getValueAt(i, 0).toString().equals(name)) {
                modelo.removeRow(i);
                break;
            }
        }
        formatTableProjects(modelo);

    }

    /**
     * Saves a project with its directories, emails, filters and
     * configuration
     *
     * @param name the project name
     * @param createScheduler
     * @return void
     */
    public void saveProject(String name, boolean createScheduler) {
        // Works as an upsert by title: an existing project is updated in place, otherwise a new
        // one is built from the widgets.
        Project project = projectDao.getByTitle(name);
        if (project == null) {
            project = new Project();
        }
        project.setTitle(name);
        // Any label other than the SHA-256 label is stored as MD5.
        project.setSelectedAlgo(mainFrame.comboBoxCheckSumInfo.getSelectedItem().toString().equals(ChecksumEnum.SHA_256.getLabel()) ? ChecksumEnum.SHA_256.getValue() : ChecksumEnum.MD5.getValue());

        String repeatScanValue = mainFrame.selRepeatShedule.getSelectedItem().toString();
        // Monthly stores the run-on spinner's text as the day of the month; weekly stores 0 to 6
        // with Sunday as 0; daily stores "daily"; anything else becomes manual and keeps the old
        // day value.
        if (repeatScanValue.equals(RepeatScanEnum.MONTHLY.getValue())) {
            project.setDurationType(RepeatScanEnum.MONTHLY.getCode());
            project.setRunDayOrMonth(((JSpinner.DefaultEditor) mainFrame.scheduler_runOn.getEditor()).getTextField().getText());
        } else if (repeatScanValue.equals(RepeatScanEnum.WEEKLY.getValue())) {
            project.setDurationType(RepeatScanEnum.WEEKLY.getCode());
            // Stays "" when no weekday radio is selected.
            String day = "";
            if (this.mainFrame.radSunday.isSelected()) {
                day = "0";
            } else if (this.mainFrame.radMonday.isSelected()) {
                day = "1";
            } else if (this.mainFrame.radTuesday.isSelected()) {
                day = "2";
            } else if (this.mainFrame.radWednesday.isSelected()) {
                day = "3";
            } else if (this.mainFrame.radThursday.isSelected()) {
                day = "4";
            } else if (this.mainFrame.radFriday.isSelected()) {
                day = "5";
            } else if (this.mainFrame.radSaturday.isSelected()) {
                day = "6";
            }
            project.setRunDayOrMonth(day);
        } else if (repeatScanValue.equals(RepeatScanEnum.DAILY.getValue())) {
            project.setDurationType(RepeatScanEnum.DAILY.getCode());
            project.setRunDayOrMonth("daily");
        } else {
            project.setDurationType(RepeatScanEnum.MANUAL.getCode());
        }
        // Manual mode removes any scheduled task and overrides the caller's request to create one.
        boolean disableScheduler = ((String) mainFrame.selRepeatShedule.getSelectedItem()).equals(RepeatScanEnum.MANUAL.getValue());
        project.setDisableSchedule(disableScheduler);
        if (disableScheduler) {
            schedule.delete(project.getTitle());
            createScheduler = false;
        }

        // The spinner editor's text, such as "14:30", is stored as shown; setProjectFields parses
        // it back with "HH:mm".
        String date = ((JSpinner.DefaultEditor) mainFrame.scheduler_runtime.getEditor()).getTextField().getText();
        project.setRunTime(date);
        if (this.mainFrame.runWhenOnBatteryPower.isSelected()) {
            project.setRunWhenOnBattery(1);
        } else {
            project.setRunWhenOnBattery(0);
        }

        if (this.mainFrame.runUponRestart.isSelected()) {
            project.setIfMissedRunUponRestart(1);
        } else {
            project.setIfMissedRunUponRestart(0);
        }

        if (this.mainFrame.emailUponWarning.isSelected()) {
            project.setEmailOnlyUponWarning(1);
        } else {
            project.setEmailOnlyUponWarning(0);
        }
        String allRecipients = "";
        int count = 0;
        List<String> recipients = getListRecipients();
        for (String rec : recipients) {
            if (rec != null && !rec.equals("")) {
                if (count == 0) {
                    allRecipients = rec;
                } else {
                    allRecipients = allRecipients + "," + rec;
                }
                count += 1;
            }

        }
        project.setEmailAddress(allRecipients);

        if (mainFrame.checkIgnoreHiddenFiles.isSelected()) {
            project.setIgnoreHiddenFiles(true);
        } else {
            project.setIgnoreHiddenFiles(false);
        }

        // Joined with ';' so isGivenFileHidden and updateProjectFields can split them again.
        String allFilter = "";
        int countFilter = 0;
        List<String> filters = getListFilters();
        for (String filter : filters) {
            if (filter != null && !filter.equals("")) {
                if (countFilter == 0) {
                    allFilter = filter;
                } else {
                    allFilter = allFilter + ";" + filter;
                }
                countFilter += 1;
            }

        }
        project.setFilters(allFilter);

        // The first save gives a new project its id, which createNewVersion and the path rows
        // need; later saves add the version id and then the path-difference text.
        projectDao.saveOrUpdate(project);
        debug.infoLog("Saved project: " + project.getTitle());
        // Every save adds a new Versions row and a full new set of ProjectPath rows under it.
        Long versionId = this.createNewVersion(project.getId());
        debug.infoLog("Version created for " + project.getTitle() + ": " + versionId);
        project.setVersionCurrentID(versionId);
        projectDao.saveOrUpdate(project);
        // Must run before prevVersion moves below, because checkPathDiff compares the table
        // against the paths stored under the previous version.
        String pathDiff = this.saveProjectDirectories(project.getId(), versionId, project.getTitle(), project.getLastDifPaths());
        project.setLastDifPaths(pathDiff);
        projectDao.saveOrUpdate(project);
        mainFrame.btnRunScanNew.setEnabled(true);
        debug.infoLog("Project directories saved successfullty.");

        if (createScheduler) {
            schedule.createScheduler(project);
        }
        // From now on path differences are measured against the version just stored.
        this.prevVersion = project.getVersionCurrentID();
        mainFrame.unsaved = true;

    }

    /**
     * Create a new version for a project Id
     *
     * @param projectId the project ID
     * @return the new version ID
     */
    private Long createNewVersion(Long projectId) {
        Versions version = new Versions();
        // The first row returned is taken as the latest, so the new number is its versionID plus
        // one; a project without versions starts at 1.
        List<Versions> old_version = versionsDao.getByProjectId(projectId);
        int versionNo = 1;
        if (old_version.size() > 0) {
            versionNo = old_version.get(0).getVersionID() + 1;
        }
        version.setProjectID(projectId);
        version.setVersionID(versionNo);
        version.setVersionType("project");
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The name is the Base64 of the "yyyy-MM-dd HH:mm:ss" timestamp text.
        version.setName(Base64.encodeBase64String(ft.format(dNow).getBytes()));
        versionsDao.saveOrUpdate(version);
        // Returns the database id of the Versions row, not the sequential versionNo, and callers
        // store it as versionCurrentID.
        return version.getId();
    }

    /**
     * Saves the directory paths for a project
     *
     * @param projectId the project ID
     * @param versionId the version ID
     * @param name the project title
     * @param lastPathDiff last different path
     * @return the last path
     */
    private String saveProjectDirectories(Long projectId, Long versionId, String name, String lastPathDiff) {
        // Returns the project's path-change record: comma-separated entries "path||-||rowId", one
        // per table row whose path differs from the version saved before.
        List<DirectoryPathVO> directories = getListPaths();
        String diff = "";
        int count = 0;
        String[] paths = {};
        // Earlier entries are kept and updated in place, so the record accumulates changes across
        // saves.
        if (lastPathDiff != null) {
            paths = lastPathDiff.split(",");
        }
        String newList = "";
        for (DirectoryPathVO dir : directories) {

            // Rows without an id were added in the UI and never saved, so checkPathDiff returns ""
            // for them and they never appear in the record.
            String dif = checkPathDiff(dir.getPath(), dir.getId() != null ? dir.getId().toString() : null, name);
            if (!dif.equals("")) {
                boolean found = false;
                for (int j = 0; j < paths.length; j++) {
                    // An existing entry for the same row id has its path replaced with the old
                    // path from the database, e.g. "/a||-||5" becomes "/b||-||5" when row 5 was
                    // saved as "/b".
                    if (paths[j].endsWith("||-||" + dir.getId())) {
                        paths[j] = dif + "||-||" + dir.getId();
                        found = true;
                    }
                }
                if (!found) {
                    if (newList.equals("")) {
                        if (paths.length > 0) {
                            newList = newList + ",";
                        }
                        // A row with no earlier entry gets its new table path appended; the
                        // leading comma separates it from the kept entries joined below.
                        newList = newList + dir.getPath() + "||-||" + dir.getId();

                    } else {
                        newList = newList + "," + dir.getPath() + "||-||" + dir.getId();
                    }
                }
            }
            count += 1;
            // Path ids restart at Fixity-1 on each save, numbered in table order.
            String pathId = "Fixity-" + String.valueOf(count);
            ProjectPath path = new ProjectPath();
            path.setVersionID(versionId);
            path.setPath(dir.getPath());
            path.setPathID(pathId);
            path.setProjectID(projectId);
            path.setUpdatedAt(new Date());
            path.setTypeDir(dir.getTypeDirectory());
            projectPathDao.saveOrUpdate(path);
            // The generated id is copied to the value object, which getListPaths built fresh, so
            // the table's id column keeps its old value.
            dir.setId(path.getId());
        }
        // Kept entries come first and new ones follow: kept "X||-||3" plus new "/n||-||7" gives
        // "X||-||3,/n||-||7".
        for (String path : paths) {
            if (diff.equals("")) {
                diff = path;
            } else {
                diff = diff + "," + path;
            }
        }
        return diff + newList;
    }

    /**
     * Renames a project
     *
     * @param current the current title
     * @param newName the new title
     * @return void
     */
    public void renameProject(String current, String newName) {
        // The scheduled task is keyed by title, so it is removed under the old name before the
        // rename and created again under the new one.
        Project project = projectDao.getByTitle(current);
        if (project != null) {
            schedule.delete(project.getTitle());
            project.setTitle(newName);
            projectDao.saveOrUpdate(project);
            schedule.createScheduler(project);
            List<Project> projects = projectDao.findAll();
            // The table is rebuilt from findAll, then selection uses mainFrame.lastCreatedIndex,
            // which this method does not change.
            cleanJtable(mainFrame.tblProjects);
            for (Project proj : projects) {
                this.addRowTableProjects(proj.getTitle());
            }
            setProjectFields(newName);
            this.mainFrame.tblProjects.changeSelection(mainFrame.lastCreatedIndex, 0, false, false);
            debug.infoLog("Project renamed from " + current + " to " + newName);

        }

    }

    /**
     * Sets the project fields on the UI
     *
     * @param name the project name
     * @return void
     */
    public void setProjectFields(String name) {
        try {
            Project project = projectDao.getByTitle(name);
            if (project != null) {
                mainFrame.lblTitleProject.setText(project.getTitle());
                prevVersion = project.getVersionCurrentID();
                // A disabled schedule forces the combo to manual before the duration type is
                // applied.
                if (project.isDisableSchedule()) {
                    mainFrame.selRepeatShedule.setSelectedItem(RepeatScanEnum.MANUAL.getValue());
                }
                mainFrame.disableSchedulerActions(!project.isDisableSchedule());
                updateProjectDurationType(project);
                String runtime = "00:00";
                // A project without a stored run time shows 00:00.
                if (project.getRunTime() != null) {
                    runtime = project.getRunTime();
                }
                // The run time must read "HH:mm"; a parse failure is caught below, and
                // updateProjectFields is then skipped.
                Date date = new SimpleDateFormat("HH:mm").parse(runtime);
                mainFrame.scheduler_runtime.setValue(date);
                updateProjectFields(project);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            debug.errorLog(ex.getMessage());
        }
    }

    /**
     * Gets the project info
     *
     * @param id the project ID
     * @return the project
     */
    public Project getProjectById(String id) {
        // The lookup is by title; the parameter holds the project name.
        return projectDao.getByTitle(id);
    }

    /**
     * Check if there is a difference for the Project ID
     *
     * @param dir the directory path
     * @param pathId the path ID
     * @param projName the project name
     * @return path or empty string
     */
    public String checkPathDiff(String dir, String pathId, String projName) {
        Project project = projectDao.getByTitle(projName);
        // A path row without an id, or a project not yet stored, has nothing to compare and yields
        // "".
        if (project != null && pathId != null) {
            // Looks up the saved path with the same row id under prevVersion.
            ProjectPath path = projectPathDao.getByIds(project.getId(), Long.valueOf(pathId), prevVersion);

            if (path != null && !path.getPath().equals("")) {
                // Returns the old saved path when it differs from the table value, e.g. "/old"
                // when the table now shows "/new"; equal or blank saved paths give "".
                if (!path.getPath().equals(dir)) {
                    debug.infoLog("Path difference found...");
                    debug.infoLog("Old Path: " + path.getPath());
                    debug.infoLog("New Path: " + dir);
                    return path.getPath();
                }
            }
        }
        return "";
    }

    /**
     * Connect the app with the Google API
     *
     * @return void
     */
    public void connectAPI() {
        GoogleAPI google = new GoogleAPI(this);
        // An empty result means no account was linked, and the labels are left unchanged.
        String user = google.connect(1);
        if (!user.equals("")) {
            this.mainFrame.google_user.setText(user);
            this.mainFrame.connectWithGoogle.setText("Reconnect");
            this.mainFrame.jLabel2.setVisible(false);
        }
    }

    /**
     * Saves the Google API changes where made
     *
     * @return void
     */
    public void saveGoogleSettings() {
        Configuration config = configurationDao.getOneOrCreateOne();
        // Only the send-by-account switch is saved; the linked account itself is stored elsewhere.
        if (mainFrame.sendByGoogle.isSelected()) {
            config.setSend_mail_google(1);
        } else {
            config.setSend_mail_google(0);
        }
        configurationDao.saveOrUpdate(config);
    }

    /**
     * Reset the Google API information
     *
     * @return void
     */
    public void resetGoogleSettings() {
        Configuration config = configurationDao.getOneOrCreateOne();
        // Switching the mode off and nulling the user makes setEmailFields show "--" and
        // checkConfig fall back to SMTP checks.
        config.setSend_mail_google(0);
        config.setGoogle_user(null);
        configurationDao.saveOrUpdate(config);
    }

    /**
     * Check if the checksum algorithm has changed
     *
     * @param name the project name
     * @param algo the algorithm to be checked
     * @return boolean, has changed or not
     */
    public boolean checkChecksumAlgo(String name, String algo) {
        Project project = projectDao.getByTitle(name);
        // Compares the stored value with the value for the given label; an unknown project counts
        // as changed.
        return project == null ? true : !project.getSelectedAlgo().equals(ChecksumEnum.getValueForLabel(algo));
    }

    public boolean saveChecksumAlgo(String name, String algo) {
        System.out.println("Name: " + name + " | algo: " + algo);
        // From here on, algo holds the stored value, not the label shown in the combo.
        algo = ChecksumEnum.getValueForLabel(algo);
        Project project = projectDao.getByTitle(name);
        List<VersionDetail> details;
        Long previous;
        if (project != null) {
            // A project with no status gets the new algorithm saved and rescheduled, then a single
            // scan, and is marked complete.
            if (project.getStatus() == null) {
                forceChangeAlg = false;
                Scanner scan = new Scanner(this);
                mainFrame.lab_1.setText("Attempting to change checksum algorithm. Scan 1 of 2: " + project.getSelectedAlgo());
                project.setSelectedAlgo(algo);
                projectDao.saveOrUpdate(project);
                mainFrame.processing.update(mainFrame.processing.getGraphics());
                mainFrame.processing.revalidate();
                schedule.createScheduler(project);
                scan.run(name, project.getVersionCurrentID(), false, true, true, false, true);
                // Reloaded because the scan may have written its own changes to the row; the
                // complete status is set on the fresh copy.
                project = projectDao.getByTitle(name);
                project.setStatus(StatusProjectEnum.COMPLETE.getValue());
                projectDao.saveOrUpdate(project);
                return true;
            } else if (!project.getStatus().equals(StatusProjectEnum.COMPLETE.getValue()) && !forceChangeAlg) {
                forceChangeAlg = true;
                mainFrame.changeAlgorith = false;
                mainFrame.dlgCheckSum.setVisible(false);
                return false;
            } else {
                mainFrame.lab_1.setText("Attempting to change checksum algorithm. Scan 1 of 2: " + project.getSelectedAlgo());
                mainFrame.processing.update(mainFrame.processing.getGraphics());
                mainFrame.processing.revalidate();

                Scanner scan = new Scanner(this);
                // Chooses the version to compare against, as Run does.
                details = versionDetailsDao.getByProjectId(project.getId());
                if (details != null && details.size() > 0) {
                    previous = details.get(0).getVersionID();
                } else {
                    previous = project.getVersionCurrentID();
                }
                // Scan 1 runs under the old algorithm. It is skipped when the user forced the
                // change or the project never ran before. If it returns true, the change is
                // abandoned with false and the old algorithm stays stored; changing it again
                // forces it.
                if (project.getProjectRanBefore() == 1 && !forceChangeAlg) {
                    boolean resp = scan.run(name, previous, true, false, true, false, true);
                    if (resp) {
                        forceChangeAlg = true;
                        return false;
                    }
                }
                // Cleared before saving, so a later change starts the handshake again.
                forceChangeAlg = false;
                project.setSelectedAlgo(algo);
                projectDao.saveOrUpdate(project);
                mainFrame.processing.update(mainFrame.processing.getGraphics());
                mainFrame.processing.revalidate();
                schedule.createScheduler(project);
                // A project that ran before gets the second scan under the new algorithm and is
                // marked complete, then returns true.
                if (project.getProjectRanBefore() == 1) {
                    mainFrame.lab_1.setText("Changing checksum algorithm. Scan 2 of 2: " + algo);
                    mainFrame.processing.update(mainFrame.processing.getGraphics());
                    mainFrame.processing.revalidate();
                    schedule.createScheduler(project);

                    scan.run(name, previous, false, true, true, false, true);
                    project = projectDao.getByTitle(name);
                    project.setStatus(StatusProjectEnum.COMPLETE.getValue());
                    projectDao.saveOrUpdate(project);
                    return true;
                }
                // A project that never ran keeps the new algorithm and schedule but returns false.
                return false;
            }
        }
        return false;

    }

    /**
     * Sets the filters to the UI
     *
     * @return void
     */
    public void setFileFilters() {
        // Every title is added to the combo, while the checkbox and text reflect the first project
        // only, matching the combo's initial selection.
        List<Project> projects = projectDao.findAll();
        mainFrame.filter_projs.removeAllItems();
        int count = 0;
        if (projects != null) {
            for (Project pro : projects) {
                if (count == 0) {
                    if (pro.getIgnoreHiddenFiles()) {
                        mainFrame.filter_hidden.setSelected(true);
                    } else {
                        mainFrame.filter_hidden.setSelected(false);
                    }
                    if (pro.getFilters() != null && !pro.getFilters().equals("")) {
                        mainFrame.filter_text.setText(pro.getFilters());
                    } else {
                        // "Add Filter" is the placeholder shown when the project has no filters.
                        mainFrame.filter_text.setText("Add Filter");
                    }
                }

                mainFrame.filter_projs.addItem(pro.getTitle());
                count += 1;
            }
        }
    }

    /**
     * Sets the filters for the UI
     *
     * @param name the project name
     * @return void
     */
    public void setFilters(String name) {
        Project project = projectDao.getByTitle(name);
        if (project != null) {
            if (project.getIgnoreHiddenFiles()) {
                mainFrame.filter_hidden.setSelected(true);
            } else {
                mainFrame.filter_hidden.setSelected(false);
            }
            // Shows the ';'-joined filter string as stored; blank filters show the placeholder.
            if (project.getFilters() != null && !project.getFilters().equals("")) {
                mainFrame.filter_text.setText(project.getFilters());
            } else {
                mainFrame.filter_text.setText("Add Filter");
            }
        }

    }

    /**
     * Saves the filters in the database
     *
     * @param name the project name
     * @return void
     */
    public void saveFilters(String name) {
        Project project = projectDao.getByTitle(name);
        if (project != null) {
            if (mainFrame.filter_hidden.isSelected()) {
                project.setIgnoreHiddenFiles(true);
            } else {
                project.setIgnoreHiddenFiles(false);
            }
            // The text field is stored exactly as typed, so it must use the ';'-separated form
            // that isGivenFileHidden splits.
            project.setFilters(mainFrame.filter_text.getText());
            projectDao.saveOrUpdate(project);
        }
    }

    /**
     * Imports a project in the database
     *
     * @param file the file path of the History
     * @param projectName the project name
     * @return whether or not the file could be imported
     */
    public boolean importFile(String file, String projectName) {

        // The import buttons are disabled here and not enabled again anywhere in this method.
        mainFrame.btnSelectProject.setEnabled(false);
        mainFrame.btnImport.setEnabled(false);
        mainFrame.btnCloseImport.setEnabled(false);
        FileInputStream fis = null;
        try {
            File fin = new File(file);
            fis = new FileInputStream(fin);
            //Construct BufferedReader from InputStreamReader
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String project_paths = "";
            String projectStatus = "";
            String project_configuration = "";

            String firstLine = br.readLine();
            // A .tsv history has paths, status, recipients and schedule lines; when the first line
            // has no ';', it and the next line come before the paths. Other files start with
            // paths, recipients and schedule and carry no status.
            if (file.endsWith(".tsv")) {
                if (!firstLine.contains(";")) {
                    br.readLine(); // Skip the line before the paths
                    project_paths = br.readLine();
                } else {
                    project_paths = firstLine;
                }

                projectStatus = br.readLine();
                // The recipients line is kept in the email_address field for saveProject(Project,
                // List), which turns ';' into ','.
                email_address = br.readLine().trim();
                project_configuration = br.readLine();
            } else {
                project_paths = firstLine;
                email_address = br.readLine().trim();
                project_configuration = br.readLine();
                projectStatus = null;
            }

            if (project_paths != null && !project_paths.equals("")) {
                // Root directories are ';'-separated, possibly quoted; blank pieces are dropped
                // when the path rows are saved.
                String[] paths = project_paths.split(";");
                if (paths.length <= 0) {
                    return false;
                }
                // createNewproject reads the rest of the file, including every file entry, and
                // closes the reader.
                Project project = createNewproject(file, projectName, br, project_configuration);
                project.setStatus(projectStatus);
                // Overrides the 0 that saveProject(Project, List) set, so the imported project
                // counts as scanned before.
                project.setProjectRanBefore(1);
                // A blank schedule line imports as a manual project.
                if (project_configuration == null || "".equals(project_configuration)) {
                    project.setDisableSchedule(true);
                    project.setDurationType(RepeatScanEnum.MANUAL.getCode());
                }

                project = projectDao.saveOrUpdate(project);

                List<ProjectPath> lstProjectsPaths = new ArrayList<ProjectPath>();
                //Save paths
                if (paths.length > 0) {
                    int count = 0;
                    for (String dir : paths) {
                        // Segments holding only tabs or quotes are skipped, so "\"/data\";\t"
                        // yields one path, Fixity-1, stored with its quotes.
                        if (!dir.equals("") && !dir.replaceAll("\t", "").replaceAll("\"", "").equals("")) {
                            count += 1;
                            String pathId = "Fixity-" + String.valueOf(count);
                            ProjectPath path = new ProjectPath();
                            path.setVersionID(project.getVersionCurrentID());
                            path.setPath(dir);
                            path.setPathID(pathId);
                            path.setProjectID(project.getId());
                            path.setUpdatedAt(new Date());
                            projectPathDao.saveOrUpdate(path);
                            lstProjectsPaths.add(path);
                        }

                    }
                }
                // Without file entries the method returns false, though the project and its paths
                // are already stored by then.
                if (project != null && project.getId() > 0 && project.getDirs().size() > 0) {
                    for (String d : project.getDirs()) {
                        if (!d.equals("") && !d.trim().equals("")) {

                            // Each file line is "hash\tpath\tinode". The root directory part of
                            // the path, without its quotes, is replaced by its pathID. For example,
                            // with root "/data" as Fixity-1, "/data/a/b.txt" becomes
                            // "Fixity-1||/a/b.txt".
                            String[] vDetails = d.split("\t");
                            VersionDetail details = new VersionDetail();
                            details.setHashes(vDetails[0]);
                            // The first stored root whose quote-stripped text occurs in the entry
                            // path is used; the entry's third field is stored as the inode.
                            ProjectPath projectPath = findProjectPathImport(lstProjectsPaths, vDetails[1]);
                            String encoded_base_path = projectPath.getPathID() + "||";
                            String givenPath = vDetails[1].replaceFirst(Pattern.quote(projectPath.getPath().replaceAll("\"", "")), Matcher.quoteReplacement(encoded_base_path));
                            details.setPath(givenPath);
                            details.setInode(vDetails[2]);
                            details.setProjectID(project.getId());
                            details.setVersionID(project.getVersionCurrentID());
                            details.setProjectPathID(projectPath.getId());
                            versionDetailsDao.saveOrUpdate(details);

                        }
                    }
                } else {
                    return false;
                }

                // Same control enabling as createProject, then the imported title is appended to
                // the project table.
                this.mainFrame.tblProjects.setEnabled(true);
                this.mainFrame.btnRunScanNew.setEnabled(true);
                this.mainFrame.scheduler_runtime.setEnabled(true);
                this.mainFrame.scheduler_runOn.setEnabled(true);
                this.mainFrame.runWhenOnBatteryPower.setEnabled(true);
                this.mainFrame.runUponRestart.setEnabled(true);
                this.mainFrame.emailUponWarning.setEnabled(true);
                addRowTableProjects(project.getTitle());

                return true;

            } else {
                return false;
            }

        } catch (NumberFormatException ex) {
            debug.errorLog(ex.getMessage());
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(AppManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(AppManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                debug.errorLog(ex.getMessage());
            }
        }

        return false;
    }

    /**
     * Substring match in list order, so when one root contains another, such as "/data" and
     * "/data2", the one listed first wins; null when none matches.
     */
    public ProjectPath findProjectPathImport(List<ProjectPath> lstProject, String path) {
        for (ProjectPath projectPath : lstProject) {
            if (path.contains(projectPath.getPath().replaceAll("\"", ""))) {
                return projectPath;
            }
        }
        return null;

    }

    /**
     * Runs a scan for a project
     *
     * @param name
     * @param type
     * @return void
     */
    public void Run(String name, String type) {
        debug.infoLog("------------- Starting to Scan project: " + name);
        Scanner scanner = new Scanner(this);
        // An unknown title returns before any scan or log of its result.
        Project project = projectDao.getByTitle(name);
        if (project == null) {
            return;
        }
        List<VersionDetail> details = versionDetailsDao.getByProjectId(project.getId());
        Long previous;
        if (details != null && details.size() > 0) {
            previous = details.get(0).getVersionID();
        } else {
            previous = project.getVersionCurrentID();
        }
        // Only "GUI" and "cli" trigger a scan, compared case-sensitively; any other type does
        // nothing further.
        if (type.equals("GUI")) {
            scanner.run(name, previous, false, false, true, false, true);
        } else if (type.equals("cli")) {

            try {
                debug.infoLog("Start scanning using CLI: " + name);
                scanner.run(name, previous, false, false, true, false, true);
                debug.infoLog("Stop scanning using CLI: " + name);
                // After a CLI scan the frame decides on exit unless a retry is pending; after an
                // error validateExitScan runs regardless.
                if (!mainFrame.retryProcess) {
                    mainFrame.validateExitScan();
                }
            } catch (Exception e) {
                debug.errorLog("Error scanning using CLI: " + e.getMessage());
                e.printStackTrace();
                mainFrame.validateExitScan();
            }

        }

    }

    /**
     * Moves the Report and history path
     *
     * @param rp report path
     * @param hp history path
     * @return always false
     */
    public boolean movePathContent(String rp, String hp) {
        // Returns false in all cases; the new paths are not stored here, as savePaths does that.
        String osName = System.getProperty("os.name").toLowerCase();
        boolean isMacOs = osName.startsWith("mac os x");
        String documentFolder = "Documents";
        if (isMacOs) {
            documentFolder = "Documents";
        }
        Configuration config = configurationDao.getOneOrCreateOne();
        String savedPath = "";
        String newPath = "";
        // Unset paths default to ~/Documents/Fixity, so the first change moves content out of that
        // folder.
        if (config.getHistoryPath() == null) {
            config.setHistoryPath(System.getProperty("user.home") + File.separator + documentFolder + File.separator + "Fixity");
        }
        if (config.getReportPath() == null) {
            config.setReportPath(System.getProperty("user.home") + File.separator + documentFolder + File.separator + "Fixity");
        }
        //Move History path
        if (!config.getHistoryPath().equals(hp)) {
            savedPath = config.getHistoryPath();
            newPath = hp;
            moveReportsFunctionlity(savedPath, newPath, "history");
        }

        //Move Reports path
        if (!config.getReportPath().equals(rp)) {
            savedPath = config.getReportPath();
            newPath = rp;
            moveReportsFunctionlity(savedPath, newPath, "reports");
        }

        return false;
    }

    /**
     * Move reports path fuctionality
     *
     * @param savedDir
     * @param newDir
     * @param reportType
     * @return void
     */
    public void moveReportsFunctionlity(String savedDir, String newDir, String reportType) {
        // Both the old and new base folders must exist, and the old one must contain
        // Fixity_Reports/<reportType>; otherwise nothing moves.
        if (new File(savedDir).exists() && new File(newDir).exists()) { // NOSONAR
            if (new File(savedDir + File.separator + "Fixity_Reports").exists() && new File(savedDir + File.separator + "Fixity_Reports" + File.separator + reportType).exists()) { // NOSONAR
                String folderPath = newDir + File.separator + "Fixity_Reports" + File.separator;
                String folderPathOld = savedDir + File.separator + "Fixity_Reports" + File.separator + reportType;
                File dir = new File(folderPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // For example "/a" to "/b" with "reports" moves /a/Fixity_Reports/reports to
                // /b/Fixity_Reports/reports after creating /b/Fixity_Reports.
                moveReportsFolders(folderPathOld, folderPath + reportType);
            }
        }
    }

    /**
     * Moves the reports
     *
     * @param source the source to be searched
     * @param destination the destination to be found
     */
    public void moveReportsFolders(String source, String destination) {
        File srcDir = new File(source);
        File destDir = new File(destination);
        // An existing destination blocks the move, so content never merges; move failures are only
        // printed.
        if (!destDir.exists()) {
            try {
                FileUtils.moveDirectory(srcDir, destDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the report path is not configured yet
     *
     * @return whether or not the report path is missing
     */
    public boolean checkPaths() {
        Configuration config = configurationDao.getOneOrCreateOne();
        // True means the report path is still missing: null or empty.
        if (config.getReportPath() == null || config.getReportPath().equals("")) {
            return true;
        }
        return false;

    }

    /**
     * Get the paths for reports and history
     *
     * @return
     */
    public HashMap<String, String> getPaths() {
        Configuration config = configurationDao.getOneOrCreateOne();
        HashMap<String, String> paths = new HashMap<String, String>();
        // Both keys are present even when the configuration has no value, with "" as the
        // placeholder.
        paths.put("reportPath", "");
        paths.put("historyPath", "");
        if (config.getHistoryPath() != null && !config.getHistoryPath().equals("")) {
            paths.put("historyPath", config.getHistoryPath());
        }
        if (config.getReportPath() != null && !config.getReportPath().equals("")) {
            paths.put("reportPath", config.getReportPath());
        }
        return paths;
    }

    /**
     * Save the paths for reports and history
     *
     * @param rp
     * @param hp
     * @return
     */
    public void savePaths(String rp, String hp) {
        Configuration config = configurationDao.getOneOrCreateOne();
        // Stores both paths as given without moving anything; movePathContent should run first to
        // carry existing content over.
        config.setReportPath(rp);
        config.setHistoryPath(hp);
        configurationDao.saveOrUpdate(config);
    }

    /**
     * Updates the duration type for a project
     *
     * @param project
     * @return
     */
    private void updateProjectDurationType(Project project) {
        // Mirrors the codes saveProject writes. A manual project matches no branch and keeps the
        // combo value setProjectFields chose.
        if (project.getDurationType() == RepeatScanEnum.MONTHLY.getCode()) {
            mainFrame.selRepeatShedule.setSelectedItem(RepeatScanEnum.MONTHLY.getValue());
            mainFrame.disabledDaysShedule(true);
            // Monthly projects store the day as text, which must parse as an integer here.
            mainFrame.scheduler_runOn.setValue(Integer.parseInt(project.getRunDayOrMonth()));
        } else if (project.getDurationType() == RepeatScanEnum.WEEKLY.getCode()) {
            mainFrame.selRepeatShedule.setSelectedItem(RepeatScanEnum.WEEKLY.getValue());
            mainFrame.scheduler_runOn.setEnabled(false);
            String day = project.getRunDayOrMonth();
            // Day "0" is Sunday through "6" for Saturday, as saveProject writes them; any other
            // value selects no radio.
            switch (day) {
                case "0":
                    this.mainFrame.radSunday.setSelected(true);
                    break;
                case "1":
                    this.mainFrame.radMonday.setSelected(true);
                    break;
                case "2":
                    this.mainFrame.radTuesday.setSelected(true);
                    break;
                case "3":
                    this.mainFrame.radWednesday.setSelected(true);
                    break;
                case "4":
                    this.mainFrame.radThursday.setSelected(true);
                    break;
                case "5":
                    this.mainFrame.radFriday.setSelected(true);
                    break;
                case "6":
                    this.mainFrame.radSaturday.setSelected(true);
                    break;
            }
        } else if (project.getDurationType() == RepeatScanEnum.DAILY.getCode()) {
            mainFrame.selRepeatShedule.setSelectedItem(RepeatScanEnum.DAILY.getValue());
            mainFrame.disabledDaysShedule(true);
            mainFrame.scheduler_runOn.setEnabled(false);
        }
    }

    /**
     * Updates fields in a project
     *
     * @param project the project
     * @return void
     */
    private void updateProjectFields(Project project) {
        //Update Emails
        DefaultTableModel modelTableEmail = (DefaultTableModel) mainFrame.tblEmails.getModel();
        // Rows are removed from the end so earlier indices stay valid while deleting.
        int rowCount = modelTableEmail.getRowCount();
        //Remove rows one by one from the end of the table
        for (int i = rowCount - 1; i >= 0; i--) {
            modelTableEmail.removeRow(i);
        }
        if (project.getEmailAddress() != null && !project.getEmailAddress().equals("")) {
            // Splits on ',' to match the join in saveProject; null yields an empty table with
            // headers.
            String[] recipients = project.getEmailAddress().split(",");
            this.updateTableEmail(recipients);
        } else {
            this.updateTableEmail(null);
        }

        //Update filter hidden files
        if (project.getIgnoreHiddenFiles()) {
            mainFrame.checkIgnoreHiddenFiles.setSelected(true);
        } else {
            mainFrame.checkIgnoreHiddenFiles.setSelected(false);
        }

        //Update Filters Files
        DefaultTableModel modelTableFilter = (DefaultTableModel) mainFrame.tblFilters.getModel();
        int rowCountFilter = modelTableFilter.getRowCount();
        //Remove rows one by one from the end of the table
        for (int i = rowCountFilter - 1; i >= 0; i--) {
            modelTableFilter.removeRow(i);
        }
        if (project.getFilters() != null && !project.getFilters().equals("")) {
            // Splits on ';' to match saveProject's filter join.
            String[] filters = project.getFilters().split(";");
            this.updateTableFilters(filters);
        } else {
            this.updateTableFilters(null);
        }

        // The stored algorithm's label is removed and appended again before being selected, which
        // moves it to the end of the combo list.
        if (!mainFrame.comboBoxCheckSumInfo.getSelectedItem().toString().equals(ChecksumEnum.getLabelForValue(project.getSelectedAlgo()))) {
            mainFrame.comboBoxCheckSumInfo.removeItem(ChecksumEnum.getLabelForValue(project.getSelectedAlgo()));
            mainFrame.comboBoxCheckSumInfo.addItem(ChecksumEnum.getLabelForValue(project.getSelectedAlgo()));
            mainFrame.comboBoxCheckSumInfo.setSelectedItem(ChecksumEnum.getLabelForValue(project.getSelectedAlgo()));
        }

        // The next-scan label, last-scan labels, checkboxes and path table are filled last, in
        // that order.
        updateNextScanProject(project);

        lastScanInfoProject(project);

        updateProjectFieldsStatus(project);

    }

    /**
     * Updates the next scan
     *
     * @param project
     * @return
     */
    public void updateNextScanProject(Project project) {
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date lastRunt = null;
        Date futureDate = new Date();
        //Update next schedule validate.
        if (!project.isDisableSchedule() && project.getUpdatedAt() != null) {
            try {
                lastRunt = project.getUpdatedAt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Add future date
            futureDate = updateNextScanFutureDate(project, futureDate, lastRunt);

            //Add future date HOUR and MINUTE
            futureDate = updateNextScanFutureDateHourMinute(project, futureDate);

            //Validate future date
            futureDate = updateNextScanFutureDateValidate(project, futureDate);

            mainFrame.lblNextScan.setText(sf2.format(futureDate));
        } else {
            mainFrame.lblNextScan.setText("Manual ");
        }
    }

    /**
     * Updates the future scan date
     *
     * @param project the project to update the scan
     * @param futureDate the future date to be updated
     * @param lastRunt the last date when the project ran
     * @return the future date updated
     */
    public Date updateNextScanFutureDate(Project project, Date futureDate, Date lastRunt) {
        Date returnDate = futureDate;
        int day = 0;
        if (RepeatScanEnum.MONTHLY.getCode() == project.getDurationType()) {

            // The first assignment is replaced at once: the monthly date is built from now with
            // the spinner's day, not from the last run.
            returnDate = DateUtil.addMonth(lastRunt, 0);
            try {
                // The day comes from the run-on spinner, not from the project; a parse failure
                // leaves 0.
                day = Integer.parseInt(mainFrame.scheduler_runOn.getValue().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            returnDate = DateUtil.setDay(futureDate, day);
            // Moves forward a month at a time until the date is no longer in the past.
            while (new Date().after(returnDate)) {
                returnDate = DateUtil.addMonth(returnDate, 1);
            }
        } else if (RepeatScanEnum.WEEKLY.getCode() == project.getDurationType()) {
            // Weekly dates come from the selected weekday radio, via
            // updateNextScanWeeklyLocalTime.
            LocalDateTime ld = this.updateNextScanWeeklyLocalTime();
            returnDate = Date.from(ld.atZone(ZoneId.systemDefault()).toInstant());
        } else {
            // Daily and any other type start from tomorrow at the current time.
            returnDate = DateUtil.addDay(new Date(), 1);
        }
        return returnDate;
    }

    /**
     * Updates the hour and minute from a future date
     *
     * @param project the project to update the scan
     * @param futureDate the future date to be updated
     * @return the future date updated w/ hour and minute
     */
    public Date updateNextScanFutureDateHourMinute(Project project, Date futureDate) {
        int hour = 0;
        int minute = 0;
        // Expects "HH:mm": "14:30" gives hour 14 and minute 30; a number that fails to parse
        // leaves 0 and is logged.
        String[] split = project.getRunTime().split(":");
        try {
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(AppManager.class.getName()).log(Level.SEVERE, null, e);
        }

        return DateUtil.setHour(futureDate, hour, minute, 0);
    }

    /**
     * Updates the future date scan
     *
     * @param project
     * @param futureDate
     * @return
     */
    public Date updateNextScanFutureDateValidate(Project project, Date futureDate) {
        Date returnDate = futureDate;
        // If one period earlier is still ahead of now, that earlier date is used. For example, on
        // a Monday at 09:00 with Monday selected and run time 18:00, the weekly base is next
        // Monday, and one week back gives today at 18:00.
        if (RepeatScanEnum.MONTHLY.getCode() == project.getDurationType() && DateUtil.addMonth(futureDate, -1).after(Calendar.getInstance().getTime())) {
            returnDate = DateUtil.addMonth(futureDate, -1);
        }

        if (RepeatScanEnum.WEEKLY.getCode() == project.getDurationType() && DateUtil.addWeek(futureDate, -1).after(Calendar.getInstance().getTime())) {
            returnDate = DateUtil.addWeek(futureDate, -1);
        }

        if (RepeatScanEnum.DAILY.getCode() == project.getDurationType() && DateUtil.addDay(futureDate, -1).after(Calendar.getInstance().getTime())) {
            returnDate = DateUtil.addDay(futureDate, -1);
        }
        return returnDate;
    }

    /**
     * Updates the LocalDateTime
     *
     * @return
     */
    public LocalDateTime updateNextScanWeeklyLocalTime() {
        // TemporalAdjusters.next always moves strictly forward, so on a Monday with Monday
        // selected it returns the Monday seven days later; the pull-back in
        // updateNextScanFutureDateValidate handles today.
        LocalDateTime ld = LocalDateTime.now();
        if (mainFrame.radSunday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        } else if (mainFrame.radMonday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        } else if (mainFrame.radTuesday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        } else if (mainFrame.radWednesday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        } else if (mainFrame.radThursday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.THURSDAY));
        } else if (mainFrame.radFriday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
        } else if (mainFrame.radSaturday.isSelected()) {
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        } else {
            // Sunday is used when no weekday radio is selected.
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        }
        return ld;
    }

    /**
     * Gets the last scan for a project ID
     *
     * @param project
     * @return
     */
    public void lastScanInfoProject(Project project) {
        if (project.getLastRan() != null && !project.getLastRan().equals("")) {
            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastRunt = null;
            try {
                // lastRan may be "yyyy-MM-dd HH:mm:ss" or, as in some imports, "dd/MM/yyyy HH:mm";
                // both are shown in the first form.
                lastRunt = sf2.parse(project.getLastRan());
            } catch (Exception e) {
                SimpleDateFormat sf3 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                try {
                    lastRunt = sf3.parse(project.getLastRan());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // When neither format parses, the last-scan label keeps its previous text.
            if (lastRunt != null) {
                mainFrame.lblLastScan.setText(sf2.format(lastRunt));
            }
            mainFrame.lblLastScanStatus.setFont(new Font("Lato Medium", Font.PLAIN, 16));
            // Capitalises the stored status, so "complete" shows "Last Scan (Complete)".
            mainFrame.lblLastScanStatus.setText(project.getStatus() != null ? "Last Scan (" + project.getStatus().substring(0, 1).toUpperCase() + project.getStatus().substring(1) + ")" : "Last Scan");
            mainFrame.lblFiles.setText(project.getTotalFiles() != null ? " Files: " + project.getTotalFiles().toString() + " " : " Files: ");
            mainFrame.lblSize.setText(project.getTotalSizeFiles() != null ? " Size: " + project.getTotalSizeFiles() + " " : " Size: ");
        } else {
            mainFrame.lblLastScanStatus.setFont(new Font("Lato Medium", Font.PLAIN, 16));
            mainFrame.lblLastScanStatus.setText("Last Scan");
            mainFrame.lblLastScan.setText(" -- ");
            mainFrame.lblFiles.setText(" Files: -- ");
            mainFrame.lblSize.setText(" Size: -- ");
        }

    }

    /**
     * Creates a new project
     *
     * @param file the file where it comes
     * @param projectName the project name
     * @param br the buffered reader
     * @param project_configuration the Project configuration
     * @return
     */
    private Project createNewproject(String file, String projectName, BufferedReader br, String project_configuration) {
        Project project = new Project();
        project.setTitle(projectName);
        List<String> dirs = new ArrayList<>();
        try {
            // For a .tsv the next three lines are last run, algorithm and filters; other files
            // have only the last-run line, and SHA-256 is the default.
            String last_ran = br.readLine();
            String filters = "";
            String algorithm = ChecksumEnum.SHA_256.getValue();
            if (file.endsWith(".tsv")) {
                algorithm = br.readLine().trim();
                filters = br.readLine().trim();
            }
            // When the algorithm line contains '|', it is the filters line, so the two are
            // swapped.
            if (algorithm.contains("|")) {
                String algorithm2 = filters;
                filters = algorithm;
                algorithm = algorithm2;
            }
            String line = null;

            // Every remaining line is one file entry "hash\tpath\tinode"; importFile maps them
            // onto the saved roots.
            while ((line = br.readLine()) != null) {
                dirs.add(line);
            }
            br.close();

            // Space-separated tokens: the second is the run time, the third the weekday, the
            // fourth the month day. "x 10:15:00 99 5" gives "10:15", week 99 and month 5, which is
            // monthly on day 5.
            String[] information = project_configuration.split(" ");
            int is_month = 0;
            int is_week = 99;
            String run_time = "00:00";
            // With three tokens or fewer the defaults stay month 0 and week 99, which
            // setProjectDurationTime turns into monthly with day "0".
            if (information.length > 3) {
                run_time = information[1];
                String[] runSplit = run_time.split(":");
                // Seconds are dropped, so "10:15:00" becomes "10:15", the form setProjectFields
                // parses.
                if (runSplit.length > 2) {
                    run_time = runSplit[0] + ":" + runSplit[1];
                }
                is_week = Integer.parseInt(information[2]);
                is_month = Integer.parseInt(information[3].trim());
            }
            project = this.setProjectDurationTime(project, is_month, is_week);
            project.setRunTime(run_time);
            project.setSelectedAlgo(algorithm);
            project.setLastRan(last_ran);

            project = this.checkProjectFilters(project, file, filters);

            // Stores the project and its first version; the file entries travel back on the
            // project through setDirs.
            project = saveProject(project, dirs);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(AppManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return project;
    }

    private Project saveProject(Project project, List<String> dirs) {
        // Imported projects run on battery, send mail on every scan, do not run on restart, and
        // start marked as not run; importFile then marks them as run.
        project.setRunWhenOnBattery(1);
        project.setEmailOnlyUponWarning(0);
        project.setIfMissedRunUponRestart(0);
        project.setProjectRanBefore(0);
        project.setEmailAddress(email_address.replace(";", ","));

        // Saved once to get an id for the version, then again to store the version id.
        projectDao.saveOrUpdate(project);
        Long versionId = this.createNewVersion(project.getId());
        project.setVersionCurrentID(versionId);
        projectDao.saveOrUpdate(project);
        if (project.getId() > 0 && dirs.size() > 0) {
            project.setDirs(dirs);

        }
        return project;
    }

    /**
     * Sets the duration for projects
     *
     * @param project the project
     * @param is_month has run on month
     * @param is_week has run on week
     * @return
     */
    private Project setProjectDurationTime(Project project, int is_month, int is_week) {
        // 99 marks a field as unset. Both unset gives daily with day "-". Only the week set gives
        // weekly, and only the month set gives monthly. Both set leaves the duration type
        // unchanged.
        if (is_month == 99 && is_week == 99) {
            project.setDurationType(RepeatScanEnum.DAILY.getCode());
            project.setRunDayOrMonth("-");
        } else if (is_month == 99 && is_week != 99) {
            project.setDurationType(RepeatScanEnum.WEEKLY.getCode());
            project.setRunDayOrMonth(String.valueOf(is_week));
        } else if (is_month != 99 && is_week == 99) {
            project.setDurationType(RepeatScanEnum.MONTHLY.getCode());
            project.setRunDayOrMonth(String.valueOf(is_month));
        }
        return project;

    }

    /**
     * Check the project filter
     *
     * @param project the project
     * @param file the file
     * @param filters the filters list
     * @return the project
     */
    private Project checkProjectFilters(Project project, String file, String filters) {
        if (file.endsWith(".tsv")) {
            // The filters line is "filters||-||flag": "tmp;log||-||1" stores filters "tmp;log" and
            // turns on ignoring hidden files.
            String[] filter = filters.split("\\|\\|-\\|\\|");
            if (filter.length > 0) {
                if (Integer.parseInt(filter[1].trim()) == 1) {
                    project.setIgnoreHiddenFiles(true);
                }

                project.setFilters(filter[0]);
            }
        } else {
            // Non-.tsv imports carry no filters and keep hidden files.
            project.setFilters("");
            project.setIgnoreHiddenFiles(false);
        }

        return project;
    }

    /**
     * Get last version of detail
     *
     * @param idProject is the id of project
     * @return last versionId of detail imported.
     */
    public Long getLastVersion(Long idProject) {
        return versionDetailsDao.getPreviousVersion(idProject);
    }

    /**
     * Check if exists path in VersionDetail table
     *
     * @param path is the path to validate
     * @param idProject is the id of project
     * @return the detail or nulle
     */
    public VersionDetail validateProcessFile(String path, Long idProject) {
        // Takes the path first and the project id second, and passes them to the DAO in the
        // opposite order.
        return versionDetailsDao.validateProcessFile(idProject, path);
    }

    /**
     * Delete detail version for specific idProject and VersionId
     *
     * @param idProject is the id of project
     * @param versionId is the version id of project to delete
     */
    public void deleteVersionDetailsProcess(Long idProject, Long versionId) {
        // Deletes the rows of one project version one at a time; a null or empty result deletes
        // nothing.
        List<VersionDetail> lstFilesDelete = versionDetailsDao.getByProjectIdVersionId(idProject, versionId);
        if (lstFilesDelete != null && !lstFilesDelete.isEmpty()) {
            for (VersionDetail versionDetail : lstFilesDelete) {
                versionDetailsDao.delete(versionDetail);
            }
        }
    }

    /**
     * Count rows on History
     *
     * @return number of rows imported
     * @throws Exception General exception
     */
    public int getTotalHistory() throws Exception {
        int i = 0;
        // Counts every line of the history file, header lines included.
        FileReader f = new FileReader(this.historyPathComplete);
        BufferedReader b = new BufferedReader(f);
        while (b.readLine() != null) {
            i += 1;
        }
        b.close();
        return i;

    }

    /**
     * Get the amount of columns from line 1 to line 6
     *
     * @return true or false
     * @throws Exception General exception
     */
    public boolean validateColumnInfo() throws Exception {
        int i = 0;
        boolean returnVal = true;
        FileReader f = new FileReader(this.historyPathComplete);
        BufferedReader b = new BufferedReader(f);
        String line;
        while ((line = b.readLine()) != null) {
            // Only the first six lines are checked, and each must contain no tab.
            String[] split = line.split("\t");
            if (split.length != 1) {
                returnVal = false;
            }
            i += 1;
            if (i == 6) {
                break;
            }
        }
        b.close();
        return returnVal;
    }

    /**
     * Get the amount of columns from line 10 on
     *
     * @return true or false
     * @throws Exception General exception
     */
    public boolean validateColumnsFiles() throws Exception {
        // Every line after the nine header lines of Scanner.createHistoryFile must split into
        // exactly 5 tab fields. split drops trailing empty fields, so "a\tb\t\t\t" counts as 2.
        int i = 0;
        boolean returnVal = true;
        FileReader f = new FileReader(this.historyPathComplete);
        BufferedReader b = new BufferedReader(f);
        String line;
        while ((line = b.readLine()) != null) {
            String[] split = line.split("\t");
            if ((i > 8) && (split.length != 5)) {
                returnVal = false;
            }
            i += 1;
        }
        b.close();
        return returnVal;
    }

    /**
     * Get project directory type
     *
     * @param name is the project name
     * @return the direction directory type
     */
    public String getProjectDirectoryType(String name) {
        // Returns the drive type of the first path row under the current version, or null for an
        // unknown project or one without paths.
        String response = null;
        Project project = projectDao.getByTitle(name);
        if (project != null) {
            List<ProjectPath> lstProjectPath = projectPathDao.getByProjectId(project.getId(), project.getVersionCurrentID());
            if (lstProjectPath != null && !lstProjectPath.isEmpty()) {
                response = lstProjectPath.get(0).getTypeDir();
            }
        }
        return response;

    }

    /**
     * Validate if any of the project fields changed
     *
     * @param nameProject is the name of project to validate
     * @return the response
     */
    public boolean validateChangesProject(String nameProject) {
        // Stops at the first difference; the order of checks is schedule, weekday, filters,
        // algorithm, hidden files, recipients, then directories. An unknown project reports no
        // change.
        boolean response = false;
        Project project = projectDao.getByTitle(nameProject);
        if (project != null) {
            if (validateChangesprojectboolean(project)) {
                return true;
            }

            if (validateChangeDaysOfWeek(project)) {
                return true;
            }

            List<String> filters = this.getListFilters();
            // Table filters are joined with ';' including blank rows, while a stored null skips
            // this check.
            if (project.getFilters() != null && !project.getFilters().equals(String.join(";", filters))) {
                return true;
            }

            if (!ChecksumEnum.getLabelForValue(project.getSelectedAlgo()).equals(mainFrame.comboBoxCheckSumInfo.getSelectedItem().toString())) {
                return true;
            }

            if (project.getIgnoreHiddenFiles() != mainFrame.checkIgnoreHiddenFiles.isSelected()) {
                return true;
            }

            if (this.validateChangesRecipients(project)) {
                return true;
            }

            if (validateChangesDirectories(project)) {
                return true;
            }

        }
        return response;
    }

    /**
     * Validate if the Emails changed for a project
     *
     * @param project is the projet info
     * @return the validation result
     */
    public boolean validateChangesRecipients(Project project) {
        // Compare the emails in the UI with the saved ones
        List<String> recipients = this.getListRecipients();
        if (project.getEmailAddress() != null && !project.getEmailAddress().equals("")) {
            // Compares the stored list and the table as sets in both directions, ignoring blanks
            // and order: stored "a,b" and table rows b and a count as unchanged.
            List<String> recipientsList = Arrays.asList(project.getEmailAddress().split(","));
            for (String mail : recipients) {

                if (mail != null && !mail.equals("")) {
                    if (!recipientsList.contains(mail)) {
                        return true;
                    }
                }

            }
            for (String mail : recipientsList) {
                if (mail != null && !mail.equals("")) {
                    if (!recipients.contains(mail)) {
                        return true;
                    }
                }

            }

        } else {
            // With nothing stored, any table row, even a blank one, counts as a change.
            if (recipients.size() > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Liet paths added or changed in the UI.
     *
     * @param project is the projet info.
     * @return true or false
     */
    public boolean validateChangesDirectories(Project project) {

        // Compares the current version's saved paths with the table in both directions by path
        // text and drive type; a stored null type matches any type.
        List<ProjectPath> paths = projectPathDao.getByProjectId(project.getId(), project.getVersionCurrentID());
        List<DirectoryPathVO> entrys = this.getListPaths();
        // A project with no saved paths for its current version reports no change, whatever the
        // table holds.
        if (paths != null && !paths.isEmpty()) {
            for (DirectoryPathVO entry : entrys) {
                ProjectPath exist = paths.stream()
                        .filter(x -> entry.getPath().equals(x.getPath()) && (x.getTypeDir() == null || entry.getTypeDirectory().equals(TypeDirectoryEnum.getLabelForValue(x.getTypeDir()))))
                        .findAny()
                        .orElse(null);
                if (exist == null) {
                    return true;
                }

            }
            for (ProjectPath path : paths) {
                DirectoryPathVO exist = entrys.stream()
                        .filter(x -> path.getPath().equals(x.getPath()) && (path.getTypeDir() == null || TypeDirectoryEnum.getLabelForValue(path.getTypeDir()).equals(x.getTypeDirectory())))
                        .findAny()
                        .orElse(null);
                if (exist == null) {
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Validate if a project already exist
     *
     * @param nameProject is the name of project
     * @return the response
     */
    public boolean existProject(String nameProject) {
        boolean response = false;
        Project project = projectDao.getByTitle(nameProject);
        if (project != null) {
            response = true;
        }
        return response;

    }

    /**
     * Add fields for project
     *
     * @param project is the project info
     */
    private void updateProjectFieldsStatus(Project project) {
        // Each stored 1/0 flag maps to its checkbox; then the path table is rebuilt from the
        // current version's rows.
        if (project.getIfMissedRunUponRestart() == 1) {
            mainFrame.runUponRestart.setSelected(true);
        } else {
            mainFrame.runUponRestart.setSelected(false);
        }
        if (project.getRunWhenOnBattery() == 1) {
            mainFrame.runWhenOnBatteryPower.setSelected(true);
        } else {
            mainFrame.runWhenOnBatteryPower.setSelected(false);
        }
        if (project.getEmailOnlyUponWarning() == 1) {
            mainFrame.emailUponWarning.setSelected(true);
        } else {
            mainFrame.emailUponWarning.setSelected(false);
        }

        List<ProjectPath> paths = projectPathDao.getByProjectId(project.getId(), project.getVersionCurrentID());
        updateTablePaths(paths);
    }

    /**
     * Validate if the scheduler info changed
     *
     * @param project is the project info
     * @return true or false
     */
    private boolean validateChangesprojectboolean(Project project) {
        // The manual flag, duration code, runtime text and the three option checkboxes are
        // compared in turn; the weekday is left to validateChangeDaysOfWeek.
        if (project.isDisableSchedule() != ((String) mainFrame.selRepeatShedule.getSelectedItem()).equals(RepeatScanEnum.MANUAL.getValue())) {
            return true;
        }

        if (project.getDurationType() != RepeatScanEnum.getCodeForValue(mainFrame.selRepeatShedule.getSelectedItem().toString())) {
            return true;
        }

        String date = ((JSpinner.DefaultEditor) mainFrame.scheduler_runtime.getEditor()).getTextField().getText();
        // Text comparison, so the spinner's "09:00" must match the stored form exactly.
        if (!date.equals(project.getRunTime())) {
            return true;
        }

        if ((!mainFrame.runUponRestart.isSelected() && project.getIfMissedRunUponRestart() == 1) || (mainFrame.runUponRestart.isSelected() && project.getIfMissedRunUponRestart() == 0)) {
            return true;
        }
        if ((!mainFrame.runWhenOnBatteryPower.isSelected() && project.getRunWhenOnBattery() == 1) || (mainFrame.runWhenOnBatteryPower.isSelected() && project.getRunWhenOnBattery() == 0)) {
            return true;
        }
        if ((!mainFrame.emailUponWarning.isSelected() && project.getEmailOnlyUponWarning() == 1) || (mainFrame.emailUponWarning.isSelected() && project.getEmailOnlyUponWarning() == 0)) {
            return true;
        }
        return false;

    }

    /**
     * Shows a project report info
     *
     * @param projectName project name
     */
    public void viewReport(String projectName) {
        Project project = projectDao.getByTitle(projectName);
        if (project != null && project.getPathLastReport() != null) {
            try {
                File file = new File(project.getPathLastReport());
                // Opens the last report with the desktop's default application; a missing report
                // or a failed open shows the same error dialog.
                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                debug.errorLog(e.getMessage());
                mainFrame.createJOptionPane(mainFrame.messages.show_last_report, "error", "Error");
            }
        } else {
            mainFrame.createJOptionPane(mainFrame.messages.show_last_report, "error", "Error");
        }
    }

    /**
     * Updates the directory paths JTable
     *
     * @param paths project paths
     * @return void
     */
    public void updateTablePaths(List<ProjectPath> paths) {
        TableColumn testColumn = mainFrame.tblPaths.getColumnModel().getColumn(1);
        JComboBox<TypeDirectotyVO> comboBox = new JComboBox<TypeDirectotyVO>();
        comboBox.addItem(new TypeDirectotyVO(1, TypeDirectoryEnum.DEFAULT.getValue()));
        comboBox.addItem(new TypeDirectotyVO(2, TypeDirectoryEnum.EXTERNAL.getValue()));
        comboBox.addItem(new TypeDirectotyVO(3, TypeDirectoryEnum.EXTERNAL.getValue()));
        testColumn.setCellEditor(new DefaultCellEditor(comboBox));

        // Stored drive types become these labels: DEFAULT is Internal, EXTERNAL is External,
        // anything else is Network, and a null type shows Internal.
        String[] typeDirectory = {"Internal", "External", "Network"};
        JComboBox<String> combo = new JComboBox<String>(typeDirectory);
        // Columns are path, drive type, the edit and remove buttons marked "E" and "D", and the
        // path row id.
        String columnNames[] = {"DIRECTORY PATH", "DRIVE TYPE", "", "", "ID"};

        Object[][] data = new Object[paths.size()][5];
        for (int i = 0; i < paths.size(); i++) {
            ProjectPath path = paths.get(i);
            for (int j = 0; j < 5; j++) {
                switch (j) {
                    case 0:
                        data[i][j] = path.getPath(); // Direction  Path
                        break;
                    case 1:
                        // typeDir
                        int indexPath = 0;
                        if (path.getTypeDir() != null) {
                            if (path.getTypeDir().equals(TypeDirectoryEnum.DEFAULT.getValue())) {
                                indexPath = 0;
                            } else if (path.getTypeDir().equals(TypeDirectoryEnum.EXTERNAL.getValue())) {
                                indexPath = 1;
                            } else {
                                indexPath = 2;
                            }
                        }
                        data[i][j] = typeDirectory[indexPath]; // Drive Type
                        break;

                    case 2:
                        data[i][j] = "E";
                        break;
                    case 3:
                        data[i][j] = "D";
                        break;
                    case 4:
                        // The id column holds the ProjectPath row id, which getListPaths reads
                        // back as a Long.
                        data[i][j] = path.getId();
                        break;
                    default:
                        data[i][j] = path.getPath();
                }

            }
        }
        DefaultTableModel modelo = new DefaultTableModel(data, columnNames);
        // Setting a model rebuilds the columns, so the editors, renderers and widths below must be
        // applied after it.
        mainFrame.tblPaths.setModel(modelo);

        mainFrame.tblPaths.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
        TableColumnModel colModel = mainFrame.tblPaths.getColumnModel();

        colModel.getColumn(2).setCellRenderer(new RenderButtonJTablePath()); // Edit Button
        colModel.getColumn(2).setCellEditor(new ButtonEditorJTablePath(this)); // Edit Button
        colModel.getColumn(3).setCellRenderer(new RenderButtonJTablePath()); // Remove Button
        colModel.getColumn(3).setCellEditor(new ButtonEditorJTablePath(this)); // Remove Button

        colModel.getColumn(0).setPreferredWidth(450); // Direction Path
        colModel.getColumn(1).setPreferredWidth(80);  // Drive Type
        colModel.getColumn(1).setMaxWidth(80);

        colModel.getColumn(2).setPreferredWidth(30);  // Edit Button
        colModel.getColumn(2).setMaxWidth(30);
        colModel.getColumn(3).setPreferredWidth(30);  // Remove Button
        colModel.getColumn(3).setMaxWidth(30);

        // The id column is squeezed to zero width so it stays in the model but is not seen.
        colModel.getColumn(4).setPreferredWidth(0);  // Path ID
        colModel.getColumn(4).setMinWidth(0);
        colModel.getColumn(4).setMaxWidth(0);
        colModel.getColumn(4).setWidth(0);
    }

    public boolean validatePathTablePaths(String path) {
        boolean response = true;
        Object[] row = new Object[mainFrame.tblPaths.getModel().getRowCount()];

        for (int i = 0; i < row.length; i++) {
            String pathDirectory = (String) mainFrame.tblPaths.getModel().getValueAt(i, 0);
            // Duplicate check ignoring case; false when the path is already listed.
            if (pathDirectory.equalsIgnoreCase(path)) {
                return false;
            }
        }
        return response;
    }

    /**
     * Add a new row in the Directory paths JTable
     *
     * @param path is the directory path
     * @param typeDirectory is the directory type
     * @return void
     */
    public void addRowTablePaths(String path, String typeDirectory) {
        DefaultTableModel model = (DefaultTableModel) mainFrame.tblPaths.getModel();
        // The id cell is null, marking a path not yet saved; checkPathDiff skips such rows.
        model.addRow(new Object[]{path, typeDirectory, "", "", null});
        formatTablePaths(model);

    }

    /**
     * Format the Directory paths JTable
     *
     * @param model is the model to format
     * @return void
     */
    public void formatTablePaths(DefaultTableModel model) {
        // Reapplied after every model change, because setModel drops the drive-type combo and the
        // button editors.
        String[] typeDirectoryList = {"Internal", "External", "Network"};
        JComboBox<String> combo = new JComboBox<String>(typeDirectoryList);
        mainFrame.tblPaths.setModel(model);
        mainFrame.tblPaths.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));

        TableColumnModel colModel = mainFrame.tblPaths.getColumnModel();
        colModel.setColumnMargin(0);
        colModel.getColumn(2).setCellRenderer(new RenderButtonJTablePath());
        colModel.getColumn(2).setCellEditor(new ButtonEditorJTablePath(this));
        colModel.getColumn(3).setCellRenderer(new RenderButtonJTablePath());
        colModel.getColumn(3).setCellEditor(new ButtonEditorJTablePath(this));

        colModel.getColumn(0).setPreferredWidth(450);

        colModel.getColumn(4).setMinWidth(0);
        colModel.getColumn(4).setMaxWidth(0);
        colModel.getColumn(4).setWidth(0);

    }

    /**
     * Edits a value in the Directory paths JTable
     *
     * @param path the path to look for
     * @param row is the row to look for
     * @return void
     */
    public void editPathTablePaths(String path, int row) {
        mainFrame.fileChooser = new JFileChooser();
        mainFrame.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File dirPath = new File(path);
        // The chooser opens in the parent folder with the current path preselected.
        mainFrame.fileChooser.setCurrentDirectory(dirPath.getParentFile());
        mainFrame.fileChooser.setSelectedFile(dirPath);
        int returnVal = mainFrame.fileChooser.showOpenDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = mainFrame.fileChooser.getSelectedFile();
            String inputDirPath = file.getAbsolutePath();
            // The new path is checked against every row, including the one being edited.
            if (!this.validatePathTablePaths(inputDirPath)) {
                mainFrame.createJOptionPane(mainFrame.messages.duplicate_path, "error", "Error");
                return;
            }
            DefaultTableModel model = (DefaultTableModel) mainFrame.tblPaths.getModel();
            // Only the path cell changes and the row keeps its id, so the next save reports the
            // change through checkPathDiff.
            model.setValueAt(inputDirPath, row, 0);
            formatTablePaths(model);

        }

    }

    /**
     * Updates the JTable Recipient to receive reports
     *
     * @param recipients the recipients to receive a report
     * @return void
     */
    public void updateTableEmail(String[] recipients) {
        String columnNames[] = {"EMAILS", ""};
        Object[][] data = {};
        // A null or empty array gives a table with headers and no rows.
        if (recipients != null && recipients.length > 0) {
            data = new Object[recipients.length][2];
            for (int i = 0; i < recipients.length; i++) {
                String email = recipients[i];
                for (int j = 0; j < 2; j++) {
                    switch (j) {
                        case 0:
                            data[i][j] = email; // Email
                            break;
                        case 1:
                            // "D" marks the remove button rendered in the action column.
                            data[i][j] = "D"; // Action column
                            break;
                        default:
                            data[i][j] = email;
                    }

                }
            }
        }
        DefaultTableModel modelo = new DefaultTableModel(data, columnNames);
        formatTableEmails(modelo);
    }

    /**
     * Formats the JTable Recipient to receive reports
     *
     * @param model model to use
     * @return void
     */
    public void formatTableEmails(DefaultTableModel model) {
        mainFrame.tblEmails.setModel(model);

        TableColumnModel colModel = mainFrame.tblEmails.getColumnModel();
        // Column 1 becomes a remove button; any model passed in must have two columns.
        colModel.getColumn(1).setCellRenderer(new RenderButtonJTableEmail()); // Remove
        colModel.getColumn(1).setCellEditor(new ButtonEditorJTableEmail(this)); // Remove
        colModel.getColumn(0).setPreferredWidth(350); // Email
        colModel.getColumn(1).setPreferredWidth(5);  // Action column
    }

    /**
     * Adds a row to the JTable Recipient to receive reports a report
     *
     * @param newEmail
     * @return void
     */
    public void addEmailTableEmails(String newEmail) {
        DefaultTableModel model = (DefaultTableModel) mainFrame.tblEmails.getModel();
        // The action cell is "" here, unlike the "D" used when the table is rebuilt.
        model.addRow(new Object[]{newEmail, ""});
        formatTableEmails(model);
    }

    /**
     * Updates the JTable Filters for specific files/extensions
     *
     * @param filters filters to add
     * @return void
     */
    public void updateTableFilters(String[] filters) {
        String columnNames[] = {"FILTERS", ""};
        Object[][] data = {};
        // Same two-column shape as the email table, with "D" in the action column.
        if (filters != null && filters.length > 0) {
            data = new Object[filters.length][2];
            for (int i = 0; i < filters.length; i++) {
                String filter = filters[i];
                for (int j = 0; j < 2; j++) {
                    switch (j) {
                        case 0:
                            data[i][j] = filter; // Filter
                            break;
                        case 1:
                            data[i][j] = "D"; // Action column
                            break;
                        default:
                            data[i][j] = filter;
                    }

                }
            }
        }
        DefaultTableModel modelo = new DefaultTableModel(data, columnNames);
        formatTableFilters(modelo);
    }

    /**
     * Formats the JTable Filters for specific files/extensions
     *
     * @param model model to use
     * @return void
     */
    public void formatTableFilters(DefaultTableModel model) {
        mainFrame.tblFilters.setModel(model);

        TableColumnModel colModel = mainFrame.tblFilters.getColumnModel();
        // Filters reuse the email table's button renderer and editor.
        colModel.getColumn(1).setCellRenderer(new RenderButtonJTableEmail()); // Remove
        colModel.getColumn(1).setCellEditor(new ButtonEditorJTableEmail(this)); // Remove
        colModel.getColumn(0).setPreferredWidth(350); // Filter
        colModel.getColumn(1).setPreferredWidth(5);  // Action column
    }

    /**
     * Adds a row the JTable Filters for specific files/extensions
     *
     * @param filter to check
     * @return void
     */
    public void addFilterTableFilters(String filter) {
        DefaultTableModel model = (DefaultTableModel) mainFrame.tblFilters.getModel();
        model.addRow(new Object[]{filter, ""});
        formatTableFilters(model);
    }

    /**
     * Get the recipients listed in the emails JTable
     *
     * @return recipients list
     */
    public List<String> getListRecipients() {
        List<String> lstRecipients = new ArrayList<>();
        DefaultTableModel modelEmail = (DefaultTableModel) mainFrame.tblEmails.getModel();
        for (int i = 0; i < modelEmail.getRowCount(); i++) {
            // Blank rows are included; callers such as saveProject and checkRecipients skip them.
            lstRecipients.add(modelEmail.getValueAt(i, 0).toString());
        }
        return lstRecipients;
    }

    /**
     * Get the directory paths listed in the paths JTable
     *
     * @return paths list
     */
    public List<DirectoryPathVO> getListPaths() {
        List<DirectoryPathVO> lstPaths = new ArrayList<>();
        DefaultTableModel modelpaths = (DefaultTableModel) mainFrame.tblPaths.getModel();
        for (int i = 0; i < modelpaths.getRowCount(); i++) {
            // Column 4 is cast to Long, null for rows added in the UI; every cell in columns 0 and
            // 1 must be non-null for toString.
            lstPaths.add(new DirectoryPathVO(modelpaths.getValueAt(i, 0).toString(), modelpaths.getValueAt(i, 1).toString(), (Long) modelpaths.getValueAt(i, 4)));
        }
        return lstPaths;
    }

    /**
     * Get the filters listed in the filters JTable
     *
     * @return filters list
     */
    public List<String> getListFilters() {
        List<String> lstFilters = new ArrayList<>();
        DefaultTableModel modelFilter = (DefaultTableModel) mainFrame.tblFilters.getModel();
        for (int i = 0; i < modelFilter.getRowCount(); i++) {
            lstFilters.add(modelFilter.getValueAt(i, 0).toString());
        }
        return lstFilters;
    }

    /**
     * Cleans a JTable
     *
     * @param jTable the JTable to be cleaned
     * @return void
     */
    public void cleanJtable(JTable jTable) {
        DefaultTableModel modelTableFilter = (DefaultTableModel) jTable.getModel();
        int row = modelTableFilter.getRowCount();
        //Remove rows one by one from the end of the table
        for (int i = row - 1; i >= 0; i--) {
            modelTableFilter.removeRow(i);
        }
    }

    /**
     * Validates if is a new project or not
     *
     * @param name project name
     * @return the response
     */
    public boolean isNewProject(String name) {
        // The opposite of existProject: true when no project has this title.
        boolean response = false;
        Project project = projectDao.getByTitle(name);
        if (project == null) {
            response = true;
        }
        return response;
    }

    /**
     * Validates a project list
     *
     * @return void
     */
    public void validateListProject() {
        // Runs only when the project table is empty; it clears every field and opens the modal
        // create dialog with the algorithm choice visible.
        if (mainFrame.tblProjects.getModel().getRowCount() == 0) {

            mainFrame.lblTitleProject.setText("  ");

            mainFrame.lblLastScanStatus.setFont(new Font("Lato Medium", Font.PLAIN, 16));
            mainFrame.lblLastScanStatus.setText("Last Scan");
            mainFrame.lblLastScan.setText(" -- ");
            mainFrame.lblFiles.setText(" Files: -- ");
            mainFrame.lblSize.setText(" Size: -- ");
            mainFrame.lblNextScan.setText("-- ");

            cleanJtable(mainFrame.tblPaths);
            cleanJtable(mainFrame.tblEmails);
            cleanJtable(mainFrame.tblFilters);

            mainFrame.checkIgnoreHiddenFiles.setSelected(false);
            // createType "1" is the value this path sets on the create dialog before showing it.
            mainFrame.createType.setText("1");
            mainFrame.projName.setText("");
            mainFrame.createProject.pack();
            mainFrame.createProject.setModal(true);
            mainFrame.createProject.setLocationRelativeTo(mainFrame);
            mainFrame.createProject.setAlwaysOnTop(true);
            mainFrame.createProject.setTitle("New Project");
            this.mainFrame.lblCheckSumDlgCreateProject.setVisible(true);
            this.mainFrame.radAlgSha256NewProject.setVisible(true);
            this.mainFrame.radAlgMd5NewProject.setVisible(true);
            mainFrame.createProject.setVisible(true);
            mainFrame.createProject.requestFocusInWindow();
        }
    }

    /**
     * Validate if the algorithm was changed
     *
     * @param name the project name
     * @return true or false
     */
    public boolean validateAlgoritChange(String name) {
        boolean response = false;
        Project project = projectDao.getByTitle(name);
        // The project must exist; the stored value is compared with the value for the selected
        // label.
        if (!project.getSelectedAlgo().equals(ChecksumEnum.getValueForLabel(mainFrame.comboBoxCheckSumInfo.getSelectedItem().toString()))) {
            response = true;
        }
        return response;

    }

    /**
     * Checks whether the weekday selected in the UI differs from the saved one
     *
     * @param project the project info
     * @return true or false
     */
    public boolean validateChangeDaysOfWeek(Project project) {
        boolean response = false;
        // Only checked while the combo shows weekly; a stored day outside "0" to "6", such as
        // "daily", matches no case and reports no change.
        if (((String) mainFrame.selRepeatShedule.getSelectedItem()).equals(RepeatScanEnum.WEEKLY.getValue())) {
            String day = project.getRunDayOrMonth();
            switch (day) {
                case "0":
                    if (!this.mainFrame.radSunday.isSelected()) {
                        response = true;
                    }
                    break;
                case "1":
                    if (!this.mainFrame.radMonday.isSelected()) {
                        response = true;
                    }
                    break;
                case "2":
                    if (!this.mainFrame.radTuesday.isSelected()) {
                        response = true;
                    }
                    break;
                case "3":
                    if (!this.mainFrame.radWednesday.isSelected()) {
                        response = true;
                    }
                    break;
                case "4":
                    if (!this.mainFrame.radThursday.isSelected()) {
                        response = true;
                    }
                    break;
                case "5":
                    if (!this.mainFrame.radFriday.isSelected()) {
                        response = true;
                    }
                    break;
                case "6":
                    if (!this.mainFrame.radSaturday.isSelected()) {
                        response = true;
                    }
                    break;
            }

        }
        return response;
    }

    /**
     * Previews the next scan from the widgets as they are now, not from the saved schedule, so the
     * label updates before saving.
     */
    public void updateShedule(String projectName) {
        Project project = projectDao.getByTitle(projectName);
        //Update next schedule
        if (((String) mainFrame.selRepeatShedule.getSelectedItem()).equals(RepeatScanEnum.MANUAL.getValue())) {
            mainFrame.lblNextScan.setText("Manual ");
        } else {
            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastRunt = null;
            try {
                if (project != null) {
                    lastRunt = project.getUpdatedAt();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new or never-updated project uses the current time as its last run.
            lastRunt = lastRunt == null ? new Date() : lastRunt;

            // The spinner holds a Date; formatting it as "HH:mm" then splitting gives the hour and
            // minute.
            Date valueSpinner = (Date) mainFrame.scheduler_runtime.getValue();
            SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
            String spinnerValue = formater.format(valueSpinner);
            String[] split = spinnerValue.split(":");
            int hour = 0;
            int minute = 0;
            try {
                hour = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(AppManager.class.getName()).log(Level.SEVERE, null, e);
            }

            String repeatScanValue = mainFrame.selRepeatShedule.getSelectedItem().toString();
            Date futureDate = getFutureDate(lastRunt, repeatScanValue, hour, minute);

            futureDate = DateUtil.setHour(futureDate, hour, minute, 0);

            // Daily dates start tomorrow, so a time still ahead today is moved back one day.
            if (repeatScanValue.equals(RepeatScanEnum.DAILY.getValue()) && new Date().before(DateUtil.addDay(futureDate, -1))) {
                futureDate = DateUtil.addDay(futureDate, -1);
            }

            mainFrame.lblNextScan.setText(sf2.format(futureDate));

        }

    }

    /**
     * Loads the information about subscription to the UI
     *
     */
    public void loadPaymentsInformation() {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            Configuration config = configurationDao.getOneOrCreateOne();
            // Nothing is shown without a stored subscription id, and any failure while filling is
            // only logged.
            if (config.getSuscriptionId() != null) {
                PaddleUtil paddleUtil = new PaddleUtil();
                PaddleSubscriptionUsersResponse subscriptionInfo = paddleUtil.getInfoSuscription(config.getSuscriptionId());
                if (subscriptionInfo != null) {
                    mainFrame.txtUserEmail.setText(config.getUserCheckout());
                    // Only the first response entry is used; state "deleted" is shown as
                    // "Non-renewing" and the button offers a new subscription.
                    if ("deleted".equals(subscriptionInfo.getResponse()[0].getState())) {
                        mainFrame.txtState.setText(firstLetterUppercase("non-renewing"));
                        mainFrame.btnCancelSubscription.setBackground(new Color(1, 120, 218));
                        mainFrame.btnCancelSubscription.setForeground(Color.white);
                        mainFrame.btnCancelSubscription.setContentAreaFilled(false);
                        mainFrame.btnCancelSubscription.setText("Subscribe");
                        mainFrame.btnCancelSubscription.setOpaque(true);
                        mainFrame.btnCancelSubscription.setBorder(null);
                        mainFrame.btnCancelSubscription.setBorder(new RoundedBorder(new Color(1, 120, 218), 3, 15));
                        mainFrame.btnCancelSubscription.addActionListener(new java.awt.event.ActionListener() {
                            @Override
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                mainFrame.dlgFixityPro.setVisible(false);
                                Trial trial = new Trial(false, "<html><div style='text-align: center;'> Thanks for renewing your Fixity Pro subscription! Please select one of the renewal options below. </div></html>", null);
                                trial.setLocationRelativeTo(null);
                                trial.setVisible(true);
                                trial.setAlwaysOnTop(true);
                            }
                        });

                    } else {
                        // Any other state is shown capitalised, and the button opens the cancel
                        // URL from the response in the browser.
                        mainFrame.txtState.setText(firstLetterUppercase(subscriptionInfo.getResponse()[0].getState()));
                        mainFrame.btnCancelSubscription.setBorder(new RoundedBorder(new Color(198, 40, 48), 3, 15));
                        mainFrame.btnCancelSubscription.setText("Unsubscribe");
                        mainFrame.btnCancelSubscription.addActionListener(new java.awt.event.ActionListener() {
                            @Override
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                try {
                                    Desktop.getDesktop().browse(new URI(subscriptionInfo.getResponse()[0].getCancel_url()));
                                } catch (IOException | URISyntaxException e) {
                                    e.getMessage();
                                }
                            }
                        });

                    }
                    mainFrame.txtPaymentMethod.setText(firstLetterUppercase(subscriptionInfo.getResponse()[0].getPayment_information().getPayment_method()));
                    mainFrame.txtCardType.setText(firstLetterUppercase(subscriptionInfo.getResponse()[0].getPayment_information().getCard_type()));
                    mainFrame.txtLastFourDigits.setText(firstLetterUppercase(subscriptionInfo.getResponse()[0].getPayment_information().getLast_four_digits()));
                    // Amounts use two decimals after a "$" sign, followed by the currency code.
                    mainFrame.txtLastPaymentAmount.setText(firstLetterUppercase("$" + df.format(subscriptionInfo.getResponse()[0].getLast_payment().getAmount()) + " " + subscriptionInfo.getResponse()[0].getLast_payment().getCurrency()));
                    mainFrame.txtLastPaymentDate.setText(subscriptionInfo.getResponse()[0].getLast_payment().getDate());
                    mainFrame.txtNextPaymentAmount.setText(firstLetterUppercase("$" + df.format(subscriptionInfo.getResponse()[0].getNext_payment().getAmount()) + " " + subscriptionInfo.getResponse()[0].getNext_payment().getCurrency()));
                    mainFrame.txtNextPaymentDate.setText(subscriptionInfo.getResponse()[0].getNext_payment().getDate());
                    mainFrame.txtAccessKey.setText(config.getAccessKeyRegister());
                }
            }
        } catch (Exception e) {
            debug.errorLog(e.getMessage());
        }
    }

    /**
     * Sets the first letter of a given text to uppercase
     *
     * @param text the text to modify
     * @return the text modified
     */
    private String firstLetterUppercase(String text) {
        // Null or empty text gives ""; otherwise only the first character changes, as "active" to
        // "Active".
        String lowercase = "";
        if (text != null) {
            if (text.length() > 0) {
                char[] chars = text.toCharArray();
                chars[0] = Character.toUpperCase(chars[0]);
                lowercase = new String(chars);
            }
        }

        return lowercase;

    }

    /**
     * Check if the user has subscription information
     *
     * @return if the user has information
     */
    public boolean havePaymetnInformation() {
        Configuration config = configurationDao.getOneOrCreateOne();
        // True when a subscription id is stored, whatever its state.
        if (config.getSuscriptionId() != null) {
            return true;
        }
        return false;
    }

    private Date getFutureDate(Date lastRunt, String repeatScanValue, int hour, int minute) {
        int day = 0;
        Date futureDate = new Date();
        if (repeatScanValue.equals(RepeatScanEnum.MONTHLY.getValue())) {
            // The date built from lastRunt is replaced by setting the spinner's day and the time,
            // and then moved forward a month at a time until it is no longer in the past.
            futureDate = DateUtil.addMonth(lastRunt, 0);
            try {
                day = Integer.parseInt(mainFrame.scheduler_runOn.getValue().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            futureDate = DateUtil.setDay(futureDate, day);
            futureDate = DateUtil.setHour(futureDate, hour, minute, 0);

            while (new Date().after(futureDate)) {
                futureDate = DateUtil.addMonth(futureDate, 1);
            }

        } else if (repeatScanValue.equals(RepeatScanEnum.WEEKLY.getValue())) {
            // No weekday selected leaves the date at now; otherwise next() picks the coming
            // weekday strictly after today.
            LocalDateTime ld = LocalDateTime.now();
            if (mainFrame.radSunday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
            } else if (mainFrame.radMonday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
            } else if (mainFrame.radTuesday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
            } else if (mainFrame.radWednesday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
            } else if (mainFrame.radThursday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.THURSDAY));
            } else if (mainFrame.radFriday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
            } else if (mainFrame.radSaturday.isSelected()) {
                ld = ld.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
            }

            futureDate = Date.from(ld.atZone(ZoneId.systemDefault()).toInstant());
            futureDate = DateUtil.setHour(futureDate, hour, minute, 0);

            // One week back is used when that is still ahead, so today's run time is not skipped
            // when today is the chosen day.
            if (new Date().before(DateUtil.addDay(futureDate, -7))) {
                futureDate = DateUtil.addDay(futureDate, -7);
            }
        } else if (repeatScanValue.equals(RepeatScanEnum.DAILY.getValue())) {
            // Daily starts from tomorrow at the current time; updateShedule then sets the time and
            // may move it back a day. Any other value returns now.
            futureDate = DateUtil.addDay(new Date(), 1);
        }
        return futureDate;
    }

    /**
     * Adds a row to the JTable to projects
     *
     * @param projectName project name
     * @return void
     */
    public void addRowTableProjects(String projectName) {
        DefaultTableModel model = (DefaultTableModel) mainFrame.tblProjects.getModel();
        // Columns 1 and 2 hold empty cells that become the project row's buttons.
        model.addRow(new Object[]{projectName, "", ""});
        formatTableProjects(model);
    }

    /**
     * Formats the JTable Projects for specific files/extensions
     *
     * @param model model to use
     * @return void
     */
    public void formatTableProjects(DefaultTableModel model) {
        mainFrame.tblProjects.setModel(model);
        TableColumnModel colModel = mainFrame.tblProjects.getColumnModel();
        // Renderers, editors and widths are set after every setModel because it rebuilds the
        // columns.
        colModel.setColumnMargin(0);
        colModel.getColumn(1).setCellRenderer(new RenderButtonJTableProject());
        colModel.getColumn(1).setCellEditor(new ButtonEditorJTableProject(this));
        colModel.getColumn(2).setCellRenderer(new RenderButtonJTableProject());
        colModel.getColumn(2).setCellEditor(new ButtonEditorJTableProject(this));

        colModel.getColumn(0).setPreferredWidth(400);
        colModel.getColumn(1).setPreferredWidth(30);
        colModel.getColumn(2).setPreferredWidth(30);

    }

    /**
     * Validates a given e-mail
     *
     * @param email to look for
     * @return true or false
     */
    public boolean validateEmailTableEmail(String email) {
        boolean response = true;
        Object[] row = new Object[mainFrame.tblEmails.getModel().getRowCount()];
        for (int i = 0; i < row.length; i++) {
            String emailRegister = (String) mainFrame.tblEmails.getModel().getValueAt(i, 0);
            // Exact, case-sensitive comparison, unlike the path check in validatePathTablePaths,
            // which ignores case.
            if (emailRegister.equals(email)) {
                return false;
            }

        }
        return response;
    }

    public boolean isCompleteScan(String projectName) {
        Project project = projectDao.getByTitle(projectName);
        // Incomplete or partial status, ignoring case, means the scan is not complete; a null
        // status counts as complete.
        if (project.getStatus() != null && (project.getStatus().equalsIgnoreCase(StatusProjectEnum.INCOMPLETE.getValue()) || project.getStatus().equalsIgnoreCase(StatusProjectEnum.PARTIAL.getValue()))) {
            return false;
        }
        return true;
    }
}
