package constants;

import android.util.SparseArray;

/**
 * The messenger packages the responder answers, keyed by service type.
 */
public final class SupportedPackages {

    public static final SparseArray<String> packages = new SparseArray<>();

    static {
        packages.put(4, "com.whatsapp");
        packages.put(6, "com.whatsapp.w4b");
        packages.put(8, "org.telegram.messenger");
        packages.put(10, "com.instagram.android");
    }

    private SupportedPackages() {}
}
