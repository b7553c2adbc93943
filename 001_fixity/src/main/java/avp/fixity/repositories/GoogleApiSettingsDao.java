/*
 * Gives GoogleApiSettings rows the same logged, delegating access as the other DAOs, with each
 * call committing its own transaction through the generic Hibernate base. The settings are read as
 * one row: getOneOrCreateOne takes the first stored row or hands back an unsaved instance.
 */
package avp.fixity.repositories;

import avp.fixity.entities.GoogleApiSettings;

import java.util.List;

import org.apache.log4j.Logger;

public class GoogleApiSettingsDao extends GenericDao<Long, GoogleApiSettings> {
	
	private static final Logger log = Logger.getLogger(GoogleApiSettingsDao.class.getName());

	public GoogleApiSettings findById(Long id) {
		log.info("GoogleApiSettingsDao::findById(Long id)");
		return super.findById(id);
	}

	public GoogleApiSettings save(GoogleApiSettings googleApiSettings) {
		log.info("GoogleApiSettingsDao::save(GoogleApiSettings googleApiSettings)");
		return super.persist(googleApiSettings);
	}

	@Override
	public GoogleApiSettings merge(GoogleApiSettings googleApiSettings) {
		log.info("GoogleApiSettingsDao::merge(GoogleApiSettings googleApiSettings)");
		return super.merge(googleApiSettings);
	}

	/**
	 * Chooses insert or update by id: a null id persists a new row, and any other id is merged
	 * onto the existing row.
	 */
	public GoogleApiSettings saveOrUpdate(GoogleApiSettings googleApiSettings) {
		log.info("GoogleApiSettingsDao::saveOrUpdate(GoogleApiSettings googleApiSettings)");
		if (googleApiSettings.getId() != null) {
			return super.merge(googleApiSettings);
		}
		return super.persist(googleApiSettings);
	}

	@Override
	public void delete(GoogleApiSettings googleApiSettings) {
		log.info("GoogleApiSettingsDao::delete(GoogleApiSettings googleApiSettings)");
		super.delete(googleApiSettings);
	}

	@Override
	public List<GoogleApiSettings> findAll() {
		log.info("GoogleApiSettingsDao::findAll()");
		return super.findAll();
	}
	
	/**
	 * @return the first stored settings, or a new unsaved one if none exists
	 */
	public GoogleApiSettings getOneOrCreateOne() {
		log.info("GoogleApiSettingsDao::getOneOrCreateOne()");
		GoogleApiSettings result = new GoogleApiSettings();
		List<GoogleApiSettings> list = super.findAll();
		// The null check covers a failed findAll, which returns null instead of throwing, so an
		// error reads the same as having no stored settings.
		if (list != null && !list.isEmpty()) {
			result = list.get(0);
		}
		return result;		
	}
	
	public void truncate() {
		log.info("GoogleApiSettingsDao::truncate()");
		// Removes every settings row with one bulk HQL delete; the deleted-row count from the base
		// call is dropped.
		super.trucate();
	}
}
