/*
 * Mutable holder pairing a state string with a PaddleOrder; both stay null until their setters
 * run.
 */
package avp.fixity.utils;

public class PaddleGetOrder {
	private String state;
	private PaddleOrder order;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public PaddleOrder getOrder() {
		return order;
	}

	public void setOrder(PaddleOrder order) {
		this.order = order;
	}

}
