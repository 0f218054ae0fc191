package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPermissionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resultsOfOtherRequestsAreNotLocationResults() {
        assertNull(LocationPermissions.handlePermissionsResult(app, null, 1, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertNull(LocationPermissions.handleActivityResult(app, null, 1, 0, null));
    }

    @Test
    public void aLocationRequestIsGrantedOnlyWhenEveryPermissionIs() {
        int code = LocationPermissions.REQUEST_LOCATION_PERMISSION;
        assertEquals(Boolean.TRUE, LocationPermissions.handlePermissionsResult(app, null, code,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(Boolean.FALSE, LocationPermissions.handlePermissionsResult(app, null, code,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertEquals(Boolean.FALSE, LocationPermissions.handlePermissionsResult(app, null, code, new int[0]));
    }

    @Test
    public void backgroundLocationNeedsItsOwnGrantOnTopOfTheForegroundOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertFalse(LocationPermissions.hasBackgroundLocationPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(LocationPermissions.hasLocationPermission(app));
        assertTrue(LocationPermissions.hasBackgroundLocationPermission(app));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertFalse(LocationPermissions.hasBackgroundLocation(app));
    }
}
