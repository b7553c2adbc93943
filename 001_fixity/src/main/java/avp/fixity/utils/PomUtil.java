package avp.fixity.utils;

import avp.fixity.ui.Fixity;

public class PomUtil {
	
	public static final String getVersion() {
		try {
			Package mainPackage = Fixity.class.getPackage();
			String version = mainPackage.getImplementationVersion();
			return version;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
