package util.text;

/**
 * Starts a StringBuilder with the given text, for building log and title strings.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String s) {
        // A null s throws NullPointerException, as the StringBuilder(String) constructor does.
        return new StringBuilder(s);
    }
}
