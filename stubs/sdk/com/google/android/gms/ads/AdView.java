package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the AdMob banner view; no ad service is reached here. It takes its ad size, shows a
 * plain grey box, and each ad request "loads" at once with no network: it is written to the
 * Android log under the tag AdView, with the view's destruction, where a run reads them.
 */
public class AdView extends View {
    private static final String TAG = "AdView";

    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "ad loaded");
    }

    public void destroy() {
        Log.i(TAG, "destroyed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
    }
}
