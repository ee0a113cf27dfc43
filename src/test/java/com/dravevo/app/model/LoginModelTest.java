/*
 * Logs in to the test account through LoginModel.index and records whichever callback fires:
 * onSuccess keeps the key read from the answer's datas, and onFailure keeps the message. loginWith
 * blocks in idleUntil until one of the two is set, and each test then checks that the other stayed
 * null.
 */
package com.dravevo.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dravevo.app.AppTest;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.util.JsonUtil;

import org.junit.Test;

public class LoginModelTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so both fields start as null every time.
     */
    private String key, error;

    private void loginWith(String password) {
        LoginModel.get().index("test", password, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                key = JsonUtil.getDatasString(bean.getDatas(), "key");
            }

            @Override
            public void onFailure(String errorString) {
                error = errorString;
            }
        });
        idleUntil(() -> key != null || error != null);
    }

    @Test
    public void rightPasswordGivesKey() {
        loginWith("123456");
        assertNull(error);
        assertFalse(key.isEmpty());
    }

    @Test
    public void wrongPasswordReachesOnFailure() {
        loginWith("wrong");
        assertNull(key);
        assertEquals("用户名或密码错误", error);
    }
}
