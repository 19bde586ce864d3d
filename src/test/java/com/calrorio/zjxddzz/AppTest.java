/*
 * Robolectric tests trace the app's startup path: the Application initialises Umeng with the
 * MyKeyManager keys, and the launcher activity asks for four permissions under request code 100.
 * Once phone-state and storage permissions are held, the launcher starts UnityPlayerActivity and
 * finishes; a denied one gives a toast and the app-details settings screen instead. launch() fixes
 * the permission state before the launcher's onCreate runs, and assertOpensGame checks the handoff
 * to the game screen.
 */
package com.calrorio.zjxddzz;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * assertArrayEquals compares element by element, so this order must match the launcher's
     * request order.
     */
    private static final String[] ALL = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, WRITE_CALENDAR, ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permissions are granted before setup() runs onCreate, where the launcher checks them; the
     * class comes from the launch intent, so whichever activity is the launcher gets tested.
     */
    private Activity launch(String... granted) throws Exception {
        shadowOf(app).grantPermissions(granted);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertOpensGame(Activity activity) {
        // getNextStartedActivity removes the intent it returns; if nothing was started it is null
        // and this line throws, failing the test.
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStartInitialisesUmeng() {
        assertTrue(app instanceof MyApplication);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(MyKeyManager.UM_appkey, UMConfigure.sAppkey);
        assertEquals(MyKeyManager.UM_channel, UMConfigure.sChannel);
    }

    @Test
    public void launchRequestsMissingPermissionsAndOpensGameOnceRequiredOnesAreGranted() throws Exception {
        Activity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(ALL, request.requestedPermissions);
        assertEquals(100, request.requestCode);
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // The shadow grant and the grant results agree, so the game opens whether the launcher
        // reads the results or rechecks the permissions.
        activity.onRequestPermissionsResult(100, ALL, new int[] {0, 0, -1, -1});
        assertOpensGame(activity);
    }

    @Test
    public void launchWithAllGrantedOpensGameWithoutRequest() throws Exception {
        Activity activity = launch(ALL);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertOpensGame(activity);
    }

    @Test
    public void deniedRequiredPermissionOpensAppSettings() throws Exception {
        Activity activity = launch(READ_PHONE_STATE);
        // Clears intents started during launch, so the null check below sees only what the result
        // callback starts.
        shadowOf(activity).clearNextStartedActivities();
        // Request code 7 is not 100, so the callback must start nothing.
        activity.onRequestPermissionsResult(7, ALL, new int[] {0, -1, -1, -1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(100, ALL, new int[] {0, -1, -1, -1});
        assertNotNull(ShadowToast.getLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The expected URI is a fixed string, not built from app.getPackageName().
        assertEquals(Uri.parse("package:com.lorvevio.hcrxd.vivo"), settings.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameScreenShowsUnityPlayer() {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
