/*
 * Shows the details of one refund request as a three-stage timeline (seller review, admin review,
 * final result), plus a summary status line. initData reads the refund id from the launching
 * intent and calls getData only when that id is non-empty. getData asks MemberRefundModel for the
 * refund record. On success it parses the response into a RefundDetailedBean and fills every view
 * from its refund part; on failure it shows the message and schedules another getData after a
 * countdown. xUtils injects the views from the layout named in @ContentView.
 */
package com.dravevo.app.activity.refund;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.RefundDetailedBean;
import com.dravevo.app.model.MemberRefundModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refund_detailed)
public class RefundDetailedActivity extends BaseActivity {

    /**
     * Each timeline stage has an image view for its marker, a title, a reason or message line and
     * a time; the seller, admin and finish fields follow that pattern, while the buyer has only a
     * reason and a time.
     */
    @ViewInject(R.id.adminImageView)
    private AppCompatImageView adminImageView;
    @ViewInject(R.id.adminReasonTextView)
    private AppCompatTextView adminReasonTextView;
    @ViewInject(R.id.adminTextView)
    private AppCompatTextView adminTextView;
    @ViewInject(R.id.adminTimeTextView)
    private AppCompatTextView adminTimeTextView;
    @ViewInject(R.id.buyerReasonTextView)
    private AppCompatTextView buyerReasonTextView;
    @ViewInject(R.id.buyerTimeTextView)
    private AppCompatTextView buyerTimeTextView;
    @ViewInject(R.id.finishImageView)
    private AppCompatImageView finishImageView;
    @ViewInject(R.id.finishReasonTextView)
    private AppCompatTextView finishReasonTextView;
    @ViewInject(R.id.finishTextView)
    private AppCompatTextView finishTextView;
    @ViewInject(R.id.finishTimeTextView)
    private AppCompatTextView finishTimeTextView;
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.moneyTextView)
    private AppCompatTextView moneyTextView;
    @ViewInject(R.id.nameTextView)
    private AppCompatTextView nameTextView;
    @ViewInject(R.id.sellerImageView)
    private AppCompatImageView sellerImageView;
    @ViewInject(R.id.sellerReasonTextView)
    private AppCompatTextView sellerReasonTextView;
    @ViewInject(R.id.sellerTextView)
    private AppCompatTextView sellerTextView;
    @ViewInject(R.id.sellerTimeTextView)
    private AppCompatTextView sellerTimeTextView;
    @ViewInject(R.id.snTextView)
    private AppCompatTextView snTextView;
    @ViewInject(R.id.stateTextView)
    private AppCompatTextView stateTextView;

    /**
     * Assigned from the parsed response and read only inside the success callback that assigned
     * it.
     */
    private RefundDetailedBean orderRefundDetailedBean;

    /**
     * Set once from the intent and reused unchanged by every retry of getData.
     */
    private String refundIdString;

    @Override
    public void initData() {
        // A missing extra and an empty string both fail the check below, so the screen closes
        // without ever sending a request.
        refundIdString = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(refundIdString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }
        setToolbar(mainToolbar, "退款详细");
        getData();
    }

    private void getData() {
        MemberRefundModel.get().getRefundInfo(refundIdString,new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Every "[]" in the payload becomes null before parsing, so a field the server
                // sends as an empty array is parsed as null rather than as an array.
                String jsonString = baseBean.getDatas().replace("[]","null");
                orderRefundDetailedBean = JsonUtil.json2Bean(jsonString,RefundDetailedBean.class);
                nameTextView.setText(orderRefundDetailedBean.getRefund().getGoodsName());
                snTextView.setText(orderRefundDetailedBean.getRefund().getRefundSn());
                moneyTextView.setText(orderRefundDetailedBean.getRefund().getRefundAmount());

                // The line is built as label plus value: setText writes the label and append adds
                // the buyer's message after it.
                buyerReasonTextView.setText("申请理由：");
                buyerReasonTextView.append(orderRefundDetailedBean.getRefund().getBuyerMessage());
                buyerTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                // "待处理" means the seller has not acted yet, so only the seller stage gets
                // border_refund_ing and the two later stages stay border_refund_normal. Every time
                // view in this handler is filled from getAddTime, whatever the stage.
                if (orderRefundDetailedBean.getRefund().getSellerState().equals("待处理")) {
                    sellerImageView.setImageResource(R.drawable.border_refund_ing);
                    sellerTextView.setText("卖家审核中");
                    sellerReasonTextView.setText("审核中");
                    sellerTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                    adminImageView.setImageResource(R.drawable.border_refund_normal);
                    adminTextView.setText("等待卖家审核");
                    adminReasonTextView.setText("等待卖家审核中");
                    adminTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                    finishImageView.setImageResource(R.drawable.border_refund_normal);
                    finishTextView.setText("处理结果");
                    finishReasonTextView.setText("待完成");
                    finishTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());
                } else {
                    // The seller has acted, so the seller marker switches to border_refund_press
                    // and the title appends the raw state text; for example, "卖家" plus "同意" gives
                    // "卖家同意".
                    sellerImageView.setImageResource(R.drawable.border_refund_press);
                    sellerTextView.setText("卖家");
                    sellerTextView.append(orderRefundDetailedBean.getRefund().getSellerState());
                    sellerReasonTextView.setText("卖家消息：");
                    // An empty or null seller message is replaced by a fixed placeholder, so the
                    // line never ends at the label.
                    if (TextUtils.isEmpty(orderRefundDetailedBean.getRefund().getSellerMessage())) {
                        sellerReasonTextView.append("卖家无消息");
                    } else {
                        sellerReasonTextView.append(orderRefundDetailedBean.getRefund().getSellerMessage());
                    }
                    sellerTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                    // Only the exact state "同意" moves on to the admin stage; any other non-pending
                    // seller state is treated as a refusal in the else branch.
                    if (orderRefundDetailedBean.getRefund().getSellerState().equals("同意")) {

                        // 卖家同意，管理员处理中
                        if (orderRefundDetailedBean.getRefund().getAdminState().equals("待处理")) {
                            adminImageView.setImageResource(R.drawable.border_refund_ing);
                            adminTextView.setText("管理员审核");
                            adminReasonTextView.setText("审核中");
                            adminTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                            finishImageView.setImageResource(R.drawable.border_refund_normal);
                            finishTextView.setText("处理结果");
                            finishReasonTextView.setText("待完成");
                            finishTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());
                        } else {
                            // The admin has acted, so this mirrors the seller pattern: a press
                            // marker, a title with the raw admin state appended, and a placeholder
                            // when the admin message is empty.
                            adminImageView.setImageResource(R.drawable.border_refund_press);
                            adminTextView.setText("管理员");
                            adminTextView.append(orderRefundDetailedBean.getRefund().getAdminState());
                            adminReasonTextView.setText("管理员消息：");
                            if (TextUtils.isEmpty(orderRefundDetailedBean.getRefund().getAdminMessage())) {
                                adminReasonTextView.append("管理员无消息");
                            } else {
                                adminReasonTextView.append(orderRefundDetailedBean.getRefund().getAdminMessage());
                            }
                            adminTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                            // 完成或者拒绝
                            if (orderRefundDetailedBean.getRefund().getAdminState().equals("已完成") || orderRefundDetailedBean.getRefund().getAdminState().equals("同意")) {
                                finishImageView.setImageResource(R.drawable.border_refund_ing);

                                finishTextView.setText("处理结果");
                                finishReasonTextView.setText("已完成");
                                finishTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());
                            } else {
                                adminImageView.setImageResource(R.drawable.border_refund_ing);
                                finishImageView.setImageResource(R.drawable.border_refund_normal);
                                finishTextView.setText("处理结果");
                                finishReasonTextView.setText("已拒绝");
                                finishTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());
                            }
                        }
                    } else {
                        // 卖家拒绝处理中
                        sellerImageView.setImageResource(R.drawable.border_refund_ing);

                        adminImageView.setImageResource(R.drawable.border_refund_normal);
                        adminTextView.setText("卖家拒绝");
                        adminReasonTextView.setText("卖家已拒绝");
                        adminTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());

                        finishImageView.setImageResource(R.drawable.border_refund_normal);
                        finishTextView.setText("处理结果");
                        finishReasonTextView.setText("已拒绝");
                        finishTimeTextView.setText(orderRefundDetailedBean.getRefund().getAddTime());
                    }
                }

                // The summary line is worked out separately from the timeline. Seller "同意" with
                // admin "同意" gives "已退款"; seller "同意" with admin "已完成" gives "管理员已完成"; seller
                // "待处理" gives "商家待处理".
                if (orderRefundDetailedBean.getRefund().getSellerState().equals("同意")) {
                    if (orderRefundDetailedBean.getRefund().getAdminState().equals("同意")) {
                        stateTextView.setText("已退款");
                    } else {
                        stateTextView.setText("管理员");
                        stateTextView.append(orderRefundDetailedBean.getRefund().getAdminState());
                    }
                } else {
                    stateTextView.setText("商家");
                    stateTextView.append(orderRefundDetailedBean.getRefund().getSellerState());
                }
            }

            @Override
            public void onFailure(String message) {
                // Shows the failure message, then waits BaseConstant.TIME_REFRESH, ticking every
                // TIME_TICK, before retrying; each further failure schedules another retry in the
                // same way.
                BaseToast.get().show(message);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The retry reuses the same refund id and listener path, so a later
                        // success fills the views exactly as a first success would; none is made
                        // once the screen is gone.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }

    /**
     * Left empty, so no listeners are attached; the only later update comes from the retry
     * scheduled in getData.
     */
    @Override
    public void initEven() {

    }
}
