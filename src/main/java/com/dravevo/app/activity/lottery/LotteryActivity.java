/*
 * Lists lottery entries in a MyRecyclerView. initData builds the adapter once over mList.
 * onResume, pull-to-refresh and load-more all call getLottery, which replaces the whole list with
 * the "circle_list" array from the reply. Tapping an entry whose prize_number is above zero opens
 * LouckDrawActivity with that bean after a login check; otherwise a toast explains that no draws
 * are left. The back area calls onReturn, and the my-lottery icon opens MyLotteryActivity after a
 * login check.
 */
package com.dravevo.app.activity.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravevo.app.R;
import com.dravevo.app.adapter.LotteryAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.LotteryBean;
import com.dravevo.app.model.LotteryModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖大厅
 */
@ContentView(R.layout.activity_lottery)
public class LotteryActivity extends BaseActivity {

    @Override
    public void initData() {
        loadLottery();
    }

    @Override
    public void initEven() {

        lotteryblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReturn();
            }
        });

        /**
         * 我的抽奖
         */
        mylottery_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.get().startCheckLogin(LotteryActivity.this,MyLotteryActivity.class);
            }
        });

        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {// 请求数据
                getLottery();
            }

            @Override
            public void onLoadMore() {// 请求数据
                // Load-more sends the same request as refresh, with no page argument, so it
                // reloads the full list instead of appending a page.
                getLottery();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, including the first time it is shown.
        getLottery();
    }

    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    private void getLottery() {
        // Marks the list as loading before the request; success or failure then calls setComplete
        // or setFailure.
        mainRecyclerView.setLoading();
        LotteryModel.get().lotteryList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A null reply or a code other than 200 is ignored, and the current entries stay
                // as they are.
                if(bean == null || bean.getCode() != 200){
                    return;
                }
                // The list is cleared even when datas is empty, so an empty reply leaves no
                // entries.
                mList.clear();
                if(!TextUtils.isEmpty(bean.getDatas())){
                    String circleList= JsonUtil.getDatasString(bean.getDatas(),"circle_list");
                    mList.addAll(JsonUtil.json2ArrayList(circleList,LotteryBean.class));
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String mMessage) {
                BaseToast.get().show(mMessage);
                mainRecyclerView.setFailure(mMessage);
            }
        });
    }

    private LotteryAdapter mAdapter;
    /**
     * Created with the activity and shared by reference with the adapter, so it is refilled in
     * place and never reassigned.
     */
    private List<LotteryBean> mList = new ArrayList<>();
    private void loadLottery() {
         mAdapter = new LotteryAdapter(mList);
        /**
         * 点击了抽奖
         */
        mAdapter.setItemClickListener(new LotteryAdapter.OnItemClickListener() {
            @Override
            public void onClick(LotteryBean bean, int position) {
                // Entries with zero or fewer remaining draws never open the draw screen; for
                // example, prize_number 0 shows the toast.
                if(bean.getPrize_number()>0){
                    Bundle bundle= new Bundle();
                    Intent intent=new Intent(LotteryActivity.this,LouckDrawActivity.class);
                    // The whole LotteryBean travels to LouckDrawActivity as a Serializable under
                    // the key "lotterybean".
                    bundle.putSerializable("lotterybean",bean);
                    intent.putExtras(bundle);

                    BaseApplication.get().startCheckLogin(LotteryActivity.this,intent);
                    
                }else{
                    BaseToast.get().show("抽奖次数为0次，无法进行抽奖！");
                }
            }
        });
        mainRecyclerView.setAdapter(mAdapter);
    }

    @ViewInject(R.id.lottery_black)
    private RelativeLayout lotteryblack;

    @ViewInject(R.id.mylottery_iv)
    private ImageView mylottery_iv;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    loadLottery();
                    break;
            }
        }
    };
}
