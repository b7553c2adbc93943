/*
 * Wraps an array of PaddleResponseListUsers; the getter hands back the stored array reference
 * itself.
 */
package avp.fixity.utils;

public class PaddleSubscriptionUsersResponse {
	private PaddleResponseListUsers[] response;

	public PaddleResponseListUsers[] getResponse() {
		return response;
	}

	public void setResponse(PaddleResponseListUsers[] response) {
		this.response = response;
	}

}
