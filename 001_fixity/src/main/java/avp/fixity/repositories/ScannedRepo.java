/*
 * Reads and writes Scanned rows through plain JPA rather than GenericDao. Each instance builds its
 * own factory for the FixityPU unit and keeps one EntityManager for every call. Each write begins
 * and commits its own transaction, and a RuntimeException is rolled back before it is rethrown so
 * the manager can begin again. Project queries sort by id descending, and getPreviousVersion
 * relies on that order to skip the newest row.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Scanned;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class ScannedRepo {

    /**
     * Entities read through this manager stay managed, and delete needs that of the entities it
     * removes.
     */
    private EntityManager entityManager;

    public ScannedRepo() {
        EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
        entityManager = entityManagerFactory.createEntityManager();
    }

    public Scanned save(Scanned scanned) {
       entityManager.getTransaction().begin();
       try {
           entityManager.persist(scanned);
           entityManager.getTransaction().commit();
       } catch (RuntimeException e) {
           rollback();
           throw e;
       }
       // Reloads the entity after the commit, so the returned object carries the values the
       // database filled in.
       entityManager.refresh(scanned);
        return scanned;
    }

    public Scanned getOneOrCreateOne() {
        TypedQuery<Scanned> query
                = entityManager.createQuery("SELECT c FROM Scanned c",
                        Scanned.class);
        Scanned scanned;
        try {
            // getSingleResult throws NoResultException on an empty table, which is handled below.
            // It throws NonUniqueResultException when there is more than one row, and that
            // exception propagates.
            scanned = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            // The fallback is a new, unsaved Scanned, which callers must pass to save if it is to
            // be kept.
            scanned = new Scanned();
        }
        return scanned;
    }

    public List<Scanned> getAll() {
        List<Scanned> result = null;
        TypedQuery<Scanned> query = entityManager.
                createQuery("SELECT bi FROM Scanned bi",
                        Scanned.class);
        try {
            result = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return result;
    }
    public List<Scanned> getByProjectId(Long projectId) {
        List<Scanned> result = null;
        TypedQuery<Scanned> query = entityManager.
                createQuery("SELECT bi FROM Scanned bi WHERE bi.projectID = "+projectId+" ORDER BY bi.id DESC",
                        Scanned.class);
        try {
            result = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return result;
    }
    
    public boolean delete(Scanned scanned){
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(scanned);
            entityManager.getTransaction().commit();
        } catch (RuntimeException e) {
            rollback();
            throw e;
        }
        return true;
    }

    /**
     * Rolls back the transaction that a failed call left open, so that the next begin succeeds.
     */
    private void rollback() {
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
    }
    
    public boolean deleteByProjectId(Long projectId) {

        String selectQuery = "SELECT bi FROM Scanned bi WHERE bi.projectID = "+ projectId;        
        // The rows are loaded through the same manager, so they are managed. Each one is then
        // removed in its own transaction, so a failure partway leaves the earlier deletions
        // committed.
        List<Scanned> scannedToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (Scanned scanned : scannedToRemove) {
            delete(scanned);
        }
        return true;
    }
    
    public void truncate(){
        entityManager.getTransaction().begin(); 
        try {
            // Native SQL bypasses the persistence context, so Scanned objects this manager has
            // already loaded stay in memory after the table is emptied.
            Query query = entityManager.createNativeQuery( "truncate table Scanned");      
            query.executeUpdate();
            entityManager.getTransaction().commit(); 
        } catch (RuntimeException e) {
            rollback();
            throw e;
        }
    }
    
    public Scanned getPreviousVersion(Long projectId) {
         Scanned scanned = null;
        TypedQuery<Scanned> query = entityManager.
                createQuery("SELECT bi FROM Scanned bi WHERE bi.projectID = "+projectId+" ORDER BY bi.id DESC",
                        Scanned.class);
        try {
            // With rows ordered newest id first, setFirstResult(1) skips the newest and
            // setMaxResults(1) keeps the next one, so ids 7, 5, 3 give 5. A project with one row
            // or none has nothing at offset 1, so the result is null.
            scanned = query.setFirstResult(1).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return scanned;
    }
}
