// Stand-in for Google Play services' interstitial: with no ad network here it never loads, so
// isLoaded stays false and show is never reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd
{
    private String adUnitId;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request)
    {
        Log.d("InterstitialAd", "no ad network for " + adUnitId);
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
