package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Sends one mail through an SMTP server with user and password. Protocol "SSL" connects over
 * SSL/TLS from the start (port 465), "TLS" upgrades a plain connection with STARTTLS (port 587),
 * anything else ("None") sends in plain text. The server certificate is checked against Java's
 * trust store and the host name; a mail.smtp.ssl.trust system property, when set, is passed on to
 * the session instead (the standard JavaMail setting, e.g. for a local test server).
 */
public class MailSender {

    private static final Logger log = Logger.getLogger(MailSender.class.getName());
    /** Exact text callers compare Send's result with. */
    private static final String SUCCESS = "Mail sent successfully.";
    private static final String TIMEOUT_MS = "30000";

    private final Debugger debug;
    private final String host;
    private final String user;
    private final String password;
    private final String port;
    private final Session session;
    private final MimeMessage message;
    private final Multipart content = new MimeMultipart();
    /** First error met while building the message; Send returns it instead of sending. */
    private String error = null;

    /**
     * @param debug true prints the SMTP dialogue (JavaMail session debug) on standard output
     */
    public MailSender(String host, String user, String password, boolean debug, String port, String protocol, AppManager manager) {
        this.debug = new Debugger(log, manager);
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;

        Properties props = new Properties();
        props.put("mail.smtp.host", host == null ? "" : host);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
        props.put("mail.smtp.timeout", TIMEOUT_MS);
        props.put("mail.smtp.writetimeout", TIMEOUT_MS);
        if ("SSL".equalsIgnoreCase(protocol)) {
            props.put("mail.smtp.ssl.enable", "true");
        } else if ("TLS".equalsIgnoreCase(protocol)) {
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
        }
        // The server's name must match its certificate, unless the run names the hosts it trusts
        // through the mail.smtp.ssl.trust system property (a local test server).
        String trust = System.getProperty("mail.smtp.ssl.trust");
        if (trust != null && !trust.isEmpty()) {
            props.put("mail.smtp.ssl.trust", trust);
        } else {
            props.put("mail.smtp.ssl.checkserveridentity", "true");
        }
        this.session = Session.getInstance(props);
        this.session.setDebug(debug);
        this.message = new MimeMessage(session);
    }

    /**
     * @param to one address or several separated by commas
     */
    public void SetMessage(String from, String to, String subject, String body) {
        try {
            message.setFrom(new InternetAddress(from));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to == null ? "" : to));
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body == null ? "" : body, "UTF-8");
            content.addBodyPart(text, 0);
        } catch (MessagingException e) {
            keepError(e);
        }
    }

    public void AttachFile(String path) {
        try {
            MimeBodyPart part = new MimeBodyPart();
            part.attachFile(new File(path));
            content.addBodyPart(part);
        } catch (Exception e) {
            keepError(e);
        }
    }

    /**
     * @return "Mail sent successfully." or the reason it was not sent
     */
    public String Send() {
        if (error != null) {
            return error;
        }
        Transport transport = null;
        try {
            message.setContent(content);
            message.saveChanges();
            int portNumber = -1;
            if (port != null && !port.trim().isEmpty()) {
                portNumber = Integer.parseInt(port.trim());
            }
            transport = session.getTransport("smtp");
            transport.connect(host, portNumber, user, password);
            transport.sendMessage(message, message.getAllRecipients());
            debug.infoLog(SUCCESS);
            return SUCCESS;
        } catch (Exception e) {
            keepError(e);
            return error;
        } finally {
            if (transport != null) {
                try {
                    transport.close();
                } catch (MessagingException e) {
                    debug.errorLog(e.getMessage());
                }
            }
        }
    }

    private void keepError(Exception e) {
        String text = e.getMessage() != null ? e.getMessage().trim() : e.toString();
        if (e instanceof NumberFormatException) {
            text = "Invalid port: " + port;
        } else if (e.getCause() != null && e.getCause().getMessage() != null && !text.contains(e.getCause().getMessage())) {
            text = text + " (" + e.getCause().getMessage() + ")";
        }
        if (error == null) {
            error = text;
        }
        debug.errorLog("Mail not sent: " + text);
    }
}
