/*
 * A persistence entity whose instance fields map to the columns of one settings row: mail delivery
 * choice and SMTP credentials, the history and report folders, and licence and subscription data
 * with offline-check bookkeeping. It holds no logic. Each instance field has a plain getter and
 * setter, so any check, encryption or default beyond the protocol field is left to the callers.
 * Date fields are mapped as timestamps, while payment, update and attempt values are kept as text.
 */
package avp.fixity.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The program's settings, stored as a single row in CONFIGURATION (see
 * ConfigurationDao.getOneOrCreateOne): debug flag, e-mail settings, history and report folders and
 * the registration data.
 */
@Entity
@Table(name = "CONFIGURATION")
public class Configuration implements Serializable {

    /**
     * Fixed serial version, so a change to the fields does not by itself break reading an instance
     * serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primary key chosen by the persistence provider with the AUTO strategy; it stays null on a
     * new object until the row is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    // 1 while debug logging is on (AppManager.saveDebugging), 0 otherwise.
    private int debugger;
    // 1 sends the scan reports through the Google account in google_user, 0 through SMTP.
    private int send_mail_google;
    /**
     * Host of the outgoing mail server, used with port and protocol when send_mail_google is 0.
     */
    private String smtp;
    private String email;
    // Stored encrypted (EncryptDecryptUtil).
    private String pass;
    /**
     * Kept as text, so a numeric value is not enforced here; the window checks it before saving.
     */
    private String port;
    // SSL, TLS or None; a new row starts with SSL, as the Email Settings dialog does.
    private String protocol = "SSL";
    private String google_user;
    /**
     * Folder paths get 1024 characters instead of the default JPA column length of 255, so deep
     * paths fit.
     */
    @Column(length = 1024)
    private String historyPath;
    @Column(length = 1024)
    private String reportPath;
    // Registration and subscription data, copied from the licence service's replies.
    private String nameRegister;
    private String emailRegister;
    private String accessKeyRegister;
    /**
     * Timestamp mapping keeps both the day and the time of the registration.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateRegister;
    private String checkoutid;
    private String planId;
    private String suscriptionId;
    private String userCheckout;
    private String userIdentity;
    /**
     * Payment values are plain strings stored as received; nothing here parses them as dates or
     * amounts.
     */
    private String lastPayment;
    private String nextPayment;
    private String lastUpdate;
    private String version;
    private String versionId;
    // Offline checks: time of the last one and the encrypted count of those made so far.
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastCheck;
    /**
     * Text rather than a number because the count is kept in its encrypted form; callers must
     * decrypt it before comparing or adding to it.
     */
    private String numberAttempts;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDebugger() {
        return debugger;
    }

    public void setDebugger(int debugger) {
        this.debugger = debugger;
    }

    public int getSend_mail_google() {
        return send_mail_google;
    }

    public void setSend_mail_google(int send_mail_google) {
        this.send_mail_google = send_mail_google;
    }

    public String getSmtp() {
        return smtp;
    }

    public void setSmtp(String smtp) {
        this.smtp = smtp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored encrypted value as is; decryption happens outside this entity.
     */
    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getGoogle_user() {
        return google_user;
    }

    public void setGoogle_user(String google_user) {
        this.google_user = google_user;
    }

    public String getHistoryPath() {
        return historyPath;
    }

    public void setHistoryPath(String historyPath) {
        this.historyPath = historyPath;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getNameRegister() {
        return nameRegister;
    }

    public void setNameRegister(String nameRegister) {
        this.nameRegister = nameRegister;
    }

    public String getEmailRegister() {
        return emailRegister;
    }

    public void setEmailRegister(String emailRegister) {
        this.emailRegister = emailRegister;
    }

    public String getAccessKeyRegister() {
        return accessKeyRegister;
    }

    public void setAccessKeyRegister(String accessKeyRegister) {
        this.accessKeyRegister = accessKeyRegister;
    }

    public Date getDateRegister() {
        return dateRegister;
    }

    public void setDateRegister(Date dateRegister) {
        this.dateRegister = dateRegister;
    }

    public String getCheckoutid() {
        return checkoutid;
    }

    public void setCheckoutid(String checkoutid) {
        this.checkoutid = checkoutid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSuscriptionId() {
        return suscriptionId;
    }

    public void setSuscriptionId(String suscriptionId) {
        this.suscriptionId = suscriptionId;
    }

    public String getUserCheckout() {
        return userCheckout;
    }

    public void setUserCheckout(String userCheckout) {
        this.userCheckout = userCheckout;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public String getNextPayment() {
        return nextPayment;
    }

    public void setNextPayment(String nextPayment) {
        this.nextPayment = nextPayment;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public Date getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Date lastCheck) {
        this.lastCheck = lastCheck;
    }

    public String getNumberAttempts() {
        return numberAttempts;
    }

    public void setNumberAttempts(String numberAttempts) {
        this.numberAttempts = numberAttempts;
    }
}
