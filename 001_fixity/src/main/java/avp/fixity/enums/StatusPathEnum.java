/*
 * Lists the status texts a path can carry, from "Confirmed" to "Not scanned".
 */
package avp.fixity.enums;

public enum StatusPathEnum {
	
	CONFIRMED("Confirmed"), MOVED("Moved"), NEW("New"), CHANGE("Change"), NOT_SCANNED("Not scanned");
	
	private final String value;

	private StatusPathEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
