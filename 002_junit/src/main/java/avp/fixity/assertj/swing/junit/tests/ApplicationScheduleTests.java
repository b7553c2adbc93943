/*
 * Three tests each save the project through saveProject, which also accepts its own confirmation
 * dialog. Each then picks a repeat option in the schedule combo box by index (2, 1 or 0), enters a
 * run time in the first two tests, saves again and requires the info dialog that follows to be
 * visible.
 */
package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import org.junit.Assert;
import org.junit.Test;

/**
 * 
 * Clase para probar el horario de la aplicación.
 * 
 */
public class ApplicationScheduleTests extends MySwingJUnit {

	@Test
	public void setScheduleDaily() throws Exception {
		saveProject();
		Thread.sleep(ConstantsUtils.delayTime);
		window.comboBox("selectRepeatShedule").selectItem(2);
		window.spinner("runTime").enterText("16:18");
		window.button("btnSaveProject").click();
		Thread.sleep(ConstantsUtils.delayTime);
		// The test passes only if a new infoEvent dialog appears after this second save, because
		// saveProject already dismissed the first one.
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

	@Test
	public void setScheduleWeek() throws Exception {
		saveProject();
		Thread.sleep(ConstantsUtils.delayTime);
		window.comboBox("selectRepeatShedule").selectItem(1);
		window.spinner("runTime").enterText("16:20");
		Thread.sleep(ConstantsUtils.delayTime);
		window.button("btnSaveProject").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

	@Test
	public void setScheduleMonth() throws Exception {
		saveProject();
		Thread.sleep(ConstantsUtils.delayTime);
		// Index 0 is saved without entering a run time, unlike the other two tests.
		window.comboBox("selectRepeatShedule").selectItem(0);
		Thread.sleep(ConstantsUtils.delayTime);
		window.button("btnSaveProject").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

}
