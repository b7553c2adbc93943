/*
 * Decides whether the application may run, returning one of three StatusValidator values. validate
 * creates an AppManager, reads the Configuration and lets validateSubscription set the instance
 * flags noConnection, isTrial, valildSubscription, isValidRegister and showSubscriptionWindow;
 * validate then picks the status from those flags. With a network, the server's answer decides the
 * flags, and an OK answer is copied into the Configuration and saved. When the server gives no
 * answer or there is no network, a stored registration can still pass through an offline allowance
 * kept as an encrypted attempt count. The flags are not reset at the start of validate, so a
 * second call on the same instance starts from what the first call left.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.enums.StatusValidator;
import avp.fixity.utils.DateUtil;
import avp.fixity.utils.EncryptDecryptUtil;
import avp.fixity.utils.FixityWebUtil;
import avp.fixity.utils.ResponseActivateDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

public class Validator {

	/**
	 * The offline allowance stops after 14 passes in a row: the first pass stores 1, and each
	 * later pass needs a stored count below 14 and raises it by one, so the pass that stores 14 is
	 * the last.
	 */
	private static final int maxAttempts = 14;
	public Date registrationDate;

	public boolean noConnection = false;
	public boolean isTrial = false;
	public long daysRemaining = 0;
	public AppManager appManager = null;
	private boolean valildSubscription = false;
	private boolean isValidRegister = false;
	/**
	 * Set only when the server rejects with code 405; nothing in this class clears it.
	 */
	public boolean showSubscriptionWindow;

	/**
	 * Returns OK only when the registration is valid and either a paid subscription or a trial
	 * holds. Otherwise it returns NO_CONNECTION if noConnection was left set, and NO if not. Each
	 * result is also printed to standard output.
	 */
	public String validate() {
		appManager = new AppManager();

		// validateSubscription changes this Configuration and saves it back, so it must be the
		// stored instance.
		Configuration config = appManager.configurationDao.getOneOrCreateOne();
		validateSubscription(config);
		if (isValidRegister && (valildSubscription || isTrial)) {
			System.out.println(StatusValidator.OK.getValue());
			return StatusValidator.OK.getValue();
		} else {
			if (noConnection) {
				System.out.println(StatusValidator.NO_CONNECTION.getValue());
				return StatusValidator.NO_CONNECTION.getValue();
			} else {
				System.out.println(StatusValidator.NO.getValue());
				return StatusValidator.NO.getValue();
			}

		}
	}

	/**
	 * Returns a hardware identifier read from an operating system command. On any system not
	 * reported as macOS it runs the wmic BIOS serial-number query; on macOS it scans the
	 * system_profiler hardware output. An IO error, an interrupt or any other exception returns
	 * the literal "No hardware id found", and when nothing matches it returns an empty string.
	 */
	public static final String getMacAddress() {
		String osName = System.getProperty("os.name").toLowerCase();
		boolean isMacOs = osName.startsWith("mac os x");
		if (!isMacOs) {
			try {
				Runtime rt = Runtime.getRuntime();
				try {
					Process proc = rt.exec("wmic bios get serialnumber");
					// waitFor blocks until the command exits, so the output is read only after it
					// is complete.
					proc.waitFor();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line = "";
					if (buffer.readLine() != null && !buffer.readLine().equals("SerialNumber")) {
						String newLine = buffer.readLine();
						if (!newLine.equals(""))
							line = newLine;
					}
					buffer.close();
					return line;
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
					return "No hardware id found";

				}
			} catch (Exception e) {
				e.printStackTrace();
				return "No hardware id found";
			}
		} else {
			try {
				Runtime rt = Runtime.getRuntime();
				try {
					Process proc = rt.exec("system_profiler SPHardwareDataType");
					proc.waitFor();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line = "";
					while (buffer.readLine() != null) {
						String newLine = buffer.readLine();
						if (newLine != null && newLine.length() > 0) {
							if (newLine.contains("Hardware UUID")) {
								// Keeps what follows the first 21 characters of the line. The
								// Hardware UUID test runs before the Serial test, and a later
								// matching line overwrites an earlier one, so the last match wins.
								line = newLine.substring(21);
							} else {
								if (newLine.contains("Serial")) {
									line = newLine.substring(30);
								}
							}
						}
					}
					buffer.close();
					return line;
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
					return "No hardware id found";

				}
			} catch (Exception e) {
				e.printStackTrace();
				return "No hardware id found";

			}
		}

	}

	/**
	 * Without a network, or with a network but a null server response, both branches run the same
	 * offline allowance on the stored registration.
	 */
	private void validateSubscription(Configuration config) {

		// Every later branch depends on this value, so it is decided first.
		noConnection = !checkConnection();
		if (!noConnection) {
			// The hardware id is encrypted before it is sent along with the stored registration
			// email and access key.
			ResponseActivateDTO response = FixityWebUtil.validateSubscription(config.getEmailRegister(),
					EncryptDecryptUtil.encrypt(getMacAddress()), config.getAccessKeyRegister());
			if (response != null) {
				if (response.getStatus().equals("OK")) {
					config.setCheckoutid(response.getCheckoutid());
					config.setDateRegister(response.getDateRegister());
					config.setLastPayment(response.getLastPayment());
					config.setLastUpdate(response.getLastUpdate());
					config.setNextPayment(response.getNextPayment());
					config.setPlanId(response.getPlanId());
					config.setSuscriptionId(response.getSuscriptionId());
					config.setUserCheckout(response.getUserCheckout());
					config.setUserIdentity(response.getUserIdentity());
					// Clearing lastCheck and the count means the next offline stretch starts again
					// from its first pass.
					config.setLastCheck(null);
					config.setNumberAttempts(null);

					appManager.configurationDao.saveOrUpdate(config);
					if (response.getMessage().contains("Trial")) {
						isTrial = true;
					} else {
						valildSubscription = true;
					}
					isValidRegister = true;

				} else {
					// Code 405 only raises showSubscriptionWindow; every status other than OK
					// clears the three validity flags.
					if (response.getCode() == 405) {
						showSubscriptionWindow = true;
					}
					valildSubscription = false;
					isTrial = false;
					isValidRegister = false;

				}
			} else {
				// The offline allowance needs both a stored access key and a registration date.
				if (config.getAccessKeyRegister() != null && config.getDateRegister() != null) {
					if (config.getLastCheck() != null) {
						// A lastCheck later than the current time fails the run at once and leaves
						// the count untouched.
						if (config.getLastCheck().after(Calendar.getInstance().getTime())) {
							noConnection = true;
						} else {
							// The check time moves to now before the count is read, so it is saved
							// even when this pass fails.
							config.setLastCheck(Calendar.getInstance().getTime());
							Integer attempts = null;
							try {
								// A count that cannot be decrypted or parsed leaves attempts null,
								// and that fails the pass.
								attempts = Integer.parseInt(EncryptDecryptUtil.decrypt(config.getNumberAttempts()));

							} catch (Exception e) {
								noConnection = true;
							}
							// Example: a stored count of 13, with now inside the month after
							// dateRegister, passes because 13 < 14, and the count becomes 14. The
							// next offline run reads 14 and fails.
							if (attempts != null && attempts < maxAttempts && validateDateMonth(config.getDateRegister())) {
								attempts++;
								config.setNumberAttempts(EncryptDecryptUtil.encrypt(attempts.toString()));
								isValidRegister = true;
								valildSubscription = true;
							} else {
								noConnection = true;
							}
						}

					} else {
						// This is the first offline pass since the last online OK. It starts the
						// count at 1 and passes without checking the registration month.
						config.setLastCheck(Calendar.getInstance().getTime());
						config.setNumberAttempts(EncryptDecryptUtil.encrypt("1"));
						isValidRegister = true;
						valildSubscription = true;
					}
					// The updated lastCheck and count are saved whether or not the pass succeeded.
					appManager.configurationDao.saveOrUpdate(config);

				} else {

					// Checks the network again, so noConnection reports the live state when no
					// stored registration is available to fall back on.
					noConnection = !checkConnection();
					valildSubscription = false;
					isTrial = false;
					isValidRegister = false;

				}
			}
		} else {
			if (config.getAccessKeyRegister() != null && config.getDateRegister() != null) {
				if (config.getLastCheck() != null) {
					if (config.getLastCheck().after(Calendar.getInstance().getTime())) {
						noConnection = true;
					} else {
						config.setLastCheck(Calendar.getInstance().getTime());
						Integer attempts = null;
						try {
							attempts = Integer.parseInt(EncryptDecryptUtil.decrypt(config.getNumberAttempts()));

						} catch (Exception e) {
							noConnection = true;
						}
						if (attempts != null && attempts < maxAttempts && validateDateMonth(config.getDateRegister())) {
							attempts++;
							config.setNumberAttempts(EncryptDecryptUtil.encrypt(attempts.toString()));
							isValidRegister = true;
							valildSubscription = true;
						} else {
							noConnection = true;
						}
					}

				} else {
					config.setLastCheck(Calendar.getInstance().getTime());
					config.setNumberAttempts(EncryptDecryptUtil.encrypt("1"));
					isValidRegister = true;
					valildSubscription = true;
				}
				appManager.configurationDao.saveOrUpdate(config);

			} else {

				// noConnection stays true from the first check, so validate returns NO_CONNECTION.
				valildSubscription = false;
				isTrial = false;
				isValidRegister = false;

			}

		}

	}

	/**
	 * Reports whether a TCP connection to a fixed public host on port 80 opens within 3000 ms. Any
	 * IO error counts as offline, and the socket is closed in every case.
	 */
	public boolean checkConnection() {
		boolean status = false;
		Socket sock = new Socket();
		InetSocketAddress address = new InetSocketAddress("www.google.com", 80);
		try {
			sock.connect(address, 3000);
			if (sock.isConnected()) {
				status = true;
			}
		} catch (IOException e) {
		} finally {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
		return status;
	}

	/**
	 * True only when now lies strictly between date and the same date one month later. A
	 * registration on the 15th of one month passes until just before the 15th of the next, and
	 * both boundary instants fail.
	 */
	public boolean validateDateMonth(Date date) {
		Date start = date;
		Date end = DateUtil.addMonth(date, 1);
		return DateUtil.dateInRange(Calendar.getInstance().getTime(), start, end);
	}

}
