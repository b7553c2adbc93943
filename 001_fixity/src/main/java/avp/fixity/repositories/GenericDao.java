package avp.fixity.repositories;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * @param <K>
 *            primaryKey Class
 * @param <E>
 *            Entity Class
 */
public abstract class GenericDao<K, E> {

	private SessionFactory sessionFactory;
	private Class<E> entityClass;

	@SuppressWarnings("unchecked")
	public GenericDao() {
		// Each DAO instance builds its own session factory from this config file.
		this.sessionFactory = new Configuration().configure("/META-INF/hibernate.cfg.xml").buildSessionFactory();

		// The entity class is the second type argument of the concrete subclass
		ParameterizedType genericSuperClass = (ParameterizedType) getClass().getGenericSuperclass();
		// This only works for a direct subclass that fixes both type arguments, as in
		// GenericDao<Long, X>. Otherwise the cast to ParameterizedType fails.
		this.entityClass = (Class<E>) genericSuperClass.getActualTypeArguments()[1];
	}

	/**
	 * Return Current Session
	 * 
	 * @return
	 */
	public Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Persist a Single Object Entity
	 * 
	 * @param entity to be persisted
	 * @return entity persisted
	 */
	public E persist(E entity) {

		// Errors are printed and swallowed. The entity is returned even when the commit did not
		// happen.
		try {
			Session session = getSession();
			session.beginTransaction();
			session.persist(entity);
			session.getTransaction().commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * @param entity
	 */
	public void delete(E entity) {

		try {
			Session session = getSession();
			session.beginTransaction();
			session.delete(entity);
			session.getTransaction().commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merge a Single Object Entity
	 * 
	 * @param entity to be merged
	 * @return entity merged
	 */
	public E merge(E entity) {

		// Returns the argument, not the managed copy that Session.merge produces, so the returned
		// object stays detached.
		try {
			Session session = getSession();
			session.beginTransaction();
			session.merge(entity);
			session.getTransaction().commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Persist list of entity according session.
	 * 
	 * @param listEntity
	 * @return list of entities persisted
	 */
	public List<E> persistAll(List<E> listEntity) {
		// There is no catch here, so a failure propagates to the caller without a commit. Flushing
		// after each entity makes the failing one surface immediately.
		Session session = getSession();
		session.beginTransaction();
		for (E entity : listEntity) {
			session.persist(entity);
			session.flush();
		}
		session.getTransaction().commit();
		return listEntity;
	}

	/**
	 * Merge a Entity list
	 * 
	 * @param listEntity list of entity to be Merge..
	 * @return list with entity Merged
	 */
	public List<E> mergeAll(List<E> listEntity) {
		Session session = getSession();
		session.beginTransaction();
		for (E entity : listEntity) {
			session.merge(entity);
			session.flush();
		}
		session.getTransaction().commit();
		return listEntity;
	}

	/**
	 * Delete a List of entities of the session collection.
	 * 
	 * @param listEntity
	 */
	public void deleteAll(List<E> listEntity) {
		// Flushes after each entity, and failures propagate uncaught, the same as persistAll.
		Session session = getSession();
		session.beginTransaction();
		for (E entity : listEntity) {
			session.delete(entity);
			session.flush();
		}
		session.getTransaction().commit();
	}

	/**
	 * Session flush
	 */
	public void flush() {
		getSession().flush();
	}

	/**
	 * Find Entity according to its primary Key
	 * 
	 * @param id primary key of the entity
	 * @return an entity
	 */
	@SuppressWarnings("unchecked")
	public E findById(K id) {
		E find = null;
		try {
			Session session = getSession();
			session.beginTransaction();
			// Keys must be Long. Any other key type fails this cast, which is caught, so null is
			// returned.
			find = (E) session.get(entityClass, (Long) id);
			session.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return find;
	}

	/**
	 * Return All Objects of Class E
	 * 
	 * @return list of instance of class <E>
	 */
	@SuppressWarnings("unchecked")
	public List<E> findAll() {
		List<E> lstFindAll = null;
		Session session = getSession();
		try {
			session.beginTransaction();
			// Returns an empty list for an empty table and null when the query fails.
			lstFindAll = session.createQuery("from " + entityClass.getCanonicalName()).list();
			session.getTransaction().commit();
		} catch (Exception e) {

			// Rolling back keeps a failed query from leaving the transaction open.
			session.getTransaction().rollback();
			e.printStackTrace();
		}
		return lstFindAll;

	}

	/**
	 * Filter By HQL Query
	 * 
	 * @param namedQuery
	 * @param parameters
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<E> executeNamedQuery(String namedQuery, HashMap<String, Object> parameters) {

		ArrayList<E> result = null;
		try {
			Session session = getSession();
			session.beginTransaction();
			Query query = session.getNamedQuery(namedQuery);
			Set<String> keys = parameters.keySet();
			// The parameters map must not be null. List values are bound as lists, as for IN
			// clauses. Any other value, including a non-List collection, is bound as a single
			// value.
			for (String parameter : keys) {
				if (parameters.get(parameter) instanceof List) {
					query.setParameterList(parameter, (Collection<?>) parameters.get(parameter));
				} else {
					query.setParameter(parameter, parameters.get(parameter));
				}
			}

			// The result is copied into a new list. It is null on any failure and empty when no
			// rows match.
			result = new ArrayList<E>(query.list());
			session.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Filter By HQL Query
	 * 
	 * @param namedQuery
	 * @param parameters
	 * @return
	 */
	public long executeNamedQueryCount(String namedQuery, HashMap<String, Object> parameters) {

		// The count stays 0 when the query fails, so a failure reads the same as a zero count.
		long count = new Long(0);
		try {
			Session session = getSession();
			session.beginTransaction();
			Query query = session.getNamedQuery(namedQuery);
			Set<String> keys = parameters.keySet();
			for (String parameter : keys) {
				if (parameters.get(parameter) instanceof List) {
					query.setParameterList(parameter, (Collection<?>) parameters.get(parameter));
				} else {
					query.setParameter(parameter, parameters.get(parameter));
				}
			}

			// The named query must return exactly one numeric value.
			count = ((Number) query.getSingleResult()).intValue();
			session.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Filter By HQL Query with max results
	 * 
	 * @param namedQuery
	 * @param parameters
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<E> executeNamedQueryLimit(String namedQuery, HashMap<String, Object> parameters, int limit) {

		ArrayList<E> result = null;
		try {
			Session session = getSession();
			session.beginTransaction();
			Query query = session.getNamedQuery(namedQuery);
			// Caps the number of rows fetched. As in executeNamedQuery, null is returned on
			// failure.
			query.setMaxResults(limit);

			Set<String> keys = parameters.keySet();
			for (String parameter : keys) {
				if (parameters.get(parameter) instanceof List) {
					query.setParameterList(parameter, (Collection<?>) parameters.get(parameter));
				} else {
					query.setParameter(parameter, parameters.get(parameter));
				}
			}

			result = new ArrayList<E>(query.list());
			session.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@SuppressWarnings("unchecked")
	public List<Object> createNativeQuery(String createdQuery) throws SQLException {
		Session session = getSession();
		session.beginTransaction();

		// Raw SQL runs exactly as given. The result has one element per row.
		Query query = session.createSQLQuery(createdQuery);
		List<Object> result = new ArrayList<>(query.list());
		session.getTransaction().commit();

		return result;
	}

	/**
	 * truncate all rows in the Entity Table
	 */
	public int trucate() {
		Session session = getSession();
		session.beginTransaction();
		// A bulk HQL delete skips cascades and does not evict entities already loaded in the
		// session. The return value is the number of rows deleted.
		String hql = String.format("delete from %s", entityClass.getCanonicalName());
		Query query = session.createQuery(hql);
		int response = query.executeUpdate();
		session.getTransaction().commit();
		return response;
	}

	/**
	 * Execute Named Query
	 * 
	 * @param namedQuery
	 * @param parameters
	 */
	public int executeNamedQueryVoid(String namedQuery, HashMap<String, Object> parameters) {

		int result = 0;
		Session session = getSession();
		session.beginTransaction();
		// Unlike the query methods above, failures here propagate to the caller.
		Query query = session.getNamedQuery(namedQuery);

		Set<String> keys = parameters.keySet();
		for (String parameter : keys) {
			if (parameters.get(parameter) instanceof List) {
				query.setParameterList(parameter, (Collection<?>) parameters.get(parameter));
			} else {
				query.setParameter(parameter, parameters.get(parameter));
			}
		}

		result = query.executeUpdate();

		session.getTransaction().commit();
		return result;
	}

	/**
	 * Execute a native SQL update statement
	 * 
	 * @param createdQuery
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public void executeNativeQuery(String createdQuery) throws SQLException {
		Session session = getSession();
		session.beginTransaction();
		Query query = session.createSQLQuery(createdQuery);
		query.executeUpdate();
		session.getTransaction().commit();
	}

}
