/*
 * Web listener that logs each HTTP session's creation and destruction with the session ID. When a
 * session is destroyed, it also looks up the proxy for that session through Utils and calls logout
 * on it. This ties the end of the web session to the proxy's logout.
 */
package obvatia.uhfmonitor.listener;

import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.util.Utils;

import jakarta.servlet.annotation.WebListener;
import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@WebListener
public class SessionListener implements HttpSessionListener {

	private static final Logger LOGGER = LogManager.getLogger();

	@Override
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		LOGGER.info("************************************************");
		LOGGER.info("session CREATED: {}", httpSessionEvent.getSession().getId());
		LOGGER.info("************************************************");
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		LOGGER.info("************************************************");
		LOGGER.info("session DESTROYED: {}", httpSessionEvent.getSession().getId());
		LOGGER.info("************************************************");

		// The proxy is fetched from the session that is being destroyed. The session's attributes
		// are still readable during this callback.
		final WebClientProxyAppServer proxy = Utils.getProxy(httpSessionEvent.getSession());
		// A session with no proxy skips logout. The destroy callback then finishes without error.
		if(proxy != null) {
			proxy.logout();
		}
	}
}
