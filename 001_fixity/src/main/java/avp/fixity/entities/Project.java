/*
 * Stores one scan project as a row of the PROJECT table: its title, scheduling settings, chosen
 * hash algorithm, filter and notification options, and summary figures from the latest run and
 * report. Two named queries find projects, one by exact title and one by status among rows whose
 * intIncomplete is 0 or null. A new object starts with scheduling defaults, so it runs monthly on
 * day "1" at "00:00" unless these are changed before it is saved. The dirs list is not stored, so
 * a loaded Project has dirs null until setDirs is called.
 */
package avp.fixity.entities;

import avp.fixity.enums.RepeatScanEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@Entity
@Table(name = "PROJECT")
@NamedQueries({
    // getIncompletes binds :status and accepts intIncomplete of either 0 or null, so rows where it
    // was never set are included. getByTitle compares with equality rather than LIKE. Title has no
    // unique constraint here, so it can return several rows.
    @NamedQuery(name = "Project.getIncompletes", query = "SELECT p FROM Project p WHERE p.status =:status AND (intIncomplete = 0 OR intIncomplete IS NULL) "),
    @NamedQuery(name = "Project.getByTitle", query = "SELECT p FROM Project p WHERE p.title =:title")
}
)
public class Project implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null on a new object until the entity is persisted, when the provider assigns it using its
    // AUTO strategy.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // A boxed Long with no default, so it stays null until set.
    private Long versionCurrentID;
    // Starts at 0 for a new project. As a primitive it reads back as 0, never null.
    private int projectRanBefore = 0;
    private String title;
    // Holds the numeric code of a RepeatScanEnum constant rather than the enum itself, so the
    // stored value is whatever getCode returns. A new project gets the MONTHLY code.
    private int durationType = RepeatScanEnum.MONTHLY.getCode();
    // runTime and runDayOrMonth are kept as text, "00:00" and "1" by default, and nothing here
    // parses or checks their format.
    private String runTime = "00:00";
    private String runDayOrMonth = "1";
    private String selectedAlgo;
    private String filters;
    // Marked @Transient, so dirs is never written to the table and comes back null after a load.
    @Transient
    private List<String> dirs;
    // These option flags are ints that default to 1, while ignoreHiddenFiles and disableSchedule
    // are booleans that default to false.
    private int runWhenOnBattery = 1;
    private int ifMissedRunUponRestart = 1;
    private boolean ignoreHiddenFiles = false;
    private int emailOnlyUponWarning = 1;
    private String extraConf;
    // @Lob lets lastDifPaths and emailAddress hold text longer than an ordinary string column
    // allows.
    @Lob
    private String lastDifPaths;
    @Lob
    private String emailAddress;
    private String lastRan;
    private String status;
    // Integer rather than int so that it can be null. The getIncompletes query treats null the
    // same as 0.
    private Integer intIncomplete;
    private String infoPartial;
    
    // TemporalType.DATE keeps only the calendar date, so the time of day in createdAt and
    // updatedAt is dropped on save. Both default to the moment the object is built.
    @Temporal(TemporalType.DATE)
    private Date createdAt = new Date();
    @Temporal(TemporalType.DATE)
    private Date updatedAt = new Date();
    
    
    private boolean disableSchedule = false;
    
    
    // Report summary fields with no defaults, so each is null until set. The size is held twice,
    // as text in totalSizeFiles and as a number in totalSizeFilesNumber, and nothing here keeps
    // the two in step.
    private Long totalFiles;
    private String totalSizeFiles;
    private String pathLastReport;
    private Long totalSizeFilesNumber;
    private String lastDateReport;

    /*
     * Getters and setters
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersionCurrentID() {
        return versionCurrentID;
    }

    public void setVersionCurrentID(Long versionCurrentID) {
        this.versionCurrentID = versionCurrentID;
    }

    public int getProjectRanBefore() {
        return projectRanBefore;
    }

    public void setProjectRanBefore(int projectRanBefore) {
        this.projectRanBefore = projectRanBefore;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDurationType() {
        return durationType;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRunDayOrMonth() {
        return runDayOrMonth;
    }

    public void setRunDayOrMonth(String runDayOrMonth) {
        this.runDayOrMonth = runDayOrMonth;
    }

    public String getSelectedAlgo() {
        return selectedAlgo;
    }

    public void setSelectedAlgo(String selectedAlgo) {
        this.selectedAlgo = selectedAlgo;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public int getRunWhenOnBattery() {
        return runWhenOnBattery;
    }

    public void setRunWhenOnBattery(int runWhenOnBattery) {
        this.runWhenOnBattery = runWhenOnBattery;
    }

    public int getIfMissedRunUponRestart() {
        return ifMissedRunUponRestart;
    }

    public void setIfMissedRunUponRestart(int ifMissedRunUponRestart) {
        this.ifMissedRunUponRestart = ifMissedRunUponRestart;
    }

    public boolean getIgnoreHiddenFiles() {
        return ignoreHiddenFiles;
    }

    public void setIgnoreHiddenFiles(boolean ignoreHiddenFiles) {
        this.ignoreHiddenFiles = ignoreHiddenFiles;
    }

    public int getEmailOnlyUponWarning() {
        return emailOnlyUponWarning;
    }

    public void setEmailOnlyUponWarning(int emailOnlyUponWarning) {
        this.emailOnlyUponWarning = emailOnlyUponWarning;
    }

    public String getExtraConf() {
        return extraConf;
    }

    public void setExtraConf(String extraConf) {
        this.extraConf = extraConf;
    }

    public String getLastDifPaths() {
        return lastDifPaths;
    }

    public void setLastDifPaths(String lastDifPaths) {
        this.lastDifPaths = lastDifPaths;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getLastRan() {
        return lastRan;
    }

    public void setLastRan(String lastRan) {
        this.lastRan = lastRan;
    }

    public boolean isDisableSchedule() {
        return disableSchedule;
    }

    public void setDisableSchedule(boolean disableSchedule) {
        this.disableSchedule = disableSchedule;
    }

    // Returns the field itself, so changes a caller makes to the list show up in this object.
    public List<String> getDirs() {
        return dirs;
    }

    public void setDirs(List<String> dirs) {
        this.dirs = dirs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getIntIncomplete() {
        return intIncomplete;
    }

    public void setIntIncomplete(Integer intIncomplete) {
        this.intIncomplete = intIncomplete;
    }

    public String getInfoPartial() {
        return infoPartial;
    }

    public void setInfoPartial(String infoPartial) {
        this.infoPartial = infoPartial;
    }

    public Long getTotalFiles() {
        return totalFiles;
    }

    public void setTotalFiles(Long totalFiles) {
        this.totalFiles = totalFiles;
    }

    public String getTotalSizeFiles() {
        return totalSizeFiles;
    }

    public void setTotalSizeFiles(String totalSizeFiles) {
        this.totalSizeFiles = totalSizeFiles;
    }

    public String getPathLastReport() {
        return pathLastReport;
    }

    public void setPathLastReport(String pathLastReport) {
        this.pathLastReport = pathLastReport;
    }

    public Long getTotalSizeFilesNumber() {
        return totalSizeFilesNumber;
    }

    public void setTotalSizeFilesNumber(Long totalSizeFilesNumber) {
        this.totalSizeFilesNumber = totalSizeFilesNumber;
    }

    public String getLastDateReport() {
        return lastDateReport;
    }

    public void setLastDateReport(String lastDateReport) {
        this.lastDateReport = lastDateReport;
    }
    
}
