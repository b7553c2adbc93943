/*
 * A persistence entity for one scan of a project, holding only a generated key and the project's
 * id. Its named query lists a project's scans newest first by ordering on the generated key.
 */
package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

/**
 * A scan record of a project, stored in SCANNED.
 */
@Entity
@Table(name = "SCANNED")
@NamedQueries({
    // Newest row first, so ScannedDao.getPreviousVersion (limit 1) gets the latest one.
    @NamedQuery(name = "Scanned.getByProjectId", query = "SELECT s FROM Scanned s WHERE s.projectID =:projectId ORDER BY s.id DESC")
})
public class Scanned implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // A plain id value, not a mapped relation, so the mapping keeps no foreign key; the named
    // query matches it through its projectId parameter.
    private Long projectID;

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
}
