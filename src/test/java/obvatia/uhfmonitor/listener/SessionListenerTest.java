/*
 * Checks that ending an HTTP session logs out the WebClientProxyAppServer stored under
 * Constants.KEY_PROXYAPPSERVER, and that a session holding no proxy ends without error.
 */
package obvatia.uhfmonitor.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.uhfmonitor.AppClient;
import obvatia.uhfmonitor.TestSupport;
import obvatia.uhfmonitor.util.Constants;

import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;

class SessionListenerTest {

    @Test
    void sessionEndLogsTheSessionsProxyOut() throws Exception {
        // Must come before the proxy is built, because its constructor connects to the first
        // answering server that AppClient.getInstance() lists, and throws
        // AppServerNotFoundException when none answers.
        TestSupport.connectStandIn();
        // The false means the connection is not anonymous, since login throws on an anonymous
        // connection.
        WebClientProxyAppServer proxy = new WebClientProxyAppServer(AppClient.getInstance(), false);
        proxy.login("maria", "maria");
        // This proves the login works before the listener runs, so the later failure can only come
        // from the listener's logout.
        assertEquals(1, proxy.getPlantsOfUser().size());
        HttpSession session = mock(HttpSession.class);
        // The mock gives the proxy only for this key and null for every other attribute.
        when(session.getAttribute(Constants.KEY_PROXYAPPSERVER)).thenReturn(proxy);

        new SessionListener().sessionDestroyed(new HttpSessionEvent(session));

        // the stand-in no longer knows the login
        assertThrows(ServerArchipelException.class, proxy::getPlantsOfUser);
        // The mock returns null for the proxy attribute here, so this checks that a session
        // without a proxy ends without throwing; any exception fails the test.
        new SessionListener().sessionDestroyed(new HttpSessionEvent(mock(HttpSession.class)));
    }
}
