// Stand-in for the StartApp ad SDK, which no registry serves: only the calls the app makes, and no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void initParams(Context context, String appId) {
    }
}
