/*
 * Tests the reading screen for home items 2 to 4. Each row's intent opens a ReadActivity showing
 * the item's title and its story string. Leaving by back for the first item, and by Up for the
 * others, finishes the screen and shows one ad. The helpers here count ads and read text views for
 * the other tests too.
 */
package bhakti.sagar.durga.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    static int adsShown() {
        // Each showAd call logs one entry under the StartAppAd tag, so callers compare the count
        // before and after an action.
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedItemAndLeavesByBackOrUpWithAnAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] titles = {"DeviKavacham", "Durga ji janm Katha", "Upvas vidhi & katha"};
        // Items 2, 3 and 4 map to story2_, story3_ and story4_.
        int[] stories = {R.string.story2_, R.string.story3_, R.string.story4_};
        for (int k = 0; k < 3; k++) {
            // k + 2 skips the two rows that open the sound screen.
            main.findViewById(MainActivityTest.LINS[k + 2]).performClick();
            ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals(titles[k], text(read, R.id.tvTitle));
            assertEquals(read.getString(stories[k]), text(read, R.id.text_dis));

            int ads = adsShown();
            if (k == 0) {
                read.onBackPressed();
            } else {
                shadowOf(read).clickMenuItem(android.R.id.home);
            }
            assertTrue(read.isFinishing());
            assertEquals(ads + 1, adsShown());
        }
    }
}
