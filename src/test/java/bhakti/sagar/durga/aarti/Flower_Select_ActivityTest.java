/*
 * Tests the flower settings screen and holds helpers that the other tests share. BOXES lists the
 * six check boxes as sunflower, red lily, pink lily, marigold, rose and repeat. set and
 * assertShows take a boolean array in that order plus the seek bar's flower count. The tests check
 * the defaults, that Save stores all seven values and returns OK, that back or Up returns canceled
 * with nothing stored but shows one ad, and the share and rate buttons.
 */
package bhakti.sagar.durga.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class Flower_Select_ActivityTest {

    static final int[] BOXES = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};

    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on a substring, so the first match in
        // view order is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // If no view has the text, get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    // Sets sunflower, red lily, pink lily, marigold, rose and repeat, and the flower count.
    static void set(Activity settings, boolean[] checks, int count) {
        // checks needs at least six entries, or indexing it throws.
        for (int k = 0; k < BOXES.length; k++) {
            ((CheckBox) settings.findViewById(BOXES[k])).setChecked(checks[k]);
        }
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(count);
    }

    static void assertShows(Activity settings, boolean[] checks, int count) {
        for (int k = 0; k < BOXES.length; k++) {
            assertEquals(checks[k], ((CheckBox) settings.findViewById(BOXES[k])).isChecked());
        }
        assertEquals(count, ((SeekBar) settings.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void showsDefaultsThenSavesAllSevenValues() {
        Flower_Select_Activity settings = Robolectric.buildActivity(Flower_Select_Activity.class).setup().get();
        // Defaults: only the two lilies and repeat are on, and the count is 5.
        assertShows(settings, new boolean[]{false, true, true, false, false, true}, 5);

        // Each value differs from its default, so the next screen shows that all seven were stored.
        boolean[] saved = {true, false, false, true, true, false};
        set(settings, saved, 8);
        // Save must both set RESULT_OK and finish the screen.
        clickText(settings, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // A fresh screen reads only what was stored, so this checks persistence rather than the
        // old screen's view state.
        assertShows(Robolectric.buildActivity(Flower_Select_Activity.class).setup().get(), saved, 8);
    }

    @Test
    public void backAndUpLeaveWithoutSavingAndShowAnAd() {
        for (boolean up : new boolean[]{false, true}) {
            Flower_Select_Activity settings = Robolectric.buildActivity(Flower_Select_Activity.class).setup().get();
            set(settings, new boolean[]{true, true, true, true, true, false}, 2);
            int ads = ReadActivityTest.adsShown();
            if (up) {
                shadowOf(settings).clickMenuItem(android.R.id.home);
            } else {
                settings.onBackPressed();
            }
            assertTrue(settings.isFinishing());
            // Leaving without Save keeps the default RESULT_CANCELED, so the caller does not read
            // the settings again.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
            assertEquals(ads + 1, ReadActivityTest.adsShown());
            // The repeat key is absent, so nothing was written at all, not just left unchanged.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains(Flower_Select_Activity._KEY_REPEAT));
        }
    }

    @Test
    public void shareAndRateButtons() {
        Flower_Select_Activity settings = Robolectric.buildActivity(Flower_Select_Activity.class).setup().get();
        clickText(settings, "Share app");
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        clickText(settings, "Rate");
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=bhakti.sagar", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
