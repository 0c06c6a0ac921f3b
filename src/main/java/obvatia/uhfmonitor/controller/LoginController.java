/*
 * Opens a new server proxy for each login attempt. Once authentication passes, it stores the
 * proxy, user name, admin flag and language in the HTTP session. The number of plants the user has
 * decides the next page. With exactly one, selectPlant stores it and redirects to a dashboard;
 * otherwise the user is marked as having several plants and sent to plant selection, which calls
 * selectPlant in turn. changePlant leads back there.
 */
package obvatia.uhfmonitor.controller;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.AppClient;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;

import jakarta.enterprise.context.SessionScoped;
import jakarta.faces.application.FacesMessage;
import jakarta.inject.Named;
import jakarta.servlet.http.HttpSession;

import java.io.Serializable;
import java.util.List;

import org.omnifaces.util.Faces;

/**
 * Logs the user in at the application server and selects the plant, setting the session values
 * that LoginPhaseListener, UtilsController and SessionListener read.
 */
@Named
@SessionScoped
public class LoginController implements Serializable {

	private String userName;
	private String password;
	/**
	 * Set on each successful login and read by the plant selection page.
	 */
	private List<Plant> plants;

	/**
	 * A user with one plant goes to its dashboard at once, a user with several to plant selection.
	 */
	public String login() {
		try {
			WebClientProxyAppServer proxy = new WebClientProxyAppServer(AppClient.getInstance(), false);
			// Throws before anything is written, so a failed attempt leaves the session unchanged.
			proxy.getAuthenticationMgr().login(userName, password);
			boolean admin = proxy.getAuthenticationMgr().isAdmin();
			Language language = proxy.getAuthenticationMgr().getLanguage();
			plants = proxy.getAuthenticationMgr().getPlantsOfUser();

			HttpSession session = Utils.getHttpSession();
			session.setAttribute(Constants.KEY_PROXYAPPSERVER, proxy);
			session.setAttribute(Constants.KEY_SYSTEMUSER, userName);
			if (admin) {
				// UtilsController reads only whether this attribute is present.
				session.setAttribute(Constants.KEY_SYSTEMUSER_ADMIN, Boolean.TRUE);
			}
			session.setAttribute(Constants.KEY_SYSTEMUSER_LANGUAGE, language);
			// An empty plant list also takes the several-plants path, since only a size of exactly
			// 1 selects directly.
			if (plants.size() == 1) {
				return selectPlant(plants.get(0));
			}
			session.setAttribute(Constants.KEY_MULTIPLEPLANTS, Boolean.TRUE);
			// Drops a plant left from an earlier login, so the user must choose again.
			session.removeAttribute(Constants.KEY_PLANT_AS_OBJECT);
			return Constants.CASE_PLANTSELECTION;
		} catch (ServerArchipelException | AppServerNotFoundException ex) {
			// Returning null keeps the user on the login page, with the translated message shown.
			Utils.handleException(Utils.translate("msgLoginFailed"), ex, Faces.getContext(), FacesMessage.SEVERITY_ERROR);
			return null;
		}
	}

	/**
	 * Goes to the buffer view where the plant has a UHF buffer, else to the reader view.
	 */
	public String selectPlant(Plant plant) {
		// Stored first because hasUhfBuffer reads the plant from the session.
		Utils.getHttpSession().setAttribute(Constants.KEY_PLANT_AS_OBJECT, plant);
		// Example from the tests: NORTH has a UHF buffer and opens /pages/bufferview, while the
		// admin's second plant has none and opens /pages/readerview.
		return UtilsController.navigateRedirect(Utils.hasUhfBuffer() ? "/pages/bufferview" : "/pages/readerview");
	}

	/**
	 * The plant is cleared first, since LoginPhaseListener sends a user with a plant away from
	 * plant selection.
	 */
	public String changePlant() {
		Utils.getHttpSession().removeAttribute(Constants.KEY_PLANT_AS_OBJECT);
		return Constants.CASE_PLANTSELECTION;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<Plant> getPlants() {
		return plants;
	}
}
