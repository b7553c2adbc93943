/*
 * A plain bean describing an order: a nested PaddleCustomer, an is_subscription flag, and strings
 * for the order, product, subscription and subscription order ids plus receipt_url. It has only
 * getters and setters with no checks, so the customer and every string start null and the flag
 * starts false. The boolean getter is isIs_subscription, named after the field.
 */
package avp.fixity.utils;

public class PaddleOrder {
	/**
	 * The setter stores the reference it is given and the getter returns that same object, so
	 * changes made through either show here.
	 */
	private PaddleCustomer customer;
	private boolean is_subscription;
	private String order_id;
	private String product_id;
	private String receipt_url;
	private String subscription_id;
	private String subscription_order_id;

	public PaddleCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(PaddleCustomer customer) {
		this.customer = customer;
	}

	public boolean isIs_subscription() {
		return is_subscription;
	}

	public void setIs_subscription(boolean is_subscription) {
		this.is_subscription = is_subscription;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getReceipt_url() {
		return receipt_url;
	}

	public void setReceipt_url(String receipt_url) {
		this.receipt_url = receipt_url;
	}

	public String getSubscription_id() {
		return subscription_id;
	}

	public void setSubscription_id(String subscription_id) {
		this.subscription_id = subscription_id;
	}

	public String getSubscription_order_id() {
		return subscription_order_id;
	}

	public void setSubscription_order_id(String subscription_order_id) {
		this.subscription_order_id = subscription_order_id;
	}

}
