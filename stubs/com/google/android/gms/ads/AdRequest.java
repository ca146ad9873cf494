// Stand-in for the Google Mobile Ads SDK class of this name (ad services are not rebuilt here):
// only the members that the apps call, with no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
