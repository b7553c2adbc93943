package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.assertj.swing.junit.extentions.SwingJUnit;
import avp.fixity.assertj.swing.junit.util.CommonsUtil;
import avp.fixity.assertj.swing.junit.util.ConstantsUtils;
import avp.fixity.entities.Configuration;
import avp.fixity.enums.TypeDirectoryEnum;
import avp.fixity.ui.Fixity;
import avp.fixity.utils.DirectoryPathVO;
import avp.fixity.utils.EncryptDecryptUtil;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.assertj.swing.driver.JMenuItemDriver;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.exception.ActionFailedException;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JMenuItemFixture;
import org.junit.After;

/**
 * MySwingJUnit - clase para crear una completa prueba de unidad con la de la aplicación.
 */
public class MySwingJUnit extends SwingJUnit {

	protected FrameFixture window;
	protected Fixity frame;
	protected final ArrayList<String> projectNames = new ArrayList<String>();
	/**
	 * These static fields are shared by every test in the JVM. Subclasses set them to choose the
	 * setup branch, and a changed value persists into later test classes.
	 */
	protected static Boolean setExtraFiles = false;
	protected static Integer numberOfFiles = 1000;
	protected static Boolean includeDirectoryTypes = false;
	protected static Boolean cleanDatabase = false;
	protected static String projectName = "TEST";
	protected static Boolean multiplePaths = false;

	/**
	 * onSetUp - creates the test projects and the ui; creates the test paths and
	 * necesary temporary files;
	 */
	@Override
	public void onSetUp() {

		// derby.system.home must be set before anything opens the database, so it comes before
		// project creation and the frame.
		String userHomeDir = java.lang.System.getProperty("user.home", ".");
		String systemDir = userHomeDir + "/.dbFixityTest";
		System.setProperty("derby.system.home", systemDir);

		String path = Paths.get(ConstantsUtils.testPath, projectName).toAbsolutePath().toString();
		List<DirectoryPathVO> paths = new ArrayList<>();

		if (cleanDatabase)
			ConstantsUtils.cleanDatabaseTest();

		// The branches are exclusive: includeDirectoryTypes wins over multiplePaths. The three
		// projects share one path and differ only in directory type.
		if (includeDirectoryTypes) {

			projectNames.add("INTERNAL");
			projectNames.add("EXTERNAL");
			projectNames.add("NETWORK");
			ConstantsUtils.createExampleProject("INTERNAL", "sales.contact@mail.example", path,
					TypeDirectoryEnum.DEFAULT.getValue());
			ConstantsUtils.createExampleProject("EXTERNAL", "sales.contact@mail.example", path,
					TypeDirectoryEnum.EXTERNAL.getValue());
			ConstantsUtils.createExampleProject("NETWORK", "sales.contact@mail.example", path,
					TypeDirectoryEnum.NETWORK.getValue());
		}

		else if (multiplePaths) {
			projectNames.add(projectName);

			// For projectName "TEST" this registers TEST, TEST2 and TEST3 under testPath, with ids
			// 1, 2 and 3.
			paths.add(new DirectoryPathVO(Paths.get(ConstantsUtils.testPath, projectName).toAbsolutePath().toString(),
					TypeDirectoryEnum.DEFAULT.getValue(), 1L));

			paths.add(new DirectoryPathVO(
					Paths.get(ConstantsUtils.testPath, projectName + "2").toAbsolutePath().toString(),
					TypeDirectoryEnum.DEFAULT.getValue(), 2L));

			paths.add(new DirectoryPathVO(
					Paths.get(ConstantsUtils.testPath, projectName + "3").toAbsolutePath().toString(),
					TypeDirectoryEnum.DEFAULT.getValue(), 3L));

			ConstantsUtils.createExampleProjectList(projectName, "sales.contact@mail.example", paths);

		} else {
			projectNames.add(projectName);
			ConstantsUtils.createExampleProject(projectName, "sales.contact@mail.example", path,
					TypeDirectoryEnum.DEFAULT.getValue());
		}

		// The frame is built on the event dispatch thread through GuiActionRunner, as Swing
		// requires.
		frame = GuiActionRunner.execute(() -> new Fixity("gui", null));
		// A modal dialog would block input to the frame while open. Making it non-modal lets the
		// robot keep driving the window.
		frame.createProject.setModal(false);
		window = new FrameFixture(robot(), frame) {
			/**
			 * Now and then under Xvfb a click on a menu of the bar shows no popup (the cause was
			 * not found), and the click fails; such a click is made once more.
			 */
			@Override
			public JMenuItemFixture menuItem(String name) {
				JMenuItemFixture item = super.menuItem(name);
				item.replaceDriverWith(new JMenuItemDriver(robot()) {
					@Override
					public void click(JMenuItem menuItem) {
						try {
							super.click(menuItem);
						} catch (ActionFailedException e) {
							super.click(menuItem);
						}
					}
				});
				return item;
			}
		};
		window.show();
		// setEmailConfig reads frame.appManager, so it must run after the frame exists.
		setEmailConfig();
		// Paths are created, emptied, then refilled with setExtraFiles and numberOfFiles, in that
		// order.
		ConstantsUtils.createPaths();
		ConstantsUtils.cleanPaths();
		ConstantsUtils.setFilesExemple(setExtraFiles, numberOfFiles);

	}

	/**
	 * Clean UI and remove test data
	 */
	@After
	public void onTearDown() {
		// deleteProject uses the frame, so it runs before dispose.
		CommonsUtil.deleteProject(frame, projectNames);
		ConstantsUtils.cleanPaths();
		ConstantsUtils.cleanDatabaseTest();
		System.gc();
		window.cleanUp();
		frame.dispose();

		// try to remove the test database directory
		String userHomeDir = java.lang.System.getProperty("user.home", ".");
		String systemDir = userHomeDir + "/.dbFixityTest";

		File file = new File(systemDir);
		// File.delete removes only an empty directory. If database files remain, it returns false
		// and the directory stays.
		file.delete();

		System.out.println("Quit Fixity after test");
	}

	/**
	 * setEmailConfig - set the gmail emailing setup
	 */
	public void setEmailConfig() {
		String host = "smtp.gmail.com";
		String userName = "sender.account@mail.example";
		String password = "PASSWORD_PLACEHOLDER";
		String port = "465";
		String protocol = "SSL";

		// This reuses the single configuration row or creates it, then overwrites every SMTP field
		// and saves.
		Configuration config = frame.appManager.configurationDao.getOneOrCreateOne();
		config.setSmtp(host);
		config.setEmail(userName);
		// The password is stored encrypted, not as typed.
		config.setPass(EncryptDecryptUtil.encrypt(password));
		config.setPort(port);
		config.setProtocol(protocol);

		frame.appManager.configurationDao.saveOrUpdate(config);
	}

	/**
	 * Guarda el proyecto y ejecuta un escaneo, esperando a que termine.
	 * 
	 * @throws Exception
	 */
	public void loadProject() throws Exception {
		frame.junitProcess = true;
		window.button("btnSaveProject").click();
		// Every save is expected to raise infoEvent. If the dialog does not appear, the lookup
		// fails the test.
		window.dialog("infoEvent").optionPane().okButton().click();
		window.button("btnRunScan").click();
		// This polls without a timeout and logs once per pass until the scan reports done.
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
			System.out.println("Waiting to complete the process loadProject");
		}
	}

	/**
	 * Simula una carga parcial de los datos de un proyecto: cancela el escaneo y
	 * espera a que el trabajo termine.
	 * 
	 * @throws Exception
	 */

	public void loadPartialProject() throws Exception {
		frame.junitProcess = true;
		window.button("btnSaveProject").click();
		window.dialog("infoEvent").optionPane().okButton().click();
		window.button("btnRunScan").click();
		// Cancel is clicked straight after starting the scan. The loop still waits for jobDone
		// before returning.
		window.dialog("progressBarDialog").button("btnCancelProcess").click();
		while (!frame.jobDone) {
			Thread.sleep(ConstantsUtils.delayTime_3);
		}
	}

	/**
	 * Guarda el proyecto y acepta el mensaje de confirmación.
	 */
	public void saveProject() throws Exception {
		window.button("btnSaveProject").click();
		window.dialog("infoEvent").optionPane().okButton().click();
	}
}
