/*
 * Application-scoped CDI bean holding the theme colour suffix. One value is shared by all users of
 * the application. After construction the suffix is "-blue". change() maps green to null and any
 * other name to a "-" prefix plus the name.
 */
package obvatia.uhfmonitor.model;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Named
@ApplicationScoped
public class ThemeView implements Serializable {
    private static final Logger LOGGER = LogManager.getLogger();

    private String color;

    /**
     * The enum only supplies the lowercase names. The color field itself stores any string that
     * change or setColor receives.
     */
    enum COLOR {
        GREEN("green"), BLUE("blue"), ORANGE("orange"), RED("red");
        private String colorString;

        COLOR(String colorString) {
            this.colorString = colorString;
        }
        public String getColorString() {
            return colorString;
        }
    }

    @PostConstruct
    public void setDefaultThemeColor() {
        // Because this runs after injection, the bean starts with "-blue" before any page reads
        // it.
        change(COLOR.BLUE.getColorString());
    }

    public String getColor() {
        return color;
    }

    /**
     * The value is stored raw, without the "-" prefix that change adds. Callers must pass the
     * suffix form themselves.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void change(String color) {
        LOGGER.info("Setting theme color {}", color);

        // Green gives null, which means no suffix. "red" gives "-red", and a null argument gives
        // "-null".
        if(COLOR.GREEN.getColorString().equals(color)) {
            this.color = null;
        }
        else {
            this.color = "-" + color;
        }
    }


}
