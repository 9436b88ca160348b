// Stand-in for Google Mobile Ads' AdView: a view that loads, pauses, resumes and is destroyed,
// and serves no ad, since no ad service is here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "ad requested; no ad is served here");
    }

    public void pause() {
        Log.i("AdView", "paused");
    }

    public void resume() {
        Log.i("AdView", "resumed");
    }

    public void destroy() {
        Log.i("AdView", "destroyed");
    }
}
