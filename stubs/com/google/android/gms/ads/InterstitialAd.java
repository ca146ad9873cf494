// Stand-in for the Google Mobile Ads SDK interstitial (ad services are not rebuilt here): show()
// opens a placeholder dialog once an ad has been loaded, and does nothing before; no network.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new AlertDialog.Builder(context).setMessage("Interstitial ad " + adUnitId + " (stand-in)").show();
        }
    }
}
