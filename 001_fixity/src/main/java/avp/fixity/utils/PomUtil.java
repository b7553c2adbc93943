/*
 * Returns the Implementation-Version from the manifest of Fixity's package, or null when that
 * version is unknown.
 */
package avp.fixity.utils;

import avp.fixity.ui.Fixity;

public class PomUtil {
	
	public static final String getVersion() {
		try {
			Package mainPackage = Fixity.class.getPackage();
			return mainPackage.getImplementationVersion();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
