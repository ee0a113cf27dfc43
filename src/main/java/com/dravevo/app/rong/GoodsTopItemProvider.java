package com.dravevo.app.rong;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.dravevo.app.base.BaseApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Shows a GoodsTopMessage as the same card as GoodsItemProvider; a click opens the goods.
 */
@ProviderTag(messageContent = GoodsTopMessage.class)
public class GoodsTopItemProvider extends IContainerItemProvider.MessageProvider<GoodsTopMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return GoodsItemProvider.newCard(context);
    }

    @Override
    public void bindView(View view, int position, GoodsTopMessage content, UIMessage message) {
        GoodsItemProvider.bindCard(view, content.getImage(), content.getTitle(), content.getPrice());
    }

    @Override
    public Spannable getContentSummary(GoodsTopMessage content) {
        return new SpannableString("[商品]" + content.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, GoodsTopMessage content, UIMessage message) {
        BaseApplication.get().startGoods((Activity) view.getContext(), content.getGoodsId());
    }

}
