package app.rx;

public final class TextChangeEvent {
    private final CharSequence text;

    public TextChangeEvent(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
