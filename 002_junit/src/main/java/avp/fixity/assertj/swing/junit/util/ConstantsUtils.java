/*
 * Shared fixtures for the Swing tests: fixed settings and delays, helpers that build and empty
 * four sample folders under a Fixity folder in the system temporary directory, and helpers that
 * write project rows directly into the database. Each database helper creates its own AppManager,
 * works through its DAOs and shuts its database down in a finally block. The folder helpers expect
 * createPaths to run before files are written, since createFile does not create directories.
 * Failures are logged at SEVERE and not rethrown, except in changeFile.
 */
package avp.fixity.assertj.swing.junit.util;

import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.Versions;
import avp.fixity.ui.AppManager;
import avp.fixity.utils.DirectoryPathVO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class ConstantsUtils {
    
    /**
     * Mail account settings for the sender; the port and protocol are kept as strings, not
     * numbers.
     */
    public static final String EMAIL_SETTINGS_EMAIL="sender.account@example.com";
    public static final String EMAIL_SETTINGS_PASSWORD = "YOUR_EMAIL_PASSWORD";
    public static final String EMAIL_SETTINGS_SMTP = "smtp.gmail.com";
    public static final String EMAIL_SETTINGS_PORT = "465";
    public static final String EMAIL_SETTINGS_PROTOCOL = "SSL";
    
    public static final String EMAIL_TEST = "recipient.account@example.com";
    public static final String EMAIL2_TEST = "recipient.account+1@example.com";
    
    
    /**
     * Pause lengths in milliseconds; the suffixes do not follow size, for example delayTime_3 is
     * 2000 ms while delayTime_2 is 5000 ms, and delayTime_4 is the longest at 10000 ms.
     */
    public final static Long delayTime = 1000L;
    public final static Long delayTime_2 = 5000L;
    public final static Long delayTime_3 = 2000L;
    public final static Long delayTime_4 = 10000L;
    public final static Long delayTime_5 = 500L;
    public final static Long delayTime_6 = 100L;
    public final static int TOTAL_INFO_LINES = 7;
    
    public static final String PATH_EXTERNAL = "E:\\pendrive";
    
    /**
     * Read once when the class is loaded, from the temporary folder setting of the running JVM.
     */
    public static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    
    /**
     * The folder Fixity inside the temp directory, whether or not the temp directory value ends
     * with a separator.
     */
    public static final String testPath = Paths.get(TEMP_DIR, "Fixity").toString()+File.separator;
    
    /**
     * Creates or overwrites the file, since FileWriter truncates by default, and adds the current
     * time in GMT after the content, so writes made in different seconds give different contents.
     * An IOException, such as one from a missing folder, is logged and the call returns normally.
     */
    public final static void createFile(String path,String fileName,String content){
        try {
            File archivo = new File(path+File.separator+ fileName);
            FileWriter fw = new FileWriter(archivo);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(content+" last modify at "+Calendar.getInstance().getTime().toGMTString());
            bw.close();
        } catch (IOException ex) {
            Logger.getLogger(ConstantsUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Deletes everything inside the folder but keeps the folder itself; IO errors are only logged.
     */
    public final static void clearPath(String path){
        try {
            FileUtils.cleanDirectory(new File(path));
        } catch (IOException ex) {
            Logger.getLogger(ConstantsUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Builds the four sample folders, including one whose name has special characters; mkdirs also
     * creates the Fixity parent folder, and existing folders are left as they are.
     */
    public final static void createPaths(){
        String path = Paths.get(testPath, "TEST").toAbsolutePath().toString();
        String path2 = Paths.get(testPath, "TEST2").toAbsolutePath().toString();
        String path3 = Paths.get(testPath, "TEST3").toAbsolutePath().toString();
        String path4 = Paths.get(testPath, "TEST_!@#%").toAbsolutePath().toString();
        
        File directoryPath =new File(path);
        if(!directoryPath.exists()) directoryPath.mkdirs();
        File directoryPath2 =new File(path2);
        if(!directoryPath2.exists()) directoryPath2.mkdirs();
        File directoryPath3 =new File(path3);
        if(!directoryPath3.exists()) directoryPath3.mkdirs();
        File directoryPath4 =new File(path4);
        if(!directoryPath4.exists()) directoryPath4.mkdirs();
    }
    
    /**
     * Each of the four folders gets archivo.txt plus archivo0 to archivo99, so 101 files. With
     * setExtraFiles true, TEST also gets numberOfFiles extra files; for example, 2000 extras give
     * TEST 2101 files. A null setExtraFiles throws on unboxing.
     */
    public final static void setFilesExemple(Boolean setExtraFiles, Integer numberOfFiles){
        String path = Paths.get(testPath, "TEST").toAbsolutePath().toString();
        String path2 = Paths.get(testPath, "TEST2").toAbsolutePath().toString();
        String path3 = Paths.get(testPath, "TEST3").toAbsolutePath().toString();
        String path4 = Paths.get(testPath, "TEST_!@#%").toAbsolutePath().toString();
        
        ConstantsUtils.createFile(path,"archivo.txt", "archivo txt");
        ConstantsUtils.createFile(path2,"archivo.txt", "archivo txt");
        ConstantsUtils.createFile(path3,"archivo.txt", "archivo txt");
        ConstantsUtils.createFile(path4,"archivo.txt", "archivo txt");
        
        for(int i=0;i<100;i++){
            ConstantsUtils.createFile(path,"archivo"+i+".txt", "archivo txt");
            ConstantsUtils.createFile(path2,"archivo"+i+".txt", "archivo txt");
            ConstantsUtils.createFile(path3,"archivo"+i+".txt", "archivo txt");
            ConstantsUtils.createFile(path4,"archivo"+i+".txt", "archivo txt");
        }
        if(setExtraFiles)
        for(int i=0;i<numberOfFiles;i++){
            ConstantsUtils.createFile(path,"archivo_extra_"+i+".txt", "archivo txt");
        }
    }
    
    /**
     * Writes the same 2000 archivo_extra files that setFilesExemple adds when given 2000 extras,
     * so after that call it only rewrites them.
     */
    public final static void setFilesExempleExtra(){
        String path = Paths.get(testPath, "TEST").toAbsolutePath().toString();
        
        for(int i=0;i<2000;i++){
            ConstantsUtils.createFile(path,"archivo_extra_"+i+".txt", "archivo txt");
        }
    }
    
    /**
     * Empties the four sample folders without removing them, so createPaths need not run again
     * before new files are written.
     */
    public final static void cleanPaths(){
        String path = Paths.get(testPath, "TEST").toAbsolutePath().toString();
        String path2 = Paths.get(testPath, "TEST2").toAbsolutePath().toString();
        String path3 = Paths.get(testPath, "TEST3").toAbsolutePath().toString();
        String path4 = Paths.get(testPath, "TEST_!@#%").toAbsolutePath().toString();
        
        ConstantsUtils.clearPath(path);
        ConstantsUtils.clearPath(path2);
        ConstantsUtils.clearPath(path3);
        ConstantsUtils.clearPath(path4);
    }
    
    /**
     * The save order builds the links. The project is saved to get an id, the version is saved
     * under that id, the project is saved again pointing at the version, and the path row
     * references both. Any failure is logged and stops the remaining steps. The database of the
     * AppManager created here is shut down in any case.
     */
    public final static void createExampleProject(String title, String emailList, String path, String typeDirectory){
        AppManager appManager = new AppManager();
        try {
            Project project = new Project();
            project.setCreatedAt(new Date());
            project.setDisableSchedule(true);
            project.setDurationType(1);
            project.setEmailAddress(emailList);
            project.setEmailOnlyUponWarning(1);
            project.setIfMissedRunUponRestart(1);
            project.setProjectRanBefore(1);
            project.setRunDayOrMonth("1");
            project.setRunTime("00:00");
            project.setRunWhenOnBattery(1);
            project.setSelectedAlgo("MD5");
            project.setTitle(title);
            appManager.projectDao.saveOrUpdate(project);
            Versions version = new Versions();
            version.setCreatedAt(new Date());
            version.setName("MjAyMC0wNy0wNyAxMzo0Mjo1Mg==");
            version.setProjectID(project.getId());
            version.setUpdatedAt(new Date());
            version.setVersionID(1);
            version.setVersionType("project");
            appManager.versionsDao.saveOrUpdate(version);
            project.setVersionCurrentID(version.getId());
            appManager.projectDao.saveOrUpdate(project);
            ProjectPath projectPath = new ProjectPath();
            projectPath.setCreatedAt(new Date());
            projectPath.setPath(path);
            // Fixed to Fixity-1, the same id createExampleProjectList gives the first entry of its
            // list.
            projectPath.setPathID("Fixity-1");
            projectPath.setProjectID(project.getId());
            projectPath.setTypeDir(typeDirectory);
            projectPath.setUpdatedAt(new Date());
            projectPath.setVersionID(version.getId());
            appManager.projectPathDao.saveOrUpdate(projectPath);
        } catch (Exception ex) {
            Logger.getLogger(ConstantsUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            appManager.shutdownDB();
        }
    }
    
    /**
     * Same as createExampleProject, but with one path row per list entry, then the database of the
     * AppManager created here is shut down, after a failure too. An empty list stores only the
     * project and its version.
     */
    public final static void createExampleProjectList(String title, String emailList, List<DirectoryPathVO> paths){
        AppManager appManager = new AppManager();
        try {
            Project project = new Project();
            project.setCreatedAt(new Date());
            project.setDisableSchedule(true);
            project.setDurationType(1);
            project.setEmailAddress(emailList);
            project.setEmailOnlyUponWarning(1);
            project.setIfMissedRunUponRestart(1);
            project.setProjectRanBefore(1);
            project.setRunDayOrMonth("1");
            project.setRunTime("00:00");
            project.setRunWhenOnBattery(1);
            project.setSelectedAlgo("MD5");
            project.setTitle(title);
            appManager.projectDao.saveOrUpdate(project);
            Versions version = new Versions();
            version.setCreatedAt(new Date());
            version.setName("MjAyMC0wNy0wNyAxMzo0Mjo1Mg==");
            version.setProjectID(project.getId());
            version.setUpdatedAt(new Date());
            version.setVersionID(1);
            version.setVersionType("project");
            appManager.versionsDao.saveOrUpdate(version);
            project.setVersionCurrentID(version.getId());
            appManager.projectDao.saveOrUpdate(project);
            // Counted before use, so paths get Fixity-1, Fixity-2 and so on in list order. A null
            // list throws and is only logged, leaving the project and version already saved.
            int id = 0;
            for(DirectoryPathVO path:paths){
                id++;
                ProjectPath projectPath = new ProjectPath();
                projectPath.setCreatedAt(new Date());
                projectPath.setPath(path.getPath());
                projectPath.setPathID("Fixity-"+id);
                projectPath.setProjectID(project.getId());
                projectPath.setTypeDir(path.getTypeDirectory());
                projectPath.setUpdatedAt(new Date());
                projectPath.setVersionID(version.getId());
                appManager.projectPathDao.saveOrUpdate(projectPath);
            }
        } catch (Exception ex) {
            Logger.getLogger(ConstantsUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            appManager.shutdownDB();
        }
    }
    
    /**
     * Removes every row from five tables. The first failing statement skips the remaining deletes
     * and is only logged; the database is shut down in any case.
     */
    public final static void cleanDatabaseTest(){
        AppManager appManager = new AppManager();
        try {
            // Every statement runs through projectDao, even for the other tables. If this first
            // delete fails, the other four tables are left as they were.
            appManager.projectDao.executeNativeQuery("DELETE FROM PROJECT");
            appManager.projectDao.executeNativeQuery("DELETE FROM GOOGLEAPISETTINGS");
            appManager.projectDao.executeNativeQuery("DELETE FROM PROJECTPATH");
            appManager.projectDao.executeNativeQuery("DELETE FROM VERSIONDETAIL");
            appManager.projectDao.executeNativeQuery("DELETE FROM VERSIONS");
        } catch (Exception ex) {
            Logger.getLogger(ConstantsUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            appManager.shutdownDB();
        }
    }
    
    /**
     * Replaces the whole file with text, one character per write call. An empty text leaves an
     * empty file, and an IOException, such as one from a missing folder, reaches the caller.
     */
    public final static void changeFile(String path, String text) throws IOException{
        File archivo = new File(path);
        FileWriter writer = new FileWriter(archivo);
        for (int i = 0; i < text.length(); i++){ 
               writer.write(text.charAt(i));
        }
        writer.close();
    }
    
    
    
    
    
}
