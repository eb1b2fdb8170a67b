/*
 * Tests the sound screen after reaching it as a user does: a home screen is built, an item row is
 * clicked, and the intent that click started builds the sound activity. Helpers register media for
 * the two sound resources, open the screen, and collect the flower images that one tap on
 * "Flowers" adds. The tests cover the title and idol size, play and pause with looping on by
 * default, the shower following saved settings, and back or Up releasing the player and showing
 * one ad.
 */
package bhakti.sagar.durga.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class FinalgodsoundActivityTest {

    @Before
    public void registerSounds() {
        // ShadowMediaPlayer needs info for each data source, or creating the player in onCreate
        // fails.
        for (int sound : new int[]{R.raw.durga_chalisa, R.raw.durga_aarti}) {
            // The android.resource URI with the raw id matches the data source that
            // MediaPlayer.create gives for a resource; MediaInfo(1000, 0) means 1000 ms long with
            // no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://bhakti.sagar/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    // Opens the sound screen as a tap on lin1 (item 0) or lin2 (item 1) does.
    static ActivityController<FinalgodsoundActivity> open(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows 0 and 1 start FinalgodsoundActivity with "start" set to the item.
        main.findViewById(MainActivityTest.LINS[item]).performClick();
        ActivityController<FinalgodsoundActivity> controller =
                Robolectric.buildActivity(FinalgodsoundActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Drains the main looper so that posted layout work is done before tests measure views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    // The flower images that the last shower added over the idol.
    static List<Integer> shower(FinalgodsoundActivity sound) {
        FrameLayout frame = sound.findViewById(R.id.flower_frame);
        // Counting from the child count before the tap skips the idol and any flowers left from an
        // earlier shower.
        int before = frame.getChildCount();
        Flower_Select_ActivityTest.clickText(sound, "Flowers");
        List<Integer> kinds = new ArrayList<>();
        for (int k = before; k < frame.getChildCount(); k++) {
            // getCreatedFromResId gives the resource each flower was loaded from, so the list
            // holds the kinds in the order they were added.
            kinds.add(shadowOf(((ImageView) frame.getChildAt(k)).getDrawable()).getCreatedFromResId());
        }
        return kinds;
    }

    @Test
    public void showsTheItemTitleAndIdol() {
        String[] titles = {"Durga Chalisa", "Durga Aarti"};
        for (int item = 0; item < 2; item++) {
            FinalgodsoundActivity sound = open(item).get();
            assertEquals(titles[item], ReadActivityTest.text(sound, R.id.tvTitle));
            IdolImageView idol = (IdolImageView) ((FrameLayout) sound.findViewById(R.id.flower_frame)).getChildAt(0);
            assertTrue(idol.getWidth() > 0);
            // Height is width times 1.06, truncated; for example, width 400 gives height 424.
            assertEquals((int) (idol.getWidth() * 1.06f), idol.getHeight());
        }
    }

    @Test
    public void playsAndPausesTheItemSoundLoopingByDefault() {
        FinalgodsoundActivity sound = open(1).get();
        assertEquals(DataSource.toDataSource("android.resource://bhakti.sagar/" + R.raw.durga_aarti),
                shadowOf(sound.mediaPlayer).getDataSource());
        // Looping comes from the repeat setting, which is true when nothing has been saved.
        assertTrue(sound.mediaPlayer.isLooping());
        Flower_Select_ActivityTest.clickText(sound, "Play");
        assertTrue(sound.mediaPlayer.isPlaying());
        Flower_Select_ActivityTest.clickText(sound, "Play");
        assertFalse(sound.mediaPlayer.isPlaying());
    }

    @Test
    public void showerFollowsTheSettingsSavedForTheScreen() {
        FinalgodsoundActivity sound = open(0).get();
        List<Integer> lilies = shower(sound);
        // With nothing saved, the count defaults to 5 and only the two lilies are on, so the kinds
        // alternate: red, pink, red, pink, red.
        assertEquals(5, lilies.size());
        assertTrue(lilies.contains(R.drawable.redlily) && lilies.contains(R.drawable.pinklily));
        assertTrue(List.of(R.drawable.redlily, R.drawable.pinklily).containsAll(lilies));

        ShadowActivity shadow = shadowOf(sound);
        Flower_Select_ActivityTest.clickText(sound, "Settings");
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        Flower_Select_Activity settings = Robolectric.buildActivity(Flower_Select_Activity.class, request.intent).setup().get();
        // Only rose is on, repeat is off, and the count is 3.
        Flower_Select_ActivityTest.set(settings, new boolean[]{false, false, false, false, true, false}, 3);
        Flower_Select_ActivityTest.clickText(settings, "Save");
        // A RESULT_OK result makes the screen read its settings again.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        // With one kind, n % 1 is always 0, so all three flowers are roses.
        assertEquals(List.of(R.drawable.rose, R.drawable.rose, R.drawable.rose), shower(sound));
        // Repeat was saved off.
        assertFalse(sound.mediaPlayer.isLooping());

        // Writing a count of 0 straight to preferences checks that a zero count gives an empty
        // shower.
        PreferenceManager.getDefaultSharedPreferences(sound).edit().putInt(Flower_Select_Activity._KEY_MAX_FLOWER, 0).commit();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(), shower(sound));
    }

    @Test
    public void backAndUpStopTheSoundAndShowAnAd() {
        for (boolean up : new boolean[]{false, true}) {
            ActivityController<FinalgodsoundActivity> controller = open(0);
            FinalgodsoundActivity sound = controller.get();
            Flower_Select_ActivityTest.clickText(sound, "Play");
            // Ads are counted before leaving, so exactly one more is expected afterwards.
            int ads = ReadActivityTest.adsShown();
            if (up) {
                // Up is routed through onBackPressed, so both paths must finish the screen and
                // show one ad.
                shadowOf(sound).clickMenuItem(android.R.id.home);
            } else {
                sound.onBackPressed();
            }
            assertTrue(sound.isFinishing());
            assertEquals(ads + 1, ReadActivityTest.adsShown());
            // The rest of the lifecycle runs onDestroy, which releases the player; END is the
            // shadow's state after release.
            controller.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound.mediaPlayer).getState());
        }
    }
}
