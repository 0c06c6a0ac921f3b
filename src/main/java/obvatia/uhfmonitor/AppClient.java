/*
 * Keeps one shared list of server configurations for the whole process. Startup code and tests
 * replace the list through the setter, and LoginController passes this instance to every
 * WebClientProxyAppServer it creates.
 */
package obvatia.uhfmonitor;

import obvatia.util.ServerConfiguration;

import java.util.ArrayList;

/**
 * Holds the application servers this web module may connect to, for every proxy it creates.
 */
public class AppClient {

    /**
     * Created when the class loads, so every caller shares the same list.
     */
    private static final AppClient INSTANCE = new AppClient();

    private ArrayList<ServerConfiguration> availableServerConfigurations = new ArrayList<>();

    private AppClient() {
        // singleton class
    }

    public static AppClient getInstance() {
        return INSTANCE;
    }

    public ArrayList<ServerConfiguration> getAvailableServerConfigurations() {
        // Returns the live list, not a copy, so changes made through it reach every later proxy.
        return availableServerConfigurations;
    }

    public void setAvailableServerConfigurations(ArrayList<ServerConfiguration> availableServerConfigurations) {
        this.availableServerConfigurations = availableServerConfigurations;
    }
}
