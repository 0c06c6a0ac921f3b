// Stand-in for the maker's client library (not the real one).
package obvatia.util;

public enum AbsSnmpAgentType {
    UHFMONITOR
}
