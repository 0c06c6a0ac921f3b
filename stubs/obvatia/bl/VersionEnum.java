// Stand-in for the maker's client library (not the real one).
package obvatia.bl;

public enum VersionEnum {
    UHFMONITOR
}
