/*
 * Lists the user's lottery wins and lets each one be claimed or opened in detail. initData builds
 * the adapter once. getLottery then refills that adapter's list in place on every onResume,
 * pull-to-refresh and load-more, reloading the whole list each time. A claim sends the winning id,
 * shows the server's success or error text, then reloads the list without the loading indicator so
 * each row's claim state is fetched again.
 */
package com.dravevo.app.activity.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dravevo.app.R;
import com.dravevo.app.adapter.MyLotteryAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.MessageBean;
import com.dravevo.app.bean.MyLotteryBean;
import com.dravevo.app.model.LotteryModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的抽奖
 */

@ContentView(R.layout.activity_lucklottery)
public class MyLotteryActivity extends BaseActivity {

	@ViewInject(R.id.mainRecyclerView)
	private MyRecyclerView mainRecyclerView;
	@ViewInject(R.id.lottery_black)
	private RelativeLayout lotteryblack;
	private MyLotteryAdapter myLotteryAdapter;
	/**
	 * The adapter is given this same list, so getLottery clears and refills it rather than
	 * replacing it.
	 */
	private List<MyLotteryBean> mList = new ArrayList<MyLotteryBean>();

	@Override
	public void initData() {
		loadMyLottery();
	}

	@Override
	public void initEven() {
		this.lotteryblack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturn();
			}
		});
		this.mainRecyclerView
				.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {

					@Override
					public void onRefresh() {// 下拉刷新-------开始
						getLottery(true);
					}

					@Override
					public void onLoadMore() {// 上拉加载-------开始
						// Load-more reloads the full list exactly as refresh does, since no page
						// or offset is passed.
						getLottery(true);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after the detail screen, so claims made
		// elsewhere show up.
		getLottery(true);
	}

	/**
	 * 加载我的抽奖
	 */
	private void loadMyLottery() {
		myLotteryAdapter = new MyLotteryAdapter(mList);
		this.myLotteryAdapter
				.setItemClickListener(new MyLotteryAdapter.OnItemClickListener() {
					// 领取奖品
					@Override
					public void onClick(MyLotteryBean bean, int position) {
						// Only the value "0" counts as unclaimed and sends a claim. Any other
						// value only shows the already-claimed message.
						if (bean.getIs_awards().equals("0")) {// 状态
							receivePrize(bean.getWinning_id());
						} else {
							BaseToast.get().show("已领取过该奖品！");
						}
					}

					// 抽奖详情
					@Override
					public void onLotteryDetails(MyLotteryBean bean,
							int position) {
						if (bean != null) {
							Bundle mBundle = new Bundle();
							Intent intent = new Intent(MyLotteryActivity.this,
									LotteryDetailsActivity.class);
							mBundle.putSerializable("lotterydetailesbean", bean);
							intent.putExtras(mBundle);
							// The detail screen is opened through the login check with the clicked
							// row attached under lotterydetailesbean.
							BaseApplication.get().startCheckLogin(
									MyLotteryActivity.this, intent);
						}
					}

				});
		this.mainRecyclerView.setAdapter(myLotteryAdapter);
	}

	/**
	 * 获取我的抽奖
	 */
	private void getLottery(boolean showHud) {
		if (showHud) {
			this.mainRecyclerView.setLoading();
		}
		LotteryModel.get().myLotteryList(new BaseHttpListener() {
			@Override
			public void onSuccess(BaseBean baseBean) {
				if (baseBean != null && baseBean.getCode() == 200) {
					// A 200 response with empty datas leaves the list empty.
					mList.clear();
					if (!TextUtils.isEmpty(baseBean.getDatas())) {
						String recordList = JsonUtil.getDatasString(
								baseBean.getDatas(), "winning_record_list");
						mList.addAll(JsonUtil.json2ArrayList(
								recordList, MyLotteryBean.class));
					}
				}
				// The loading state is ended for any response, whatever its code.
				mainRecyclerView.setComplete();
			}

			@Override
			public void onFailure(String message) {
				BaseToast.get().show(message);
				mainRecyclerView.setFailure(message);
			}
		});
	}

	/**
	 * 领取奖品
	 */
	private void receivePrize(String winningId) {
		getLotteryDialog();
		LotteryModel.get().getLottery(winningId, new BaseHttpListener() {
			@Override
			public void onSuccess(BaseBean baseBean) {
				if (baseBean != null) {
					if (baseBean.getCode() == 200) {
						if (!TextUtils.isEmpty(baseBean.getDatas())) {
							String success = JsonUtil.getDatasString(
									baseBean.getDatas(), "success");
							if (!TextUtils.isEmpty(success)) {
								BaseToast.get().show(success);
							}
						}
					} else if (baseBean.getCode() == 400) {
						// On a 400 code the datas field is read as a MessageBean, and its error
						// text is shown.
						MessageBean bean = JsonUtil.json2Bean(
								baseBean.getDatas(), MessageBean.class);
						if (bean != null) {
							BaseToast.get().show(bean.getError());
						}
					}
				}
				// Reloads quietly after every answer, success or failure, so the row shows the
				// server's current claim state.
				getLottery(false);

			}

			@Override
			public void onFailure(String message) {
				BaseToast.get().show(message);
				getLottery(false);
			}
		});
	}

	private void getLotteryDialog() {
	}
}
