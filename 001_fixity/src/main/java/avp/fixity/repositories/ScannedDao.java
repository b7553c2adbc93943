/*
 * Gives typed access to Scanned rows on top of GenericDao; each method logs an info line naming
 * itself and then calls an inherited method. The project lookups put projectId into the named
 * query Scanned.getByProjectId, which both getByProjectId and getPreviousVersion run, the latter
 * capped at one row.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Scanned;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ScannedDao extends GenericDao<Long, Scanned>{
    private final static Logger log = Logger.getLogger(ScannedDao.class.getName()); 
    @Override
    public Scanned findById(Long id) {
        log.info("ScannedDao::findById(Long id)");
        return super.findById(id); 
    }

    public Scanned save(Scanned scanned) {
        log.info("ScannedDao::save(Scanned scanned)");
        return super.persist(scanned);
    }

    @Override
    public Scanned merge(Scanned scanned) {
        log.info("ScannedDao::merge(Scanned scanned)");
        return super.merge(scanned);
    }
    
    /**
     * Chooses by id. An entity that already has an id is merged into the existing state, and one
     * without an id is persisted as new, so callers need not know whether the row exists yet.
     */
    public Scanned saveOrUpdate(Scanned scanned) {
        log.info("ScannedDao::saveOrUpdate(Scanned scanned)");
        if(scanned.getId() != null) {
            return super.merge(scanned);
        }
        return super.persist(scanned);
    }

    @Override
    public void delete(Scanned scanned) {
        log.info("ScannedDao::delete(Scanned scanned)");
        super.delete(scanned);
    }

    @Override
    public List<Scanned> findAll() {
        log.info("ScannedDao::findAll()");
        return super.findAll();
    }
    
    /**
     * Returns the first row that findAll yields, or null when that list is null or empty; no new
     * Scanned is made or saved here.
     */
    public Scanned getOneOrCreateOne() {
        log.info("ScannedDao::getOneOrCreateOne()");
        Scanned result = null;
        List<Scanned> list = super.findAll();
        if(list != null && !list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }
    
    public void truncate() {
        log.info("ScannedDao::truncate()");
        super.trucate();
    }
    
    public List<Scanned> getByProjectId(Long projectId) {
        log.info("ScannedDao::getByProjectId(Long projectId)");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        List<Scanned> lstResult = executeNamedQuery("Scanned.getByProjectId", parameters);

        return lstResult;
    }

    /**
     * Deletes the rows one at a time through delete, so each removal is logged on its own, and
     * returns true whatever the number removed, zero included.
     */
    public boolean deleteByProjectId(Long projectId) {
        log.info("ScannedDao::deleteByProjectId(Long projectId)");
        for (Scanned scanned : getByProjectId(projectId))
            delete(scanned); 
        return true;
    }
    
    public Scanned getPreviousVersion(Long projectId) {
        log.info("ScannedDao::getPreviousVersion(Long projectId)");
        Scanned scanned = null;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        // Runs the same named query as getByProjectId but limited to one row, so the result is
        // whichever row that query orders first, or null when the project has none.
        List<Scanned> lstResult = executeNamedQueryLimit("Scanned.getByProjectId", parameters, 1);
        if(lstResult!=null && !lstResult.isEmpty())        
            scanned = lstResult.get(0);
        return scanned;
    }
}
