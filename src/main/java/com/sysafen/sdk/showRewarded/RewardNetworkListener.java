/*
 * callbacks a reward network reports through, one group of five for each ChannelType in
 * RewardNetwork, every one passing the network that raised it so one listener can tell several
 * networks apart
 */
package com.sysafen.sdk.showRewarded;

// told by a reward network how the loads and shows of each display channel went
public interface RewardNetworkListener {
    void successVideoReady(RewardNetwork network);
    void successVideoUnavailable(RewardNetwork network);
    void successVideoFailed(RewardNetwork network);
    void successVideoDismissed(RewardNetwork network);
    /**
     * the reward comes through its own callback, apart from dismissal, so a dismissed video alone
     * grants nothing
     */
    void successVideoRewardGranted(RewardNetwork network);

    void helperVideoReady(RewardNetwork network);
    void helperVideoUnavailable(RewardNetwork network);
    void helperVideoFailed(RewardNetwork network);
    void helperVideoDismissed(RewardNetwork network);
    void helperVideoRewardGranted(RewardNetwork network);

    void neutralVideoReady(RewardNetwork network);
    void neutralVideoUnavailable(RewardNetwork network);
    void neutralVideoFailed(RewardNetwork network);
    void neutralVideoDismissed(RewardNetwork network);
    void neutralVideoRewardGranted(RewardNetwork network);
}
