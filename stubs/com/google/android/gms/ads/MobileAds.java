// Stand-in for the Google Mobile Ads SDK class of this name (ad services are not rebuilt here):
// only the member that the apps call, with no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
