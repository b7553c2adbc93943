/*
 * Holds three processing states whose value and label are the same lower-case string, with lookups
 * each way.
 */
package avp.fixity.enums;

public enum StatePaddleEnum {
	INCOMPLETE("incomplete","incomplete"), PROCESSING("processing","processing"), 
	PROCESSED("processed","processed");
	
	private final String value;
	private final String label;

	private StatePaddleEnum(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Because value and label are equal, each lookup returns its argument for a known state and
	 * null otherwise: "processed" gives "processed", but "Processed" gives null.
	 */
	public static String getLabelForValue(String value) {
		for (StatePaddleEnum object : StatePaddleEnum.values()) {
			if (object.getValue().equals(value)) {
				return object.getLabel();
			}
		}
		return null;
	}

	public static String getValueForLabel(String label) {
		for (StatePaddleEnum object : StatePaddleEnum.values()) {
			if (object.getLabel().equals(label)) {
				return object.getValue();
			}
		}
		return null;
	}
}
