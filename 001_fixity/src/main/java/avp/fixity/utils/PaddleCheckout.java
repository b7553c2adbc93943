/*
 * A plain bean that holds a checkout's checkout_id and title, with only a getter and a setter for
 * each.
 */
package avp.fixity.utils;

public class PaddleCheckout {
	private String checkout_id;
	private String title;

	public String getCheckout_id() {
		return checkout_id;
	}

	public void setCheckout_id(String checkout_id) {
		this.checkout_id = checkout_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
