/*
 * Runs a lucky-draw screen on a 3x3 grid. It shows the last winner and the remaining draws from
 * the passed LotteryBean, loads the cell images from the server, and when the center cell is
 * tapped it starts a light that steps around the eight outer cells while the draw request runs.
 * The Runnable picks the next cell and sends it to the Handler, which highlights it and then
 * either reposts the Runnable or stops. The draw result and a draw failure also arrive as Handler
 * messages. After the tap resets them, the shared run fields (cell, lap count, delay, error flag,
 * winning cell) are changed only on the Handler's thread.
 */
package com.dravevo.app.activity.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevo.app.R;
import com.dravevo.app.adapter.LuckDrawAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.LotteryBean;
import com.dravevo.app.bean.LotteryDrawBean;
import com.dravevo.app.bean.LotteryWinningBean;
import com.dravevo.app.model.LotteryModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 幸运抽奖
 */

@ContentView(R.layout.activity_luckdraw)
public class LouckDrawActivity extends BaseActivity {

	@ViewInject(R.id.mylottery_iv)
	private ImageView mylottery_iv;
	@ViewInject(R.id.lottery_gv)
	private GridView lottery_gv;
	@ViewInject(R.id.luckdraw_black)
	private RelativeLayout luckdraw_black;
	@ViewInject(R.id.lottery_msg_top)
	private TextView lottery_msg_top;
	@ViewInject(R.id.lottery_msg_bottom)
	private TextView lottery_msg_bottom;

	private List<LotteryDrawBean> mList = new ArrayList<LotteryDrawBean>();
	private LuckDrawAdapter mAdapter;
	private String winPrizeName = null;// 获得的奖品名字

	/**
	 * Grid index of the highlighted cell; -1 means no cell is lit.
	 */
	private int mCurrentPosition = 0;// 当前位置
	private boolean isRun = false;// 是否处在运行状态开始
	private int lapCount = 0;// 跑步的圈数

	private static final int luckdraw_run_handler = 0x1;
	private static final int playlottery_result = 0x2;// 授奖结果信息
	private static final int playlottery_err = 0x3;// 授奖信息错误

	private LotteryBean bean = null;
	/**
	 * Stays -1 until the draw result arrives. A run can stop early only on one of the eight ring
	 * cells, so any other value lets the run go to its end.
	 */
	private int lotteryPosition = -1;// 获奖位置
	/**
	 * Delay in ms between steps. A tap resets it to 100, and it grows by 20 for each step in the
	 * slowing laps.
	 */
	private long lotteryTime = 150L;
	private int lotteryNumber = 0;// 剩余抽奖次数
	/**
	 * Set by a failed draw so that the next step stops the run instead of reposting itself.
	 */
	private boolean isError = false;// 是否错误
	private String lastPrizeName = null;
	private String lastMemberName = null;

	@Override
	public void initData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle.containsKey("lotterybean")) {
			bean = (LotteryBean) mBundle.getSerializable("lotterybean");
			// This count decides whether a tap on the center cell can start a run.
			lotteryNumber = bean.getPrize_number();// 奖项次数
		}
		if (bean != null) {
			lastMemberName = bean.getLast_member_name();
			lastPrizeName = bean.getLast_prize_name();
			if (!TextUtils.isEmpty(lastMemberName)
					&& !TextUtils.isEmpty(lastPrizeName)) {
				lottery_msg_top.setText("恭喜" + lastMemberName + "，获得奖品:"
						+ lastPrizeName);
			}
		}
		lottery_msg_bottom.setText("您还有 " + lotteryNumber + " 次抽奖机会");
		loadLuckDraw();
		getlottery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a step still waiting in postDelayed so the light does not move after the screen is
		// gone.
		mHandler.removeCallbacks(luckRunable);
	}

	@Override
	public void initEven() {
		this.luckdraw_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturn();
			}
		});
		this.mylottery_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的抽奖
				BaseApplication.get().startCheckLogin(LouckDrawActivity.this,
						MyLotteryActivity.class);
			}
		});
		this.lottery_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap indexes mList directly, so the grid must already hold the tapped cell.
				LotteryDrawBean drawBean = mList.get(position);
				if (lotteryNumber > 0) {
					if (drawBean != null && position == 4) {// 点击中间按钮
						if (!isRun) {// 确认是否运行中
							isRun = true;
							// Removes a step that may still be pending before the run state is
							// reset.
							mHandler.removeCallbacks(luckRunable);
							isError = false;// 默认正常
							winPrizeName = null;// 获取的对象
							lotteryPosition = -1;// 中奖位置
							mCurrentPosition = 0;// 当前位置
							lapCount = 0;// 跑步的圈数
							lotteryTime = 100L;// 时间
							// 开跑
							Message msg = mHandler.obtainMessage();
							msg.what = luckdraw_run_handler;
							msg.arg1 = 0;// 起始位置
							mHandler.sendMessage(msg);
							lastMemberName = null;
							lastPrizeName = null;
							// The request goes out after the spin has started. The light cannot
							// stop before lapCount reaches 5, which leaves the request time to set
							// lotteryPosition.
							playLottery();
						}
					}
				} else {
					BaseToast.get().show("您暂无抽奖机会");
				}
			}
		});
	}

	/**
	 * 加载抽奖数据
	 */
	private void loadLuckDraw() {
		mAdapter = new LuckDrawAdapter(this, mList);
		lottery_gv.setAdapter(mAdapter);
	}

	/**
	 * 获取抽奖
	 */
	private void getlottery() {
		if (bean != null) {
			LotteryModel.get().lottery(bean.getCircle_id(),
					new BaseHttpListener() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							if (baseBean != null && baseBean.getCode() == 200
									&& baseBean.getDatas() != null) {
								// The cell list sits under lottery_list and then under its imgUrl
								// field.
								String datas = JsonUtil.getDatasString(
										baseBean.getDatas(), "lottery_list");
								if (!TextUtils.isEmpty(datas)) {
									// 获取地址
									String imgUrl = JsonUtil.getDatasString(
											datas, "imgUrl");
									mList.clear();
									mList.addAll(JsonUtil.json2ArrayList(imgUrl,
											LotteryDrawBean.class));
									// Builds a new adapter over the refilled list so the grid
									// shows the loaded cells.
									loadLuckDraw();
								}
							}
						}

						@Override
						public void onFailure(String message) {
							BaseToast.get().show(message);
						}
					});
		}
	}

	/**
	 * 抽奖
	 */
	private void playLottery() {
		LotteryModel.get().playLottery(bean.getCircle_id(),
				new BaseHttpListener() {

					@Override
					public void onSuccess(BaseBean baseBean) {
						if (baseBean != null && baseBean.getCode() == 200
								&& baseBean.getDatas() != null) {
							String datas = JsonUtil.getDatasString(
									baseBean.getDatas(), "winning_message");
							if (!TextUtils.isEmpty(datas)) {
								LotteryWinningBean winningBean = JsonUtil
										.json2Bean(datas,
												LotteryWinningBean.class);
								if (winningBean != null) {
									// The result is passed to the Handler, so lotteryPosition and
									// the counters change on the same thread as the running steps.
									Message message = mHandler.obtainMessage();
									message.what = playlottery_result;
									message.obj = winningBean;
									mHandler.sendMessage(message);
								}
							}
						}
					}

					@Override
					public void onFailure(String message) {
						BaseToast.get().show(message);
						// Even without a result, the error message stops the light.
						mHandler.sendEmptyMessage(playlottery_err);
					}
				});
	}

	/**
	 * 显示中奖信息
	 */
	private void showLotteryDialog() {
		if (!TextUtils.isEmpty(winPrizeName)) {
			// Both names are cleared when a run starts, so the top line changes only if the result
			// carried new ones.
			if (!TextUtils.isEmpty(lastMemberName)
					&& !TextUtils.isEmpty(lastPrizeName)) {
				lottery_msg_top.setText("恭喜" + lastMemberName + "，获得奖品:"
						+ lastPrizeName);
			}
			BaseToast.get().show("恭喜您，获得奖品:" + winPrizeName);
		}
	}

	// 处理机
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case luckdraw_run_handler:
				// 跑步
				mCurrentPosition = msg.arg1;
				if (mAdapter != null) {
					mAdapter.setPosition(mCurrentPosition);
					mAdapter.notifyDataSetChanged();
				}
				// The first step out of cell 0 sets lapCount to 1, so this branch starts with the
				// message for cell 1 after the fifth time the light leaves cell 0. Each step in
				// laps 5 and 6 that misses lotteryPosition adds 20 ms, so those 16 steps slow from
				// 120 ms to 420 ms.
				if (lapCount >= 5) {// 已跑满圈数，准备停在中奖位置
					if (lapCount <= 6) {
						if (mCurrentPosition == lotteryPosition) {
							isRun = false;
							// 弹出
							if (!TextUtils.isEmpty(winPrizeName)) {
								showLotteryDialog();
							}
						} else {// 不是指定位置
							if (!isError) {// 不是错误
								lotteryTime += 20L;
								mHandler.postDelayed(luckRunable, lotteryTime);
							}
						}
					} else {// 已经跑完
						isRun = false;
						if (mAdapter != null) {
							if (lotteryPosition > -1) {
								mAdapter.setPosition(lotteryPosition);
							} else {
								mAdapter.setPosition(-1);
							}
							mAdapter.notifyDataSetChanged();
						}
						// 弹出
						if (!TextUtils.isEmpty(winPrizeName)) {
							showLotteryDialog();
						}
					}
				} else {// 继续跑
					if (!isError) {// 不是错误
						mHandler.postDelayed(luckRunable, lotteryTime);
					}
				}
				// Checked after the branches above, so it also removes a step that was just
				// posted.
				if (isError) {
					mHandler.removeCallbacks(luckRunable);
					isRun = false;
					if (mAdapter != null) {
						mAdapter.setPosition(-1);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case playlottery_result:// 抽奖结果
				LotteryWinningBean winningBean = (LotteryWinningBean) msg.obj;
				if (winningBean != null) {
					// 获取中奖位置
					lotteryPosition = winningBean.getWinning_level_index();
					// 获取抽奖次数
					lotteryNumber = winningBean.getWinning_number();
					winPrizeName = winningBean.getPrize_name();// 获取奖项名字
					lastMemberName = winningBean.getLast_member_name();
					lastPrizeName = winningBean.getLast_prize_name();
					lottery_msg_bottom.setText("您还有 " + lotteryNumber + " 次抽奖机会");
				}
				break;
			case playlottery_err:// 抽奖结果异常
				isError = true;
				isRun = false;
				// The next pending step finds no case for -1, sends -1 back, and so ends in the
				// error branch without reposting.
				mCurrentPosition = -1;
				if (mAdapter != null) {
					mAdapter.setPosition(mCurrentPosition);
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	private Runnable luckRunable = new Runnable() {
		@Override
		public void run() {
			// The cells run in the order 0,1,2,5,8,7,6,3 and back to 0, which skips center cell 4.
			// Any other value, such as -1 after an error, leaves -1.
			int currentPosition = -1;
			switch (mCurrentPosition) {
			case 0:
				currentPosition = 1;
				// A lap is counted each time the light leaves cell 0. The first step of a run
				// already sets lapCount to 1.
				lapCount++;
				break;
			case 1:
				currentPosition = 2;
				break;
			case 2:
				currentPosition = 5;
				break;
			case 3:
				currentPosition = 0;
				break;
			case 5:
				currentPosition = 8;
				break;
			case 6:
				currentPosition = 3;
				break;
			case 7:
				currentPosition = 6;
				break;
			case 8:
				currentPosition = 7;
				break;
			}
			// 下一个位置
			Message msg = mHandler.obtainMessage();
			msg.what = luckdraw_run_handler;
			msg.arg1 = currentPosition;
			mHandler.sendMessage(msg);
		}
	};
}
