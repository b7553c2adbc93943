/*
 * Records one scanned entry of a project version as a row of the VERSIONDETAIL table: its path,
 * inode text, hashes, state and processing date and time. It is tied to a project, a version and a
 * project path only through plain numeric ids. The named queries select these rows by project,
 * version, state or path pattern, mostly ordered by descending row id so the newest come first.
 * One bulk statement sets the state of every row of a project.
 */
package avp.fixity.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@Entity
@Table(name = "VERSIONDETAIL")
@NamedQueries({
    // validate repeated files to process
    @NamedQuery(name = "VersionDetail.validateProcessFile", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId and v.path like :pathName "),
    @NamedQuery(name = "VersionDetail.getByProjectId", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId"),
    @NamedQuery(name = "VersionDetail.getByProjectIdVersionId", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId AND v.versionID <> :versionId ORDER BY v.id DESC "),

    @NamedQuery(name = "VersionDetail.getByVersionId", query = "SELECT v FROM VersionDetail v WHERE v.versionID =:versionId "),
    @NamedQuery(name = "VersionDetail.getByProjectIdDESC", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId ORDER BY v.id DESC"),
    @NamedQuery(name = "VersionDetail.getMinVersionIDProject", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId order by v.versionID DESC"),
    @NamedQuery(name = "VersionDetail.updateVersiondetailstate", query = "update VersionDetail set state=:state where projectID =:projectid "),
    @NamedQuery(name = "VersionDetail.getByProjectIdNotScanned", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId AND v.state=:state ORDER BY v.id DESC "),
    @NamedQuery(name = "VersionDetail.getCountState", query = "SELECT count(v) FROM VersionDetail v WHERE v.projectID =:projectId AND v.state=:state"),
    @NamedQuery(name = "VersionDetail.getByProjectIdStatus", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId AND v.state<>:state AND v.path LIKE :path ORDER BY v.id DESC "),
    @NamedQuery(name = "VersionDetail.getByProjectIdAndVersionId", query = "SELECT v FROM VersionDetail v WHERE v.projectID =:projectId AND v.versionID =:versionId ORDER BY v.id DESC ")

})
public class VersionDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private Long projectID;
    private Long versionID;
    private Long projectPathID;
    private String hashes;
    private String state;
    // path and inode are @Lob so they can hold long text, and inode is kept as a string, not a
    // number.
    @Lob
    private String path;
    @Lob
    private String inode;

    @Temporal(TemporalType.DATE)
    private Date createdAt = new Date();
    // No default, so updatedAt stays null until set.
    @Temporal(TemporalType.DATE)
    private Date updatedAt;
    // dateProcessed keeps only the date and timeProcessed only the time of day, so both are needed
    // to know when a row was processed. Each defaults to the moment the object is built.
    @Temporal(TemporalType.DATE)
    private Date dateProcessed = new Date();
    @Temporal(TemporalType.TIME)
    private Date timeProcessed = new Date();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Long getVersionID() {
        return versionID;
    }

    public void setVersionID(Long versionID) {
        this.versionID = versionID;
    }

    public Long getProjectPathID() {
        return projectPathID;
    }

    public void setProjectPathID(Long projectPathID) {
        this.projectPathID = projectPathID;
    }

    public String getHashes() {
        return hashes;
    }

    public void setHashes(String hashes) {
        this.hashes = hashes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getDateProcessed() {
        return dateProcessed;
    }

    public void setDateProcessed(Date dateProcessed) {
        this.dateProcessed = dateProcessed;
    }

    public Date getTimeProcessed() {
        return timeProcessed;
    }

    public void setTimeProcessed(Date timeProcessed) {
        this.timeProcessed = timeProcessed;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInode() {
        return inode;
    }

    public void setInode(String inode) {
        this.inode = inode;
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
}
