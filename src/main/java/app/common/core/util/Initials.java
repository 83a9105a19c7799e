package app.common.core.util;

/**
 * The initials of a name, for a contact without a photo.
 */
public final class Initials {

    private Initials() {
    }

    /** The first letters of the name's first max words, in capitals; "" for no name. */
    public static String get(String name, int max) {
        StringBuilder initials = new StringBuilder();
        for (String word : (name == null ? "" : name.trim()).split("\\s+")) {
            if (!word.isEmpty() && initials.length() < max) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }
}
