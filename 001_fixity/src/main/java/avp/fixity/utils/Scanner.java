/*
 * Runs one fixity scan of a project and turns its result into history, report and email output.
 * run prepares the report folders, marks the project state, and gathers the project's base paths
 * and schedule string. runContinue then rebuilds lookup maps from the stored file details and
 * hands them to DirsHandler, or reuses a cancelled scan's stored output. After that it updates the
 * project and calls sendMails. The scan result is a positional List whose indexes carry the report
 * text, history text, counters, verified keys and status, read by createReportFile,
 * checkMissingFiles and sendMailReponse. historyPath and reportPath must be set by
 * createAndValidateHistoryAndReportsPaths before any file is written.
 */
package avp.fixity.utils;

import avp.fixity.entities.Configuration;
import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.RepeatScanEnum;
import avp.fixity.enums.StatusProjectEnum;
import avp.fixity.ui.AppManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Scanner {
    /**
     * Used only in getHashMap, to render each stored detail's processed date and time into its
     * listDir entry.
     */
    private final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
    /**
     * Empty until createAndValidateHistoryAndReportsPaths runs; createHistoryFile and
     * createReportFile build their file names from these absolute folder paths.
     */
    private String historyPath = "";
    private String reportPath = "";
    private static Logger log = Logger.getLogger(Scanner.class.getName());
    private Debugger debug;
    private AppManager manager;

    public Scanner(AppManager manager) {
        this.manager = manager;
        // Debugger wraps the class logger together with the manager, and all logging in this class
        // goes through it.
        debug = new Debugger(log, this.manager);
    }

    /**
     * Returns true when the scan reported any new, moved, changed or not-scanned file; confirmed
     * and removed counts do not affect the result. The steps run in this order because runContinue
     * relies on the folders, the updated project and the current-version paths prepared here.
     */
    public boolean run(String project_name, Long versionId, boolean check_for_changes, boolean mark_all_confirmed, boolean saveDetails, boolean isIncomplete, boolean generateReports) {

        createAndValidateHistoryAndReportsPaths();

        Project project = updateDefaultState(project_name, isIncomplete);

        // Only the paths of the project's current version are loaded.
        List<ProjectPath> paths = manager.projectPathDao.getByProjectId(project.getId(), project.getVersionCurrentID());

        // Slot 0 is every base path followed by ";", and slot 1 maps each path code to its id,
        // code, path and number.
        Object[] pathsInfo = getPathsInfo(paths);

        String all_paths = (String) pathsInfo[0];
        HashMap base_path_information = (HashMap) pathsInfo[1];

        String keep_time = calculateKeeptime(project);

        // runContinue unpacks this array by position, so indexes 0 to 4 must stay in step with it.
        boolean[] dataBool = new boolean[]{mark_all_confirmed, saveDetails, isIncomplete, generateReports, check_for_changes};
        debug.infoLog("------------- Scanner.java -> run: ");

        return runContinue(project, keep_time, all_paths, base_path_information, dataBool);

    }

    /**
     * Each folder defaults to Documents/Fixity under the user's home and is replaced by the
     * configured path when that is non-empty. History and reports then go under
     * Fixity_Reports/history and Fixity_Reports/reports. With home /home/u and no configured
     * paths, the history folder is /home/u/Documents/Fixity/Fixity_Reports/history. Missing
     * folders are created together with their parents.
     */
    public void createAndValidateHistoryAndReportsPaths() {

        Configuration config = manager.configurationDao.getOneOrCreateOne();

        String documentFolder = "Documents";

        String documentsHistoryPath = System.getProperty("user.home") + File.separator + documentFolder + File.separator + "Fixity";
        String documentsReportsPath = System.getProperty("user.home") + File.separator + documentFolder + File.separator + "Fixity";

        if (config.getHistoryPath() != null && !config.getHistoryPath().equals("")) {
            documentsHistoryPath = config.getHistoryPath();
        }
        if (config.getReportPath() != null && !config.getReportPath().equals("")) {
            documentsReportsPath = config.getReportPath();
        }

        String hp = documentsHistoryPath + File.separator + "Fixity_Reports" + File.separator + "history";
        String rp = documentsReportsPath + File.separator + "Fixity_Reports" + File.separator + "reports";

        File dir = new File(hp);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The absolute path is stored so that later file names do not depend on the working
        // directory.
        historyPath = dir.getAbsolutePath();

        dir = new File(rp);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        reportPath = dir.getAbsolutePath();
    }
    
    /**
     * Loads the project by title and records the start of a run. A resumed cancelled scan (cancel
     * flag set and stored output present) is marked PARTIAL, and every other run is marked
     * INCOMPLETE until the scan finishes. lastRan is stamped with the current time.
     */
    public Project updateDefaultState(String project_name, boolean isIncomplete) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dNow = new Date();
        /**
         * Actualiza estado project
         */
        Project project = manager.projectDao.getByTitle(project_name);
        if (isIncomplete) {
            // A null counter counts as zero, so the first incomplete run stores 1.
            project.setIntIncomplete((project.getIntIncomplete() != null ? project.getIntIncomplete() : 0) + 1);
            // This save happens before the status and lastRan below are set, so on an incomplete
            // run those two values reach the database only through a later save of this same
            // object.
            project = manager.projectDao.saveOrUpdate(project);
        }

        //Cambia el stado del proyecto
        if (manager.mainFrame.cancelProcess && manager.mainFrame.outputTemp != null) {
            project.setStatus(StatusProjectEnum.PARTIAL.getValue());
        } else {
            project.setStatus(StatusProjectEnum.INCOMPLETE.getValue());
        }
        project.setLastRan(ft.format(dNow));

        // A finished run clears the incomplete counter. Unless the run is partial, the project's
        // version detail states are also updated through the DAO.
        if (isIncomplete == false) {
            project.setIntIncomplete(0);
            project = manager.projectDao.saveOrUpdate(project);
            if (manager.mainFrame.isParcial == false) {
                manager.versionDetailsDao.updateVersiondetailstate(project.getId());
            }
        }
        return project;
    }

    /**
     * Writes the history file and the report for one scan, records the report path on the project
     * and decides whether an email is due. Response index 8 is the status, index 6 holds the
     * verified keys and index 1 holds the history body.
     */
    private void sendMailReponse(List response, Project project, String all_paths, Map dict, String keep_time, Date dNow, boolean check_for_changes, boolean send_email_new) {
        //Create the 3 Files Codigo para history, reporte y mail
        boolean send_email_new2 = send_email_new;
        String status = (String) response.get(8);
        // Compared against listDir, so removed files are counted before the report's Removed Files
        // line is written.
        List missing = checkMissingFiles((List) response.get(6), dict, project);

        createHistoryFile(project, all_paths, keep_time, dNow, (String) response.get(1), status);

        List file = createReportFile(project, dNow, response, missing, status);

        //Cuando es error
        if (file != null && file.size() == 0) {
            return;
        }

        //Last Path Report
        project.setPathLastReport(file.get(0).toString());
        project = manager.projectDao.saveOrUpdate(project);

        //codigo para enviar el email
        manager.reportsGenerated = true;
        // Indexes 2, 4, 5 and 9 count new, moved, changed and not-scanned files, and these are
        // checked together with the removed count. Any of them above zero marks the run as worth a
        // warning email; confirmed files never trigger it.
        if (Integer.valueOf(response.get(2).toString()) > 0 || Integer.valueOf(missing.get(0).toString()) > 0 || Integer.valueOf(response.get(4).toString()) > 0 || Integer.valueOf(response.get(5).toString()) > 0 || Integer.valueOf(response.get(9).toString()) > 0) {
            send_email_new2 = true;
        }
        sendMail(check_for_changes, file, project, status, send_email_new2);
    }

    /**
     * The body is the report summary at file index 1, unless the scan is a check for changes, in
     * which case a fixed explanation replaces it. Mail goes out only when an address is set and
     * one of two cases holds: warning-only mode is on and something changed, or warning-only mode
     * is off and this is not a check run.
     */
    private void sendMail(boolean check_for_changes, List file, Project project, String status, boolean send_email_new2) {
        //codigo para enviar el email
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dNow = new Date();
        String text = file.get(1).toString();

        if (check_for_changes) {
            text = "When attempting to Changing checksum algorithm, Fixity found that files had been changed/moved/added/removed/not scanned since the last scan.\r\nFixity will not change the algorithm unless all files are confirmed.\r\nThe report outlining the issues is attached.\r\nIf you wish to force Fixity to change the algorithm, you can do so by changing the algorithm again.";
        }

        //Send Mail with Report attached along with the file
        if (project.getEmailAddress() != null && !project.getEmailAddress().equals("") && project.getEmailOnlyUponWarning() == 1 && send_email_new2) {

            // The status appears upper-cased in brackets only when it differs from COMPLETE. For a
            // complete project titled Archive, the subject is "Fixity Report: ", then the current
            // yyyy-MM-dd HH:mm:ss time, then " - Archive".
            String subject = "Fixity Report" + (status.equals(StatusProjectEnum.COMPLETE.getValue()) ? "" : " [" + status.toUpperCase() + "]") + ": " + ft.format(dNow) + " - " + project.getTitle();
            String recipients = project.getEmailAddress();
            String f = file.get(0).toString();

            sendMail(recipients, text, f, subject);

        } else if (project.getEmailAddress() != null && !project.getEmailAddress().equals("") && project.getEmailOnlyUponWarning() == 0 && !check_for_changes) {

            String subject = "Fixity Report" + (status.equals(StatusProjectEnum.COMPLETE.getValue()) ? "" : " [" + status.toUpperCase() + "]") + ": " + ft.format(dNow) + " - " + project.getTitle();
            String recipients = project.getEmailAddress();
            String f = file.get(0).toString();

            sendMail(recipients, text, f, subject);
        }
    }

    /**
     * Writes a UTF-8 .tsv file whose lines are, in order: title, application version, joined base
     * paths, status, email address, schedule string, lastRan, filters with hidden flag, algorithm,
     * and the scan's history body. Its full path is kept in manager.historyPathComplete, and an
     * IOException is only logged.
     */
    private void createHistoryFile(Project project, String paths, String schedule, Date date, String content, String status) {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            //Crear el History File
            stringBuilder.append(project.getTitle());
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append(PomUtil.getVersion());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(paths);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(status);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(project.getEmailAddress());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(schedule);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(project.getLastRan());
            stringBuilder.append(System.getProperty("line.separator"));
            // The hidden-file setting is written as 1 or 0 after the "||-||" separator; no filters
            // with hidden files ignored gives "||-||1".
            int hidden = 0;
            if (project.getIgnoreHiddenFiles()) {
                hidden = 1;
            }
            String fltrs = "";
            if (project.getFilters() != null) {
                fltrs = project.getFilters();
            }
            stringBuilder.append(fltrs).append("||-||").append(hidden);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(project.getSelectedAlgo());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(content);

            String text = stringBuilder.toString();

            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat ft2 = new SimpleDateFormat("HHmmss");

            // The name is title_yyyy-MM-dd-HHmmss, so two runs of one project within the same
            // second produce the same name.
            String name = project.getTitle() + "_" + ft.format(date) + "-" + ft2.format(date);
            manager.historyPathComplete = historyPath + File.separator + name + ".tsv";

            // try-with-resources closes the stream even when the write fails.
            try (BufferedWriter bufferWritter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(manager.historyPathComplete), StandardCharsets.UTF_8))) {
                bufferWritter.write(text);
            }

        } catch (IOException ex) {
            debug.errorLog(ex.getMessage());
        }
    }

    /**
     * Builds the report text, mirrors the summary counters into mainFrame.resultReport and writes
     * the file. It returns the report path at index 0 and the summary text at index 1, which
     * sendMail uses as the email body. On IOException the list stays empty.
     */
    private List createReportFile(Project project, Date date, List response, List missing, String status) {
        List output = new ArrayList();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String outBuilder = "";

            //Summary section
            stringBuilder.append("Fixity Report");
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("Project Name:" + "\t" + project.getTitle());
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("Project Status:" + "\t" + status);
            stringBuilder.append(System.getProperty("line.separator"));
            ((Map) manager.mainFrame.resultReport).put("projectName", project.getTitle());
            stringBuilder.append("Algorithm Used:" + "\t" + project.getSelectedAlgo());
            ((Map) manager.mainFrame.resultReport).put("algorithm", project.getSelectedAlgo());
            stringBuilder.append(System.getProperty("line.separator"));

            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            stringBuilder.append("Date:" + "\t" + ft.format(date));
            stringBuilder.append(System.getProperty("line.separator"));
            // The total adds new, confirmed, moved, changed and not-scanned files; removed files
            // are not included. With counts 3, 10, 1, 0 and 2 the total is 16.
            manager.totalFiles = (int) response.get(2) + (int) response.get(3) + (int) response.get(4) + (int) response.get(5) + (int) response.get(9);
            stringBuilder.append("Time Elapsed:" + "\t" + manager.mainFrame.lastTimeScan);
            System.out.println("Time Elapsed:" + manager.mainFrame.lastTimeScan);
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Total Files:" + "\t" + manager.totalFiles);
            manager.mainFrame.resultReport.put("totalFiles", manager.totalFiles);
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Confirmed Files:" + "\t" + response.get(3));
            ((Map) manager.mainFrame.resultReport).put("confirmedFiles", response.get(3));
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Moved or Renamed Files:" + "\t" + response.get(4));
            ((Map) manager.mainFrame.resultReport).put("movedOrRenamedFiles", response.get(4));
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("New Files:" + "\t" + response.get(2));
            ((Map) manager.mainFrame.resultReport).put("newFiles", response.get(2));
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Changed Files:" + "\t" + response.get(5));
            ((Map) manager.mainFrame.resultReport).put("changedFiles", response.get(5));
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Removed Files:" + "\t" + missing.get(0));
            ((Map) manager.mainFrame.resultReport).put("removedFiles", missing.get(0));
            stringBuilder.append(System.getProperty("line.separator")); //new line
            stringBuilder.append("Not Scanned:" + "\t" + response.get(9));
            stringBuilder.append(System.getProperty("line.separator")); //new line

            // Index 7 holds an error count, and this line is added only when that count is above
            // zero.
            int indError = (int) response.get(7);
            if (indError > 0) {
                stringBuilder.append("Error: Index Value Equals Zero " + indError);
                stringBuilder.append(System.getProperty("line.separator")); //new line
            }

            stringBuilder.append(System.getProperty("line.separator")); //new line

            // This snapshot holds the summary only, taken before the detail sections are appended;
            // it becomes the email body.
            outBuilder = stringBuilder.toString();
            stringBuilder.append(System.getProperty("line.separator")); //new line
            //All section details
            stringBuilder.append((String) response.get(0));
            stringBuilder.append((String) missing.get(1));

            String text = stringBuilder.toString();

            SimpleDateFormat ft2 = new SimpleDateFormat("HHmmss");

            // Report names start with fixity_ and the date and time, then the title, whereas
            // history names start with the title.
            String name = "fixity_" + ft.format(date) + "-" + ft2.format(date) + "_" + project.getTitle();
            manager.reportPathComplete = reportPath + File.separator + name + ".tsv";
            // The report date is saved before the file is written, so it is stored even if the
            // write then fails.
            project.setLastDateReport(sf.format(Calendar.getInstance().getTime()));
            manager.projectDao.saveOrUpdate(project);

            Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(manager.reportPathComplete), "UTF-8"));
            try {
                // Every colon in the text is removed, not only those after labels, so times and
                // paths that contain colons are also written without them.
                out.write(text.replaceAll(":", ""));
            } finally {
                out.close();
            }

            // This is the same path as manager.reportPathComplete; it is returned for the email
            // attachment and for the project's last report path.
            output.add(reportPath + File.separator + name + ".tsv");
            output.add(outBuilder);

        } catch (IOException ex) {
            debug.errorLog(ex.getMessage());
        }
        return output;
    }

    /**
     * Counts entries of the stored file map whose inode is absent from the verified list. The
     * inode is the key text before its first underscore, so a key such as 5521_3 is looked up as
     * 5521. Files that are hidden under the project's settings are skipped. Returns the count at
     * index 0 and the Removed File lines at index 1.
     */
    private List checkMissingFiles(List verified, Map<String, List> dict, Project projectCore) {
        List output = new ArrayList();
        int missing = 0;
        StringBuilder reportContent = new StringBuilder();
        Iterator<Map.Entry<String, List>> it = dict.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List> pair = it.next();
            String key = pair.getKey();
            String[] splitKey = key.split("_");
            List current_directory = pair.getValue();
            if (!verified.contains(splitKey[0])) {

                // Index 0 of each listDir entry is the full file path.
                if (AppManager.isGivenFileHidden(projectCore, current_directory.get(0).toString()) == false) {
                    reportContent.append("Removed File: \t").append(current_directory.get(0).toString());
                    reportContent.append(System.getProperty("line.separator"));
                    missing++;
                }
            }
        }
        output.add(missing);
        output.add(reportContent.toString());
        return output;
    }

    /**
     * Send the email with google or common smtp
     *
     * @param recipients
     * @param text
     * @param file
     * @param subject
     */
    public void sendMail(String recipients, String text, String file, String subject) {
        //Retrieves google tokens info if exists or smtp credentials
        Configuration config = manager.configurationDao.getOneOrCreateOne();
        // Send_mail_google equal to 0 selects SMTP, and any other value goes to the Google API
        // branch. SMTP sends only when a stored password exists; otherwise nothing is sent and
        // manager.sendMail is left unchanged.
        if (config != null && config.getSend_mail_google() == 0) {
            if (config.getPass() != null && !config.getPass().equals("")) {
                // The password is stored encrypted and is decrypted only to build this sender.
                MailSender ms = new MailSender(config.getSmtp(), config.getEmail(), EncryptDecryptUtil.decrypt(config.getPass()), false, config.getPort(), config.getProtocol(), manager);
                //Message
                ms.SetMessage(config.getEmail(), recipients, subject, text);
                //Attach the file
                if (file != null) {
                    ms.AttachFile(file);
                }
                //Send the File
                ms.Send();
                // Set after Send is called, so an exception thrown by Send leaves the flag as it
                // was.
                manager.sendMail = true;
            }
        } else {
            // The attachment is passed as a File, or as null when no report path is given.
            File attachmnt = null;
            if (file != null) {
                attachmnt = new File(file);
            }
            //Instance GoogleAPI
            GoogleAPI google = new GoogleAPI(manager);
            String mail = config.getGoogle_user();
            //Send the File
            google.sendMail(recipients, mail, subject, text, attachmnt);
            manager.sendMail = true;
        }

    }

    /**
     * Rebuilds the stored file maps, runs or resumes the scan, updates the project, measures
     * elapsed time in command-line mode and triggers reports. Returns true when the new, moved,
     * changed and not-scanned counts add up to more than zero.
     */
    private boolean runContinue(Project project, String keep_time, String all_paths, HashMap base_path_information, boolean[] dataBool) {

        boolean mark_all_confirmed = dataBool[0];
        boolean saveDetails = dataBool[1];
        boolean isIncomplete = dataBool[2];
        boolean generateReports = dataBool[3];
        boolean check_for_changes = dataBool[4];
        /**
         * * get project detail information **
         */
        List<VersionDetail> project_detail_information = manager.versionDetailsDao.getByProjectId(project.getId());

        /**
         * *get last dif paths if exists**
         */
        String[] single_dir_information = new String[]{};
        HashMap old_dirs_information = new HashMap();
        boolean is_path_change = false;
        // lastDifPaths holds comma-separated entries, each an old base path and a path code joined
        // by "||-||". Each entry becomes a code-to-old-path mapping, so details recorded under a
        // base path that has since changed still resolve; "/old/a||-||C1" maps C1 to /old/a. Any
        // non-empty value also marks the run as a path change for DirsHandler.
        if (project.getLastDifPaths() != null && !project.getLastDifPaths().equals("")) {

            String[] last_dif_paths_array = project.getLastDifPaths().split(",");
            is_path_change = true;

            for (String last_dif_paths : last_dif_paths_array) {

                single_dir_information = last_dif_paths.split("\\|\\|-\\|\\|");
                // Entries with an empty old path are skipped.
                if (single_dir_information[0] != null && !single_dir_information[0].equals("")) {

                    old_dirs_information.put(single_dir_information[1], single_dir_information[0]);
                }
            }
        }

        Object[] r = getHashMap(project_detail_information, old_dirs_information, base_path_information);

        HashMap dict_hash = (HashMap) r[0];
        HashMap dict_File = (HashMap) r[1];
        Map<String, List> listDir = (Map) r[2];

        DirsHandler handler = new DirsHandler(manager, listDir, dict_hash, dict_File, is_path_change, mark_all_confirmed, saveDetails, isIncomplete);

        // Always passed to sendMails as false; sendMailReponse raises its own copy when the counts
        // warrant an email.
        boolean send_email_new = false;
        List response;
        // A cancelled scan with stored output is not rescanned. Its output is reused once and then
        // cleared, so the next run scans again.
        if (manager.mainFrame.cancelProcess == true && manager.mainFrame.outputTemp != null) {
            response = manager.mainFrame.outputTemp;
            manager.mainFrame.outputTemp = null;
        } else {
            response = handler.run(project.getTitle(), project);
        }

        /**
         * * Update Project State **
         */
        updateProjectInfo(isIncomplete, response, project, saveDetails);

        HashMap<String, Boolean> parameters = new HashMap();
        parameters.put("generateReports", generateReports);
        parameters.put("checkforchanges", check_for_changes);
        parameters.put("sendemailnew", send_email_new);
        // In command-line mode the elapsed time is measured here from the background start time,
        // and the report's Time Elapsed line reads it.
        if (manager.mainFrame.type.equalsIgnoreCase("cli")) {
            Date Start = manager.mainFrame.startScanBackgroud;
            Date end = new Date();
            long diffInMillies = Math.abs(end.getTime() - Start.getTime());

            manager.mainFrame.lastTimeScan = DateUtil.labelDuration(diffInMillies);
        }

        sendMails(parameters, project, response, all_paths, listDir, keep_time);

        // These are the same counters that trigger email in sendMailReponse, without the removed
        // count.
        int changes = (int) response.get(2) + (int) response.get(4) + (int) response.get(5) + (int) response.get(9);

        return changes > 0;

    }

    /**
     * Only a run that was not stopped updates the project. It stamps lastRan and updatedAt, marks
     * the project as run before, clears lastDifPaths so old base paths no longer apply, and stores
     * the file total. The save happens only when saveDetails is set; otherwise the changes stay on
     * the in-memory object.
     */
    public void updateProjectInfo(boolean isIncomplete, List response, Project project, boolean saveDetails) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dNow = new Date();

        if (isIncomplete == false) {
            //if the process was not stopped
            int totalFiles = (int) response.get(2) + (int) response.get(3) + (int) response.get(4) + (int) response.get(5) + (int) response.get(9);
            project.setLastRan(ft.format(dNow));
            project.setProjectRanBefore(1);
            project.setLastDifPaths("");
            project.setUpdatedAt(dNow);
            project.setTotalFiles((long) totalFiles);
            //Actualiza la informaci?n
            if (saveDetails) {

                manager.projectDao.saveOrUpdate(project);
            }
        }
    }

    /**
     * Reports are produced only when generateReports is set. In retry mode they also need a
     * successful scan, a retry counter equal to 6, or a cancel; outside retry mode no further
     * condition applies.
     */
    public void sendMails(HashMap<String, Boolean> parameters, Project project, List response, String all_paths, Map<String, List> listDir, String keep_time) {

        // These values are unboxed, so all three keys must be present or a NullPointerException
        // follows; runContinue puts each of them.
        boolean generateReports = parameters.get("generateReports");
        boolean check_for_changes = parameters.get("checkforchanges");
        boolean send_email_new = parameters.get("sendemailnew");
        Date dNow = new Date();

        if (generateReports == true && manager.mainFrame.retryProcess == true && (manager.mainFrame.scannedOk == true || manager.mainFrame.intentPathRetry == 6 || manager.mainFrame.cancelProcess)) {
            //Create history file Report and Email
            sendMailReponse(response, project, all_paths, listDir, keep_time, dNow, check_for_changes, send_email_new);

        } else if (generateReports == true && manager.mainFrame.retryProcess == false) {

            sendMailReponse(response, project, all_paths, listDir, keep_time, dNow, check_for_changes, send_email_new);
            //Create history file Report and Email
        }
    }

    /**
     * Turns stored version details into the three maps that DirsHandler uses. Each detail path is
     * split on "||" into a path code and a relative part. The base is taken first from the old
     * base paths, then from the current project paths by code, then from the project path row by
     * id; a detail with no base found is skipped. Base and relative part are joined with no
     * separator, so /data and /a.txt give /data/a.txt.
     */
    private Object[] getHashMap(List<VersionDetail> project_detail_information, HashMap old_dirs_information, HashMap base_path_information) {

        Object[] r = new Object[3];

        HashMap dict_hash = new HashMap();
        HashMap dict_File = new HashMap();
        Map<String, List> listDir = new HashMap<>();
        /**
         * *build Hash data structure from project file details**
         */
        if (project_detail_information != null && project_detail_information.size() > 0) {
            for (int i = 0; i < project_detail_information.size(); i++) {

                VersionDetail detail = project_detail_information.get(i);
                if (detail != null) {

                    String inode = detail.getInode();
                    String hash = detail.getHashes();
                    String[] path_information = detail.getPath().split("\\|\\|");

                    if (path_information.length > 0) {
                        String this_file_path = "";
                        String base_path = "";
                        String base_old_file_path = "";
                        if (old_dirs_information.containsKey(path_information[0])) {
                            base_old_file_path = old_dirs_information.get(path_information[0]).toString();
                            this_file_path = base_old_file_path + path_information[1];
                            base_path = base_old_file_path;
                        } else if (base_path_information.containsKey(path_information[0])) {
                            this_file_path = ((Map<String, String>) base_path_information.get(path_information[0])).get("path").toString() + path_information[1];
                            base_path = ((Map<String, String>) base_path_information.get(path_information[0])).get("path").toString();
                        } else {
                            ProjectPath bpath = manager.projectPathDao.findById(detail.getProjectPathID());

                            if (bpath != null) {
                                this_file_path = bpath.getPath() + path_information[1];
                                base_path = bpath.getPath();
                            }
                        }

                        if (!this_file_path.equals("")) {
                            List _dict = new ArrayList();
                            _dict.add(this_file_path);
                            _dict.add(hash);
                            _dict.add(false);
                            _dict.add(base_path);

                            _dict.add(sdfDate.format(detail.getDateProcessed()));
                            _dict.add(sdfTime.format(detail.getTimeProcessed()));
                            _dict.add(detail.getState());
                            _dict.add(path_information[0]);
                            // The detail's list index is appended to listDir keys (after the
                            // inode) and to dict_hash keys (after the hash), so equal inodes or
                            // hashes do not overwrite each other. dict_File is keyed by full path,
                            // so a later detail with the same path replaces an earlier one. Index
                            // 2 starts as false in all three entries.
                            listDir.put(inode + "_" + i, _dict);//dict
                            _dict = new ArrayList();
                            _dict.add(this_file_path);
                            _dict.add(inode);
                            _dict.add(false);
                            _dict.add(base_path);
                            dict_hash.put(hash + "_" + i, _dict);
                            _dict = new ArrayList();
                            _dict.add(hash);
                            _dict.add(inode);
                            _dict.add(false);
                            _dict.add(base_path);
                            dict_File.put(this_file_path, _dict);
                        }
                    }
                }
            }
        }
        r[0] = dict_hash;
        r[1] = dict_File;
        r[2] = listDir;
        return r;
    }

    private String calculateKeeptime(Project project) {

        // Builds keep_time for the timer; RunDayOrMonth holds the week day when weekly and the month day when monthly
        String keep_time = "";
        // A run time with only hours and minutes gets ":00" appended, and any other form is used
        // unchanged.
        String[] strtBound = project.getRunTime().split(":");
        String runtime;
        if (strtBound.length == 2) {
            runtime = project.getRunTime() + ":00";
        } else {
            runtime = project.getRunTime();
        }
        // Unused fields are filled with 99. With run time "14:30", weekly and day 3, this gives
        // "99 14:30:00 3 99"; monthly and day 15 gives "99 14:30:00 99 15". Any other type returns
        // an empty string.
        if (project.getDurationType() == RepeatScanEnum.DAILY.getCode()) {
            keep_time = keep_time + "99 " + runtime + " 99 99";
        } else if (project.getDurationType() == RepeatScanEnum.WEEKLY.getCode()) {

            keep_time = keep_time + "99 " + runtime + " " + project.getRunDayOrMonth() + " 99";

        } else if (project.getDurationType() == RepeatScanEnum.MONTHLY.getCode()) {

            keep_time = keep_time + "99 " + runtime + " 99 " + project.getRunDayOrMonth();

        }
        return keep_time;
    }
    
    /**
     * Collects each project path into the ";"-terminated string written to the history file, plus
     * a map keyed by path code. Two paths /a and /b give "/a;/b;".
     */
    private Object[] getPathsInfo(List<ProjectPath> paths) {

        String all_paths = "";
        HashMap base_path_information = new HashMap();
        Object[] resp = new Object[3];

        for (ProjectPath p : paths) {

            HashMap project_path_information = new HashMap<String, String>();
            all_paths = all_paths + p.getPath() + ";";
            // The number is the text after the first "-" in the path code, so a code like X-2
            // gives 2; every path code must contain a "-".
            String[] num = p.getPathID().split("-");
            project_path_information.put("id", p.getId());
            project_path_information.put("code", p.getPathID());
            project_path_information.put("path", p.getPath());
            project_path_information.put("number", num[1]);

            base_path_information.put(p.getPathID(), project_path_information);
        }
        resp[0] = all_paths;
        resp[1] = base_path_information;

        return resp;
    }

}
