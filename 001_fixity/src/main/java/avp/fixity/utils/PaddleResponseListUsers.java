/*
 * Holds one subscription user record parsed from a JSON reply, with nested objects for the last
 * and next payments. The snake_case field names matter because a field-name based JSON mapper such
 * as Gson binds each key to the field with exactly the same name.
 */
package avp.fixity.utils;

public class PaddleResponseListUsers {
	private String cancel_url;
	/**
	 * Same type as next_payment; the payment flow reads only its date.
	 */
	private PaddleLastPayment last_payment;
	private PaddlePaymentInformaction payment_information;
	private String plan_id;
	private String state;
	private String subscription_id;
	private String update_url;
	private String user_email;
	private String user_id;
	private PaddleLastPayment next_payment;
	/**
	 * A primitive, so it stays false when the reply leaves the key out.
	 */
	private boolean marketing_consent;
	
	
	
	public String getCancel_url() {
		return cancel_url;
	}
	public void setCancel_url(String cancel_url) {
		this.cancel_url = cancel_url;
	}
	public PaddleLastPayment getLast_payment() {
		return last_payment;
	}
	public void setLast_payment(PaddleLastPayment last_payment) {
		this.last_payment = last_payment;
	}
	/**
	 * Boolean getter, so it takes the "is" prefix rather than "get".
	 */
	public boolean isMarketing_consent() {
		return marketing_consent;
	}
	public void setMarketing_consent(boolean marketing_consent) {
		this.marketing_consent = marketing_consent;
	}
	public PaddlePaymentInformaction getPayment_information() {
		return payment_information;
	}
	public void setPayment_information(PaddlePaymentInformaction payment_information) {
		this.payment_information = payment_information;
	}
	public String getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSubscription_id() {
		return subscription_id;
	}
	public void setSubscription_id(String subscription_id) {
		this.subscription_id = subscription_id;
	}
	public String getUpdate_url() {
		return update_url;
	}
	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}
	public String getUser_email() {
		return user_email;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public PaddleLastPayment getNext_payment() {
		return next_payment;
	}
	public void setNext_payment(PaddleLastPayment next_payment) {
		this.next_payment = next_payment;
	}
	
	
	
	
}
