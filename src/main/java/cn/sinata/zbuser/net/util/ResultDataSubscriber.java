/*
 * Base subscriber for requests. onNext sends result_code 0 to onSuccess and any other code to
 * onError(code, message). onError(Throwable) maps IOException to NET_ERROR, parse failures to
 * PARSER_ERROR and anything else to REQUEST_ERROR, all with code -1. The progress dialog of the
 * activity or fragment given to the constructor is dismissed in onCompleted and in the base
 * onError(code, msg), so overrides must call super to keep that behaviour.
 */
package cn.sinata.zbuser.net.util;

import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.model.ResultData;

import com.google.gson.JsonParseException;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.fragment.BaseLazyFragment;

import java.io.IOException;

import rx.Subscriber;

/**
 * Ends the progress dialog of the screen that made the request and hands result_code 0 to
 * onSuccess; a failure reply, a network error or an unreadable reply goes to onError(code, msg).
 */
public abstract class ResultDataSubscriber<T> extends Subscriber<ResultData<T>> {
    /**
     * Code passed to onError for thrown exceptions, as opposed to a result_code sent by the
     * server.
     */
    public static final int ERROR_CODE = -1;

    /**
     * Each constructor sets only one of the two owners. If both were set, dismissDialog would use
     * the activity.
     */
    private BaseActivity activity;
    private BaseLazyFragment fragment;

    public ResultDataSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    public ResultDataSubscriber(BaseLazyFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onSuccess(String msg, T data);

    protected void onError(int code, String msg) {
        dismissDialog();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg;
        if (e instanceof IOException) {
            msg = HttpManager.NET_ERROR;
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            msg = HttpManager.PARSER_ERROR;
        } else {
            msg = HttpManager.REQUEST_ERROR;
        }
        onError(ERROR_CODE, msg);
    }

    @Override
    public void onNext(ResultData<T> resultData) {
        if (resultData.getResult_code() == 0) {
            // data may be null here when a successful reply has no data field; onSuccess receives
            // it as it is.
            onSuccess(resultData.getMessage(), resultData.getData());
        } else {
            onError(resultData.getResult_code(), resultData.getMessage());
        }
    }

    private void dismissDialog() {
        if (activity != null) {
            activity.dismissDialog();
        } else if (fragment != null) {
            fragment.dismissDialog();
        }
    }
}
