package common.util.text.builder;

/**
 * Starts a StringBuilder with the given text, for building log strings.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder start(String s) {
        return new StringBuilder(s);
    }
}
