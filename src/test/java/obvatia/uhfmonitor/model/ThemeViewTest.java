/*
 * Checks that ThemeView reports "-blue" after setDefaultThemeColor and "-red" after change("red"),
 * and that change("green") leaves the colour null.
 */
package obvatia.uhfmonitor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ThemeViewTest {

    @Test
    void changeSetsTheColourThePagesShow() {
        ThemeView themeView = new ThemeView();
        themeView.setDefaultThemeColor();
        assertEquals("-blue", themeView.getColor());
        themeView.change("red");
        assertEquals("-red", themeView.getColor());
        themeView.change("green");
        assertNull(themeView.getColor());
    }
}
