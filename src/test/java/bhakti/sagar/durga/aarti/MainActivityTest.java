/*
 * Tests the home screen: its title and five patterned rows, and which screen each row opens with
 * its index in "start". It also covers the storage permission flow on API 23 to 32, the privacy,
 * rate and share menu items, and the exit dialog. JUnit makes a new instance for each test method,
 * so each test gets its own MainActivity and shadow. LINS and clickInLatestDialog are also used by
 * the other screens' tests.
 */
package bhakti.sagar.durga.aarti;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Row ids in item order: indexes 0 and 1 open the sound screen, and 2 to 4 open the reading
     * screen.
     */
    static final int[] LINS = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5};

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(main);

    /**
     * Checks the latest dialog's title and clicks one of its buttons. It then drains the looper so
     * the click's handler has run before the caller checks anything.
     */
    static AlertDialog clickInLatestDialog(String title, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startShowsTitleAndFivePatternedItems() {
        String[] items = {"Durga Chalisa", "Durga Aarti", "DeviKavacham", "Durga ji janm Katha", "Upvas vidhi & katha"};
        assertEquals("Durga Aarti", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        for (int k = 0; k < LINS.length; k++) {
            LinearLayout lin = main.findViewById(LINS[k]);
            assertEquals(items[k], ((TextView) lin.getChildAt(0)).getText().toString());
            // Layer 1 of each row's background must be the tiled, rounded pattern.
            assertTrue(((LayerDrawable) lin.getBackground()).getDrawable(1) instanceof CurvedAndTiled);
        }
    }

    @Test
    public void tapsOpenSoundOrReadingScreenWithTheItemIndex() {
        for (int k = 0; k < LINS.length; k++) {
            main.findViewById(LINS[k]).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals((k < 2 ? FinalgodsoundActivity.class : ReadActivity.class).getName(), next.getComponent().getClassName());
            // Default -1 makes a missing extra fail the check.
            assertEquals(k, next.getIntExtra("start", -1));
        }
    }

    @Test
    public void storagePermissionGatesTheItemsOnApi23To32() {
        // Forces SDK_INT to 30 so the API 23 to 32 permission path is taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        main.findViewById(R.id.lin3).performClick();
        // Without the permission, the tap requests it with code 12 instead of opening a screen.
        assertEquals(12, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // The permission request is the only started activity; no reading screen follows it.
        assertNull(shadow.getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // A denial while a rationale is shown sets isLast_storage but not disabled_storage.
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(12, storage, denied);
        assertTrue(preferences.getBoolean("isLast_storage", false));
        assertFalse(preferences.getBoolean("disabled_storage", false));
        // A later denial with no rationale sets disabled_storage.
        packages.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        main.onRequestPermissionsResult(12, storage, denied);
        assertTrue(preferences.getBoolean("disabled_storage", false));

        // Once storage is marked disabled, a tap shows a dialog whose positive button starts this
        // app's details page in system settings, for a result.
        main.findViewById(R.id.lin4).performClick();
        clickInLatestDialog("Need Storage Permission!!", DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:bhakti.sagar", settings.intent.getDataString());

        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // After the permission is granted, returning from settings opens the reading screen for
        // row index 3, even with RESULT_CANCELED.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent read = shadow.getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(3, read.getIntExtra("start", -1));

        // A grant on request code 10 opens the sound screen with start 0.
        main.onRequestPermissionsResult(10, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent sound = shadow.getNextStartedActivity();
        assertEquals(FinalgodsoundActivity.class.getName(), sound.getComponent().getClassName());
        assertEquals(0, sound.getIntExtra("start", -1));
    }

    @Test
    public void menuOpensPrivacyRateAndShare() {
        // Each menu item starts one activity, read back in the order clicked.
        shadow.clickMenuItem(R.id.menu_privacy);
        assertEquals("https://privacy-policy.example/", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.rate_btn);
        assertEquals("market://details?id=bhakti.sagar", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.share_btn);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the send intent in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=bhakti.sagar"));
    }

    @Test
    public void backAsksBeforeExit() {
        // Neutral keeps the app open; negative finishes it.
        main.onBackPressed();
        clickInLatestDialog("Exit?", DialogInterface.BUTTON_NEUTRAL);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        clickInLatestDialog("Exit?", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
