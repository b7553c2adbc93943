/*
 * Mutable holder for a payment method, a card type and last four digits, all plain strings that
 * start null.
 */
package avp.fixity.utils;

public class PaddlePaymentInformaction {
	/**
	 * The field names keep their underscores, and each getter and setter copies that spelling as
	 * written.
	 */
	private String payment_method;
	private String card_type;
	private String last_four_digits;

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getLast_four_digits() {
		return last_four_digits;
	}

	public void setLast_four_digits(String last_four_digits) {
		this.last_four_digits = last_four_digits;
	}

}
