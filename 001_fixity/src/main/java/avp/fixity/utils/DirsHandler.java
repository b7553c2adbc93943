/*
 * Scans a project's directories, hashes the files that need it on a small worker pool, and turns
 * the results into per-state counts plus a report text and a history text. run first sizes every
 * path, either by walking the tree or, on macOS, by listing files. It may restore progress from an
 * earlier partial run, then hands off to processFolder. processFolder scans each path, retries
 * network or external roots, and marks the project COMPLETE or PARTIAL. For each file,
 * checkProcessPartial looks up its inode among the keys of dirs: files found there are counted and
 * reported from their stored state, and the rest go to workers whose results endHashExecutor folds
 * in. The counters, the verified list and both StringBuilders are instance state that
 * processFolder resets and these methods share.
 */
package avp.fixity.utils;

import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.StatusPathEnum;
import avp.fixity.enums.StatusProjectEnum;
import avp.fixity.enums.TypeDirectoryEnum;
import avp.fixity.ui.AppManager;

import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Holds the state of a single scan of one project. Worker tasks receive this instance, and their
 * results are written back into its counters and buffers.
 */
public class DirsHandler {

    /**
     * Formats the stored dates and times of VersionDetail rows into the date and time columns of
     * history lines.
     */
    private final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
    /**
     * Passed to Batches together with the file count of a path. The begin and end indexes that
     * Batches returns choose which slice of the full file list each round handles.
     */
    private static final int MAX_BATCH_FILES = 50000;
    /**
     * Absolute paths of the current batch. filesInDirectory replaces this list on every call.
     */
    private List<String> fls;
    /**
     * Inode strings of the files accounted for in this run, whether taken from stored state or
     * hashed (new files excepted). Returned as output entry 6.
     */
    public List<String> verified;
    AppManager manager;
    String osName = System.getProperty("os.name").toLowerCase();
    /**
     * Picks the stat-based inode lookup and the listing-based size count. Any other OS name uses
     * the Win32 handle lookup and Files.walkFileTree.
     */
    boolean isMacOs = osName.startsWith("mac os x");
    static Logger log = Logger.getLogger(DirsHandler.class.getName());
    Debugger debug;

    /**
     * Rows from earlier scans. Each key's text before its first "_" is an inode. Each value is a
     * list with the path at 0, the hash at 1, the date at 4, the time at 5 and the state at 6.
     */
    public Map dirs;
    public Map dictHash;
    public Map dictFile;
    public boolean isPathchange;
    public boolean markAllconfirmed;
    /**
     * When true, a file that is not rehashed in a normal run has its stored VersionDetail moved to
     * the current version (see countSavePath). The flag is also passed to every worker.
     */
    private final boolean saveDetails;
    /**
     * An incomplete run only replays stored state through checkPathIncomplete. It submits no
     * hashing and leaves the status at INCOMPLETE.
     */
    private final boolean isIncomplete;

    /**
     * File count over all paths, filled by run before any scanning starts.
     */
    private long files = 0;
    /**
     * Bytes to process over all paths. dataSize holds the same value formatted by getSize.
     */
    private long totalSizetoprocess = 0;
    /**
     * Files and bytes already done, which processRunParcial sets from a previous version's rows.
     */
    private long filesProcessed = 0;
    private long totalSizeprocessed = 0;
    private String dataSize = "";
    /**
     * Accumulator fed by filesInDirectoryTotal when calculateSize is true. run copies it into
     * totalSizetoprocess on macOS.
     */
    private long totalSize = 0;
    /**
     * Per-state tallies for this run. The sum of all five becomes the project's total file count.
     */
    public int created = 0;
    public int confirmed = 0;
    public int moved = 0;
    public int corruptedOrchanged = 0;
    public int notScanned = 0;

    /**
     * Counts files whose inode came back as "0", "" or "000". Each of these gets an error line
     * instead of a history line.
     */
    public int inodeC = 0;
    /**
     * File count of the path being scanned, filled by totalDirectory. It must be zeroed before
     * each count because totalDirectory only adds.
     */
    public int allRowsDirs = 0;
    /**
     * One line per file with a state label and an absolute path, separated by the platform line
     * separator.
     */
    public StringBuilder reportContent;
    /**
     * One tab-separated line per file: hash, path, inode, date, time.
     */
    public StringBuilder historyContent;
    private Project projectCore;
    // Paths already hashed in this run; a retry does not scan them again.
    private final List<ProjectPath> scannedPaths = new ArrayList<>();

    /**
     * Only stores the flags and maps. Nothing is scanned until run is called, which must happen
     * before processFolder because run sets projectCore.
     */
    public DirsHandler(AppManager manager, Map dirs, Map dictHash, Map dictFile, boolean isPathchange, boolean markAllconfirmed, boolean saveDetails, boolean isIncomplete){
        this.manager = manager;
        this.dirs = dirs;
        this.dictHash = dictHash;
        this.dictFile = dictFile;
        this.isPathchange = isPathchange;
        this.markAllconfirmed = markAllconfirmed;
        this.saveDetails = saveDetails;
        this.isIncomplete = isIncomplete;
        this.debug = new Debugger(log,manager);
    }

    /**
     * Returns the ten-entry list built by processFolder. Along the way it fixes the totals that
     * the progress messages rely on.
     */
    public List run(String projectName, Project projectCore){
        this.projectCore = projectCore;
        // Only the paths that belong to the project's current version are scanned.
        List<ProjectPath> paths = this.manager.projectPathDao.getByProjectId(projectCore.getId(), projectCore.getVersionCurrentID());

        // Filters are ";"-separated. With none set, an empty array is passed on.
        String filters[] = new String[0];
        if (projectCore.getFilters() != null) {
            filters = projectCore.getFilters().split(";");
        }

        this.manager.mainFrame.UpdateResultTotal(0,0,"Scanning Project. Calculating amount of data to process");
        totalSize = 0;
        for(ProjectPath path: paths){
            // filesInDirectoryTotal keeps adding to totalSize, so totalSizetoprocess is assigned
            // rather than added. After the last path it holds the sum over all paths. For example,
            // 3 GB and then 2 GB give 5 GB.
            if (isMacOs) {
                try{
                    List<String> fls = filesInDirectoryTotal(new File(path.getPath()),true);
                    this.files += fls.size();
                    this.totalSizetoprocess = totalSize;
                }catch(Exception ex){
                    java.util.logging.Logger.getLogger(DirsHandler.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // Entry 0 of the result is bytes and entry 2 is the file count. Entry 1, the
                // folder count, is not used here.
                long []data = size(Paths.get(path.getPath()));
                this.files += data[2];
                this.totalSizetoprocess += data[0];

            }
        }
        dataSize = getSize(totalSizetoprocess);

        // Restoring earlier progress before the first message makes the progress display start at
        // the amount already done rather than at zero.
        if (manager.mainFrame.isParcial){
            processRunParcial();
        }

        this.manager.mainFrame.UpdateResultTotal(totalSizetoprocess,0,"Total size processed: " +
            getSize(totalSizeprocessed) +" of " + dataSize + ", " + 
            this.filesProcessed + " of " + this.files + " files");

        List output = processFolder(paths,filters);
        
        // In partial mode the project totals reflect the counted files and only the bytes
        // processed so far.
        if (manager.mainFrame.isParcial){ 
            projectCore.setTotalFiles(files);
            projectCore.setTotalSizeFilesNumber(totalSizeprocessed);
            projectCore.setTotalSizeFiles(getSize(totalSizeprocessed));
        }
        
        manager.projectDao.saveOrUpdate(projectCore);  
        this.manager.mainFrame.UpdateResultTotal(0,0,"Done");

        return output;
    }
    
    /**
     * Rebuilds the processed counts from the rows of the previous version, so a resumed scan
     * reports progress from where it stopped.
     */
    public void processRunParcial(){
        Long idPreviusVersion = this.manager.versionDetailsDao.getPreviousVersion(projectCore.getId());
        List<VersionDetail> lstFilesProseced = this.manager.versionDetailsDao.getByProjectIdAndVersionId(projectCore.getId(),idPreviusVersion);
        // When the previous version has no rows, all of the project's rows are used instead. This
        // happens only when countFilesByState returns the same number as the rows fetched.
        if (lstFilesProseced.isEmpty()){
            List<VersionDetail> lstFilesProsecedTemp = this.manager.versionDetailsDao.getByProjectId(projectCore.getId());
            if (this.manager.versionDetailsDao.countFilesByState(projectCore.getId()).longValue()==lstFilesProsecedTemp.size()){
                lstFilesProseced = lstFilesProsecedTemp;
            }
        }
        
        long filesComplete = 0;
        long fsize = 0;
        HashMap<Long, String> consultedValues = new HashMap<Long, String>();

        for (VersionDetail versionDetail: lstFilesProseced){
            // Rows still marked NOT_SCANNED add neither files nor bytes.
            if (!(versionDetail.getState().equals(StatusPathEnum.NOT_SCANNED.getValue()))){
                filesComplete++;
                Long projectPathid = versionDetail.getProjectPathID();
                // Caches each root by project path id, so each ProjectPath is loaded from the DAO
                // once per call.
                if (!consultedValues.containsKey(projectPathid)){
                    ProjectPath pt = this.manager.projectPathDao.findById(projectPathid);
                    consultedValues.put(projectPathid,pt.getPath());
                }
                // Stored paths have the form "<pathID>||<relative part>", and element 1 is the
                // part after the root. For example, "7||/a/b.txt" with root "/data" becomes
                // "/data/a/b.txt".
                String tempPpath = consultedValues.get(projectPathid) +
                                    versionDetail.getPath().split("\\|\\|")[1];
                File file = new File(tempPpath);
                // File.length returns 0 for a file that no longer exists, so a vanished file adds
                // no bytes but is still counted.
                fsize = fsize + file.length();
            }
        }
        
        this.totalSizeprocessed = fsize;
        this.filesProcessed = filesComplete;
        this.manager.mainFrame.totalSizeprocessed = this.totalSizeprocessed;
    }

    /**
     * Resets the per-run tallies and buffers, scans every path, retries failures, and sets the
     * final status. The output order is: report, history, created, confirmed, moved, changed,
     * verified, inodeC, status, notScanned.
     */
    public List processFolder(List<ProjectPath> paths, String[] filters) {
        String status = StatusProjectEnum.INCOMPLETE.getValue();
        List output = new ArrayList();
        setCreated(0);
        setConfirmed(0);
        setMoved(0);
        setCorruptedOrchanged(0);
        setInodeC(0);
        this.reportContent = new StringBuilder();
        this.historyContent = new StringBuilder();
        
        this.verified = new ArrayList();
        // Returns one flag per path, aligned by index with paths. In incomplete mode the list is
        // empty.
        List<Boolean> lstOk = processFolderValidatePaths(paths);

        boolean checkOK = getCheckList(lstOk);

        // The retry and cancel flags read next live on mainFrame, and this dialog is shown before
        // they are checked.
        if (!checkOK) {
            this.manager.mainFrame.dialogErrorPath();
        }

        if (this.manager.mainFrame.retryProcess) {
            lstOk = tryRecconectpath(lstOk, paths, projectCore);
        }

        checkOK = getCheckList(lstOk);

        // When paths still fail and a retry count or a cancel is set, the stored rows of the
        // failed paths are reported with no rehashing.
        if (!checkOK && (this.manager.mainFrame.intentPathRetry>0 || this.manager.mainFrame.cancelProcess)){
            countRetry(paths, lstOk);
        }
        
        // Incomplete runs keep the INCOMPLETE status and leave the project record untouched at
        // this point.
        if(!isIncomplete){
            status = processFolderComplete(checkOK);
        }

        output.add(getEncode(this.reportContent.toString()));
        output.add(getEncode(this.historyContent.toString()));
        output.add(getCreated());
        output.add(getConfirmed());
        output.add(getMoved());
        output.add(getCorruptedOrchanged());
        output.add(verified);
        output.add(getInodeC());
        output.add(status);
        output.add(getNotScanned());
        // When a path failed, the result is also kept on mainFrame.
        if (!checkOK){
                this.manager.mainFrame.outputTemp = output;
        }
        return output;
    }

    /**
     * An empty list comes back in incomplete mode, and getCheckList then treats every path as OK.
     */
    public List<Boolean> processFolderValidatePaths(List<ProjectPath> paths){
        List<Boolean> lstOk = new ArrayList();
        if(isIncomplete){
            checkPathIncomplete(paths);
        }else{
            for (ProjectPath path : paths) {
                boolean exist = true;
                // A missing root counts as a failure only for network or external paths. A missing
                // local root still goes on to the scan.
                if (!(new File(path.getPath()).exists())) {
                    if ((path.getTypeDir().equals(TypeDirectoryEnum.NETWORK.getValue()) || path.getTypeDir().equals(TypeDirectoryEnum.EXTERNAL.getValue()))) {
                        exist = false;
                    }
                }

                // Each scan adds its path to scannedPaths, so tryRecconectpath later skips every
                // path handled here.
                if (exist) {
                    exist = getFilesdetailinformationwithingivenpath(path, this.projectCore);
                    this.manager.mainFrame.UpdateResultTotal(0,0,"Total size processed: " +
                        getSize(totalSizeprocessed) +" of " + dataSize + ", " + 
                        this.filesProcessed + " of " + this.files + " files");
                }
                lstOk.add(exist);
            }
        }
        return lstOk;
    }

    /**
     * Writes the final status onto the project and saves it. The status string it returns is also
     * placed in the output.
     */
    public String processFolderComplete(boolean checkOK){
        String status;
        // COMPLETE also needs the run not to have been cancelled. A cancelled scan with all paths
        // OK still ends up PARTIAL.
        if (checkOK && !this.manager.mainFrame.cancelProcess) {
            //Set to true when the process is scanned complete.
            this.manager.mainFrame.scannedOk = true;
            status = StatusProjectEnum.COMPLETE.getValue();
            this.projectCore.setStatus(StatusProjectEnum.COMPLETE.getValue());
            this.projectCore.setInfoPartial(null);  
            // Once the scan is complete, the in-progress rows of the current version are removed
            // through the manager.
            this.manager.deleteVersionDetailsProcess(projectCore.getId(),projectCore.getVersionCurrentID());         
            if (!this.manager.mainFrame.isParcial){
                this.projectCore.setTotalSizeFilesNumber(totalSizeprocessed);
                // The file total is the sum of the five state tallies. The formatted size uses the
                // planned byte total, while the numeric size uses the bytes processed.
                this.projectCore.setTotalFiles((long)(created + confirmed + moved + corruptedOrchanged+notScanned));
                this.projectCore.setTotalSizeFiles(getSize(totalSizetoprocess));
            }
        } else {
            // Files still marked NOT_SCANNED are added to both texts before the project is marked
            // PARTIAL.
            checkNoScanned(reportContent, historyContent);
            status = StatusProjectEnum.PARTIAL.getValue();
            this.projectCore.setStatus(StatusProjectEnum.PARTIAL.getValue());
            // Stores "bytes;files" as the resume point, for example "1048576;120".
            this.projectCore.setInfoPartial(totalSizeprocessed + ";" + filesProcessed);  
            this.projectCore.setTotalFiles((long)(created + confirmed + moved + corruptedOrchanged+notScanned));
            this.projectCore.setTotalSizeFilesNumber(totalSizeprocessed);
            this.projectCore.setTotalSizeFiles(getSize(totalSizeprocessed));
        }
        
        // Keeps the entity returned by saveOrUpdate as the current project.
        this.projectCore = this.manager.projectDao.saveOrUpdate(this.projectCore);   
        return status;
    }
    
    /**
     * Replays the stored rows of every path that failed, through the same counting and reporting
     * used for skipped files.
     */
    private void countRetry(List<ProjectPath> paths, List<Boolean> lstOk){
        String pathFile;
        for (int row = 0; row < paths.size(); row++) {
            boolean ok = lstOk.get(row);
            if (!ok) {
                String initPath;
                boolean process = false;
                ProjectPath path = paths.get(row);
                List<VersionDetail> lstStatus = this.manager.versionDetailsDao.getByProjectIdStatus(projectCore.getId(),path.getPathID());
                for(VersionDetail detail:lstStatus){
                    process = false;
                    String [] path_information = detail.getPath().split("\\|\\|");
                    pathFile = path.getPath() + path_information[1]; //normalize the path to have the absolute path.
                    //Call a function to get the path status
                    Object data[] =getInitPathStatus(detail.getState(),pathFile,process);
                    initPath = (String)data[0];
                    process =(boolean)data[1];
                    countSavePath(initPath, pathFile, detail.getHashes(), 
                        sdfDate.format(detail.getDateProcessed()),
                        sdfTime.format(detail.getTimeProcessed()),
                        process, detail.getInode(),path);
                }
            }
        }
    }
    /**
     * Adds one report line and one history line, and increments notScanned, for each stored
     * NOT_SCANNED row of the project whose file is not hidden.
     */
    private void checkNoScanned(StringBuilder reportContent, StringBuilder historyContent){
        List<VersionDetail> lstNotScanned = this.manager.versionDetailsDao.getByProjectIdNotScanned(projectCore.getId());
        
        for(VersionDetail rowNotScanned:lstNotScanned){
            String [] path_information = rowNotScanned.getPath().split("\\|\\|");
            if (path_information.length > 0){
                String pathComplete = "";
                ProjectPath prefixPath = this.manager.projectPathDao.findById(rowNotScanned.getProjectPathID());
                if (prefixPath != null){
                    // When the root can no longer be found, the relative part alone is reported as
                    // the path.
                    pathComplete = prefixPath.getPath()+path_information[1]; //normalize the path to have the absolute path.
                }else{
                    pathComplete = path_information[1];
                }
                
                if (!AppManager.isGivenFileHidden(projectCore, pathComplete)) {
                    notScanned++;  
                    this.verified.add(rowNotScanned.getInode());
                    reportContent.append("Not Scanned:\t")
                            .append(pathComplete);
                    reportContent.append(System.getProperty("line.separator"));
                                        
                    historyContent.append(rowNotScanned.getHashes())
                            .append("\t")
                            .append(pathComplete)
                            .append("\t")
                            .append(rowNotScanned.getInode())
                            .append("\t")
                            .append(sdfDate.format(rowNotScanned.getDateProcessed()))
                            .append("\t")
                            .append(sdfTime.format(rowNotScanned.getTimeProcessed())
                    );
                    historyContent.append(System.getProperty("line.separator"));
                }
            }
        }
    }

    /**
     * Walks every file of every path batch by batch and calls checkProcessPartial only for its
     * reporting side effects. The return value is ignored because nothing is hashed in this mode.
     */
    private void checkPathIncomplete(List<ProjectPath> paths){
        
        for (ProjectPath path : paths){
            fls = new ArrayList();
            File dir = new File(path.getPath());

            allRowsDirs = 0;
            // totalDirectory only adds, so allRowsDirs is zeroed first to count this path alone.
            totalDirectory(dir);
            Batches branchesDirs = new Batches(allRowsDirs, MAX_BATCH_FILES);
            for (int i = 0; i < branchesDirs.getBatches(); i++) {
                int beg = branchesDirs.getBeginIndex(i);
                int end = branchesDirs.getEndIndex(i);
                filesInDirectory(dir,beg,end, path.getProjectID());
                for(String f: fls){
                    String inode = "";
                    if (isMacOs) {
                        inode = getINODEMac(f);
                    } else {
                        inode = getINODEWin(f);
                    }
                    checkProcessPartial(this.dirs,inode,f,path);
                }
            }
        }
    }

    /**
     * Returns false at the first failed path and true otherwise, including for an empty list.
     */
    private boolean getCheckList(List<Boolean> lstOks){
        for (Boolean ok : lstOks) {
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * Convert a size to a human readable value.
     */
    public static String getSize(long size) {
        // Each unit value is rounded to two places, and the largest unit whose rounded value is at
        // least 1 is chosen. For example, 1536 gives "1.50 KB", 1023 gives "1023.00 Bytes", and
        // 1048575 rounds to "1.00 MB".
        BigDecimal b = new BigDecimal(size).setScale(2, RoundingMode.HALF_UP);
        BigDecimal k = new BigDecimal(size / 1024.0).setScale(2, RoundingMode.HALF_UP);
        BigDecimal m = new BigDecimal(size / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP);
        BigDecimal g = new BigDecimal(size / 1024.0 / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP);
        BigDecimal t = new BigDecimal(size / 1024.0 / 1024.0 / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP);
        DecimalFormat dec = new DecimalFormat("0.00");
        String hrSize;
        if (t.intValue() >= 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g.intValue() >= 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m.intValue() >= 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k.intValue() >= 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }
        return hrSize;
    }

    /**
     * Search for and calculate the total size of a directory and all
     * subdirectories.
     *
     * @param path the path to the directory we are processing.
     * @return the total size in bytes, the number of folders and the number
     * of files, in that order.
     */
    public static long[] size(Path path) {

        // AtomicLong lets the anonymous visitor update the counts, since local variables captured
        // by an inner class must be effectively final.
        final AtomicLong size = new AtomicLong(0);
        final AtomicLong folder = new AtomicLong(0);
        final AtomicLong files = new AtomicLong(0);
        long data[] = new long[3];

        try {
            // walkFileTree does not follow symbolic links by default, so linked trees are neither
            // counted nor sized.
            Files.walkFileTree(path, new SimpleFileVisitor<Path>() {

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    files.addAndGet(1);
                    size.addAndGet(attrs.size());
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) {
                    System.out.println("skipped: " + file + " (" + exc + ")");
                    // Skip folders that can't be traversed
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
                    // Counts every directory after its contents, the starting directory included.
                    folder.addAndGet(1);
                    if (exc != null) {
                        System.out.println("had trouble traversing: " + dir + " (" + exc + ")");
                    }
                    // Ignore errors traversing a folder
                    return FileVisitResult.CONTINUE;
                }

            });
        } catch (IOException e) {
            throw new AssertionError("walkFileTree will not throw IOException if the FileVisitor does not");
        }
        data[0] = size.get();
        data[1] = folder.get();
        data[2] = files.get();
        return data;
    }

    /**
     * Encodes the text to UTF-8 bytes and decodes them back. If either step throws, the input is
     * returned unchanged.
     */
    private String getEncode(String original) {
        try {
            byte[] utf8Bytes = original.getBytes("UTF8");

            return new String(utf8Bytes, "UTF8");
        } catch (Exception e) {
            return original;
        }
    }

    /**
     * Scans one path. Files known from dirs are counted from stored state, and the rest are hashed
     * on three threads. Returns false when any worker reports an error.
     */
    private boolean getFilesdetailinformationwithingivenpath(ProjectPath path, Project projectCore) {

        ExecutorService hashExecutor = Executors.newFixedThreadPool(3);
        // The path is recorded before scanning starts, so tryRecconectpath never scans it again,
        // even when this scan fails.
        scannedPaths.add(path);
        this.fls = new ArrayList();
        File dir = new File(path.getPath());
        List<Future<HashMap>> futures = new ArrayList<>();
        String algorithm = projectCore.getSelectedAlgo();
        allRowsDirs = 0;
        totalDirectory(dir);
        // The whole tree is listed again for every batch in filesInDirectory, and only the slice
        // between beg and end is kept.
        Batches branchesDirs = new Batches(allRowsDirs, MAX_BATCH_FILES);
        int fileProcess = 0;
        Future<HashMap> future = null;
        for (int i = 0; i < branchesDirs.getBatches(); i++) {
            int beg = branchesDirs.getBeginIndex(i);
            int end = branchesDirs.getEndIndex(i);
            filesInDirectory(dir, beg, end, path.getProjectID());
            for (String f : fls) {
                String inode = null;
                if (isMacOs) {
                    inode = getINODEMac(f);
                } else {
                    inode = getINODEWin(f);
                }

                // Decides whether the file needs hashing. Files that do not are reported on the
                // spot from their stored row.
                boolean process = checkProcessPartial(this.dirs, inode, f, path);

                if (!this.manager.mainFrame.cancelProcess) {
                    if (process) {
                        String encoded_base_path = path.getPathID() + "||";
                        // Replaces the first occurrence of the root with "<pathID>||". For
                        // example, root "/data", id 7 and file "/data/a.txt" give "7||/a.txt". The
                        // quoting keeps backslashes and "$" in Windows paths literal.
                        String givenPath = f.replaceFirst(Pattern.quote(path.getPath()), Matcher.quoteReplacement(encoded_base_path));
                        String tempArray[] = {f, algorithm, givenPath, inode};
                        future = hashExecutor.submit(new WorkerThreadFileHash(tempArray, debug, manager,this,   saveDetails,path,projectCore, hashExecutor));
                        futures.add(future);
                    } else {
                        // Counts files settled from stored state, so endHashExecutor can tell
                        // whether the path made progress.
                        fileProcess++;
                    }
                }
                else{
                    // On cancel, the last submitted task is interrupted and the pool stopped at
                    // once. If no task was ever submitted, the loop simply goes on listing files
                    // without doing any work.
                    if (future != null) {
                        future.cancel(true);
                        if (!hashExecutor.isShutdown()) {
                            hashExecutor.shutdownNow();
                        }
                        break;
                    }
                }
            }
        }
        
        // An orderly shutdown lets queued tasks finish. The polling loop then waits until all of
        // them have ended, so every future read by endHashExecutor is done.
        if (!hashExecutor.isShutdown()) {
            hashExecutor.shutdown();
        }
        while(!hashExecutor.isTerminated()){
            
        }
        if (!hashExecutor.isShutdown()) {
            hashExecutor.shutdownNow();
        }
        return endHashExecutor(futures, fileProcess);
    }

    /**
     * Returns true when the file must be hashed. A normal full run hashes every file. Partial and
     * incomplete runs first look the inode up in dirs.
     */
    private boolean checkProcessPartial(Map<String,List> dirs, String inode, String file, ProjectPath path) {
        boolean process = false;
        if (!this.manager.mainFrame.isParcial && !isIncomplete) {
            process = true;
        } else {
            
            List current_directory = null;
            List<List> lstInode = new ArrayList<List>();  
            Iterator<Map.Entry<String,List>> itDir = dirs.entrySet().iterator();
            
            // The whole map is walked for every file, and all rows whose key begins with this
            // inode before "_" are collected.
            while(itDir.hasNext()){
                Map.Entry<String,List> pair = itDir.next();
                String inodeOld = pair.getKey();
                String [] splitInode = inodeOld.split("_");
                
                if (splitInode[0].equals(inode)) {
                    lstInode.add(pair.getValue());
                }

            }

            // A single match is used as is. With several matches, the row whose element 0 equals
            // the absolute path wins (the last one, if more than one does), and otherwise the
            // first match is used.
            if ((lstInode != null) && (lstInode.size() > 0) && (lstInode.size()==1) ){                               
                current_directory=lstInode.get(0);
            }else if ((lstInode != null) && (lstInode.size() > 0)){
                for (List rowInode: lstInode){
                    if (rowInode.get(0).toString().equals(file)) {
                        current_directory=rowInode;
                    }
                }
                if (current_directory == null){
                    current_directory=lstInode.get(0);
                }
            }

            // With no match the row stays null, and getProcessStatus then asks for the file to be
            // hashed.
            process = getProcessStatus(current_directory,inode,path);                           
        }
        return process;
    }

    /**
     * Adds the number of regular files under directory, at any depth, to allRowsDirs. A directory
     * that cannot be listed adds nothing.
     */
    public void totalDirectory(File directory) {
        if (directory.exists() && directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    allRowsDirs++;

                }
                if (file.isDirectory()) {
                    try {
                        totalDirectory(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns absolute file paths depth first, in the order listFiles gives for each directory.
     * With calculateSize true it also adds each file's length to totalSize.
     */
    public List<String> filesInDirectoryTotal(File directory, boolean calculateSize) {
        List<String> lstFiles = new ArrayList<String>();
        
        if (directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    lstFiles.add(file.getAbsolutePath());
                    if (calculateSize){
                        this.totalSize += file.length();
                    }
                }
                if (file.isDirectory()) {
                    List<String> lstFilesDir = filesInDirectoryTotal(file,calculateSize);
                    lstFilesDir.forEach((row) -> {
                        lstFiles.add(row);
                    });
                }
            }
        }
        return lstFiles;
    }

    /**
     * Keeps indexes beg to end of the full listing, with end inclusive, so beg 0 and end 2 copy
     * three paths. This relies on the listing order being the same on every call.
     */
    public void filesInDirectory(File directory, int beg, int end, Long projectID) {
        List<String> totalFiles = filesInDirectoryTotal(directory, false);
        this.fls = new ArrayList();
        for (int j = beg; j <= end; j++) {
            fls.add(totalFiles.get(j));
        }

    }

    public String getINODEWin(String filePath) {
        String inode = "";
        int FILE_SHARE_READ = 0x00000001;
        int OPEN_EXISTING = 3;
        int GENERIC_READ = 0x80000000;
        int FILE_ATTRIBUTE_ARCHIVE = 0x00000020;

        WinBase.SECURITY_ATTRIBUTES attr = null;
        Kernel32.BY_HANDLE_FILE_INFORMATION lpFileInformation
                = new Kernel32.BY_HANDLE_FILE_INFORMATION();
        // Opens the file for reading with read sharing, only to obtain a handle for
        // GetFileInformationByHandle.
        WinNT.HANDLE hFile = com.sun.jna.platform.win32.Kernel32.INSTANCE.CreateFile(filePath,
                GENERIC_READ,
                FILE_SHARE_READ,
                attr,
                OPEN_EXISTING,
                FILE_ATTRIBUTE_ARCHIVE,
                null);
        Kernel32.INSTANCE.GetFileInformationByHandle(hFile, lpFileInformation);
        // The id is the volume serial, the high index and the low index written out one after
        // another with no separator.
        inode = "" + lpFileInformation.dwVolumeSerialNumber.longValue()
                + lpFileInformation.nFileIndexHigh
                + lpFileInformation.nFileIndexLow;

        // The handle is closed after the lookup, so each call opens and closes one handle.
        com.sun.jna.platform.win32.Kernel32.INSTANCE.CloseHandle(hFile);
        return inode;
    }

    /**
     * Reads the inode from the output of "stat -x". Returns "" when no line matches or an
     * IOException occurs, and callers treat "" as an index error.
     */
    public String getINODEMac(String filePath) {
        String inode = "";
        Process stat_process = null;
        try {
            String[] cmd = {"stat", "-x", filePath};
            stat_process = Runtime.getRuntime().exec(cmd);

            BufferedReader input = new BufferedReader(
                    new InputStreamReader(stat_process.getInputStream()));

            String line;

            while ((line = input.readLine()) != null) {
                if (line.contains("Inode")) {
                    // Takes the text from 7 characters past "Inode:" to one character before
                    // "Links:", then strips spaces. For example, "Inode: 12345    Links: 1" gives
                    // "12345".
                    inode = line.substring(line.indexOf("Inode:") + 7, line.indexOf("Links:") - 1);
                    inode = inode.replace(" ", "");
                    break;
                }
            }
            input.close();
        } catch (IOException ex) {
            debug.errorLog(ex.getMessage());
            System.out.println(ex.getMessage());
        } finally {
            // Ends stat and closes its pipes, also when reading stopped early or failed.
            if (stat_process != null) {
                stat_process.destroy();
            }
        }
        return inode;
    }

    public long getFiles() {
        return files;
    }

    public void setFiles(long files) {
        this.files = files;
    }

    public long getTotalSizeToProcess() {
        return totalSizetoprocess;
    }

    public void setTotalSizeToProcess(long totalSizeToProcess) {
        this.totalSizetoprocess = totalSizeToProcess;
    }

    public long getFilesProcessed() {
        return filesProcessed;
    }

    public void setFilesProcessed(long filesProcessed) {
        this.filesProcessed = filesProcessed;
    }

    public long getTotalSizeProcessed() {
        return totalSizeprocessed;
    }

    public void setTotalSizeProcessed(long totalSizeProcessed) {
        this.totalSizeprocessed = totalSizeProcessed;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public int getMoved() {
        return moved;
    }

    public void setMoved(int moved) {
        this.moved = moved;
    }

    public int getCorruptedOrchanged() {
        return corruptedOrchanged;
    }
    
    public int getNotScanned() {
        return notScanned;
    }

    public void setCorruptedOrchanged(int corruptedOrchanged) {
        this.corruptedOrchanged = corruptedOrchanged;
    }

    public int getInodeC() {
        return inodeC;
    }

    public void setInodeC(int inodeC) {
        this.inodeC = inodeC;
    }

    /**
     * Makes three passes in a row (intents 0, 1, 2). Each pass scans only the failed network or
     * external paths whose root now exists and that this run has not scanned yet.
     */
    private List<Boolean> tryRecconectpath(List<Boolean> lstOk, List<ProjectPath> paths, Project projectCore) {
        int intents = 0;
        do {
            boolean checkOK = getCheckList(lstOk);

            if (!checkOK) {
                for (int row = 0; row < paths.size(); row++) {
                    boolean ok = lstOk.get(row);
                    if (!ok) {
                        ProjectPath path = paths.get(row);
                        if ((path.getTypeDir().equals(TypeDirectoryEnum.NETWORK.getValue()) || path.getTypeDir().equals(TypeDirectoryEnum.EXTERNAL.getValue()))) {
                            if (!scannedPaths.contains(path) && new File(path.getPath()).exists()) {
                                boolean status = getFilesdetailinformationwithingivenpath(path, projectCore);
                                lstOk.set(row, status);
                            }
                        }
                    }
                }

                // The progress message is refreshed only in passes where some path is still
                // failing.
                this.manager.mainFrame.UpdateResultTotal(0,0,"Total size processed: " +
                    getSize(totalSizeprocessed) +" of " + dataSize + ", " + 
                    this.filesProcessed + " of " + this.files + " files");
            }
        } while (++intents <= 2);
        return lstOk;
    }
    
    /**
     * Folds the finished worker results into the tallies and texts. Returns false if any worker
     * flagged an error, and otherwise true when at least one file was handled or the path held no
     * files.
     */
    private boolean endHashExecutor(List<Future<HashMap>> futures,int fileProcessLocal){
        int fileProcess = fileProcessLocal;
        
        boolean error = false;
        for (Future<HashMap> f : futures) {
            try {

                // Only finished futures are read. A future that throws on get, for example one
                // that was cancelled, counts as neither processed nor an error.
                if (f != null && f.isDone()) {
                    HashMap map = f.get();

                    if (map != null && map.get("saved") != null && (boolean) map.get("saved")) {
                        fileProcess++;
                        boolean isNew = false;
                        String initPath = "";
                        String state = map.get("state").toString();
                        String stateComplete = map.get("stateComplete").toString();
                        String pathFile = map.get("file").toString();

                        if (state.equals(StatusPathEnum.CONFIRMED.getValue())) {
                            this.confirmed++;
                            initPath = "Confirmed File:\t" + pathFile;
                        } else if (state.equals(StatusPathEnum.MOVED.getValue())) {
                            this.moved++;
                            initPath = stateComplete;
                        } else if (state.equals(StatusPathEnum.NEW.getValue())) {
                            this.created++;
                            initPath = "New File:\t" + pathFile;
                            isNew = true;
                        } else if (state.equals(StatusPathEnum.CHANGE.getValue())) {
                            this.corruptedOrchanged++;
                            initPath = "Changed File:\t" + pathFile;
                        }

                        // A saved result whose state matches none of the four branches keeps an
                        // empty initPath. Only an index error line can then be written for it.
                        endHashExecutorFinal(map, initPath, isNew, pathFile);
                    } else if (map != null && map.get("error") != null && (boolean) map.get("error")) {
                        error = true;
                    }

                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }        
        // For example, with 10 files, 4 settled from stored state and no result saved, fileProcess
        // is 4 and the result is true. An empty path gives 0 == 0, which is also true.
        return  error?false:((allRowsDirs == fileProcess) || fileProcess > 0);
    }
    
    /**
     * Returns true for a file with no stored row. Otherwise the stored state is counted and
     * reported, and the result is true only for a NOT_SCANNED row outside incomplete mode.
     */
    private boolean getProcessStatus(List current_directory, String inode,ProjectPath path){
        boolean process = false;
        if (current_directory != null) {
            String statusPartial = current_directory.get(6).toString();
            String pathFile = current_directory.get(0).toString();
            String hash = current_directory.get(1).toString();
            String dateScan = current_directory.get(4).toString();
            String timeScan = current_directory.get(5).toString();

            // Hidden files are neither hashed nor reported.
            if (!AppManager.isGivenFileHidden(projectCore, pathFile)) {

                //Call a function to get the path status
                Object data[] =getInitPathStatus(statusPartial,pathFile,process);
                String initPath = (String)data[0];
                process =(boolean)data[1];

                countSavePath(initPath, pathFile, hash, dateScan, timeScan, process, inode, path);
                
            } else {
                process = false;
            }

        } else {
            process = true;
        }
        return process;
    }
    
    /**
     * Writes report and history lines for a file that is not being hashed, or for any file in
     * incomplete mode. With saveDetails set, it also re-tags the stored row of a skipped file with
     * the current version.
     */
    private void countSavePath(String initPath, String pathFile, String hash, String dateScan, 
        String timeScan, boolean process, String inode, ProjectPath path){
        if (!process || isIncomplete) {
            boolean errorIndex = false;
            this.verified.add(inode);
            // An inode of "0", "" or "000" produces an error line in place of the state line and
            // suppresses the history line.
            if (!("0".equals(inode) || "".equals(inode) || "000".equals(inode))) {
                reportContent.append(initPath);

            } else {
                errorIndex = true;
                this.inodeC++;
                reportContent.append("Error: Index Value Equals Zero: ").append(pathFile);
            }

            reportContent.append(System.getProperty("line.separator"));

            if (hash != null && hash.length() > 0 && !errorIndex) {
                historyContent.append(hash)
                        .append("\t")
                        .append(pathFile)
                        .append("\t")
                        .append(inode)
                        .append("\t")
                        .append(dateScan)
                        .append("\t")
                        .append(timeScan);
                historyContent.append(System.getProperty("line.separator"));
            }

        }
        
        // Rebuilds the "<pathID>||" form used as the stored key, looks the row up through
        // validateProcessFile, and saves it under the current version id.
        if (saveDetails && !process && !isIncomplete) {
            String encoded_base_path = path.getPathID() + "||";
            String givenPath = pathFile.replaceFirst(Pattern.quote(path.getPath()), Matcher.quoteReplacement(encoded_base_path));
            VersionDetail details = this.manager.validateProcessFile(givenPath,projectCore.getId());
            if (details != null){
                details.setVersionID(projectCore.getVersionCurrentID());
                this.manager.versionDetailsDao.saveOrUpdate(details);
            }
        }              
    }
    
    /**
     * Writes the report and history lines for a hashed result, using the inode, hash, date and
     * time that the worker placed in the map.
     */
    private void endHashExecutorFinal(HashMap map, String initPath, boolean isNew, String pathFile) {
        String inode = map.get("inode").toString();
        String hash = map.get("hash").toString();
        String dateScan = map.get("date").toString();
        String timeScan = map.get("time").toString();
        boolean errorIndex = false;

        if (!("0".equals(inode) || "".equals(inode) || "000".equals(inode))) {
            if (initPath.length() > 0) {
                reportContent.append(initPath);
                reportContent.append(System.getProperty("line.separator"));
            }
        } else {
            errorIndex = true;
            this.inodeC++;
            reportContent.append("Error: Index Value Equals Zero: ").append(pathFile);
            reportContent.append(System.getProperty("line.separator"));
        }

        // New files are left out of verified, while every other hashed file's inode is added.
        if (!isNew) {
            this.verified.add(inode);
        }

        // A history line needs a hash, a valid inode and a non-empty state line.
        if (hash != null && hash.length() > 0 && !errorIndex && (initPath.length() > 0)) {

            historyContent.append(hash)
                    .append("\t")
                    .append(pathFile)
                    .append("\t")
                    .append(inode)
                    .append("\t")
                    .append(dateScan)
                    .append("\t")
                    .append(timeScan);
            historyContent.append(System.getProperty("line.separator"));
        }
    }

    /**
     * Returns the report line at index 0 and the hash flag at index 1. Each known state increments
     * its own tally.
     */
    private Object[] getInitPathStatus( String statusPartial,String pathFile,boolean processParam){
        boolean process  = processParam;
        String initPath = null;
        // Outside incomplete mode, a NOT_SCANNED file is flagged for hashing and gets no report
        // line or tally here.
        if (statusPartial.equals(StatusPathEnum.NOT_SCANNED.getValue())) {
            if (isIncomplete){
                this.notScanned++;
                initPath = "Not Scanned:\t" + pathFile;
            }
            else{
                process = true;
            }
        } else if (statusPartial.equals(StatusPathEnum.CONFIRMED.getValue())) {
            this.confirmed++;
            initPath = "Confirmed File:\t" + pathFile;
        } else if (statusPartial.equals(StatusPathEnum.MOVED.getValue())) {
            this.moved++;
            initPath = "Moved or Renamed File:\t" + pathFile;
        } else if (statusPartial.equals(StatusPathEnum.NEW.getValue())) {
            this.created++;
            initPath = "New File:\t" + pathFile;
        } else if (statusPartial.equals(StatusPathEnum.CHANGE.getValue())) {
            this.corruptedOrchanged++;
            initPath = "Changed File:\t" + pathFile;
        }
        
        // A state that matches none of the branches leaves the line null and the flag as passed
        // in.
        Object []data = new Object[3];
        data[0] = initPath;
        data[1] = process;
        return data;
    }
}
