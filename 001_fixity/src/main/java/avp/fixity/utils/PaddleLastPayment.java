/*
 * Mutable holder for one payment's amount, currency and date, kept with plain getters and setters.
 */
package avp.fixity.utils;

public class PaddleLastPayment {
	/**
	 * A primitive double, so an unset amount reads 0.0 rather than null.
	 */
	private double amount;
	private String currency;
	private String date;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
