/*
 * Holds one daily reward: its ID, a grant action, a tap action, builders for its cell and collect
 * views, and a collected flag that unlockReward sets after running the grant.
 */
package com.oblalio.colorbynumberandroid.DailyReward.Manager;

import android.view.View;

import java.util.concurrent.Callable;

public class DailyReward {
    public int rewardID;
    public Runnable prizeBlock;
    public Runnable onTap;
    public Callable<View> prizeCellView;
    public Callable<View> prizeCollectView;
    public boolean collected;

    public DailyReward(int rewardID, Runnable prizeBlock, Runnable onTap, Callable<View> prizeCellView, Callable<View> prizeCollectView, int currentReward){
        this.rewardID = rewardID;
        this.prizeBlock = prizeBlock;
        this.onTap = onTap;
        this.prizeCellView = prizeCellView;
        this.prizeCollectView = prizeCollectView;
        // True when currentReward is at least rewardID: currentReward 2 marks IDs 1 and 2.
        collected = currentReward > (rewardID - 1);
    }

    public void unlockReward(){
        if(prizeBlock != null) {
            prizeBlock.run();
            collected = true;
        }
    }
}
