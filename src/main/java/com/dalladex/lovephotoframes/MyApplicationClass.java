/*
 * Application subclass holding a static interstitial ad reference for the process.
 */
package com.dalladex.lovephotoframes;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

public class MyApplicationClass extends Application
{
    public static InterstitialAd interstitialAd_admob;
}
