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
import org.hibernate.Transaction;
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

		// A failure is rolled back and thrown on, so the caller never takes an unsaved entity for a
		// saved one.
		try {
			Session session = getSession();
			session.beginTransaction();
			session.persist(entity);
			session.getTransaction().commit();

		} catch (RuntimeException e) {
			e.printStackTrace();
			rollback();
			throw e;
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

		} catch (RuntimeException e) {
			e.printStackTrace();
			rollback();
			throw e;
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

		} catch (RuntimeException e) {
			e.printStackTrace();
			rollback();
			throw e;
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
		// A failure is rolled back and propagates to the caller. Flushing after each entity makes
		// the failing one surface immediately.
		Session session = getSession();
		session.beginTransaction();
		try {
			for (E entity : listEntity) {
				session.persist(entity);
				session.flush();
			}
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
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
		try {
			for (E entity : listEntity) {
				session.merge(entity);
				session.flush();
			}
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
		return listEntity;
	}

	/**
	 * Delete a List of entities of the session collection.
	 * 
	 * @param listEntity
	 */
	public void deleteAll(List<E> listEntity) {
		// Flushes after each entity, and a failure is rolled back and propagates, the same as
		// persistAll.
		Session session = getSession();
		session.beginTransaction();
		try {
			for (E entity : listEntity) {
				session.delete(entity);
				session.flush();
			}
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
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
			// Keys must be Long. Null means no such row; a failure, such as another key type, is
			// rolled back and thrown on.
			find = session.get(entityClass, (Long) id);
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			e.printStackTrace();
			rollback();
			throw e;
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
			rollback();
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

		// A failed query is rolled back and thrown on, so it never reads as a zero count.
		long count = 0;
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
		} catch (RuntimeException e) {
			e.printStackTrace();
			rollback();
			throw e;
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
			rollback();
		}
		return result;
	}

	/**
	 * Rolls back the transaction that a failed call left open, so that later calls on this thread
	 * can begin their own.
	 */
	private void rollback() {
		Transaction transaction = getSession().getTransaction();
		if (transaction.isActive()) {
			transaction.rollback();
		}
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@SuppressWarnings("unchecked")
	public List<Object> createNativeQuery(String createdQuery) throws SQLException {
		Session session = getSession();
		session.beginTransaction();

		// Raw SQL runs exactly as given. The result has one element per row.
		try {
			Query query = session.createSQLQuery(createdQuery);
			List<Object> result = new ArrayList<>(query.list());
			session.getTransaction().commit();
			return result;
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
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
		try {
			Query query = session.createQuery(hql);
			int response = query.executeUpdate();
			session.getTransaction().commit();
			return response;
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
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
		// Unlike the query methods above, failures here are rolled back and propagate to the
		// caller.
		try {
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
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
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
		try {
			Query query = session.createSQLQuery(createdQuery);
			query.executeUpdate();
			session.getTransaction().commit();
		} catch (RuntimeException e) {
			rollback();
			throw e;
		}
	}

}
