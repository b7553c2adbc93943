/*
 * Gives typed access to Versions rows on top of GenericDao; each method logs an info line naming
 * itself and then calls an inherited method or a named query. Both getByProjectId and
 * getPreviousVersion run Versions.getByProjectId, and getPreviousVersion caps it at one row.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Versions;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class VersionsDao extends GenericDao<Long, Versions> {

    private static Logger log = Logger.getLogger(VersionsDao.class.getName());

    @Override
    public Versions findById(Long id) {
        log.info("VersionsDao::findById(Long id)");
        return super.findById(id);
    }

    public Versions save(Versions versions) {
        log.info("VersionsDao::save(Versions versions)");
        return super.persist(versions);
    }

    @Override
    public Versions merge(Versions versions) {
        log.info("VersionsDao::merge(Versions versions)");
        return super.merge(versions);
    }

    /**
     * A non-null id means the row already exists, so it is merged; otherwise the entity is
     * persisted as new.
     */
    public Versions saveOrUpdate(Versions versions) {
        log.info("VersionsDao::saveOrUpdate(Versions versions)");
        if (versions.getId() != null) {
            return super.merge(versions);
        }
        return super.persist(versions);
    }

    @Override
    public void delete(Versions versions) {
        log.info("VersionsDao::delete(Versions versions)");
        super.delete(versions);
    }

    @Override
    public List<Versions> findAll() {
        log.info("VersionsDao::findAll()");
        return super.findAll();
    }

    /**
     * Returns the first row from findAll, or null when that list is null or empty; nothing is
     * created or saved.
     */
    public Versions getOneOrCreateOne() {
        log.info("VersionsDao::getOneOrCreateOne()");
        Versions result = null;
        List<Versions> list = super.findAll();
        if (list != null && !list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    public void truncate() {
        log.info("VersionsDao::truncate()");
        super.trucate();
    }

    public List<Versions> getByProjectId(Long projectId) {
        log.info("VersionsDao::getByProjectId(Long projectId)");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        List<Versions> lstResult = executeNamedQuery("Versions.getByProjectId", parameters);

        return lstResult;
    }

    /**
     * Deletes the project's versions one by one through delete, so each is logged, and returns
     * true even when none were found.
     */
    public boolean deleteByProjectId(Long projectId) {
        log.info("VersionsDao::deleteByProjectId(Long projectId)");
        List<Versions> versionsToRemove = getByProjectId(projectId);
        for (Versions versions : versionsToRemove) {
            delete(versions);
        }
        return true;
    }

    public Versions getPreviousVersion(Long projectId) {
        log.info("VersionsDao::getPreviousVersion(Long projectId)");
        Versions versions = null;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        // Takes only the first row in the named query's own order, so which version counts as
        // previous depends on that query's sorting; null when the project has none.
        List<Versions> lstResult = executeNamedQueryLimit("Versions.getByProjectId", parameters, 1);
        if (lstResult != null && !lstResult.isEmpty()) {
            versions = lstResult.get(0);
        }
        return versions;
    }
}
