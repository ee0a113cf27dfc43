/*
 * Builds the app's lottery requests on BaseHttpClient. Each method starts a fresh chain from
 * BaseHttpClient.get(), passes the shared ACT group and its own operation name to ready, attaches
 * at most one id through add, and hands the caller's listener to post. The methods return nothing,
 * so results reach callers only through that listener. Callers reach the single shared instance
 * through get().
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class LotteryModel {

    /**
     * Group name sent with every request in this class; only the operation string after it changes
     * from method to method.
     */
    private final String ACT = "lottery";

    private static volatile LotteryModel instance;

    /**
     * Double-checked lazy singleton. The first null test skips the lock once the instance exists.
     * The second test, inside the lock, stops two threads that both saw null from each building an
     * instance. Marking instance volatile makes the constructed object visible to every thread
     * that later reads it.
     */
    public static LotteryModel get() {
        if (instance == null) {
            synchronized (LotteryModel.class) {
                if (instance == null) {
                    instance = new LotteryModel();
                }
            }
        }
        return instance;
    }

    public void lotteryList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_shop_circle_list")
                .post(listener);
    }

    public void myLotteryList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"winning_record")
                .post(listener);
    }

    /**
     * circle_id is passed through unchanged. The same key is used by playLottery, so a caller can
     * list and then play a circle with one id.
     */
    public void lottery(String circle_id,BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"lottery_list")
                .add("circle_id",circle_id)
                .post(listener);
    }

    public void getLottery(String winning_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"awards")
                .add("winning_id",winning_id)
                .post(listener);
    }

    public void playLottery(String circle_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"lottery_c")
                .add("circle_id",circle_id)
                .post(listener);
    }

    public void lotteryDetail(String prize_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"prize_detail")
                .add("prize_id",prize_id)
                .post(listener);
    }
}
