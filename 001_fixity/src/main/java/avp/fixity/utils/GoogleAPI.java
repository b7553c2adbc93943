package avp.fixity.utils;

import avp.fixity.entities.Configuration;
import avp.fixity.entities.GoogleApiSettings;
import avp.fixity.ui.AppManager;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialRefreshListener;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.GmailScopes;
import com.google.api.services.gmail.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Sends mail through the Gmail API of the account the user signed in with. Signing in is Google's
 * installed-application flow: the browser opens Google's consent page and a receiver on localhost
 * takes the answer. Only the refresh token is kept (encrypted, in GoogleApiSettings); each use
 * gets a fresh access token from it. The OAuth client of the application is read from the file
 * named by the system property google.client.secrets, or else from a client_secret.json resource,
 * both in the JSON format Google's console gives; without one nothing connects.
 */
public class GoogleAPI {

    private static final Logger log = Logger.getLogger(GoogleAPI.class.getName());
    private static final String APPLICATION_NAME = "Fixity";
    private static final String USER = "user";
    /** How long the browser sign-in may take before it is given up. */
    private static final long SIGN_IN_MINUTES = 3;
    private final AppManager manager;
    private final Debugger debug;

    public GoogleAPI(AppManager manager) {
        this.manager = manager;
        this.debug = new Debugger(log, manager);
    }

    /**
     * @param signIn 1 signs in through the browser and replaces the stored account; any other
     * value uses the stored one
     * @return the connected Gmail address, or "" when none could be connected
     */
    public String connect(int signIn) {
        try {
            Gmail gmail = gmail(signIn == 1);
            if (gmail == null) {
                return "";
            }
            String address = gmail.users().getProfile("me").execute().getEmailAddress();
            Configuration config = manager.configurationDao.getOneOrCreateOne();
            config.setGoogle_user(address);
            manager.configurationDao.saveOrUpdate(config);
            debug.infoLog("Connected to Google as " + address);
            return address;
        } catch (Exception e) {
            debug.errorLog("Google connection failed: " + e);
            return "";
        }
    }

    /**
     * @param to one address or several separated by commas
     * @param attachment may be null
     * @return true once Gmail accepted the message
     */
    public boolean sendMail(String to, String from, String subject, String body, File attachment) {
        try {
            Gmail gmail = gmail(false);
            if (gmail == null) {
                return false;
            }
            MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()));
            if (from != null && !from.isEmpty()) {
                mime.setFrom(new InternetAddress(from));
            }
            mime.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(to == null ? "" : to));
            mime.setSubject(subject, "UTF-8");
            MimeMultipart content = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body == null ? "" : body, "UTF-8");
            content.addBodyPart(text);
            if (attachment != null) {
                MimeBodyPart part = new MimeBodyPart();
                part.attachFile(attachment);
                content.addBodyPart(part);
            }
            mime.setContent(content);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            mime.writeTo(raw);
            Message message = new Message().setRaw(Base64.getUrlEncoder().encodeToString(raw.toByteArray()));
            gmail.users().messages().send("me", message).execute();
            debug.infoLog("Mail sent through Google to " + to);
            return true;
        } catch (Exception e) {
            debug.errorLog("Mail not sent through Google: " + e);
            return false;
        }
    }

    /**
     * The Gmail service, signed in anew or from the stored refresh token; null when there is no
     * OAuth client or no stored account.
     */
    private Gmail gmail(boolean signIn) throws Exception {
        GoogleClientSecrets secrets = clientSecrets();
        if (secrets == null) {
            debug.errorLog("No Google OAuth client: set google.client.secrets to its client_secret JSON file");
            return null;
        }
        HttpTransport transport = GoogleNetHttpTransport.newTrustedTransport();
        JsonFactory json = GsonFactory.getDefaultInstance();
        GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(transport, json, secrets, Collections.singleton(GmailScopes.GMAIL_COMPOSE))
                .setAccessType("offline")
                .addRefreshListener(new CredentialRefreshListener() {
                    @Override
                    public void onTokenResponse(Credential credential, TokenResponse response) {
                        if (response.getRefreshToken() != null) {
                            storeRefreshToken(response.getRefreshToken());
                        }
                    }

                    @Override
                    public void onTokenErrorResponse(Credential credential, TokenErrorResponse response) {
                        debug.errorLog("Google refused the stored account: " + (response == null ? "no answer" : response.getError()));
                    }
                })
                .build();
        Credential credential;
        if (signIn) {
            credential = signIn(flow);
            if (credential.getRefreshToken() == null) {
                debug.errorLog("Google gave no refresh token");
                return null;
            }
            storeRefreshToken(credential.getRefreshToken());
        } else {
            GoogleApiSettings settings = manager.googleApiSettingsDao.getOneOrCreateOne();
            String token = settings.getRefreshToken() == null ? null : EncryptDecryptUtil.decrypt(settings.getRefreshToken());
            if (token == null || token.isEmpty()) {
                debug.errorLog("No Google account connected");
                return null;
            }
            credential = flow.createAndStoreCredential(new TokenResponse().setRefreshToken(token), USER);
        }
        return new Gmail.Builder(transport, json, credential).setApplicationName(APPLICATION_NAME).build();
    }

    /**
     * Opens Google's consent page and waits for its answer on localhost, at most SIGN_IN_MINUTES.
     */
    private Credential signIn(final GoogleAuthorizationCodeFlow flow) throws Exception {
        final LocalServerReceiver receiver = new LocalServerReceiver.Builder().setHost("localhost").build();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<Credential> answer = executor.submit(() -> new AuthorizationCodeInstalledApp(flow, receiver).authorize(USER));
            return answer.get(SIGN_IN_MINUTES, TimeUnit.MINUTES);
        } finally {
            // Ends a sign-in still waiting for the browser.
            receiver.stop();
            executor.shutdownNow();
        }
    }

    private void storeRefreshToken(String token) {
        GoogleApiSettings settings = manager.googleApiSettingsDao.getOneOrCreateOne();
        settings.setRefreshToken(EncryptDecryptUtil.encrypt(token));
        manager.googleApiSettingsDao.saveOrUpdate(settings);
    }

    private GoogleClientSecrets clientSecrets() throws IOException {
        String path = System.getProperty("google.client.secrets");
        InputStream in = null;
        if (path != null && !path.isEmpty() && new File(path).isFile()) {
            in = new FileInputStream(path);
        } else {
            in = GoogleAPI.class.getResourceAsStream("/client_secret.json");
        }
        if (in == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            GoogleClientSecrets secrets = GoogleClientSecrets.load(GsonFactory.getDefaultInstance(), reader);
            if (secrets.getDetails() == null || secrets.getDetails().getClientId() == null) {
                return null;
            }
            return secrets;
        }
    }
}
