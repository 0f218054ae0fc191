/*
 * Immutable pair of text and color strings, built through Builder, which requires a non-empty
 * color while text may stay null; equality compares both and hashing sums their hashes.
 */
package ui.text;

import android.text.TextUtils;

public class TextModel {

    private final String text;

    private final String color;

    private TextModel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof TextModel))
            return false;

        TextModel other = (TextModel) obj;
        // Different hashes already prove inequality, so the string comparisons run only when
        // hashes match.
        if (hashCode() != other.hashCode())
            return false;

        if (text == null && other.text != null
                || text != null && !text.equals(other.text))
            return false;
        if (!color.equals(other.color))
            return false;

        return true;
    }


    @Override
    public int hashCode() {
        // Null text adds nothing; text "a" (97) with color "b" (98) gives 195.
        return text != null ?
                text.hashCode() + color.hashCode() :
                color.hashCode();
    }

    public static class Builder {
        private String text;
        private String color;

        public TextModel build() {
            // isEmpty is true for null and for a zero-length string, so both are rejected and
            // color is non-null in every built model.
            if (TextUtils.isEmpty(color)) {
                throw new IllegalArgumentException("Text model must have a color");
            } else
                return new TextModel(text, color);
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
