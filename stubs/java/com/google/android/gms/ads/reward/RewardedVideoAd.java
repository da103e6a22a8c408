// Stand-in for the ads SDK, which is not served here: a test rewarded video that is ready once
// its load has been reported on the main thread, and that plays to its reward at once when shown.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener videoListener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        videoListener = listener;
    }

    /**
     * Always succeeds here and ignores the unit id and request, unlike the SDK, which can report
     * onRewardedVideoAdFailedToLoad.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (videoListener != null) {
                    videoListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (videoListener != null) {
            videoListener.onRewardedVideoAdOpened();
            videoListener.onRewardedVideoStarted();
            videoListener.onRewardedVideoCompleted();
            videoListener.onRewarded(new RewardItem());
            videoListener.onRewardedVideoAdClosed();
        }
    }
}
