/*
 * Handles login and registration on the "login" action. Both calls go by POST with client fixed to
 * "wap", like ConnectModel's SMS registration.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class LoginModel {

    private final String ACT = "login";
    private static volatile LoginModel instance;

    public LoginModel() {
    }

    public static LoginModel get() {
        if (instance == null) {
            synchronized (LoginModel.class) {
                if (instance == null) {
                    instance = new LoginModel();
                }
            }
        }
        return instance;
    }

    public void index(String username, String password, BaseHttpListener listener) {
        // client is fixed to "wap", and credentials go by POST.
        BaseHttpClient.get().ready(ACT, "index").add("username", username).add("password", password).add("client", "wap").post(listener);
    }

    public void register(String username, String password,String email, BaseHttpListener listener) {
        // The single password argument is sent as both password and password_confirm, so the two
        // always match, and any confirmation check has to be done by the caller.
        BaseHttpClient.get().ready(ACT, "register").add("username", username).add("password", password).add("password_confirm",password)
        .add("email",email).add("client","wap").post(listener);
    }
}
