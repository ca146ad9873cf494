// Stand-in for the Google Mobile Ads SDK banner view (ad services are not rebuilt here): loading a
// request shows a placeholder text where the banner would be; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setText("Ad banner (stand-in)");
    }
}
