package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.enums.StatusProjectEnum;

import org.junit.Assert;
import org.junit.Test;

public class ProjectIncompleteTests extends MySwingJUnit {

    @Test
    public void testAProjectStatusIncomplete() throws Exception {
        loadProject();
        // Waits before reading the selected project so that loading has time to finish.
        Thread.sleep(ConstantsUtils.delayTime_3);
        String pathSelected = frame.getSelectedProject();
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        Thread.sleep(ConstantsUtils.delayTime_3);
        Assert.assertTrue(project.getStatus().equals(StatusProjectEnum.COMPLETE.getValue()));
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
