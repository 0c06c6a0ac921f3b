/*
 * Answers view-level questions for the monitor pages: navigation outcomes, build version status,
 * the locale to render in, and session-based flags for users, plants and BI content. Being
 * application-scoped, it keeps no per-user fields and reads all state on each call from the
 * current FacesContext, the HTTP session or the servlet context. Session attributes are mostly
 * checked only for presence, not value.
 */
package obvatia.uhfmonitor.controller;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.uhfmonitor.util.Utils;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.faces.application.ProjectStage;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Named;
import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Named
@ApplicationScoped
public class UtilsController implements Serializable {
	private static final Logger LOGGER = LogManager.getLogger();

	public boolean isDevelopmentMode() {
		return FacesContext.getCurrentInstance().isProjectStage(ProjectStage.Development);
	}

	/**
	 * Returns the outcome unchanged. The session ID is looked up only for the log line.
	 */
	public static String navigate(String page) {
		HttpSession session = Utils.getHttpSession();
		LOGGER.info("{} navigate to {}", session.getId(), page);
		return page;
	}

	/**
	 * "/pages/bufferview" becomes "/pages/bufferview?faces-redirect=true". Because it is one of
	 * the two dashboards, it is also stored as the session's "dashboard" attribute first.
	 */
	public static String navigateRedirect(String page) {
		HttpSession session = Utils.getHttpSession();
		setSessionPageAttribute(session, page);

		String newPage = page + "?faces-redirect=true";
		LOGGER.info("{} navigate to {}", session.getId(), newPage);
		return newPage;
	}

	private static void setSessionPageAttribute(HttpSession session, String page) {
		if ("/pages/readerview".equals(page) || "/pages/bufferview".equals(page)) {
			session.setAttribute("dashboard", page);
		}
	}
	
	/**
	 * Yields null if the attribute is absent or reading it throws, and the throw is only logged.
	 */
	public String getVersion() {
		String version = null;
		try {
			ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
			ServletContext servletContext = (ServletContext) context.getContext();
			version = (String) servletContext.getAttribute("versionFull");
		} catch (Exception e) {
			LOGGER.error("", e);
		}
		return version;
	}

	/**
	 * Red when the version is missing or any invalid-version marker was put into the servlet
	 * context.
	 */
	public boolean isVersionRed() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		String invalidVersionMsg = (String) servletContext.getAttribute("invalidVersionFound");		
		return getVersion() == null || invalidVersionMsg != null;
	}
	
	/**
	 * The preferred language is the system user's language when one is set, else the request's
	 * language. It returns the first JVM locale with that language whose message bundle really
	 * resolves to that language, so a bundle that fell back to another language is skipped. If
	 * none qualifies, the raw request locale is returned.
	 */
	public Locale getRequestLocale() {
		Locale requestLocale = FacesContext.getCurrentInstance().getExternalContext().getRequestLocale();
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale l : locales) {
			String languageUsed = getSystemUserLanguage();
			if (languageUsed == null) {
				languageUsed = requestLocale.getLanguage();
			}
			if (l.getLanguage().equalsIgnoreCase(languageUsed)) {
				try {
					ResourceBundle bundle = ResourceBundle
							.getBundle(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), l);
					if (bundle != null && bundle.getLocale().getLanguage().equalsIgnoreCase(languageUsed)) {
						return l;
					}
				} catch (MissingResourceException mre) {
					// A locale without a message bundle is skipped and the search goes on.
					continue;
				}
			}
		}
		return requestLocale;
	}
	
	/**
	 * Null unless a system user is logged in and has a language stored. The returned string is
	 * compared against locale language codes.
	 */
	private String getSystemUserLanguage() {
		if (isSystemUserLoggedIn()) {
			HttpSession session = Utils.getHttpSession();
			Language systemUserLanguage = (Language) session.getAttribute("systemuserlanguage");
			if (systemUserLanguage != null) {
				return systemUserLanguage.getLocaleCountry();
			}
		}
		return null;
	}

	public boolean isConsoleLinkAvailableForSystemUser() {
		return isSystemUserLoggedIn() && isSystemUserAdmin();
	}

	public boolean isPlantSelected() {
		return Utils.getSelectedPlant() != null;
	}

	public boolean hasUhfBuffer() {
		return Utils.hasUhfBuffer();
	}

	public boolean isMultiplePlants() {
		HttpSession session = Utils.getHttpSession();
		return session.getAttribute("multiplePlants") != null;
	}

	public boolean isSystemUserLoggedIn() {
		HttpSession session = Utils.getHttpSession();
		return session.getAttribute("systemuser") != null;
	}

	public boolean isReaderView() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		// Matches anywhere in the URI, so subpaths of the reader view also count.
		return request.getRequestURI().contains("/pages/readerview");
	}

	public boolean hasProductionProcessBuffersPerPlant() {
		return Utils.hasProductionProcessBuffersPerPlant();
	}

	public boolean hasReaderViewWorkstations() {
		return Utils.hasReaderViewWorkstations();
	}

	public boolean isBufferDetailsOrBIView() {
		// Exact view-ID comparison, including the .xhtml suffix.
		return "/pages/biview.xhtml".equals(FacesContext.getCurrentInstance().getViewRoot().getViewId())
				|| "/pages/bufferdetailsview.xhtml".equals(FacesContext.getCurrentInstance().getViewRoot().getViewId());
	}
	
	public static boolean isBufferDetailsView() {
		return FacesContext.getCurrentInstance().getViewRoot().getViewId().equals("/pages/bufferdetailsview.xhtml");
	}

	public boolean isSystemUserAdmin() {
		return Utils.getHttpSession().getAttribute("systemuseradmin") != null;
	}

	
	/**
	 * Both the BUSINESSINTELLIGENCE module and the plant setting are required. If the module
	 * lookup throws, the module counts as absent and the setting is never read.
	 */
	public boolean showBIContent() {
		Plant plant = Utils.getSelectedPlant();
		boolean hasModuleBUSINESSINTELLIGENCE = false;
		try {
			hasModuleBUSINESSINTELLIGENCE = Utils.getProxy().hasModule(plant.getCode(), ABSModules.BUSINESSINTELLIGENCE);
		} catch (Exception e) {
			LOGGER.error("Module {} cannot be read", ABSModules.BUSINESSINTELLIGENCE, e);
		}
			
		return hasModuleBUSINESSINTELLIGENCE && Utils.getProxy().getBooleanSettingValue(plant,"UHFMONITORSHOWBICONTENT");
	}
	
	
 
}
