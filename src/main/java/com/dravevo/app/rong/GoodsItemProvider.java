/*
 * Renders goods messages in the Rong IM chat list from a card built in code rather than from a
 * layout file. newView builds the card once and stores its image, title and price views in the
 * card's tag, and bindView reads that tag back to fill them, so bindCard only works on a view that
 * came from newCard. The conversation summary is the title behind a fixed label, and a click hands
 * the goods id to the application to open the goods page. newCard and bindCard are static and
 * package-visible, which lets the subclass provider reuse the same card.
 */
package com.dravevo.app.rong;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Shows a GoodsMessage as a card (image, title, price); a click opens the goods.
 */
@ProviderTag(messageContent = GoodsMessage.class)
public class GoodsItemProvider extends IContainerItemProvider.MessageProvider<GoodsMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return newCard(context);
    }

    @Override
    public void bindView(View view, int position, GoodsMessage content, UIMessage message) {
        // Only image, title and price are shown; the ids in the message are not displayed.
        bindCard(view, content.getImage(), content.getTitle(), content.getPrice());
    }

    @Override
    public Spannable getContentSummary(GoodsMessage content) {
        return new SpannableString("[商品]" + content.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, GoodsMessage content, UIMessage message) {
        // The view's context is cast to Activity, so the list must be built with an Activity
        // context for this cast to succeed.
        BaseApplication.get().startGoods((Activity) view.getContext(), content.getGoodsId());
    }

    /**
     * The card shared with GoodsTopItemProvider: an image left of a title and a price.
     */
    static View newCard(Context context) {
        // 8 dp in pixels for the current density, e.g. 8 px at density 1 and 24 px at density 3.
        int padding = dipToPx(context, 8);
        LinearLayout cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.setBackgroundColor(Color.WHITE);
        cardLayout.setPadding(padding, padding, padding, padding);
        // Fixed 240 dp width with the height following the content, so the card never widens with
        // a long title.
        cardLayout.setLayoutParams(new ViewGroup.LayoutParams(dipToPx(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT));

        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dipToPx(context, 64), dipToPx(context, 64)));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 lets the text column take all the width left after the 64 dp image
        // and the padding.
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        AppCompatTextView titleTextView = new AppCompatTextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setMaxLines(2);

        AppCompatTextView priceTextView = new AppCompatTextView(context);
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        priceTextView.setTextColor(Color.RED);

        textLayout.addView(titleTextView);
        textLayout.addView(priceTextView);
        cardLayout.addView(imageView);
        cardLayout.addView(textLayout);
        // The tag holds the children in a fixed order, image, title, price, which bindCard reads
        // as indexes 0, 1 and 2; reordering here requires the same change there.
        cardLayout.setTag(new View[]{imageView, titleTextView, priceTextView});
        return cardLayout;
    }

    static void bindCard(View view, String image, String title, String price) {
        // Expects the View[] tag set by newCard; any other view has no such tag and the cast
        // throws.
        View[] views = (View[]) view.getTag();
        BaseImageLoader.get().display(image, (ImageView) views[0]);
        ((AppCompatTextView) views[1]).setText(title);
        ((AppCompatTextView) views[2]).setText(price);
    }

    private static int dipToPx(Context context, int dip) {
        // applyDimension returns a float that the cast truncates, e.g. 7 dp at density 1.5 gives
        // 10.5 and then 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

}
