package base.core.app.util;

/**
 * Null-safe text matching.
 */
public final class TextMatchUtils {

    private TextMatchUtils() {
    }

    /** The text contains the part; a null text contains nothing. */
    public static boolean contains(String text, CharSequence part) {
        return text != null && text.contains(part);
    }
}
