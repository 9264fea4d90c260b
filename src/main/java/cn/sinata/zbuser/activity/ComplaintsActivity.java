/*
 * Builds a selectable list of reasons from the complaint_reasons string array, one Complaints item
 * per entry, and shows it through ComplaintsAdapter, which holds the selection flags. submit scans
 * those flags, then sends the reason with the user id, the two intent ids and the free text.
 * Success closes the screen; failure keeps it open for another try.
 */
package cn.sinata.zbuser.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.adapter.ComplaintsAdapter;
import cn.sinata.zbuser.entity.Complaints;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.util.ResultDataSubscriber;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Complains about the driver ("coverId") of an order ("orderId"): one reason from the list and an
 * optional description.
 */
public class ComplaintsActivity extends TitleActivity {
    /**
     * The adapter and submit read this same list instance, so a selection made in the list is seen
     * by submit.
     */
    private final List<Complaints> complaints = new ArrayList<>();
    private EditText et_description;

    @Override
    protected int setContentId() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("投诉");
        setLeftButtonTextLeft(null, R.mipmap.icon_back_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each reason string becomes a fresh Complaints item, in array order, with nothing
        // selected.
        for (String reason : getResources().getStringArray(R.array.complaint_reasons)) {
            Complaints complaint = new Complaints();
            complaint.setContent(reason);
            complaints.add(complaint);
        }
        RecyclerView rv_reasons = (RecyclerView) findViewById(R.id.rv_reasons);
        rv_reasons.setLayoutManager(new LinearLayoutManager(this));
        rv_reasons.setAdapter(new ComplaintsAdapter(complaints));
        et_description = (EditText) findViewById(R.id.et_description);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String reason = null;
        // The loop does not stop at the first match: if several items are selected, the last one
        // in list order is sent.
        for (Complaints complaint : complaints) {
            if (complaint.getIsSelect()) {
                reason = complaint.getContent();
            }
        }
        if (reason == null) {
            Utils.showToast(mContext, "请选择投诉原因");
            return;
        }
        // A missing orderId or coverId extra is sent as -1; the description may be empty and is
        // sent as typed, without trimming.
        HttpManager.addComplaint(SharedPreferencesUtils.getInt("userId"), getIntent().getIntExtra("orderId", -1), 0,
                getIntent().getIntExtra("coverId", -1), reason, et_description.getText().toString())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog();
                    }
                })
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // Success shows the server's message and closes; an error keeps the
                        // entered text so the user can send again.
                        Utils.showToast(mContext, msg);
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Utils.showToast(mContext, msg);
                    }
                });
    }
}
