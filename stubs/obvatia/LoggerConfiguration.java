// Stand-in for the maker's client library (not the real one): configures log4j2 from the webapp's file.
package obvatia;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

public class LoggerConfiguration {

    private LoggerConfiguration() {
    }

    /**
     * Configures log4j2 from WEB-INF/log4j2.xml under the webapp's real path; null where there is
     * no such file.
     */
    public static LoggerContext initLoggerForWeb(String path) {
        File file = new File(path, "WEB-INF" + File.separator + "log4j2.xml");
        if (!file.isFile()) {
            return null;
        }
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.setConfigLocation(file.toURI());
        return context;
    }
}
