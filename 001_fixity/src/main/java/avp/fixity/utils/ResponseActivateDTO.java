/*
 * Mutable carrier of twelve fields with plain getters and setters and no checks, so every field
 * except code stays null until it is set.
 */
package avp.fixity.utils;

import java.util.Date;

/**
 * Reply of the licence service to a registration or a validation.
 */
public class ResponseActivateDTO {

	/**
	 * A primitive int, so an unset code reads 0, which cannot be told apart from an explicit 0.
	 */
	private int code;
	private String status;
	private String message;
	private String checkoutid;
	/**
	 * dateRegister is the only Date field; lastPayment, lastUpdate and nextPayment are strings
	 * kept in whatever form they are set.
	 */
	private Date dateRegister;
	private String lastPayment;
	private String lastUpdate;
	private String nextPayment;
	private String planId;
	/**
	 * suscriptionId keeps this spelling, and its getter and setter use it too, so renaming one of
	 * them alone splits the pair.
	 */
	private String suscriptionId;
	private String userCheckout;
	private String userIdentity;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCheckoutid() {
		return checkoutid;
	}

	public void setCheckoutid(String checkoutid) {
		this.checkoutid = checkoutid;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this value as
	 * well.
	 */
	public Date getDateRegister() {
		return dateRegister;
	}

	/**
	 * Stores the given Date reference; later changes the caller makes to that object show up here.
	 */
	public void setDateRegister(Date dateRegister) {
		this.dateRegister = dateRegister;
	}

	public String getLastPayment() {
		return lastPayment;
	}

	public void setLastPayment(String lastPayment) {
		this.lastPayment = lastPayment;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getNextPayment() {
		return nextPayment;
	}

	public void setNextPayment(String nextPayment) {
		this.nextPayment = nextPayment;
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

}
