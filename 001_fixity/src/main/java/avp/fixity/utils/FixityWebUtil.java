package avp.fixity.utils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Client of the product's licence web service. The service address is read from the system
 * property {@value #SERVICE_URL_PROPERTY} (an https base address); there is no default. When it is
 * not set, or the service cannot be reached or answers with an error, the calls return null and the
 * callers keep the licence refused.
 */
public class FixityWebUtil {

	public static final String SERVICE_URL_PROPERTY = "fixity.licence.url";

	private static final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w-]+\\.)+[\\w]+[\\w]$";
	private static final int TIMEOUT_MS = 10000;

	public static boolean isValidEmail(String email) {
		return email != null && email.trim().matches(EMAIL_REGEX);
	}

	/**
	 * Registers this machine (encrypted hardware id) with an access key and email.
	 */
	public static ResponseActivateDTO registerProduct(String accessKey, String hardwareId, String email) {
		String reply = post("registerProduct", new ActivateDTO(accessKey, hardwareId, email));
		return reply == null ? null : new Gson().fromJson(reply, ResponseActivateDTO.class);
	}

	/**
	 * Asks the service whether the registration of this machine is still valid.
	 */
	public static ResponseActivateDTO validateSubscription(String email, String hardwareId, String accessKey) {
		String reply = post("validateSubscription", new ActivateDTO(accessKey, hardwareId, email));
		return reply == null ? null : new Gson().fromJson(reply, ResponseActivateDTO.class);
	}

	/**
	 * Sends the subscription data of a processed checkout to the service.
	 */
	public static FixityWebResponseDTO updateSubscription(UpdateSubscriptionDTO updateSubscriptionDTO) {
		String reply = post("updateSubscription", updateSubscriptionDTO);
		return reply == null ? null : new Gson().fromJson(reply, FixityWebResponseDTO.class);
	}

	/**
	 * Posts the body as JSON to the service and returns the reply text, or null when the service
	 * address is not set or the call fails.
	 */
	private static String post(String path, Object body) {
		String base = System.getProperty(SERVICE_URL_PROPERTY);
		if (base == null || base.trim().isEmpty()) {
			System.out.println("Licence service address not set (" + SERVICE_URL_PROPERTY + ")");
			return null;
		}
		try {
			URL url = new URL(base.trim().replaceAll("/+$", "") + "/" + path);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			con.setDoOutput(true);
			try (OutputStream os = con.getOutputStream()) {
				os.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
			}
			StringBuilder respuestaWS = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), StandardCharsets.UTF_8))) {
				String output;
				while ((output = br.readLine()) != null) {
					respuestaWS.append(output);
				}
			}
			con.disconnect();
			return respuestaWS.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
