/*
 * Lists three project status texts; ProjectDao queries on the "Incomplete" one.
 */
package avp.fixity.enums;

public enum StatusProjectEnum {

	COMPLETE("Complete"), INCOMPLETE("Incomplete"), PARTIAL("Partial");
	
	private final String value;

	private StatusProjectEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
