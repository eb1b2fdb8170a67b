/*
 * Shows one text entry chosen by the int extra "start", which defaults to 0 when the intent lacks
 * it. The index picks both the toolbar title from list and the string resource that setText loads.
 * It must therefore lie between 0 and 4, and a matching resource must exist. Back and the up arrow
 * finish the screen and then request an ad.
 */
package bhakti.sagar.durga.aarti;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bhakti.sagar.R;

public class ReadActivity extends AppCompatActivity {

    int start;
    TextView readtext, tvTitle;
    /**
     * Indexed by start; MainActivity's handlers send 2 to 4 here.
     */
    String[] list = {"Durga Chalisa", "Durga Aarti", "DeviKavacham", "Durga ji janm Katha", "Upvas vidhi & katha"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_kathas);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        readtext = findViewById(R.id.text_dis);
        tvTitle = findViewById(R.id.tvTitle);

        Intent i = getIntent();
        // With no extra, start is 0, which selects the first title.
        start = i.getIntExtra("start", 0);

        setText();
        tvTitle.setText(list[start]);
        Typeface tf = Typeface.createFromAsset(getAssets(),"COLUMBUS.TTF");
        tvTitle.setTypeface(tf);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_selector);
    }

    // Loads the text from the string resource named "story<start>_"
    private void setText() {
        // For example, start 3 gives the name "story3_".
        String str = "story" + start + "_";
        // getIdentifier returns 0 when no string has that name, and setText(0) would then throw a
        // resource-not-found exception.
        int resID = getResources().getIdentifier(str, "string", getPackageName());

        readtext.setText(resID);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the ad request.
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
            // Up reuses the back path, so it also finishes the screen and shows the ad.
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

            AdManager.onShareApp(this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
