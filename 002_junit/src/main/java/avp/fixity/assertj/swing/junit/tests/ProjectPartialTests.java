/*
 * Checks the state that a partial scan leaves in the project and version detail DAOs: the project
 * status and last run date, the per-file states and dates, and the reportsGenerated flag. Each
 * test calls loadPartialProject, finds the project by the title returned from getSelectedProject,
 * and reads its detail rows by project id.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.entities.Project;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.StatusPathEnum;
import avp.fixity.enums.StatusProjectEnum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ProjectPartialTests extends MySwingJUnit {

    static {
        // Both values are set in a static block, so they hold before any test instance exists, and
        // numberOfFiles is 2000 for every test in this class.
        setExtraFiles = true;
        numberOfFiles = 2000;
    }

    @Test
    public void testPartialStatus() throws Exception {
        loadPartialProject();
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        Assert.assertTrue(project.getStatus().equals(StatusProjectEnum.PARTIAL.getValue()));
    }

    @Test
    public void testPresentDate() throws Exception {
        loadPartialProject();
        // lastRan is parsed with both date and time, but only the yyyy-MM-dd part of it and of the
        // current time are compared, in the JVM default time zone, so the scan and the check must
        // fall on the same calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfCompare = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date presentDate = Calendar.getInstance().getTime();
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        java.util.Date dateProcessed = sdf.parse(project.getLastRan());
        if(dateProcessed!=null){
    
        Assert.assertTrue(sdfCompare.format(presentDate).equals(sdfCompare.format(dateProcessed)));
        }

    }

    @Test
    public void testNotScannedStatus() throws Exception {
        // Only the files of an earlier scan can be left not scanned, so a full scan comes before
        // the one that is cancelled.
        loadProject();
        loadPartialProject();
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        List<VersionDetail> details = frame.appManager.versionDetailsDao.getByProjectId(project.getId());
        // When the DAO returns null or an empty list, no assertion runs and the test passes.
        if(details!=null && !details.isEmpty()){
            boolean isNotScanned = false;
        for (VersionDetail row : details) {
            // The flag turns true as soon as one row is NOT_SCANNED. If no row is, the test fails.
            if (row.getState().equals(StatusPathEnum.NOT_SCANNED.getValue())) {
                isNotScanned = true;
                break;
            }

        }
        Assert.assertTrue(isNotScanned);
        }

    }

    @Test
    public void testStatusOther() throws Exception {
        loadPartialProject();
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        List<VersionDetail> details = frame.appManager.versionDetailsDao.getByProjectId(project.getId());
        // As in the test above, no rows means that nothing is asserted.
        if(details!=null && !details.isEmpty()){
        boolean isOtherStatus = false;
        for (VersionDetail row : details) {
            // One row outside NOT_SCANNED is enough.
            if (!row.getState().equals(StatusPathEnum.NOT_SCANNED.getValue())) {
                isOtherStatus = true;
                break;
            }

        }
        Assert.assertTrue(isOtherStatus);
        }
    }

    @Test
    public void testPresentDateFiles() throws Exception {
        loadPartialProject();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date presentDate = Calendar.getInstance().getTime();
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        List<VersionDetail> details = frame.appManager.versionDetailsDao.getByProjectId(project.getId());
        if(details!=null && !details.isEmpty()){
        // Only the first row's processing date is checked, to the day, in dd/MM/yyyy form.
        java.util.Date dateProcessed = details.get(0).getDateProcessed();
        Assert.assertTrue(sdf.format(presentDate).equals(sdf.format(dateProcessed)));
        }
    }

    @Test
    public void testReportsGenerated() throws Exception {
        loadPartialProject();
        // The flag is read right after loadPartialProject returns, so it must already be set by
        // then.
        Assert.assertTrue(frame.appManager.reportsGenerated);
    }
}
