package reward

import app.ads.InterstitialLoader
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Reports an earned reward as the loader's result.
 */
class RewardCallback(private val loader: InterstitialLoader) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        loader.onResult?.invoke(true)
    }
}
