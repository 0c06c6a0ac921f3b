// Stand-in for the maker's client library (not the real one): the web module only creates it.
package obvatia.api;

public class ManifestApiDummy {
}
