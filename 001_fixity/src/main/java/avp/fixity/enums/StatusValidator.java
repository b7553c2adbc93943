/*
 * Maps three validation outcomes to the string codes "0", "1" and "2".
 */
package avp.fixity.enums;

public enum StatusValidator {
	OK("0"), NO("1"), NO_CONNECTION("2");
	
	private final String value;

	private StatusValidator(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
