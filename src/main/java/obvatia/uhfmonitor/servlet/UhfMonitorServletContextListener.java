/*
 * Initializes web logging from the application's real path when the context starts, which is
 * before any servlet, including the load-on-startup MainServlet, is initialized.
 */
package obvatia.uhfmonitor.servlet;

import obvatia.LoggerConfiguration;
import obvatia.bl.applicationaccess.log4j2.LoggerNotFoundException;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import org.apache.logging.log4j.core.LoggerContext;

@WebListener
public class UhfMonitorServletContextListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        String path = sce.getServletContext().getRealPath("");
        LoggerContext loggerContext = LoggerConfiguration.initLoggerForWeb(path);
        // A null logger context aborts deployment by throwing LoggerNotFoundException out of
        // contextInitialized.
        if (loggerContext == null) {
            throw new LoggerNotFoundException();
        }
    }
}
