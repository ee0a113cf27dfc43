/* Stand-in for the Rong IM SDK's RongIM (IMKit 2.x API), which no registry here serves: no IM
 * server is reached. connect accepts any non-empty token, inserted messages are kept in memory,
 * and the conversation screens are opened the way the SDK opens them, through ACTION_VIEW on
 * rong://<package>/conversation/<type>?targetId=..&title=.. and rong://<package>/conversationlist,
 * which the app's manifest routes to its own rong.ChatActivity and rong.ListActivity, where the
 * stand-in fragments show the kept messages. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIM {

    private static RongIM instance;

    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final List<IContainerItemProvider.MessageProvider> messageTemplates = new ArrayList<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    private String userId;

    private RongIM() {
    }

    /** Starts a fresh client; registrations and kept messages of an earlier one are dropped. */
    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        getInstance().messageTypes.add(messageContentClass);
    }

    /** Reports the token itself as the user id; an empty token is reported as incorrect. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            getInstance().userId = token;
        }
        // The callback runs at once on the calling thread, before connect returns, and onError is
        // never called.
        if (callback != null) {
            if (TextUtils.isEmpty(token)) {
                callback.onTokenIncorrect();
            } else {
                callback.onSuccess(token);
            }
        }
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        messageTemplates.add(provider);
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        titles.put(key(conversationType, targetId), title);
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        start(context, uri);
    }

    /** The map holds, per conversation type name, whether that type is shown aggregated. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        start(context, builder.build());
    }

    /** Keeps the message in the local history of the conversation with targetId. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        String key = key(type, targetId);
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(new Message(type, targetId, senderUserId, content));
    }

    /** The messages inserted into one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? Collections.<Message>emptyList() : Collections.unmodifiableList(list);
    }

    /** Keeps the message as sent by the connected user; nothing is delivered. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        insertMessage(type, targetId, userId, content);
    }

    /** The last message of each kept conversation, in the order the conversations began. */
    public List<Message> getLatestMessages() {
        List<Message> latest = new ArrayList<>();
        for (List<Message> list : messages.values()) {
            latest.add(list.get(list.size() - 1));
        }
        return latest;
    }

    /** The title the conversation was last opened with; its target id if it never was. */
    public String getTitle(Conversation.ConversationType type, String targetId) {
        String title = titles.get(key(type, targetId));
        return title == null ? targetId : title;
    }

    /** The registered provider whose ProviderTag names the content's class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(MessageContent content) {
        for (IContainerItemProvider.MessageProvider provider : messageTemplates) {
            if (provider.getClass().getAnnotation(ProviderTag.class).messageContent() == content.getClass()) {
                return provider;
            }
        }
        return null;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
