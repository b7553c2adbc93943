package avp.fixity.utils;

/**
 * Reply of the licence service to a subscription update.
 */
public class FixityWebResponseDTO {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
