package avp.fixity.assertj.swing.junit.tests;

import avp.fixity.entities.Configuration;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail through a local SMTP server (GreenMail, plain SMTP on localhost:3025) set as the account.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailJobsTests extends MySwingJUnit {

    /**
     * Address of the server account; the tests expect it as the From of reports and as the
     * recipient of the settings dialog's test mail.
     */
    private static final String SENDER = "sender.account@mail.example";
    /**
     * A new server is built for every test, so each test's received-message count starts at zero.
     */
    private GreenMail mail;

    @Before
    public void startMailServer() {
        mail = new GreenMail(new ServerSetup(3025, "localhost", ServerSetup.PROTOCOL_SMTP));
        // Login and address are the same string; the dialog test later expects this same password
        // to be shown from the stored configuration.
        mail.setUser(SENDER, SENDER, "PASSWORD_PLACEHOLDER");
        mail.start();
        // Only server, port and protocol are changed, so any sender address already stored stays
        // as it is.
        Configuration config = frame.appManager.configurationDao.getOneOrCreateOne();
        config.setSmtp("localhost");
        config.setPort("3025");
        // "None" matches GreenMail's plain SMTP; test C expects the dialog to show it as the
        // none_encrypt radio button.
        config.setProtocol("None");
        frame.appManager.configurationDao.saveOrUpdate(config);
    }

    /**
     * Runs before the base class tearDown, so the server stops before the robot disposes the
     * windows.
     */
    @After
    public void stopMailServer() {
        mail.stop();
    }

    @Test
    public void testAReportIsMailedAfterTheScan() throws Exception {
        loadProject();
        // Waits up to 10 seconds for one message; the test expects the scan started by loadProject
        // to mail its report.
        Assert.assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage message = mail.getReceivedMessages()[0];
        Assert.assertEquals(SENDER, message.getFrom()[0].toString());
        Assert.assertEquals("sales.contact@mail.example", message.getAllRecipients()[0].toString());
        // The subject must read "Fixity Report: " then a date as four, two and two digits, a time
        // as hh:mm:ss, " - " and the project name TEST.
        Assert.assertTrue(message.getSubject().matches("Fixity Report: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d - TEST"));
        Multipart parts = (Multipart) message.getContent();
        // The test expects the second body part to be the report, named like
        // fixity_<anything>_TEST.tsv.
        Assert.assertTrue(parts.getBodyPart(1).getFileName().matches("fixity_.*_TEST\\.tsv"));
    }

    /**
     * The first scan mails one report; a second scan is then run with nothing changed, and the
     * count must stay at one.
     */
    @Test
    public void testBNothingIsMailedWhenNothingChangedUponWarning() throws Exception {
        loadProject();
        Assert.assertTrue(mail.waitForIncomingEmail(10000, 1));
        // Cleared before the click so the loop below waits for this second scan, not for the one
        // that loadProject started.
        frame.jobDone = false;
        window.button("btnRunScan").click();
        while (!frame.jobDone) {
            Thread.sleep(200);
        }
        // Gives a late mail one more second to arrive before the count is checked.
        Thread.sleep(1000);
        Assert.assertEquals(1, mail.getReceivedMessages().length);
    }

    /**
     * An empty port is refused with invalid_port_given before any mail is sent; with port 3025 the
     * test mail goes out and arrives addressed to the account itself.
     */
    @Test
    public void testCTestMailFromTheSettingsAndItsRefusals() throws Exception {
        saveProject();
        window.menuItem("preferencesMenu").click();
        window.menuItem("emailSettings").click();
        window.dialog("emailSettingsDialog").textBox("smtpServerEmailSettings").requireText("localhost");
        window.dialog("emailSettingsDialog").textBox("passwordEmailSettings").requireText("PASSWORD_PLACEHOLDER");
        window.dialog("emailSettingsDialog").radioButton("none_encrypt").requireSelected();
        window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("");
        window.dialog("emailSettingsDialog").button("checkCredentialsEmailSettings").click();
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.invalid_port_given).okButton().click();
        window.dialog("emailSettingsDialog").textBox("portEmailSettings").setText("3025");
        window.dialog("emailSettingsDialog").button("checkCredentialsEmailSettings").click();
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.got_testing_email).okButton().click();
        Assert.assertTrue(mail.waitForIncomingEmail(5000, 1));
        Assert.assertEquals(SENDER, mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
    }

    /**
     * Tab index 1 holds the Google API controls; with no connection made, the user label stays
     * "--" and saving with sending switched on is refused.
     */
    @Test
    public void testDGoogleFailsCleanlyWhenItCannotBeReached() throws Exception {
        saveProject();
        window.menuItem("preferencesMenu").click();
        window.menuItem("emailSettings").click();
        window.dialog("emailSettingsDialog").tabbedPane("panelTabEmailSettings").selectTab(1);
        window.dialog("emailSettingsDialog").button("conectWithGoogleApiEmailSettings").click();
        Thread.sleep(2000);
        Assert.assertEquals("--", GuiActionRunner.execute(() -> frame.google_user.getText()));
        window.dialog("emailSettingsDialog").checkBox("checkBoxSendEmailGoogleApi").check();
        window.dialog("emailSettingsDialog").button("saveAndCloseGoogleApi").click();
        window.dialog("errorEvent").optionPane().requireMessage(frame.messages.configure_google_api).okButton().click();
        // 0 means the refused save left sending through Google switched off in the stored
        // configuration.
        Assert.assertEquals(0, frame.appManager.configurationDao.getOneOrCreateOne().getSend_mail_google());
    }

    /**
     * With the configuration table truncated, the dialog opens on its defaults, so ssl_encrypt
     * must be selected, and every field is filled by hand.
     */
    @Test
    public void testEMailIsSetUpOnANewInstallation() throws Exception {
        frame.appManager.configurationDao.truncate();
        saveProject();
        window.menuItem("preferencesMenu").click();
        window.menuItem("emailSettings").click();
        DialogFixture settings = window.dialog("emailSettingsDialog");
        settings.radioButton("ssl_encrypt").requireSelected();
        settings.textBox("smtpServerEmailSettings").setText("localhost");
        settings.textBox("emailAddressEmailSettings").setText(SENDER);
        settings.textBox("passwordEmailSettings").setText("PASSWORD_PLACEHOLDER");
        settings.textBox("portEmailSettings").setText("3025");
        settings.radioButton("none_encrypt").check();
        settings.button("checkCredentialsEmailSettings").click();
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.got_testing_email).okButton().click();
        settings.button("saveAndCloseEmailSettings").click();
        window.dialog("infoEvent").optionPane().requireMessage(frame.messages.email_save_success).okButton().click();
        loadProject();
        // Two messages are expected: the test mail from the dialog, then the report of the scan
        // started by loadProject.
        Assert.assertTrue(mail.waitForIncomingEmail(10000, 2));
    }
}
