/*
 * Gives dashboards a common start-up step. initPlant resolves the plant for the session and caches
 * it in currentPlant, and subclasses read that field after calling it. Logged-in users keep the
 * plant they chose, while requests without a user can pick one by its code.
 */
package obvatia.uhfmonitor.controller;

import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.uhfmonitor.util.Constants;
import obvatia.uhfmonitor.util.Utils;

import jakarta.servlet.http.HttpSession;

import java.io.Serializable;

import org.omnifaces.util.Faces;

/**
 * Base of the dashboards, which open with the session's plant or, without a user, with the plant
 * named by the request parameter "plant".
 */
public abstract class AbstractDashboardController implements Serializable {

	/**
	 * Null until initPlant runs, and stays null when the session still has no plant.
	 */
	protected Plant currentPlant;

	/**
	 * Without a logged-in user, a plant code in the request selects that plant for the session.
	 */
	protected void initPlant() throws ServerArchipelException {
		HttpSession session = Utils.getHttpSession();
		String plantCode = Faces.getRequestParameter(Constants.KEY_PLANT_CODE_REQUEST_PARAM);
		// The request parameter is ignored once a user is logged in, so a user cannot switch
		// plants through the URL.
		if (session.getAttribute(Constants.KEY_SYSTEMUSER) == null && plantCode != null) {
			// Utils.getProxy falls back to the module's own proxy when the session holds none.
			session.setAttribute(Constants.KEY_PLANT_AS_OBJECT, Utils.getProxy().getUhfMonitorMgr().getPlantByCode(plantCode));
		}
		// Read back from the session, so a plant chosen earlier is used when the request names
		// none.
		currentPlant = Utils.getSelectedPlant();
	}

	public boolean isBackButtonVisible() {
		return false;
	}
}
