/*
 * Lists scan repeat choices, each with a display text and an integer code from 0 to 3.
 */
package avp.fixity.enums;

public enum RepeatScanEnum {

	MANUAL("Manual Only", 0), MONTHLY("Monthly", 1), WEEKLY("Weekly", 2), DAILY("Daily", 3);

	private final String value;
	private final int code;

	private RepeatScanEnum(String value, int code) {
		this.value = value;
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public int getCode() {
		return code;
	}

	
	/**
	 * Returns a boxed code so that unmatched text can yield null: "Weekly" gives 2, but "weekly"
	 * gives null.
	 */
	public static Integer getCodeForValue(String value) {
		for (RepeatScanEnum object : RepeatScanEnum.values()) {
			if (object.getValue().equals(value)) {
				return object.getCode();
			}
		}
		return null;
	}

}
