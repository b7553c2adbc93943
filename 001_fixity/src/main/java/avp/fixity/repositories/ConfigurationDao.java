/*
 * Wraps the generic Hibernate DAO for Configuration rows, logging each call and then delegating to
 * the base class. Each method opens and commits its own transaction on the current session, so
 * separate calls never join into one unit of work. getOneOrCreateOne reads only the first row
 * found.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Configuration;

import java.util.List;

import org.apache.log4j.Logger;

public class ConfigurationDao extends GenericDao<Long, Configuration> {

	private static final Logger log = Logger.getLogger(ConfigurationDao.class.getName());

	public Configuration findById(Long id) {
		log.info("ConfigurationDao::findById(Long id)");
		return super.findById(id);
	}

	public Configuration save(Configuration configuration) {
		log.info("ConfigurationDao::save(Configuration configuration)");
		return super.persist(configuration);
	}

	@Override
	public Configuration merge(Configuration configuration) {
		log.info("ConfigurationDao::merge(Configuration configuration)");
		return super.merge(configuration);
	}

	/**
	 * A null id means the entity was never stored, so it is inserted; an entity with id 5 is
	 * merged onto row 5 instead.
	 */
	public Configuration saveOrUpdate(Configuration configuration) {
		log.info("ConfigurationDao::saveOrUpdate(Configuration configuration)");
		if (configuration.getId() != null) {
			return super.merge(configuration);
		}
		return super.persist(configuration);
	}

	@Override
	public void delete(Configuration configuration) {
		log.info("ConfigurationDao::delete(Configuration configuration)");
		super.delete(configuration);
	}

	@Override
	public List<Configuration> findAll() {
		log.info("ConfigurationDao::findAll()");
		return super.findAll();
	}

	/**
	 * @return the first stored configuration, or a new unsaved one if none exists
	 */
	public Configuration getOneOrCreateOne() {
		log.info("ConfigurationDao::getOneOrCreateOne()");
		Configuration result = new Configuration();
		List<Configuration> list = super.findAll();
		// A failed findAll yields null, so a query error also ends in a new unsaved Configuration,
		// which the caller must save.
		if (list != null && !list.isEmpty()) {
			result = list.get(0);
		}
		return result;
	}

	public void truncate() {
		log.info("ConfigurationDao::truncate()");
		super.trucate();
	}
}
