/*
 * Checks what the application leaves behind when a running scan is cancelled from its progress
 * dialog. The overridden loadProject starts a scan, presses the cancel button and blocks until
 * frame.jobDone is set. Each test calls it itself and then, after fixed pauses, reads the project
 * status from the database, flags on the frame and app manager, and the scan button text.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.enums.StatusProjectEnum;

import org.junit.Assert;
import org.junit.Test;

public class ProjectStopTests extends MySwingJUnit {

    /**
     * Polls every two seconds with no time limit, so the test waits here until the cancelled job
     * has finished.
     */
    @Override
    public void loadProject() throws Exception {

        frame.junitProcess = true;
        saveProject();
        window.button("btnRunScan").click();
        frame.appManager.sendMail = true;
        window.dialog("progressBarDialog").button("btnCancelProcess").click();
        while(!frame.jobDone){
         Thread.sleep(ConstantsUtils.delayTime_3);
        }

    }

    @Test
    public void testBPressedStopPartialStatus() throws Exception {
        loadProject();
        Thread.sleep(ConstantsUtils.delayTime);
        String pathSelected = frame.getSelectedProject();
        // The selected project's title is used to load its stored record, whose status must equal
        // the partial value after the cancelled scan.
        Project project = frame.appManager.projectDao.getByTitle(pathSelected);
        System.out.println(project.getStatus());
        Assert.assertTrue(project.getStatus().equals(StatusProjectEnum.PARTIAL.getValue()));
    }

    @Test
    public void testDPressedStopReports() throws Exception {
        loadProject();
        Thread.sleep(ConstantsUtils.delayTime_2);
        System.out.println("Checking asserts");
        Assert.assertTrue(frame.appManager.reportsGenerated);
        System.out.println(frame.appManager.reportsGenerated);
        Thread.sleep(ConstantsUtils.delayTime_2);
        Assert.assertTrue(frame.appManager.sendMail);
        System.out.println(frame.appManager.sendMail);
        Thread.sleep(ConstantsUtils.delayTime_2);
        System.out.println(frame.btnRunScanNew.getText());
        Assert.assertTrue(frame.btnRunScanNew.getText().equals("Scan Now"));
        System.out.println(frame.btnRunScanNew.getText());
        Thread.sleep(ConstantsUtils.delayTime_2);
        Assert.assertTrue(frame.cancelProcess);
        System.out.println(frame.cancelProcess);
    }


}
