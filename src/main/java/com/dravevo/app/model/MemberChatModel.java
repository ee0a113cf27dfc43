/*
 * Builds chat requests: recent contacts, unread count, store service staff, chat history, a chat
 * token, node info and sending a message. Each method chains BaseHttpClient.get(), ready with ACT
 * and an operation name, then add calls and get or post with the listener. Four methods end with
 * get and three with post, so keep the verb when copying a method.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberChatModel {

    private final String ACT = "member_chat";

    private static volatile MemberChatModel instance;

    /**
     * Volatile double-checked lazy singleton.
     */
    public static MemberChatModel get() {
        if (instance == null) {
            synchronized (MemberChatModel.class) {
                if (instance == null) {
                    instance = new MemberChatModel();
                }
            }
        }
        return instance;
    }

    /**
     * recent is always sent as "1"; the caller cannot change it.
     */
    public void getUserList(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_user_list")
                .add("recent","1")
                .post(listener);
    }

    public void getMsgCount(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_msg_count")
                .get(listener);
    }

    public void getKefuList(String store_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"kefu_list")
                .add("store_id",store_id)
                .get(listener);
    }


    /**
     * Unlike every other call here, this one hands an extra name-value pair, page and "999", to
     * ready itself instead of to add. t is fixed at "30", so only t_id comes from the caller.
     */
    public void getChatLog(String t_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_chat_log","page","999")
                .add("t_id",t_id)
                .add("t","30")
                .post(listener);
    }

    /**
     * Both identity values come from the caller; this class does not read them from any stored
     * session.
     */
    public void getRongToken(String member_id,String member_name, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_token_new")
                .add("member_id",member_id)
                .add("member_name",member_name)
                .get(listener);
    }

    public void getNodeInfo(String u_id,String chat_goods_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"get_node_info")
                .add("u_id",u_id)
                .add("chat_goods_id",chat_goods_id)
                .get(listener);
    }

    /**
     * chat_goods_id is the same key getNodeInfo sends, so one goods id can follow a conversation
     * from node lookup to sending.
     */
    public void sendMessage(String t_id,String t_name,String t_msg,String chat_goods_id, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"send_msg")
                .add("t_id",t_id)
                .add("t_name",t_name)
                .add("t_msg",t_msg)
                .add("chat_goods_id",chat_goods_id)
                .post(listener);
    }
}
