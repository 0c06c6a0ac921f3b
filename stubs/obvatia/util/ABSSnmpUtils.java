// Stand-in for the maker's SNMP agent (not the real one): a timer that polls the servlet and logs
// what an SNMP manager would be told.
package obvatia.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABSSnmpUtils {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final long POLL_MILLIS = 60_000;
    private static final Map<AbsSnmpAgentType, Timer> TIMERS = new EnumMap<>(AbsSnmpAgentType.class);

    private ABSSnmpUtils() {
    }

    /**
     * initArgs[0] is the servlet to poll, initArgs[1] its real path.
     */
    public static synchronized Timer createAndScheduleSNMPTimer(AbsSnmpAgentType type, Object[] initArgs) {
        IAbsSnmpEnabledServlet servlet = (IAbsSnmpEnabledServlet) initArgs[0];
        Timer timer = new Timer("SNMP agent " + type, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LOGGER.info("SNMP agent {} at {}: state {}, self-test status {}", servlet.getType(), initArgs[1],
                        servlet.getState(), servlet.getSelfTestStatus());
            }
        }, 5_000, POLL_MILLIS);
        TIMERS.put(type, timer);
        return timer;
    }

    public static synchronized void stopSNMPAgent(AbsSnmpAgentType type) {
        Timer timer = TIMERS.remove(type);
        if (timer != null) {
            timer.cancel();
        }
    }
}
