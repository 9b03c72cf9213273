// Stand-in for the Meta Audience Network SDK (ad services are not rebuilt here): members the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Empty here, while the SDK initializes its ad network.
     */
    public static void initialize(Context context) {
    }
}
