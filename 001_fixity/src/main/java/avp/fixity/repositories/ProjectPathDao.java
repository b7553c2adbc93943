/*
 * Stores ProjectPath rows and looks them up by project id, path and version id through named
 * queries on the generic Hibernate DAO. Single-row lookups return the first match or null, and
 * null also stands for a failed query. The delete helpers remove rows one at a time, each in its
 * own transaction, and report true whenever they return.
 */
package avp.fixity.repositories;

import avp.fixity.entities.ProjectPath;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectPathDao extends GenericDao<Long, ProjectPath> {

	private static final Logger log = Logger.getLogger(ProjectPathDao.class.getName());

	public ProjectPath findById(Long id) {
		log.info("ProjectPath::findById(Long id)");
		return super.findById(id);
	}

	public ProjectPath save(ProjectPath projectPath) {
		log.info("ProjectPath::save(ProjectPath projectPath)");
		return super.persist(projectPath);
	}

	@Override
	public ProjectPath merge(ProjectPath projectPath) {
		log.info("ProjectPath::merge(ProjectPath projectPath)");
		return super.merge(projectPath);
	}

	public ProjectPath saveOrUpdate(ProjectPath projectPath) {
		log.info("ProjectPath::saveOrUpdate(ProjectPath projectPath)");
		if (projectPath.getId() != null) {
			return super.merge(projectPath);
		}
		return super.persist(projectPath);
	}

	@Override
	public void delete(ProjectPath projectPath) {
		log.info("ProjectPath::delete(ProjectPath projectPath)");
		super.delete(projectPath);
	}

	@Override
	public List<ProjectPath> findAll() {
		log.info("ProjectPath::findAll()");
		return super.findAll();
	}

	/**
	 * @return the first stored project path, or null if none exists
	 */
	public ProjectPath getOneOrCreateOne() {
		log.info("ProjectPath::getOneOrCreateOne()");
		ProjectPath result = null;
		List<ProjectPath> list = super.findAll();
		if (list != null && !list.isEmpty()) {
			result = list.get(0);
		}
		return result;
	}

	public void truncate() {
		log.info("ProjectPath::truncate()");
		super.trucate();
	}

	/**
	 * Looks a row up by all three keys; the map keys projectId, versionID and pathId must match
	 * the named query's parameter names exactly, including the capital ID.
	 */
	public ProjectPath getByIds(Long projectId, Long pathId, Long versionID) {
		log.info("ProjectPath::getByIds(Long projectId, String pathId, Long versionId)");
		ProjectPath projectPath = null;
		List<ProjectPath> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("projectId", projectId);
		parameters.put("versionID", versionID);
		parameters.put("pathId", pathId);
		lstResult = super.executeNamedQuery("ProjectPath.getByIds", parameters);
		if (lstResult != null && !lstResult.isEmpty()) {
			projectPath = lstResult.get(0);
		}
		return projectPath;
	}

	public List<ProjectPath> getByProjectId(Long projectId, Long version) {
		log.info("ProjectPath::getByProjectId(Long projectId, Long version)");
		List<ProjectPath> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("projectId", projectId);
		// Binds the version under versionID, the same name that getByIds uses, so a project's
		// paths are read for a single version.
		parameters.put("versionID", version);
		lstResult = super.executeNamedQuery("ProjectPath.getByProjectId", parameters);
		return lstResult;
	}

	/**
	 * Removes every path row of the project, in all its versions. True is returned whether or not
	 * anything was deleted.
	 */
	public boolean deleteByProjectId(Long projectId) {
		log.info("ProjectPath::deleteByProjectId(Long projectId)");
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("projectId", projectId);
		// Each delete commits separately, so a failure midway keeps the rows already removed;
		// deleting three rows costs three transactions.
		for (ProjectPath projectPath : super.executeNamedQuery("ProjectPath.getAllByProjectId", parameters)) {
			delete(projectPath);
		}
		return true;
	}

	/**
	 * Matches on the path alone, across all projects and versions, and keeps only the first row
	 * found; here pathId carries the path text, while getByIds binds a Long under the same name.
	 */
	public ProjectPath getByPath(String pathId) {
		log.info("ProjectPath::getByPath(String pathId)");
		ProjectPath projectPath = null;
		List<ProjectPath> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pathId", pathId);
		lstResult = super.executeNamedQuery("ProjectPath.findByPath", parameters);
		if (lstResult != null && !lstResult.isEmpty()) {
			projectPath = lstResult.get(0);
		}
		return projectPath;
	}
	
	public boolean deleteByPathId(String pathId) {
		log.info("ProjectPath::deleteByPathId(String pathId)");
		// Deletes only the first row that getByPath finds; other rows with the same path stay, and
		// the result is true even when nothing matched.
		ProjectPath projectPath = getByPath(pathId);
		if (projectPath != null) {
			delete(projectPath);
		}
		return true;
	}
	
	/**
	 * Narrows getByPath to one project but not to one version, so when several versions exist the
	 * first row returned wins.
	 */
	public ProjectPath getByProjectIdAndPath(Long projectId, String path) {
		log.info("ProjectPath::getByProjectIdAndPath(Long projectId, String path)");
		ProjectPath projectPath = null;
		List<ProjectPath> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("projectId", projectId);
		parameters.put("pathId", path);
		lstResult = super.executeNamedQuery("ProjectPath.getByProjectIdAndPath", parameters);
		if (lstResult != null && !lstResult.isEmpty()) {
			projectPath = lstResult.get(0);
		}
		return projectPath;
	}
}
