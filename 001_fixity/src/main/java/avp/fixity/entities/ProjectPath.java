/*
 * Stores one directory path of a scan project as a row of the PROJECTPATH table. It is linked to
 * its project and version only through the numeric projectID and versionID, not through a mapped
 * relation. The named queries find paths by project, by project and version, by those two plus the
 * row id, and by matching pathID with LIKE, either within one project or across all projects.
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
@Table(name = "PROJECTPATH")
@NamedQueries({
    // getByIds filters on projectId, versionID and the row id together, so a wrong version returns
    // no row. The two LIKE queries below treat % and _ inside :pathId as wildcards.
    @NamedQuery(name = "ProjectPath.getByIds", query = "SELECT p FROM ProjectPath p WHERE p.projectID =:projectId and p.versionID =:versionID and p.id = :pathId"),
    @NamedQuery(name = "ProjectPath.getAllByProjectId", query = "SELECT p FROM ProjectPath p WHERE p.projectID =:projectId"),
    @NamedQuery(name = "ProjectPath.getByProjectId", query = "SELECT p FROM ProjectPath p WHERE p.projectID =:projectId and p.versionID =:versionID "),
    @NamedQuery(name = "ProjectPath.getByProjectIdAndPath", query = "SELECT p FROM ProjectPath p WHERE p.projectID =:projectId and p.pathID like :pathId"),
    @NamedQuery(name = "ProjectPath.findByPath", query = "SELECT p FROM ProjectPath p WHERE p.pathID like :pathId")


})
public class ProjectPath implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private Long projectID;
    private Long versionID;
    // path is a @Lob for long text, while every query that searches by path uses pathID, a plain
    // string column.
    @Lob
    private String path;
    private String pathID;
    private String typeDir;
    @Temporal(TemporalType.DATE)
    private Date createdAt = new Date();
    // Unlike createdAt, updatedAt has no default and stays null until set.
    @Temporal(TemporalType.DATE)
    private Date updatedAt;

    /**
     * Getters and setters
     */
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathID() {
        return pathID;
    }

    public void setPathID(String pathID) {
        this.pathID = pathID;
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

    public String getTypeDir() {
        return typeDir;
    }

    public void setTypeDir(String typeDir) {
        this.typeDir = typeDir;
    }
}
