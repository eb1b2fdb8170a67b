/*
 * Plays one of two aarti recordings, chosen by the "start" extra, and drops animated flower images
 * across a frame on tap. onCreate picks the title and sound by that index, builds the player and
 * calls readSettings, which loads looping, the flower count and the enabled flower drawables from
 * the default shared preferences. onflowers uses that count and list. The settings button opens
 * Flower_Select_Activity for a result, and a RESULT_OK reply reloads them. The player lives from
 * onCreate to onDestroy, and leaving by back or by the Up item also asks AdManager to show its
 * interstitial.
 */
package bhakti.sagar.durga.aarti;

import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_MARIGOLD;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_MAX_FLOWER;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_PINKLILY;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_REDLILY;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_REPEAT;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_ROSE;
import static bhakti.sagar.durga.aarti.Flower_Select_Activity._KEY_SUNFLOWER;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import bhakti.sagar.R;

/**
 * Sound screen for the home items 0 and 1: plays the item's aarti and showers flowers over the
 * idol, as the settings saved by Flower_Select_Activity say.
 */
public class FinalgodsoundActivity extends AppCompatActivity {

    /**
     * Index into list and sounds. Any extra other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException at the title lookup.
     */
    int start;
    TextView tvTitle;
    FrameLayout flowerFrame;
    MediaPlayer mediaPlayer;
    int maxFlower;
    /**
     * Drawable ids of the enabled kinds, rebuilt by readSettings. When it is empty, onflowers
     * drops nothing.
     */
    List<Integer> kinds = new ArrayList<>();
    private final Random random = new Random();
    String[] list = {"Durga Chalisa", "Durga Aarti"};
    int[] sounds = {R.raw.durga_chalisa, R.raw.durga_aarti};
    // In the order of checkBox1 to checkBox5 on the settings screen, with the defaults it shows.
    String[] flowerKeys = {_KEY_SUNFLOWER, _KEY_REDLILY, _KEY_PINKLILY, _KEY_MARIGOLD, _KEY_ROSE};
    boolean[] flowerDefaults = {false, true, true, false, false};
    /**
     * Parallel to flowerKeys and flowerDefaults. readSettings walks all three with one index, so
     * they must keep the same length and order.
     */
    int[] flowers = {R.drawable.sunflower, R.drawable.redlily, R.drawable.pinklily, R.drawable.marigold, R.drawable.rose};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested only on a fresh start, not when the activity is recreated from
        // saved state.
        if(savedInstanceState == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalgodsound);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        flowerFrame = findViewById(R.id.flower_frame);

        start = getIntent().getIntExtra("start", 0);
        tvTitle.setText(list[start]);
        Typeface tf = Typeface.createFromAsset(getAssets(),"COLUMBUS.TTF");
        tvTitle.setTypeface(tf);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_selector);

        // The player is built before readSettings, because readSettings sets looping on this
        // player.
        mediaPlayer = MediaPlayer.create(this, sounds[start]);
        readSettings();
    }

    // Reads the flower and repeat settings with the defaults that Flower_Select_Activity shows.
    private void readSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mediaPlayer.setLooping(preferences.getBoolean(_KEY_REPEAT, true));
        maxFlower = preferences.getInt(_KEY_MAX_FLOWER, 5);
        // Cleared first so a reload after the settings screen replaces the list instead of
        // appending duplicates.
        kinds.clear();
        for (int k = 0; k < flowers.length; k++) {
            if (preferences.getBoolean(flowerKeys[k], flowerDefaults[k])) {
                kinds.add(flowers[k]);
            }
        }
    }

    public void onplay(View view) {
        // A tap while playing pauses, and the next tap resumes from the same position.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    // Drops maxFlower flowers from the top of the idol, taking the kinds that are on in turn.
    public void onflowers(View view) {
        // Each flower is a square one eighth of the frame width. For example, a 720 px frame gives
        // 90 px flowers at an x from 0 to 630, so each stays inside the frame.
        int size = flowerFrame.getWidth() / 8;
        for (int n = 0; n < maxFlower && !kinds.isEmpty(); n++) {
            ImageView flower = new ImageView(this);
            // Cycles through kinds by index. With 5 flowers and 2 kinds on, n = 0 to 4 picks kinds
            // 0, 1, 0, 1, 0.
            flower.setImageResource(kinds.get(n % kinds.size()));
            flowerFrame.addView(flower, size, size);
            flower.setTranslationX(random.nextInt(flowerFrame.getWidth() - size + 1));
            // Starts one flower height above the top and falls to the frame height over 2000 to
            // 3999 ms. The end action removes the view, so repeated taps do not pile up children.
            flower.setTranslationY(-size);
            flower.animate().translationY(flowerFrame.getHeight()).setDuration(2000 + random.nextInt(2000))
                    .withEndAction(() -> flowerFrame.removeView(flower));
        }
    }

    public void onsettings(View view) {
        // onActivityResult never checks request code 1. Only the result code decides whether
        // settings reload.
        startActivityForResult(new Intent(this, Flower_Select_Activity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flower_Select_Activity returns RESULT_OK only after it has saved.
        if (resultCode == RESULT_OK) {
            readSettings();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player created in onCreate, including when the activity finishes through
        // back or Up.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, whose player is released in onDestroy, then the ad call
        // receives this activity.
        super.onBackPressed();

        AdManager.getInstance().showAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same path as the back key, so it also finishes the screen and triggers
            // the ad.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_privacy) {
            try {
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(privacyPolicy);
            } catch (Exception e) {
            }
            // A failure to open the page, such as no app handling the intent, is swallowed, and
            // the item still counts as handled.
            return true;
        } else if (item.getItemId() == R.id.rate_btn) {
            try {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(goToMarket);
            } catch (Exception e) {
            }
            return true;
        } else if (item.getItemId() == R.id.share_btn) {

            AdManager.onShareApp(this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
