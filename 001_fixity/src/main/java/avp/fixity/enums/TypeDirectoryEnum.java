/*
 * Names three directory kinds by matching value and label strings, with case-sensitive lookups
 * each way that return null for unknown input.
 */
package avp.fixity.enums;

public enum TypeDirectoryEnum {
	EXTERNAL("External","External"), NETWORK("Network","Network"), 
	/**
	 * The DEFAULT constant carries the text "Internal", so a lookup with "Internal" resolves here
	 * and a lookup with "Default" finds nothing.
	 */
	DEFAULT("Internal","Internal");
	
	private final String value;
	private final String label;

	private TypeDirectoryEnum(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static String getLabelForValue(String value) {
		for (TypeDirectoryEnum object : TypeDirectoryEnum.values()) {
			if (object.getValue().equals(value)) {
				return object.getLabel();
			}
		}
		return null;
	}

	public static String getValueForLabel(String label) {
		for (TypeDirectoryEnum object : TypeDirectoryEnum.values()) {
			if (object.getLabel().equals(label)) {
				return object.getValue();
			}
		}
		return null;
	}
}
