/*
 * Holds five subscription states, each with identical value and label strings such as "past_due",
 * plus case-sensitive lookups each way.
 */
package avp.fixity.enums;

public enum StateSuscriptionPaddleEnum {
	ACTIVE("active","active"), PAST_DUE("past_due","past_due"), TRIALING("trialing","trialing"), 
	PAUSED("paused","paused"), DELETED("deleted","deleted");
	
	private final String value;
	private final String label;

	private StateSuscriptionPaddleEnum(String value, String label) {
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
	 * Returns null for any string that is not an exact value, such as "PAST_DUE" or a null
	 * argument, since the match calls equals on the stored value.
	 */
	public static String getLabelForValue(String value) {
		for (StateSuscriptionPaddleEnum object : StateSuscriptionPaddleEnum.values()) {
			if (object.getValue().equals(value)) {
				return object.getLabel();
			}
		}
		return null;
	}

	/**
	 * Runs the same linear scan over the labels; because labels equal values, the result is either
	 * the argument or null.
	 */
	public static String getValueForLabel(String label) {
		for (StateSuscriptionPaddleEnum object : StateSuscriptionPaddleEnum.values()) {
			if (object.getLabel().equals(label)) {
				return object.getValue();
			}
		}
		return null;
	}
}
