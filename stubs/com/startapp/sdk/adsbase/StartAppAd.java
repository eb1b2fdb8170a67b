// Stand-in for the StartApp ad SDK, which no registry serves: an interstitial that never loads an
// ad, so showAd shows nothing and only logs that it was asked.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        Log.i("StartAppAd", "showAd: no ad in this stand-in");
        return false;
    }
}
