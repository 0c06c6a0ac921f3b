/*
 * JSF phase listener that subscribes to every lifecycle phase. Its before and after hooks have
 * empty bodies.
 */
package obvatia.uhfmonitor.listener;

import jakarta.faces.event.PhaseEvent;
import jakarta.faces.event.PhaseId;
import jakarta.faces.event.PhaseListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugLifeCycleListener implements PhaseListener {
    private static final boolean DEBUG = false;
    private static final Logger LOGGER = LogManager.getLogger();

    @Override
    public PhaseId getPhaseId() {
        // ANY_PHASE makes JSF call beforePhase and afterPhase around each of the six lifecycle
        // phases, not around a single one.
        return PhaseId.ANY_PHASE;
    }

    @Override
    public void beforePhase(PhaseEvent event) {
    }

    @Override
    public void afterPhase(PhaseEvent event) {
    }
}
