/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing:
 * it never pays and never calls any backend. pay() answers what a payment the user left unfinished
 * answers ("6001", unpaid), unless a test's own call to setResult sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};result={};memo={用户中途取消}";
    private static volatile String result = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the following pay calls; null gives back the unpaid answer. */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID : answer;
    }

    /**
     * orderInfo is ignored; the real SDK pays with it.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return result;
    }
}
