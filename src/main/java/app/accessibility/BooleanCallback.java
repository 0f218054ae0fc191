package app.accessibility;

public interface BooleanCallback {
    void onResult(boolean result);
}
