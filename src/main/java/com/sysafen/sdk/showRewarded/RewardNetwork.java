package com.sysafen.sdk.showRewarded;

// a network of rewarded ads the game can show on one of its display channels
public interface RewardNetwork {
    enum ChannelType { Success, Helper, Neutral }
}
