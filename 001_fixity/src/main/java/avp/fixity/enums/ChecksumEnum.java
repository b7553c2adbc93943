/*
 * Pairs two checksum algorithms' standard names (the value) with lower-case short labels, and
 * offers linear lookups each way that match case-sensitively and return null when nothing matches.
 */
package avp.fixity.enums;

public enum ChecksumEnum {

	MD5("MD5","md5"),SHA_256("SHA-256","sha256");
	
	private final String value;
	private final String label;

	private ChecksumEnum(String value, String label) {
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
	 * For example "SHA-256" gives "sha256", while "sha-256" gives null.
	 */
	public static String getLabelForValue(String value) {
		for (ChecksumEnum object : ChecksumEnum.values()) {
			if (object.getValue().equals(value)) {
				return object.getLabel();
			}
		}
		return null;
	}

	public static String getValueForLabel(String label) {
		for (ChecksumEnum object : ChecksumEnum.values()) {
			if (object.getLabel().equals(label)) {
				return object.getValue();
			}
		}
		return null;
	}
}
