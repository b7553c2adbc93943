package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.util.ConstantsUtils;

import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 
 * Clase que prueba la configuración y el envío de notificaciones con API de
 * Google
 * 
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmailSettingsGoogleApiTests extends MySwingJUnit {

	/**
	 * Simula un proceso con una cuenta de correo genérica valida
	 * 
	 * @throws Exception
	 */
	@Test
	public void testAsetemailgeneric() throws Exception {
		// saveProject confirms its own infoEvent dialog, so no dialog is left open when the scan
		// button is clicked.
		saveProject();
		frame.appManager.sendMail = false;
		// The flag is set before the click so that the scan started by btnRunScan already sees it.
		frame.junitProcess = true;
		window.button("btnRunScan").click();
		// There is no timeout here: a scan that never sets jobDone keeps the test waiting
		// indefinitely.
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime);
		}
		// Once the loop ends this can only be true, so the test passes exactly when the scan
		// finishes.
		Assert.assertTrue(frame.jobDone);
	}

	/**
	 * Test para comprobar que es posible enviar emails desde campos de correo no
	 * contiguos, a las cuentas válidas
	 *
	 * @throws Exception
	 */
	public void testBsetemailnoncontiguoustextboxes() throws Exception {
		saveProject();
		frame.junitProcess = true;
		window.button("btnNewProject").click();
		Thread.sleep(ConstantsUtils.delayTime);
		// The millisecond timestamp gives each run its own project name. Recording it in
		// projectNames lets teardown delete it.
		String pathDir = "_testJunit_" + Calendar.getInstance().getTime().getTime();
		projectNames.add(pathDir);
		window.dialog("createProjectDialog").textBox("projNameInput").setText(pathDir);
		window.dialog("createProjectDialog").button("okNewProject").click();
		String path = Paths.get(ConstantsUtils.testPath, "TEST2").toAbsolutePath().toString();
		window.textBox("pathField0").setText(path);
		window.textBox("emailField0").setText("sales.contact@mail.example");
		// Two clicks add emailField1 and emailField2, but only emailField2 is filled. The empty
		// field in between is what makes the addresses non-contiguous.
		window.button("btnAddMoreEmail").click();
		window.button("btnAddMoreEmail").click();
		window.textBox("emailField2").setText("sales.contact@mail.example");
		// The same again: emailField3 stays empty and emailField4 gets the address.
		window.button("btnAddMoreEmail").click();
		window.button("btnAddMoreEmail").click();
		window.textBox("emailField4").setText("sales.contact@mail.example");
		// sendMail is cleared after setup, so the final assertion holds only if the run sets it
		// back to true.
		frame.appManager.sendMail = false;
		window.menuItem("fileMenu").click();
		window.menuItem("runNow").click();
		window.dialog("infoEvent").optionPane().okButton().click();
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime);
		}
		// An extra delayTime_2 pause after jobDone comes before sendMail is read.
		Thread.sleep(ConstantsUtils.delayTime_2);
		// Both booleans autobox to the cached Boolean.TRUE or Boolean.FALSE, so assertSame behaves
		// as a value comparison here.
		Assert.assertSame(frame.appManager.sendMail, true);
	}

	/**
	 * comprobar que la cuenta de correo no es válida para el servidor
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void tetsCsetoriginemailaccountcheckcredentialfailssmtp() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		// These values are expected to be rejected by the credential check, so the test looks for
		// errorEvent rather than infoEvent.
		llenarCamposErroneos();
		Thread.sleep(ConstantsUtils.delayTime);
		window.dialog("emailSettingsDialog").button("checkCredentialsEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("errorEvent").requireVisible().isEnabled());
	}

	/**
	 * comprobar que la información e configuración puede ser almacenada en la base de
	 * datos sin problemas
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testDsetoriginemailaccountsavecredential() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		llenarCamposCorrectos();
		Thread.sleep(ConstantsUtils.delayTime);
		// The info dialog is expected only after save-and-close. With an invalid field set, the
		// dialog lookup fails the test.
		window.dialog("emailSettingsDialog").button("saveAndCloseEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

	/**
	 * Comprobar que la información de configuración puede ser eliminada
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testEsetoriginemailaccountclearcredential() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		window.dialog("emailSettingsDialog").button("resetEmailSettings").click();
		boolean reset = false;
		// All four fields must read as the empty string after the reset. A single leftover value
		// leaves reset false.
		if (window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").text().equals("")
				&& window.dialog("emailSettingsDialog").textBox("emailAddressEmailSettings").text().equals("")
				&& window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").text().equals("")
				&& window.dialog("emailSettingsDialog").textBox("portEmailSettings").text().equals("")) {
			reset = true;
		}
		Assert.assertSame(reset, true);
	}

	/**
	 * Prueba que la ventana de configuración del correo electrónico se cierra sin
	 * guardar ningún cambio
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testFsetoriginemailaccountclosewithoutsaving() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		// click() returns the same button fixture, so the assertion reads the cancel button's
		// enabled state after the click.
		Assert.assertSame(window.dialog("emailSettingsDialog").button("btnCancelEmailSettings").click().isEnabled(), true);
	}

	/**
	 * Para probar que se verifica la cuenta de correo y su configuración para la
	 * validez para su uso
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testGsetoriginemailaccountcheckcredentialsmtp() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		llenarCamposCorrectos();
		Thread.sleep(ConstantsUtils.delayTime);
		window.dialog("emailSettingsDialog").button("checkCredentialsEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

	/**
	 * This fills the SMTP tab with host, sender, password and port 465. A 300 ms pause comes
	 * before each field is set.
	 */
	private void llenarCamposCorrectos() throws InterruptedException, Exception {
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").setText("smtp.gmail.com");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("emailAddressEmailSettings").setText("sender.account@mail.example");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").setText("PASSWORD_PLACEHOLDER");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("465");
	}

	/**
	 * The same four fields, with values the credential check should reject. Only the port matches
	 * the valid set.
	 */
	private void llenarCamposErroneos() throws InterruptedException, Exception {
		window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").setText("test.gmail.com");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("emailAddressEmailSettings").setText("test@gmail.com");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").setText("test");
		Thread.sleep(300);
		window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("465");
	}

	/**
	 * comprueba que al conectar con el API de Google la ventana principal pierde
	 * el foco
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	public void testHsetoriginemailgoogleapi() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		// Tab 1 holds the Google API controls. Tab 0, used further down, holds the SMTP fields.
		window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(1).click();
		window.dialog("emailSettingsDialog").button("conectWithGoogleApiEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		// The test passes only when the main frame no longer has focus after the connect click.
		Assert.assertSame(frame.isFocused(), false);
	}

	/**
	 * Marca y desmarca el envío con el API de Google sin correo remitente, guarda
	 * la configuración y luego el proyecto
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testZsetoriginemailgoogleapicheckboxselectedwithoutemailsenderemaildefinedU()
			throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(1).click();
		// Checking and then unchecking leaves the box cleared, so the settings are saved with
		// Google API sending off and no sender address.
		window.dialog("emailSettingsDialog").checkBox("checkBoxSendEmailGoogleApi").check();
		window.dialog("emailSettingsDialog").checkBox("checkBoxSendEmailGoogleApi").check(false);
		window.dialog("emailSettingsDialog").button("saveAndCloseGoogleApi").click();
		// This closes the dialog raised by saving the settings, so the infoEvent found afterwards
		// belongs to the project save.
		window.dialog("infoEvent").close();
		window.button("btnSaveProject").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());

	}

	/**
	 * Marca y desmarca el envío con el API de Google sin correo remitente y guarda
	 * la configuración
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	public void testJsetoriginemailgoogleapicheckboxselectedwithoutemailsenderemailempty()
			throws InterruptedException, Exception {
		// Unlike the other tests, this one does not call saveProject first and works on the
		// project as set up.
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(1).click();
		window.dialog("emailSettingsDialog").checkBox("checkBoxSendEmailGoogleApi").check();
		window.dialog("emailSettingsDialog").checkBox("checkBoxSendEmailGoogleApi").check(false);
		window.dialog("emailSettingsDialog").button("saveAndCloseGoogleApi").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());

	}

	/**
	 * comprueba las credenciales SMTP con cifrado SSL desde la ventana de
	 * configuración del correo
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testKsetoriginemailgoogleapimailtest() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(0).click();
		window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").setText("smtp.gmail.com");
		window.dialog("emailSettingsDialog").textBox("emailAddressEmailSettings").setText("sender.account@mail.example");
		window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").setText("PASSWORD_PLACEHOLDER");
		window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("465");
		// SSL is selected to go with port 465, the SMTP-over-SSL port.
		window.dialog("emailSettingsDialog").radioButton("ssl_encrypt").check(true);
		window.dialog("emailSettingsDialog").button("checkCredentialsEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

	/**
	 * Se prueba que la configuración SMTP capturada en la ventana de configuración
	 * del correo puede guardarse con la opción Guardar y cerrar.
	 * 
	 * @throws InterruptedException
	 * @throws Exception
	 */
	@Test
	public void testLsetoriginemailgoogleapimailsaveandclose() throws InterruptedException, Exception {
		saveProject();
		window.menuItem("preferencesMenu").click();
		window.menuItem("emailSettings").click();
		window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(0).click();
		window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").setText("smtp.gmail.com");
		window.dialog("emailSettingsDialog").textBox("emailAddressEmailSettings").setText("sender.account@mail.example");
		window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").setText("PASSWORD_PLACEHOLDER");
		window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("465");
		window.dialog("emailSettingsDialog").radioButton("ssl_encrypt").check(true);
		// Same inputs as the credential test above, but here save-and-close must produce the info
		// dialog.
		window.dialog("emailSettingsDialog").button("saveAndCloseEmailSettings").click();
		Thread.sleep(ConstantsUtils.delayTime);
		Assert.assertTrue(window.dialog("infoEvent").requireVisible().isEnabled());
	}

}
