// Stand-in for the maker's client library (not the real one): the licensed modules.
package obvatia.bl;

public enum ABSModules {
    BUSINESSINTELLIGENCE
}
