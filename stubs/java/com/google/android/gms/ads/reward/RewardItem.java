// Stand-in for the ads SDK, which is not served here: the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Holds no type or amount here, unlike the SDK's reward item.
 */
public class RewardItem {
}
