package bhakti.sagar.durga.aarti;

import android.app.Activity;
import android.content.Intent;

import com.startapp.sdk.adsbase.StartAppAd;

/**
 * One interstitial for the whole app: the home screen sets it up, and a screen shows it when it
 * is left by back or Up.
 */
public class AdManager {

    private static AdManager instance;
    private StartAppAd interstitial;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        interstitial = new StartAppAd(activity);
        interstitial.loadAd();
    }

    // A screen restored without the home screen sets the interstitial up here.
    public void showAds(Activity activity) {
        if (interstitial == null) {
            init(activity);
        }
        interstitial.showAd();
    }

    public static void onShareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "Download this app https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
