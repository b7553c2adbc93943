/*
 * Mutable carrier of eleven string fields with plain getters and setters and no validation, so any
 * of them may be null or empty when read.
 */
package avp.fixity.utils;

/**
 * Subscription data sent to the licence service once a checkout is processed.
 */
public class UpdateSubscriptionDTO {

	/**
	 * Payment dates are plain strings here, and no format is enforced.
	 */
	private String nextPayment;
	private String lastPayment;
	private String userIdentity;
	/**
	 * suscriptionId and checkoutid use the same names and spellings as the matching fields of
	 * ResponseActivateDTO.
	 */
	private String suscriptionId;
	private String planId;
	private String userCheckout;
	private String emailRegister;
	/**
	 * A plain string like the others, returned as stored by its getter.
	 */
	private String accessKeyRegister;
	private String checkoutid;
	/**
	 * version and versionId are separate strings, and nothing here keeps them consistent with each
	 * other.
	 */
	private String version;
	private String versionId;

	public String getNextPayment() {
		return nextPayment;
	}

	public void setNextPayment(String nextPayment) {
		this.nextPayment = nextPayment;
	}

	public String getLastPayment() {
		return lastPayment;
	}

	public void setLastPayment(String lastPayment) {
		this.lastPayment = lastPayment;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}

	public String getSuscriptionId() {
		return suscriptionId;
	}

	public void setSuscriptionId(String suscriptionId) {
		this.suscriptionId = suscriptionId;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getUserCheckout() {
		return userCheckout;
	}

	public void setUserCheckout(String userCheckout) {
		this.userCheckout = userCheckout;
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

	public String getCheckoutid() {
		return checkoutid;
	}

	public void setCheckoutid(String checkoutid) {
		this.checkoutid = checkoutid;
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

}
