/*
 * Posts a user's feedback text under the feedback_add operation, through the shared lazily created
 * instance.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberFeedbackModel {

    private final String ACT = "member_feedback";

    private static volatile MemberFeedbackModel instance;

    /**
     * Volatile double-checked lazy singleton.
     */
    public static MemberFeedbackModel get() {
        if (instance == null) {
            synchronized (MemberFeedbackModel.class) {
                if (instance == null) {
                    instance = new MemberFeedbackModel();
                }
            }
        }
        return instance;
    }

    public void feedbackAdd(String feedback, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"feedback_add")
                .add("feedback",feedback)
                .post(listener);
    }
}
