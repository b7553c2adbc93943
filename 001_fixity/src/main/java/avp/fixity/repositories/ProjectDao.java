/*
 * Gives logged access to Project rows through the generic Hibernate DAO and adds two lookups
 * driven by named queries. Parameters are bound by name, so the map keys here must match the names
 * used in those queries. Read methods report a failed query as null rather than as an exception,
 * while writes roll back and throw.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Project;
import avp.fixity.enums.StatusProjectEnum;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectDao extends GenericDao<Long, Project> {

	private static final Logger log = Logger.getLogger(ProjectDao.class.getName());

	public Project findById(Long id) {
		log.info("ProjectDao::findById(Long id)");
		return super.findById(id);
	}

	public Project save(Project project) {
		log.info("ProjectDao::save(Project project)");
		return super.persist(project);
	}

	@Override
	public Project merge(Project project) {
		log.info("ProjectDao::merge(Project project)");
		return super.merge(project);
	}

	public Project saveOrUpdate(Project project) {
		log.info("ProjectDao::saveOrUpdate(Project project)");
		if (project.getId() != null) {
			return super.merge(project);
		}
		return super.persist(project);
	}

	@Override
	public void delete(Project project) {
		log.info("ProjectDao::delete(Project project)");
		super.delete(project);
	}

	@Override
	public List<Project> findAll() {
		log.info("ProjectDao::findAll()");
		return super.findAll();
	}

	/**
	 * @return the first stored project, or null if none exists
	 */
	public Project getOneOrCreateOne() {
		log.info("ProjectDao::getOneOrCreateOne()");
		// Unlike the settings DAOs, this creates nothing; the caller gets null both when no
		// project exists and when the query fails.
		Project result = null;
		List<Project> list = super.findAll();
		if (list != null && !list.isEmpty()) {
			result = list.get(0);
		}
		return result;
	}
	
	public void truncate() {
		log.info("ProjectDao::truncate()");
		super.trucate();
	}
	
	public List<Project> getIncompletes() {
		log.info("ProjectDao::getIncompletes()");
		List<Project> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// Sends the enum's display text, "Incomplete", as the status parameter, so stored statuses
		// must use that exact text.
		parameters.put("status", StatusProjectEnum.INCOMPLETE.getValue());
		lstResult = super.executeNamedQuery( "Project.getIncompletes", parameters);
		return lstResult;
	}
	
	public Project getByTitle(String title) {
		log.info("ProjectDao::getByTitle(String title)");
		Project project = null;
		List<Project> lstResult = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("title", title);
		lstResult = super.executeNamedQuery("Project.getByTitle", parameters);
		// Only the first match is kept; if several projects share a title, which one comes back
		// depends on the query's result order.
		if(lstResult != null && !lstResult.isEmpty()) {
			project = lstResult.get(0);
		}
		return project;
	}
}
