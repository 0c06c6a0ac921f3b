/*
 * Holds the shared string keys under which the UHF monitor stores context, session and request
 * values, the case names it uses, and one int constant.
 */
package obvatia.uhfmonitor.util;

public class Constants {

    // attribute and parameter keys
    public static final String KEY_PROXYAPPSERVER = "KEY_PROXYAPPSERVER";
    /**
     * Set in the servlet context by MainServlet only when the version check fails, holding the
     * mismatch text with <br/> line breaks.
     */
    public static final String KEY_INVALIDVERSION = "invalidVersionFound";
    /**
     * This key and KEY_VERSION_FULL are written to the servlet context on every connect that gets
     * past the version fill.
     */
    public static final String KEY_VERSION = "version";
    public static final String KEY_VERSION_FULL = "versionFull";
    /**
     * Holds Boolean.TRUE or Boolean.FALSE in the servlet context, written by MainServlet.init
     * after its connection attempt.
     */
    public static final String KEY_COMMUNICATION_OK = "communication_with_ABS_server_is_ok";
    public static final String KEY_WORKSTATION = "workstation";
    public static final String KEY_PLANT_AS_OBJECT = "selectedPlantObject";
    public static final String KEY_PLANT_CODE_REQUEST_PARAM = "plant";
    public static final String KEY_MULTIPLEPLANTS = "multiplePlants";
    public static final String KEY_SYSTEMUSER = "systemuser";
    public static final String KEY_SYSTEMUSER_ADMIN = "systemuseradmin";
    /**
     * Session attribute holding the last page passed to MainServlet.navigateRedirect, stored
     * without the redirect suffix.
     */
    public static final String KEY_DASHBOARD = "dashboard";
    public static final String KEY_CURRENT_BUFFER = "currentBuffer";
    public static final String KEY_SYSTEMUSER_LANGUAGE = "systemuserlanguage";
    public static final int DEBUG = 1;
    public static final String KEY_PRODUCTION_PROCESS_BUFFER_ID = "productionProcessBufferID";
    public static final String KEY_PRODUCTION_PROCESS_BUFFER_DESCRIPTION = "productionProcessBufferDescription";
    public static final String KEY_LAST_VIEW_DETAILS_OR_BI = "lastViewUsed_BufferDetails_Or_BI";
    // case names
    public static final String CASE_LOGGEDOFF = "loggedoff";
    public static final String CASE_PLANTSELECTION = "plantselection";
    public static final String CASE_READERVIEW = "readerview";
    public static final String CASE_BUFFERVIEW = "bufferview";
}
