package obvatia.uhfmonitor.listener;

import obvatia.uhfmonitor.util.Utils;

import jakarta.faces.application.NavigationHandler;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.faces.event.PhaseEvent;
import jakarta.faces.event.PhaseId;
import jakarta.faces.event.PhaseListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

/**
 * After the view is restored, routes the request to login, plant selection or a dashboard, based
 * on the "systemuser" and "selectedPlantObject" session attributes.
 */
public class LoginPhaseListener implements PhaseListener {

    @Override
    public void afterPhase(PhaseEvent event) {

        FacesContext faces = event.getFacesContext();
        ExternalContext context = faces.getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        // getSession() creates a session when none exists, so the checks below never get a null
        // session.
        HttpSession session = request.getSession();

        NavigationHandler nh = faces.getApplication().getNavigationHandler();
        String requestOriginatingPath = request.getServletPath();

        // Checks run in order and only the first match navigates. A logged-in user without a plant
        // always reaches plant selection before any dashboard redirect.
        if(shouldRedirectToLoginPage(session, requestOriginatingPath)) {
            nh.handleNavigation(faces, null, "loggedoff");
        }
        else if(shouldRedirectToPlantSelectionPage(session, requestOriginatingPath)) {
            nh.handleNavigation(faces, null,"plantselection");
        }

        else if(shouldRedirectToMainDashboard(session, requestOriginatingPath)) {
            // The dashboard outcome depends only on Utils.hasUhfBuffer().
            if(Utils.hasUhfBuffer()) {
                nh.handleNavigation(faces, null,"bufferview");
            } else {
                nh.handleNavigation(faces, null, "readerview");
            }
        }
    }

    @Override
    public void beforePhase(PhaseEvent event) {
        // no action
    }

    @Override
    public PhaseId getPhaseId() {
        // Running after RESTORE_VIEW lets the redirect replace the view before any input is
        // applied.
        return PhaseId.RESTORE_VIEW;
    }

    /**
     * Determines whether or not the request should result in a redirect to the login page based on current session status and the request path
     */
    private boolean shouldRedirectToLoginPage(HttpSession session, String requestOriginatingPath) {
        // Paths are matched with contains, so any path holding one of these fragments is reachable
        // without a user. This covers login, both dashboards and the error pages.
        return (session.getAttribute("systemuser") == null) &&
                (
                        !requestOriginatingPath.contains("/login") &&
                                !requestOriginatingPath.contains("/pages/bufferview") &&
                                !requestOriginatingPath.contains("/pages/readerview") &&
                                !requestOriginatingPath.contains("/error/error") &&
                                !requestOriginatingPath.contains("/error/404") &&
                                !requestOriginatingPath.contains("/error/access-denied")
                );
    }

    /**
     * Determines if request should  result in a redirect to the plant selection page based on current session status and the request path
     * A redirection to the plant selection page takes place only if:
     * <ul>
     *     <li>User should be logged in</li>
     *     <li>There is no selected plant object in the current user session</li>
     *     <li>Plant selection page must not be requested already</li>
     * </ul>
     */
    private boolean shouldRedirectToPlantSelectionPage(HttpSession session, String requestOriginatingPath) {

        return(
                session.getAttribute("systemuser") != null &&
                        !requestOriginatingPath.contains("/plantselection") &&
                        session.getAttribute("selectedPlantObject") == null
                );
    }

    /**
     * Determines if request should result in a redirect to the main dashboard
     * User should be logged in and the plant object must have been selected already in the previous step
     */
    private boolean shouldRedirectToMainDashboard(HttpSession session, String requestOriginatingPath) {

        // Once user and plant are both set, only login and plant selection requests are sent on.
        // All other pages pass through.
        return (
                session.getAttribute("systemuser") != null &&
                        session.getAttribute("selectedPlantObject") != null &&
                        (requestOriginatingPath.contains("/login") || requestOriginatingPath.contains("/plantselection"))
        );

    }
}
