/*
 * Shows a prize's detail page in a WebView. initData turns on JavaScript and reads a MyLotteryBean
 * from the extra "lotterydetailesbean". Each onResume calls loadLotteryDetail, which requests the
 * detail by prize id. When the reply has code 200 and a non-empty prize_detail_url, the url is
 * posted to mHandler as message 1, and mHandler loads it into the WebView. Without the bean, no
 * request is sent and the page stays blank.
 */
package com.dravevo.app.activity.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.LotteryDetailBean;
import com.dravevo.app.bean.MyLotteryBean;
import com.dravevo.app.model.LotteryModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖详情
 */
@ContentView(R.layout.activity_lotterydetails)
public class LotteryDetailsActivity extends BaseActivity {


    /**
     * Stays null when the extra is absent; loadLotteryDetail checks for that before making any
     * request.
     */
    private MyLotteryBean lotteryBean;
    @Override
    public void initData() {
        lotterydetails.getSettings().setJavaScriptEnabled(true);
        Bundle bundle=getIntent().getExtras();
        if(bundle.containsKey("lotterydetailesbean")){
          lotteryBean= (MyLotteryBean) bundle.getSerializable("lotterydetailesbean");
        }
    }

    @Override
    public void initEven() {
        lotteryblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturn();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requests the detail on every resume, so the page is loaded again each time the screen
        // returns.
        loadLotteryDetail();
    }
    /**
     * 奖项详情
     */
    private void loadLotteryDetail() {
        // With no bean there is no prize id, so the request is skipped.
        if(lotteryBean != null){
            LotteryModel.get().lotteryDetail(lotteryBean.getPrize_id(), new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if(bean == null || bean.getCode() != 200){
                        return ;
                    }
                    if(bean.getDatas() != null){
                        // A reply whose datas cannot be turned into a LotteryDetailBean gives
                        // null, and nothing is loaded.
                        LotteryDetailBean detailBean=JsonUtil.json2Bean(bean.getDatas(),LotteryDetailBean.class);
                        if(detailBean != null){
                            String url=detailBean.getPrize_detail_url();
                            if(!TextUtils.isEmpty(url)){
                                // The url goes through mHandler so that loadUrl runs on the thread
                                // whose looper the handler was bound to when the activity was
                                // built.
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = url;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String mMessage) {
                    BaseToast.get().show(mMessage);
                }
            });
        }
    }
    @ViewInject(R.id.lottery_details)
    private WebView lotterydetails;
    @ViewInject(R.id.lottery_black)
    private RelativeLayout lotteryblack;

    /**
     * Handles only message 1, whose obj must be the url string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String url=(String) msg.obj;
                    // Checks the url again, so an empty obj never reaches loadUrl.
                    if(!TextUtils.isEmpty(url)){
                        lotterydetails.loadUrl(url);
                    }
                    break;
            }
        }
    };
}
