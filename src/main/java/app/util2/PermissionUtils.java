/*
 * Static helpers that check and request Android runtime permissions, with each group of
 * permissions kept as a fixed array of names. Checks go through hasAllPermissions, which asks
 * ContextCompat about each name. Most requests go through requestPermissionsInternal, which hands
 * the request to an Activity or an androidx Fragment, so the result arrives in that component's
 * permission callback under the given request code. Two switches map an integer type code to a
 * check or to a request. Several checks, the storage one among them, resolve through isGranted and
 * so report true without querying the system.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class PermissionUtils {
    /**
     * An empty array: hasAllPermissions returns true for it, and a request with it asks for
     * nothing.
     */
    public static final String[] NO_PERMISSIONS = new String[] {};
    public static final String[] CALL_PHONE_PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};
    public static final String[] CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Holds the same single permission as CONTACTS_PERMISSIONS. The read-contacts helpers use this
     * array; the type-based and requestContactsPermission paths use the other one.
     */
    public static final String[] CONTACTS_ALT_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    public static final String[] PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Read and write storage are requested together, so the callback gets one result per entry.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Returns false at the first permission that is not granted, and true only when every entry is
     * granted, so an empty array gives true.
     */
    public static boolean hasAllPermissions(@NonNull Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadContactsPermission(Context context) {
        return hasAllPermissions(context, CONTACTS_ALT_PERMISSIONS);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasAllPermissions(context, PHONE_STATE_PERMISSIONS);
    }

    public static boolean hasCallPhonePermission(Context context) {
        return hasAllPermissions(context, CALL_PHONE_PERMISSIONS);
    }

    public static boolean hasContactsPermission(Context context) {
        return hasAllPermissions(context, CONTACTS_PERMISSIONS);
    }

    // A null type is handled as type 4
    public static boolean hasPermissionForType(Context context, Integer type) {
        // Type 2 checks contacts and 5 checks call phone. Type 3 checks the empty set, and 4, 6,
        // 8, 9 and 10 reach isGranted, so all of these return true. Any unlisted code also returns
        // true.
        switch (type != null ? type : 4) {
            case 2:
                return hasContactsPermission(context);
            case 3:
                return hasRequiredPermissions(context);
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
                return hasDefaultPermission(context);
            case 5:
                return hasCallPhonePermission(context);
            default:
                return true;
        }
    }

    public static boolean hasRequiredPermissions(@NonNull Context context) {
        return hasAllPermissions(context, NO_PERMISSIONS);
    }

    public static boolean hasDefaultPermission(@NonNull Context context) {
        return isGranted(context);
    }

    public static boolean isGranted(@NonNull Context context) {
        return true;
    }

    /**
     * Only an Activity or an androidx Fragment triggers a request. Any other object, null
     * included, is ignored, so no callback arrives for that request code.
     */
    private static void requestPermissionsInternal(Object origin, int requestCode, String[] permissions) {
        if (origin instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) origin, permissions, requestCode);
        } else if (origin instanceof Fragment) {
            ((Fragment) origin).requestPermissions(permissions, requestCode);
        }
    }

    public static void requestCallPhonePermission(Object origin, int requestCode) {
        requestPermissionsInternal(origin, requestCode, CALL_PHONE_PERMISSIONS);
    }

    public static void requestContactsPermission(Object origin, int requestCode) {
        requestPermissionsInternal(origin, requestCode, CONTACTS_PERMISSIONS);
    }

    public static void requestPermissionsForType(Activity context, Integer type, int requestCode) {
        requestPermissionsByType(context, type, requestCode);
    }

    // A null type is handled as type 4
    private static void requestPermissionsByType(Object origin, Integer type, int requestCode) {
        // Only codes 2, 3 and 5 issue a request: contacts, the empty set and call phone. Every
        // other code, including a null mapped to 4, requests nothing, even though
        // hasPermissionForType still answers for those codes.
        switch (type != null ? type : 4) {
            case 2:
                requestContactsPermission(origin, requestCode);
                break;
            case 3:
                requestNoPermissions(origin, requestCode);
                break;
            case 5:
                requestCallPhonePermission(origin, requestCode);
                break;
            default:
                break;
        }
    }

    static public void requestReadContactsActivity(@NonNull Activity activity, int requestCode) {
        requestPermissionsInternal(activity, requestCode, CONTACTS_ALT_PERMISSIONS);
    }

    static public void requestReadContactsFragment(@NonNull Fragment fragment, int requestCode) {
        requestPermissionsInternal(fragment, requestCode, CONTACTS_ALT_PERMISSIONS);
    }

    static public void requestPhoneStatePermission(@NonNull Fragment fragment, int requestCode) {
        requestPermissionsInternal(fragment, requestCode, PHONE_STATE_PERMISSIONS);
    }

    static public void requestNoPermissions(Object origin, int requestCode) {
        requestPermissionsInternal(origin, requestCode, NO_PERMISSIONS);
    }

    /**
     * Calls ActivityCompat directly with both storage permissions and does not go through
     * requestPermissionsInternal.
     */
    static public void requestStoragePermissionActivity(@NonNull Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, requestCode);
    }

    static public void requestStoragePermissionFragment(@NonNull Fragment fragment, int requestCode) {
        fragment.requestPermissions(STORAGE_PERMISSIONS, requestCode);
    }

    /**
     * Resolves through isGranted, so it reports true without checking STORAGE_PERMISSIONS.
     */
    public static boolean hasStoragePermission(@NonNull Context context) {
        return isGranted(context);
    }

    /**
     * This method and the two that follow pass straight through to the Activity or Fragment
     * storage request above.
     */
    public static void requestStoragePermissions(@NonNull Activity activity, int requestCode) {
        requestStoragePermissionActivity(activity, requestCode);
    }

    public static void requestStoragePermissionsFragment(@NonNull Fragment fragment, int requestCode) {
        requestStoragePermissionFragment(fragment, requestCode);
    }

    public static void requestStoragePermission(@NonNull Fragment fragment, int requestCode) {
        requestStoragePermissionFragment(fragment, requestCode);
    }

    public static void requestReadContactsPermission(@NonNull Fragment fragment, int requestCode) {
        requestReadContactsFragment(fragment, requestCode);
    }

}
