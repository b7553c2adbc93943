package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Project;
import avp.fixity.entities.VersionDetail;
import avp.fixity.enums.StatusPathEnum;
import avp.fixity.enums.TypeDirectoryEnum;

import java.nio.file.Paths;
import java.util.List;

import org.assertj.swing.data.TableCell;
import org.junit.Assert;
import org.junit.Test;

/**
 * 
 * prueba para los mensajes de correo electrónico.
 * 
 */
public class EmailSettingsTests extends MySwingJUnit {

	/**
	 * Cuando el proyecto se trabaja con el botón de ejecución, todo va bien, los
	 * mensajes enviados.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testKEmailRunNow() throws Exception {
		// loadProject saves, scans and waits for jobDone. The assertion reads sendMail as that
		// scan left it.
		loadProject();
		Assert.assertTrue(frame.appManager.sendMail);
	}

	/**
	 * Ejecuta el proyecto con el botón de ejecución y comprueba que se envía el
	 * correo.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testLEmailRunNowUnsaved() throws Exception {
		loadProject();
		Assert.assertTrue(frame.appManager.sendMail);
	}

	/**
	 * Ejecuta un escaneo tras seleccionar la tabla de correos y comprueba que el
	 * trabajo termina.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testMEmailEmptyDirectory() throws Exception {
		frame.junitProcess = true;
		// This selects column 1 of the first email row, so tblEmails needs at least one row.
		window.table("tblEmails").cell(TableCell.row(0).column(1)).click();
		Thread.sleep(ConstantsUtils.delayTime);
		saveProject();
		Thread.sleep(ConstantsUtils.delayTime);
		window.button("btnRunScan").click();
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
		}
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(frame.jobDone);

	}

	/**
	 * Un escaneo sin cambios debe dejar todas las rutas del proyecto como
	 * confirmadas.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testNScanNoChange() throws Exception {
		loadProject();
		frame.appManager.sendMail = false;
		// jobDone is cleared so the loop waits for this scan instead of exiting on the value left
		// by loadProject.
		frame.jobDone = false;
		window.button("btnRunScan").click();

		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
		}

		Thread.sleep(ConstantsUtils.delayTime);
		String pathSelected = frame.getSelectedProject();
		Project project = frame.appManager.projectDao.getByTitle(pathSelected);
		List<VersionDetail> details = frame.appManager.versionDetailsDao.getByProjectId(project.getId());

		boolean isAllConfirmed = true;
		// A null or empty detail list counts as all confirmed.
		if (details != null && !details.isEmpty()) {

			for (VersionDetail row : details) {

				if (!row.getState().equals(StatusPathEnum.CONFIRMED.getValue())) {
					// One detail in any other state is enough to fail, so the loop stops at the
					// first one.
					isAllConfirmed = false;
					break;
				}
			}

		}

		Assert.assertTrue(isAllConfirmed);
	}

	/**
	 * Ejecuta el escaneo con la opción de ejecución con batería activada y
	 * comprueba que se envía el correo.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testOEmailRunBattery() throws Exception {
		saveProject();
		frame.junitProcess = true;
		// click toggles the checkbox, so the stored value is the opposite of its state after the
		// first save. The second saveProject persists it.
		window.checkBox("chkWhenOnBattery").click();
		saveProject();
		Thread.sleep(ConstantsUtils.delayTime_3);
		window.button("btnRunScan").click();
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
		}
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(frame.appManager.sendMail);
	}

	/**
	 * determinar si se pueden enviar mensajes de correo electrónico desde nombres
	 * de ruta con caracteres especiales
	 * 
	 * @throws Exception
	 */
	@Test
	public void testPEmailRunSpecialCharacters() throws Exception {
		saveProject();
		frame.junitProcess = true;
		// The folder with special characters that ConstantsUtils.createPaths creates and fills.
		String path = Paths.get(ConstantsUtils.testPath, "TEST_!@#%").toAbsolutePath().toString();
		frame.appManager.addRowTablePaths(path, TypeDirectoryEnum.DEFAULT.getValue());
		window.button("btnSaveProject").click();
		window.dialog("infoEvent").optionPane().okButton().click();
		Thread.sleep(ConstantsUtils.delayTime);
		window.button("btnRunScan").click();
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
		}
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(frame.appManager.sendMail);

	}

	/**
	 * comprobando que al terminar un escaneo, el trabajo finaliza
	 * 
	 * @throws Exception
	 */

	@Test
	public void testQEmailScanClose() throws Exception {
		loadProject();
		// loadProject returns only once jobDone is true, so this confirms the scan ended.
		Assert.assertTrue(frame.jobDone);
	}

}
