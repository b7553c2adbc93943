/*
 * Gives typed access to VersionDetail rows on top of GenericDao. Each method logs its call and
 * then either calls an inherited method or fills a HashMap of named parameters and runs a named
 * query. Every state parameter comes from StatusPathEnum: NOT_SCANNED for listing, filtering and
 * resetting, and NEW for counting, so the stored state values and the enum must stay in step.
 * Lookups that want a single row take the first element of the list, or null when there is none.
 */
package avp.fixity.repositories;

import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.StatusPathEnum;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class VersionDetailsDao extends GenericDao<Long, VersionDetail>{
    private final static Logger log = Logger.getLogger(VersionDetailsDao.class.getName()); 
    @Override
    public VersionDetail findById(Long id) {
        log.info("VersionDetailsDao::findById(Long id)");
        return super.findById(id); 
    }
    public VersionDetail save(VersionDetail versionDetail) {
        log.info("VersionDetailsDao::save(Long id)");
        return super.persist(versionDetail);
    }

    @Override
    public VersionDetail merge(VersionDetail versionDetail) {
        log.info("VersionDetailsDao::merge(Long id)");
        return super.merge(versionDetail);
    }
    
    /**
     * An entity with an id is merged into the existing row, and one without an id is persisted as
     * new.
     */
    public VersionDetail saveOrUpdate(VersionDetail versionDetail) {
        log.info("VersionDetailsDao::saveOrUpdate(VersionDetail versionDetail)");
        if(versionDetail.getId() != null) {
            return super.merge(versionDetail);
        }
        return super.persist(versionDetail);
    }

    @Override
    public void delete(VersionDetail versionDetail) {
        log.info("VersionDetailsDao::delete(VersionDetail versionDetail)");
        super.delete(versionDetail);
    }

    @Override
    public List<VersionDetail> findAll() {
        log.info("VersionDetailsDao::findAll()");
        return super.findAll();
    }
    
    /**
     * Returns the first row from findAll, or null when that list is null or empty; nothing is
     * created.
     */
    public VersionDetail getOneOrCreateOne() {
        log.info("VersionDetailsDao::getOneOrCreateOne()");
        VersionDetail result = null;
        List<VersionDetail> list = super.findAll();
        if(list != null && !list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }
    
    public void truncate() {
        log.info("VersionDetailsDao::truncate()");
        super.trucate();
    }
    /**
     * Finds the row for one path in one project. If the named query matches several rows, the
     * first one returned wins, and null means that path is not recorded for the project.
     */
    public VersionDetail validateProcessFile(Long projectId,String pathName) {
        log.info("VersionDetailsDao::validateProcessFile(Long projectId, String pathName)");
        VersionDetail versionDetail = null;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("pathName", pathName);
        
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.validateProcessFile", parameters);
        if(lstResult!=null && !lstResult.isEmpty())        
            versionDetail = lstResult.get(0);
        return versionDetail;
    }
    
    public List<VersionDetail> getByProjectId(Long projectId) {
        log.info("VersionDetailsDao::getByProjectId(Long projectId)");
         HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByProjectId", parameters);

        return lstResult;
    }
    
    public List<VersionDetail> getByProjectIdVersionId(Long projectId, Long versionId) {
        log.info("VersionDetailsDao::getByProjectIdVersionId(Long projectId, Long versionId)");
         HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("versionId", versionId);
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByProjectIdVersionId", parameters);

        return lstResult;
    }
    
    /**
     * Binds the same two parameters as getByProjectIdVersionId but runs a different named query,
     * so the two methods can return different rows and are not interchangeable.
     */
    public List<VersionDetail> getByProjectIdAndVersionId(Long projectId, Long versionId) {
        log.info("VersionDetailsDao::getByProjectIdAndVersionId(Long projectId, Long versionId)");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("versionId", versionId);
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByProjectIdAndVersionId", parameters);

        return lstResult;
    }
    /**
     * Binds the value of NOT_SCANNED as state, together with the project id.
     */
    public List<VersionDetail> getByProjectIdNotScanned(Long projectId) {
        log.info("VersionDetailsDao::getByProjectIdNotScanned(Long projectId, Long versionId)");
         HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("state", StatusPathEnum.NOT_SCANNED.getValue());
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByProjectIdNotScanned", parameters);

        return lstResult;
    }
    
    public List<VersionDetail> getByProjectIdStatus(Long projectId, String path) {
        log.info("VersionDetailsDao::getByProjectIdStatus(Long projectId, String path)");
         HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("state", StatusPathEnum.NOT_SCANNED.getValue());
        // Wraps the path in % wildcards so that a LIKE comparison matches it anywhere in the
        // stored value; for example, docs becomes %docs%.
        parameters.put("path", "%"+path+"%");
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByProjectIdStatus", parameters);

        return lstResult;
    }
    
    public boolean deleteByVersionId(Long versionId) {
        log.info("VersionDetailsDao::deleteByVersionId(Long versionId)");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("versionId", versionId);
        // Loads every row of the version and hands the whole list to deleteAll in one call. A null
        // list skips the deletion, and true is returned either way.
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getByVersionId", parameters);
      
        if(lstResult!=null){      
            deleteAll(lstResult);
        }
        return true;
    }
    
    
    public void updateVersiondetailstate(Long projectId) {
        log.info("VersionDetailsDao::updateVersiondetailstate(Long projectId)");
        HashMap<String, Object> parameters = new HashMap<>();
        // The key is spelled projectid here, unlike the projectId used elsewhere, and it must
        // match the parameter name in the named query exactly.
        parameters.put("projectid", projectId);
        parameters.put("state", StatusPathEnum.NOT_SCANNED.getValue());
        // Runs as a statement that returns nothing, so no rows come back to the caller.
        executeNamedQueryVoid("VersionDetail.updateVersiondetailstate", parameters);
    }
    
    
    public Long getPreviousVersion(Long projectId) {
        log.info("VersionDetailsDao::getPreviousVersion(Long projectId)");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        List<VersionDetail> lstResult = executeNamedQuery("VersionDetail.getMinVersionIDProject", parameters);

        if(lstResult!=null && !lstResult.isEmpty()){      
            // Returns only the version id of the first row, not the row itself, and null when the
            // project has no rows.
            return lstResult.get(0).getVersionID();
        }
        return null;
    }

     /**
      * Counts the project's rows whose state is the value of NEW, using the named count query.
      */
     public Long countFilesByState(Long projectId) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("projectId", projectId);
        parameters.put("state", StatusPathEnum.NEW.getValue());

        return executeNamedQueryCount("VersionDetail.getCountState", parameters);
    }

    
}
