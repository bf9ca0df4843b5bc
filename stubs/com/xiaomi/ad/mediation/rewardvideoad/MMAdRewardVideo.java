// Stand-in for the MiMo ad SDK's reward video loader: each load hands back an ad made from the
// request, and the ad unit of every load is kept in loadedUnits.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdRewardVideo {
    public static final List<String> loadedUnits = new ArrayList<>();
    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the real MiMo SDK, which fetches an ad over the network and answers later, this stub
     * calls onRewardVideoAdLoaded before load returns and never reports a load error.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        loadedUnits.add(tagId);
        MMAdReward reward = new MMAdReward();
        reward.rewardName = config.rewardName;
        reward.rewardCount = config.rewardCount;
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(reward));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
