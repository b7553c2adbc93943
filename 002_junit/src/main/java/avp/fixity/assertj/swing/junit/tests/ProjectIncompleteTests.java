package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.enums.StatusProjectEnum;

import org.junit.Assert;
import org.junit.Test;

public class ProjectIncompleteTests extends MySwingJUnit {

    @Test
    public void testAProjectStatusIncomplete() throws Exception {
        frame.junitProcess = true;
        saveProject();
        window.button("btnRunScan").click();
        // A scan stores the project as incomplete when it starts and as complete when it ends,
        // so the status is read while the scan runs, the way a scan cut short leaves it.
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        while (!frame.jobDone && !StatusProjectEnum.INCOMPLETE.getValue().equals(project.getStatus())) {
            Thread.sleep(ConstantsUtils.delayTime_6);
            project = frame.appManager.projectDao.getByTitle(pathSelected);
        }
        Assert.assertTrue(project.getStatus().equals(StatusProjectEnum.INCOMPLETE.getValue()));
        while (!frame.jobDone) {
            Thread.sleep(ConstantsUtils.delayTime_3);
        }
    }

    @Test
    public void testBReopeningAplication() throws Exception {
        saveProject();
        // Polls every delayTime_3 with no limit on the number of polls. The test ends only once
        // checkIncomplete turns true or the runner stops it.
        while (!frame.appManager.checkIncomplete) {
            Thread.sleep(ConstantsUtils.delayTime_3);
        }
        Assert.assertTrue(frame.appManager.checkIncomplete);
    }

}
