/*
 * Drives a purchase flow against a remote HTTPS API. savePayLink asks for a checkout link, stores
 * the checkout id in the saved Configuration, opens the link in the system browser and then hands
 * off to waitPay, which polls the order on a background scheduler. The three fetch methods follow
 * one pattern: a GET request, the whole body read as UTF-8, Gson parsing, and null on any
 * exception. Once the order is processed and its subscription is active, the details go to a
 * remote update call and are copied into the configuration only when that call answers OK. The
 * poller then stops and the trial window switches to a restart message.
 */
package avp.fixity.utils;

import avp.fixity.entities.Configuration;
import avp.fixity.enums.StatePaddleEnum;
import avp.fixity.enums.StateSuscriptionPaddleEnum;
import avp.fixity.repositories.ConfigurationDao;
import avp.fixity.ui.AppManager;
import avp.fixity.ui.Trial;
import avp.fixity.ui.Validator;

import com.google.gson.Gson;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class PaddleUtil {

	
	
	/**
	 * typeSubscription is appended as a raw path segment. Any failure returns null: an unreachable
	 * host, an error status (getInputStream throws), or JSON that does not parse. Callers must
	 * check for null.
	 */
	public PaddleLinkCheckout generatePayLink(String typeSubscription) {
		try {
			URL url = new URL("https://www.vault-app.example/api/paddle/generatePayLink/"+typeSubscription);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(con.getInputStream()), StandardCharsets.UTF_8));
			StringBuilder respuestaWS = new StringBuilder();
			String output;
			// readLine drops the line breaks, so the lines are joined with nothing between them,
			// which JSON parsing tolerates.
			while ((output = br.readLine()) != null) {
				respuestaWS.append(output);
			}
			con.disconnect();
			System.out.println(respuestaWS.toString());
			PaddleLinkCheckout paddleLinkCheckout = new Gson().fromJson(respuestaWS.toString(),PaddleLinkCheckout.class);
			return paddleLinkCheckout;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * id is the checkout id that savePayLink saved. The request and parsing match generatePayLink,
	 * and it returns null on failure.
	 */
	public PaddleGetOrder getInfo(String id) {
		try {
			URL url = new URL("https://www.vault-app.example/api/paddle/getInfoTransaction/"+id);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(con.getInputStream()), StandardCharsets.UTF_8));
			StringBuilder respuestaWS = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				respuestaWS.append(output);
			}
			con.disconnect();
			System.out.println(respuestaWS.toString());
			PaddleGetOrder paddleGetOrder = new Gson().fromJson(respuestaWS.toString(),PaddleGetOrder.class);
			return paddleGetOrder;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Called with the subscription id taken from a processed order. It returns null on failure,
	 * like the other fetch methods.
	 */
	public PaddleSubscriptionUsersResponse getInfoSuscription(String idSuscription) {
		try {
			URL url = new URL("https://www.vault-app.example/api/paddle/getInfoSuscription/"+idSuscription);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(con.getInputStream()), StandardCharsets.UTF_8));
			StringBuilder respuestaWS = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				respuestaWS.append(output);
			}
			con.disconnect();
			System.out.println(respuestaWS.toString());
			PaddleSubscriptionUsersResponse paddleSubscriptionUsersResponse = new Gson().fromJson(respuestaWS.toString(),PaddleSubscriptionUsersResponse.class);
			return paddleSubscriptionUsersResponse;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void savePayLink(Trial trial,String typeSubscription) {
		try {
			
			// Returns null on failure, so the null check below also covers a failed request.
			PaddleLinkCheckout paddleLinkCheckout = generatePayLink(typeSubscription);
			
			if(paddleLinkCheckout != null && paddleLinkCheckout.getLink() != null){
				AppManager appManager = new AppManager();
				Configuration config = appManager.configurationDao.getOneOrCreateOne();
				// The checkout id is saved before the browser opens because the poller reads it
				// back from this same config object.
				config.setCheckoutid(paddleLinkCheckout.getId());
				appManager.configurationDao.saveOrUpdate(config);
				
				// Throws if the platform cannot browse. The exception is caught below, and polling
				// then never starts.
				Desktop.getDesktop().browse(new URI(paddleLinkCheckout.getLink()));
				// Returns at once; the polling runs on the scheduler's thread.
				waitPay(config, appManager.configurationDao, trial);
			}
			
			
		} catch (final Exception ex) {
			System.out.println("className.methodName()");
			ex.printStackTrace();
		}
	}
	
	
	public void waitPay(Configuration config, ConfigurationDao configurationDao, Trial trial) {
		// One thread, so polling runs never overlap.
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(1); 
		
		Validator validator = new Validator();
		
		// Polls the checkout order every five seconds until it is processed
	    final Runnable payValidador = new Runnable() {
	      public void run() {     
	    	System.out.println("VALIDANDO ...........");
	    	// A null order, from a failed request, skips this run. The task stays scheduled and
	    	// tries again five seconds later.
	    	PaddleGetOrder order = getInfo(config.getCheckoutid());
	    	if(order == null) {
	    		return;
	    	}
	    	String state = order.getState();
	    	
    		// Only the processed state ends polling. Any other state leaves the task running.
    		if(StatePaddleEnum.PROCESSED.getValue().equals(state)) {
    			PaddleSubscriptionUsersResponse suscriptionInfo = getInfoSuscription(order.getOrder().getSubscription_id());
    			// Only the first entry of the reply array is used, and only when the array is
    			// non-empty.
    			if(suscriptionInfo.getResponse() != null && suscriptionInfo.getResponse().length > 0) {
    				if(suscriptionInfo.getResponse()[0].getState().equals(StateSuscriptionPaddleEnum.ACTIVE.getValue())) {
    					UpdateSubscriptionDTO updateSubscriptionDTO = new UpdateSubscriptionDTO();
    					updateSubscriptionDTO.setNextPayment(suscriptionInfo.getResponse()[0].getNext_payment().getDate());
    					updateSubscriptionDTO.setLastPayment(suscriptionInfo.getResponse()[0].getLast_payment().getDate());
    					// The user identity is the device MAC address, encrypted.
    					updateSubscriptionDTO.setUserIdentity(EncryptDecryptUtil.encrypt(Validator.getMacAddress()));
    					updateSubscriptionDTO.setSuscriptionId(order.getOrder().getSubscription_id());
    					updateSubscriptionDTO.setPlanId(order.getOrder().getProduct_id());
    					updateSubscriptionDTO.setUserCheckout(order.getOrder().getCustomer().getEmail());
    					updateSubscriptionDTO. setEmailRegister (config.getEmailRegister() );
    					updateSubscriptionDTO. setAccessKeyRegister (config.getAccessKeyRegister() );
    					updateSubscriptionDTO. setCheckoutid (config.getCheckoutid() );
    					updateSubscriptionDTO. setVersion (config.getVersion() );
    					updateSubscriptionDTO. setVersionId (config.getVersionId() );
    					
    					FixityWebResponseDTO response = FixityWebUtil.updateSubscription(updateSubscriptionDTO);
    					
    					// The local configuration gets the payment details only when the remote
    					// update answers with status "OK". Otherwise it keeps its old values.
    					if(response!=null && response.getStatus()!=null && response.getStatus().equals("OK")) {
	    					config.setNextPayment(suscriptionInfo.getResponse()[0].getNext_payment().getDate());
	    					config.setLastPayment(suscriptionInfo.getResponse()[0].getLast_payment().getDate());
	    					config.setUserIdentity(EncryptDecryptUtil.encrypt(Validator.getMacAddress()));
	    					config.setSuscriptionId(order.getOrder().getSubscription_id());
	    					config.setPlanId(order.getOrder().getProduct_id());
	    					config.setUserCheckout(order.getOrder().getCustomer().getEmail());
	    					configurationDao.saveOrUpdate(config);
    					}
    				}
    			}
    			// Saved and the poller shut down on every processed order, even when the
    			// subscription was not active or the update failed. No later run will retry.
    			configurationDao.saveOrUpdate(config);
    			executor.shutdown();
    			validateAndOpen(trial); 
    		}
	    	
	      }
	    };
	    // First run at delay 0, then every 5 seconds. An exception thrown out of run cancels all
	    // later runs, as scheduleAtFixedRate does.
	    executor.scheduleAtFixedRate(payValidador, 0, 5, TimeUnit.SECONDS); 
	}
	
	
	
	/**
	 * A null trial does nothing. Otherwise it hides the remind and monthly buttons and turns the
	 * yearly button into an "Ok" that exits the JVM.
	 */
	public void validateAndOpen(Trial trial) {
		if(trial != null) {
			trial.txtTrial.setText("<html><div style='text-align: center;'> The payment was successful. Please, restart Fixity Pro. </div></html>");
			trial.btnRemind.setVisible(false);
			trial.btnBuyMontly.setVisible(false);
			
			
			trial.btnBuyYearly.setText("Ok");
			// Added alongside any listeners already on the button, so those still fire on the same
			// click.
			trial.btnBuyYearly.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					System.exit(0);
				}
			});
		}
	}
	
}
