/*
 * Reward leaderboard with a schema link and a list of RewardUser entries that starts empty.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardRanking implements Serializable {

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "list")
    public ArrayList<RewardUser> users = new ArrayList<>();

    /**
     * Inner, non-static class, so each RewardUser needs an enclosing RewardRanking instance to be
     * constructed. goldReward falls back to 0.
     */
    public class RewardUser implements Serializable {

        @JSONField(name = "headimgurl")
        public String headImgUrl = "";

        @JSONField(name = "user_name")
        public String userName = "";

        @JSONField(name = "gold_reward")
        public int goldReward;
    }
}
