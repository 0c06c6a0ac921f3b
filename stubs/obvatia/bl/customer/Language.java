// Stand-in for the maker's client library (not the real one): a user's language.
package obvatia.bl.customer;

import java.io.Serializable;

public class Language implements Serializable {

    private final String localeCountry;

    public Language(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    /**
     * The language code, such as "de".
     */
    public String getLocaleCountry() {
        return localeCountry;
    }
}
