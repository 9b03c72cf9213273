// Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): members the app calls.
// A banner that shows nothing; loadAd() reports it loaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Calls back inside loadAd, while the SDK waits for a network load.
        if (listener != null) listener.onAdLoaded(new MaxAd() {
        });
    }
}
