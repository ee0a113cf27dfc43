/* Stand-in for the Rong IM SDK's ConversationListFragment (IMKit 2.x API), which no registry
 * here serves: lists the conversations the stand-in RongIM keeps, each with its title and the
 * summary of its last message (the registered provider's getContentSummary, or the text); a tap
 * opens the conversation through RongIM.startConversation. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {

    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireActivity());
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(requireActivity());
        scrollView.addView(list);
        return scrollView;
    }

    /** Rebuilds the rows, so that messages sent meanwhile are summed up. */
    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        // Every kept conversation is listed, whatever types startConversationList named.
        for (Message message : RongIM.getInstance().getLatestMessages()) {
            list.addView(row(message));
        }
    }

    private View row(Message message) {
        Context context = requireActivity();
        String title = RongIM.getInstance().getTitle(message.getConversationType(), message.getTargetId());
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content);
        TextView titleTextView = new TextView(context);
        titleTextView.setText(title);
        TextView summaryTextView = new TextView(context);
        summaryTextView.setText(provider == null ? ((TextMessage) content).getContent() : provider.getContentSummary(content));
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.setPadding(24, 24, 24, 24);
        rowLayout.addView(titleTextView);
        rowLayout.addView(summaryTextView);
        rowLayout.setOnClickListener(v -> RongIM.getInstance().startConversation(context, message.getConversationType(), message.getTargetId(), title));
        return rowLayout;
    }
}
