/* Stand-in for the Rong IM SDK's ConversationFragment (IMKit 2.x API), which no registry here
 * serves: the conversation named by the screen's launching Uri, as RongIM.startConversation
 * builds it. Lists the messages the stand-in RongIM keeps for it, oldest first, each drawn by the
 * provider registered for its content (a tap calls the provider's onItemClick) or as its text, and
 * sends what is typed in the field as a text message from the connected user; nothing answers. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = requireActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        Context context = requireActivity();
        list = new LinearLayout(context);
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        Button sendButton = new Button(context);
        sendButton.setId(android.R.id.button1);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text));
                editText.setText("");
                show();
            }
        });
        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputLayout.addView(sendButton);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootLayout.addView(inputLayout);
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages inserted while this screen shows appear only at the next resume or send, unlike
        // the SDK's fragment, which adds them as they arrive.
        show();
    }

    /** Rebuilds the rows from the kept messages. */
    private void show() {
        list.removeAllViews();
        List<Message> messages = RongIM.getInstance().getMessages(type, targetId);
        for (int i = 0; i < messages.size(); i++) {
            list.addView(row(i, messages.get(i)));
        }
    }

    private View row(int position, Message message) {
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content);
        if (provider == null) {
            TextView textView = new TextView(requireActivity());
            textView.setText(((TextMessage) content).getContent());
            return textView;
        }
        UIMessage uiMessage = new UIMessage(message);
        View view = provider.newView(requireActivity(), list);
        provider.bindView(view, position, content, uiMessage);
        view.setOnClickListener(v -> provider.onItemClick(v, position, content, uiMessage));
        return view;
    }
}
