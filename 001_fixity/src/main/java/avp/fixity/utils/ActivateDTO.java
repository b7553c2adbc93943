/*
 * Holds an access token, a hardware id and an optional email as a plain bean. The two-argument
 * constructor leaves email null, and the no-argument one leaves every field null for the setters
 * to fill.
 */
package avp.fixity.utils;

public class ActivateDTO {

	private String accesToken;
	private String hardwareId;
	private String email;
	
	public ActivateDTO() {

	}

	public ActivateDTO(String accesToken, String hardwareId) {
		this.accesToken = accesToken;
		this.hardwareId = hardwareId;
	}
	
	public ActivateDTO(String accesToken, String hardwareId, String email) {
		this.accesToken = accesToken;
		this.hardwareId = hardwareId;
		this.email=email;
	}
	
	public String getAccesToken() {
		return accesToken;
	}

	public void setAccesToken(String accesToken) {
		this.accesToken = accesToken;
	}

	public String getHardwareId() {
		return hardwareId;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	
	
}
