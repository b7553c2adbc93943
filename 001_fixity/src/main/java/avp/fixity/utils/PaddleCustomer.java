/*
 * A plain bean that holds a customer's email and marketing_consent flag; email starts null and the
 * flag starts false until they are set.
 */
package avp.fixity.utils;

public class PaddleCustomer {
	private String email;
	private boolean marketing_consent;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isMarketing_consent() {
		return marketing_consent;
	}

	public void setMarketing_consent(boolean marketing_consent) {
		this.marketing_consent = marketing_consent;
	}

}
