package avp.fixity.utils;

import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.ChecksumEnum;
import avp.fixity.enums.StatusPathEnum;
import avp.fixity.ui.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.apache.commons.codec.binary.Hex;

/**
 * Hashes one file of a scan and decides its state against the stored details the handler holds
 * (layouts in Scanner.getHashMap):
 * <ul>
 * <li>markAllconfirmed (second scan of an algorithm change): Confirmed;</li>
 * <li>a stored file at the same path: Confirmed when the hash is the same, else Changed;</li>
 * <li>a stored file not seen yet at another path, with the same hash and the same inode and whose
 * path is gone (or, after the project's base folder changed, the same path under its base):
 * Moved;</li>
 * <li>anything else: New.</li>
 * </ul>
 * The stored entries that a file matches get their flag (index 2) set in dictFile, dictHash and
 * dirs. With saveDetails the file's VersionDetail (one a path) is written under the current
 * version; a moved file takes over the row of its old path. Returns the keys
 * DirsHandler.endHashExecutor reads; "saved" is false for a file that is filtered out, gone or
 * not hashed because the run was cancelled, and "error" is true when an existing file could not
 * be read.
 */
public class WorkerThreadFileHash implements Callable<HashMap> {

    /** Lookups shared by the workers of one handler (one scan), built by the first of them. */
    private static final Map<DirsHandler, Index> INDEXES = new WeakHashMap<>();

    private final String file;
    private final String algorithm;
    private final String givenPath;
    private final String inode;
    private final Debugger debug;
    private final AppManager manager;
    private final DirsHandler handler;
    private final boolean saveDetails;
    private final ProjectPath path;
    private final Project projectCore;

    /**
     * @param data file path, algorithm, stored path ("pathID||relative") and inode
     * @param executor the pool running the workers; the handler stops it itself on cancel
     */
    public WorkerThreadFileHash(String[] data, Debugger debug, AppManager manager, DirsHandler handler,
            boolean saveDetails, ProjectPath path, Project projectCore, ExecutorService executor) {
        this.file = data[0];
        this.algorithm = data[1];
        this.givenPath = data[2];
        this.inode = data[3];
        this.debug = debug;
        this.manager = manager;
        this.handler = handler;
        this.saveDetails = saveDetails;
        this.path = path;
        this.projectCore = projectCore;
    }

    @Override
    public HashMap call() {
        HashMap result = new HashMap();
        result.put("saved", false);
        result.put("error", false);
        result.put("file", file);
        result.put("inode", inode);
        File target = new File(file);
        if (cancelled() || !target.isFile()) {
            return result;
        }
        long size = target.length();
        if (AppManager.isGivenFileHidden(projectCore, file)) {
            progress(size);
            return result;
        }
        String hash;
        try {
            hash = hash(target);
        } catch (IOException | NoSuchAlgorithmException ex) {
            if (target.exists()) {
                debug.errorLog("Could not hash " + file + ": " + ex.getMessage());
                result.put("error", true);
            }
            return result;
        }
        if (hash == null) {
            return result;
        }

        Index index = index();
        String state;
        String movedFrom = null;
        synchronized (index) {
            List stored = (List) handler.dictFile.get(file);
            if (handler.markAllconfirmed) {
                state = StatusPathEnum.CONFIRMED.getValue();
            } else if (stored != null) {
                state = hash.equalsIgnoreCase(String.valueOf(stored.get(0)))
                        ? StatusPathEnum.CONFIRMED.getValue() : StatusPathEnum.CHANGE.getValue();
            } else {
                movedFrom = findMoveSource(hash);
                state = movedFrom != null ? StatusPathEnum.MOVED.getValue() : StatusPathEnum.NEW.getValue();
            }
            markSeen(index, stored != null ? file : movedFrom);
        }

        Date now = new Date();
        if (saveDetails) {
            saveDetail(index, state, hash, movedFrom, now);
        }
        progress(size);
        debug.infoLog(state + ": " + file);

        result.put("saved", true);
        result.put("state", state);
        result.put("stateComplete", reportLine(state, movedFrom));
        result.put("hash", hash);
        result.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        result.put("time", new SimpleDateFormat("HH:mm").format(now));
        return result;
    }

    private boolean cancelled() {
        return manager.mainFrame.cancelProcess || Thread.currentThread().isInterrupted();
    }

    /** The hex digest, or null when the run was cancelled while reading. */
    private String hash(File target) throws IOException, NoSuchAlgorithmException {
        String name = ChecksumEnum.getValueForLabel(algorithm);
        if (name == null) {
            name = (algorithm == null || algorithm.isEmpty()) ? ChecksumEnum.SHA_256.getValue() : algorithm;
        }
        MessageDigest digest = MessageDigest.getInstance(name);
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(target)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled()) {
                    return null;
                }
                digest.update(buffer, 0, read);
            }
        }
        return Hex.encodeHexString(digest.digest());
    }

    /** The stored path this file was moved or renamed from, or null. Called holding the index. */
    private String findMoveSource(String hash) {
        String root = path.getPath();
        String relative = file.startsWith(root) ? file.substring(root.length()) : null;
        for (Object o : handler.dictHash.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = entry.getKey().toString();
            int cut = key.lastIndexOf('_');
            if (cut < 0 || !hash.equalsIgnoreCase(key.substring(0, cut))) {
                continue;
            }
            List stored = (List) entry.getValue();
            String oldPath = String.valueOf(stored.get(0));
            String base = String.valueOf(stored.get(3));
            if (Boolean.TRUE.equals(stored.get(2)) || oldPath.equals(file)) {
                continue;
            }
            boolean sameInode = validInode(inode) && inode.equals(String.valueOf(stored.get(1)))
                    && !new File(oldPath).exists();
            boolean sameRelative = handler.isPathchange && relative != null && oldPath.startsWith(base)
                    && oldPath.substring(base.length()).equals(relative);
            if (sameInode || sameRelative) {
                return oldPath;
            }
        }
        return null;
    }

    private static boolean validInode(String value) {
        return value != null && !"".equals(value) && !"0".equals(value) && !"000".equals(value);
    }

    /** Sets the seen flag of every stored entry of storedPath. Called holding the index. */
    private void markSeen(Index index, String storedPath) {
        if (storedPath == null) {
            return;
        }
        List byPath = (List) handler.dictFile.get(storedPath);
        if (byPath != null) {
            byPath.set(2, true);
        }
        for (String key : index.dirKeys(storedPath)) {
            List dir = (List) handler.dirs.get(key);
            dir.set(2, true);
            List byHash = (List) handler.dictHash.get(dir.get(1) + key.substring(key.lastIndexOf('_')));
            if (byHash != null) {
                byHash.set(2, true);
            }
        }
    }

    private void saveDetail(Index index, String state, String hash, String movedFrom, Date now) {
        VersionDetail detail;
        synchronized (index) {
            detail = index.details.get(givenPath);
            if (detail == null && movedFrom != null) {
                detail = index.details.remove(index.storedPath(handler, movedFrom));
            }
            if (detail == null) {
                detail = new VersionDetail();
            }
            index.details.put(givenPath, detail);
        }
        detail.setProjectID(projectCore.getId());
        detail.setVersionID(projectCore.getVersionCurrentID());
        detail.setProjectPathID(path.getId());
        detail.setPath(givenPath);
        detail.setHashes(hash);
        detail.setInode(inode);
        detail.setState(state);
        detail.setDateProcessed(now);
        detail.setTimeProcessed(now);
        detail.setUpdatedAt(now);
        manager.versionDetailsDao.saveOrUpdate(detail);
    }

    /** Adds this file to the handler's progress and shows the size processed so far. */
    private void progress(long bytes) {
        synchronized (handler) {
            handler.setFilesProcessed(handler.getFilesProcessed() + 1);
            handler.setTotalSizeProcessed(handler.getTotalSizeProcessed() + bytes);
            manager.mainFrame.UpdateResultTotal(0, handler.getTotalSizeProcessed(), "Total size processed: "
                    + DirsHandler.getSize(handler.getTotalSizeProcessed()) + " of " + handler.getDataSize() + ", "
                    + handler.getFilesProcessed() + " of " + handler.getFiles() + " files");
        }
    }

    private String reportLine(String state, String movedFrom) {
        if (StatusPathEnum.MOVED.getValue().equals(state)) {
            return "Moved or Renamed File:\t" + file + "\tFrom:\t" + movedFrom;
        } else if (StatusPathEnum.CHANGE.getValue().equals(state)) {
            return "Changed File:\t" + file;
        } else if (StatusPathEnum.NEW.getValue().equals(state)) {
            return "New File:\t" + file;
        }
        return "Confirmed File:\t" + file;
    }

    private Index index() {
        synchronized (INDEXES) {
            Index index = INDEXES.get(handler);
            if (index == null) {
                index = new Index(handler, saveDetails
                        ? manager.versionDetailsDao.getByProjectId(projectCore.getId()) : null,
                        projectCore.getVersionCurrentID());
                INDEXES.put(handler, index);
            }
            return index;
        }
    }

    /**
     * The keys of handler.dirs by stored absolute path, and the project's stored rows by
     * "pathID||relative" path (for several rows of one path: the current version's, else the
     * newest).
     */
    private static final class Index {

        final Map<String, List<String>> dirKeysByPath = new HashMap<>();
        final Map<String, VersionDetail> details = new HashMap<>();

        Index(DirsHandler handler, List<VersionDetail> rows, Long currentVersion) {
            for (Object o : handler.dirs.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String storedPath = String.valueOf(((List) entry.getValue()).get(0));
                dirKeysByPath.computeIfAbsent(storedPath, k -> new ArrayList<>()).add(entry.getKey().toString());
            }
            if (rows != null) {
                for (VersionDetail row : rows) {
                    VersionDetail kept = details.get(row.getPath());
                    if (kept == null || rank(row, currentVersion) > rank(kept, currentVersion)) {
                        details.put(row.getPath(), row);
                    }
                }
            }
        }

        private static long rank(VersionDetail row, Long currentVersion) {
            long id = row.getId() == null ? 0 : row.getId();
            return (currentVersion != null && currentVersion.equals(row.getVersionID()) ? Long.MAX_VALUE / 2 : 0) + id;
        }

        List<String> dirKeys(String storedPath) {
            List<String> keys = dirKeysByPath.get(storedPath);
            return keys != null ? keys : new ArrayList<>();
        }

        /** The "pathID||relative" form of a stored absolute path (dirs: base at 3, code at 7). */
        String storedPath(DirsHandler handler, String absolutePath) {
            for (String key : dirKeys(absolutePath)) {
                List dir = (List) handler.dirs.get(key);
                String base = String.valueOf(dir.get(3));
                if (absolutePath.startsWith(base)) {
                    return dir.get(7) + "||" + absolutePath.substring(base.length());
                }
            }
            return null;
        }
    }
}
