package platform.util;

public class MathUtils {

    /**
     * The int that text spells, or defaultValue when it spells none.
     */
    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
