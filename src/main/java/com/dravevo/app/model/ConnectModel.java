/*
 * Groups the phone-based account calls on the "connect" action. Captcha requests and checks go by
 * GET, while sms_register and find_password, which carry a password, go by POST with client set to
 * "wap", as LoginModel does. getSmsCaptcha and checkSmsCaptcha take the same type and phone pair,
 * and the check adds the captcha entered.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class ConnectModel {

    private final String ACT = "connect";
    private static volatile ConnectModel instance;

    public ConnectModel() {
    }

    public static ConnectModel get() {
        if (instance == null) {
            synchronized (ConnectModel.class) {
                if (instance == null) {
                    instance = new ConnectModel();
                }
            }
        }
        return instance;
    }

    public void getState(String t, BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_state").add("t", t).get(listener);
    }
    public void getSmsCaptcha(String type, String phone,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "get_sms_captcha").add("type", type).add("phone", phone).add("sec_val","").add("sec_key","").get(listener);
    }

    public void checkSmsCaptcha(String type, String phone,String captcha,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "check_sms_captcha").add("type", type).add("phone", phone).add("captcha",captcha).get(listener);
    }

    public void smsRegister(String phone, String captcha,String password,String inviteId,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "sms_register").add("phone", phone).add("captcha", captcha).add("password", password).add("invite_id",inviteId).add("client","wap").post(listener);
    }

    /**
     * Takes the same phone, captcha and password shape as smsRegister, but without an invite id,
     * and posts to find_password.
     */
    public void findPassword(String phone, String captcha,String password,BaseHttpListener listener) {
        BaseHttpClient.get().ready(ACT, "find_password").add("phone", phone).add("captcha", captcha).add("password", password).add("client","wap").post(listener);
    }

}
