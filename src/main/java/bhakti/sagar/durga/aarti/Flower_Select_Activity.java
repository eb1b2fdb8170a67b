/*
 * A settings screen with five flower checkboxes, a repeat checkbox and a seek bar that runs from 0
 * to 10. Each control is filled from the app's default SharedPreferences under the public key
 * constants below. onCreate binds the views through initViews and only then loads the stored
 * values, so initViews has to run first. onsaveall writes every control back in one commit and
 * finishes with RESULT_OK. Leaving by back or the up arrow saves nothing and asks AdManager to
 * show an ad. The menu also offers a privacy page, a store rating link and sharing.
 */
package bhakti.sagar.durga.aarti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bhakti.sagar.R;

public class Flower_Select_Activity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    TextView flowerTitle1, flowerTitle2, flowerTitle3, flowerTitle4, flowerTitle5, repeatingSongTitle, top,twTop;
    private CheckBox sunFlower,mariGold, redLily, pinkLily, rose, repeat;
    /**
     * Stored as an int from 0 to 10, the seek bar's range, and read with a default of 5 when
     * nothing has been saved yet.
     */
    public static final String _KEY_MAX_FLOWER = "flower_count";
    /**
     * On first run, before anything is saved, sunflower, marigold and rose read as unchecked,
     * while both lilies and repeat read as checked, because of the defaults passed in onCreate.
     */
    public static final String _KEY_SUNFLOWER = "sunFlower";
    public static final String _KEY_REDLILY = "redLily";
    public static final String _KEY_PINKLILY = "pinkLily";
    public static final String _KEY_ROSE = "rose";
    public static final String _KEY_MARIGOLD = "mariGold";
    public static final String _KEY_REPEAT = "Repeat";
    /**
     * The app-wide default preferences, assigned in onCreate; onsaveall uses this field, so it
     * must be set before any save.
     */
    private SharedPreferences mPreferences;
    private SeekBar seekbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested only on first creation and before super.onCreate; a recreated
        // activity, with non-null state, skips the call.
        if(savedInstanceState == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_select);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.tvTitle);
        title.setText("Settings");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_selector);

        repeatingSongTitle = findViewById(R.id.repeting_song);
        flowerTitle1 = findViewById(R.id.flower_title1);
        flowerTitle2 = findViewById(R.id.flower_title2);
        flowerTitle3 = findViewById(R.id.flower_title3);
        flowerTitle4 = findViewById(R.id.flower_title4);
        flowerTitle5 = findViewById(R.id.flower_title5);

        // The font is loaded from the assets on every creation and applied to the toolbar title
        // and the six labels; createFromAsset throws if the asset cannot be found.
        Typeface tf = Typeface.createFromAsset(getAssets(),"COLUMBUS.TTF");
        title.setTypeface(tf);
        flowerTitle1.setTypeface(tf);
        flowerTitle2.setTypeface(tf);
        flowerTitle3.setTypeface(tf);
        flowerTitle4.setTypeface(tf);
        flowerTitle5.setTypeface(tf);
        repeatingSongTitle.setTypeface(tf);

        // Must come before the preference reads below, which call setChecked and setProgress on
        // the fields this method assigns.
        initViews();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sunFlower.setChecked(mPreferences.getBoolean(_KEY_SUNFLOWER, false));
        redLily.setChecked(mPreferences.getBoolean(_KEY_REDLILY, true));
        pinkLily.setChecked(mPreferences.getBoolean(_KEY_PINKLILY, true));
        mariGold.setChecked(mPreferences.getBoolean(_KEY_MARIGOLD, false));
        rose.setChecked(mPreferences.getBoolean(_KEY_ROSE, false));
        // setProgress clamps into 0..max, and initViews has already set max to 10, so a stored 12
        // would show as 10.
        seekbar.setProgress(mPreferences.getInt(_KEY_MAX_FLOWER, 5));
        repeat.setChecked(mPreferences.getBoolean(_KEY_REPEAT, true));
    }

    private void initViews() {
        repeat = findViewById(R.id.checkBox6);
        sunFlower = findViewById(R.id.checkBox1);
        redLily = findViewById(R.id.checkBox2);
        pinkLily = findViewById(R.id.checkBox3);
        mariGold = findViewById(R.id.checkBox4);
        rose = findViewById(R.id.checkBox5);
        seekbar = findViewById(R.id.seekBar);
        // Caps the flower count, so saved values run from 0 to 10 inclusive.
        seekbar.setMax(10);
    }

    //to save the values to shared preferences
    public void onsaveall(View view) {
        // commit writes synchronously, so the values are stored before the result is set and the
        // activity closes; a caller waiting for a result gets RESULT_OK only through this method.
        mPreferences.edit()
                .putBoolean(_KEY_SUNFLOWER, sunFlower.isChecked())
                .putBoolean(_KEY_PINKLILY, pinkLily.isChecked())
                .putBoolean(_KEY_REDLILY, redLily.isChecked())
                .putBoolean(_KEY_ROSE, rose.isChecked())
                .putBoolean(_KEY_MARIGOLD, mariGold.isChecked())
                .putInt(_KEY_MAX_FLOWER, seekbar.getProgress())
                .putBoolean(_KEY_REPEAT, repeat.isChecked())
                .commit();
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Hands a fixed plain-text message to whichever app handles ACTION_SEND.
     */
    public void onshareapp(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "Download this app ";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(shareIntent);
    }

    public void ongiverate(View view) {
        try{
            // Opens this package's store page through the market scheme; any exception from
            // startActivity, such as no app handling that scheme, is caught so the screen stays
            // open.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(goToMarket);
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first; the ad request comes after it.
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
            // The up arrow reuses the back path, so it also finishes the screen and triggers the
            // ad.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_privacy) {
            try {
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(privacyPolicy);
            } catch (Exception e) {
            }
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

            // Menu sharing goes through AdManager's static helper, not through onshareapp above.
            AdManager.onShareApp(this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
