/*
 * A bottom-styled dialog fragment like MessageDialog that adds a text box, shown when an edit
 * argument is given. Confirm hands the box's text to a MessageDialogAction only when the text is
 * non-empty; empty input shows a toast asking for a cancellation reason, and the dialog stays
 * open. Cancel reports the tap with no text. The tap handlers never dismiss the dialog, so the
 * action must close it. Outside taps do nothing, and isBack decides whether the Back key is
 * swallowed.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbuser.R;

import com.xilada.xldutils.utils.Utils;

@SuppressLint("ValidFragment")
public class MessageEdtDialog extends DialogFragment {

    private String title,content,tip,edit,confirm,cancel;
    private EditText msg_edit;
    private TextView msg_title,msg_content,msg_tip,cancel_btn,confirm_btn;
    private View line_row;
    private MessageDialogAction messageDialogAction;
    /**
     * When true, the Back key is consumed and the dialog stays open; when false, Back is handled
     * as usual.
     */
    private boolean isBack = false;

    /**
     * The system rebuilds a shown dialog with this after recreating its activity.
     */
    public MessageEdtDialog() {
    }

    public MessageEdtDialog(String title,String content,String tip,String edit,String confirm,String cancel,boolean isBack){
        this.title = title;
        this.content = content;
        // Only whether edit is null matters; initUI uses it to decide if the box is shown.
        this.edit = edit;
        this.tip = tip;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isBack = isBack;
    }

    public void setMessageDialogAction(MessageDialogAction messageDialogAction) {
        this.messageDialogAction = messageDialogAction;
    }

    public interface MessageDialogAction{
        void confirmOnClick(String content);
        void cancelOnClick();
    };

    /**
     * Commits with commitAllowingStateLoss, so showing the dialog after the activity has saved its
     * state does not throw; the dialog can then be missing after a state restore.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as above, but on the caller's transaction; it always returns 1 rather than a
     * transaction id.
     */
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return 1;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // Rebuilt by the system after its activity was recreated, it lacks what its caller gave
        // it, so it closes; the caller opens a new one when needed.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_message_edt, null);
        msg_title = (TextView) view.findViewById(R.id.msg_title);
        msg_content = (TextView) view.findViewById(R.id.msg_content);
        msg_tip = (TextView) view.findViewById(R.id.msg_tip);
        msg_edit = (EditText) view.findViewById(R.id.msg_edit);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        line_row = view.findViewById(R.id.line_row);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = msg_edit.getText().toString();
                // Only an empty box is refused; input made of spaces is passed on unchanged.
                if (TextUtils.isEmpty(content)){
                    Utils.showToast(getActivity(),"请输入取消原因");
                }else{
                    // Without an action set, a valid confirm does nothing.
                    if (messageDialogAction != null)
                        messageDialogAction.confirmOnClick(content);
                }
            }
        });
        cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialogAction != null)
                    messageDialogAction.cancelOnClick();
            }
        });
        initUI();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes Back; any other key returns false and gets default
                    // handling.
                    return isBack;
                }
                return false;
            }
        });

    }

    /**
     * Needs the views found in onCreateView, so it runs only at the end of that method.
     */
    private void initUI(){
        if (title != null)
        msg_title.setText(title);
        if (content != null){
            msg_content.setText(content);
            msg_content.setVisibility(View.VISIBLE);
        }
        if (tip != null){
            msg_tip.setText(tip);
            msg_tip.setVisibility(View.VISIBLE);
        }
        if (edit != null){
            // The caller's edit string is not put into the box; the field is replaced by the text
            // the box already holds.
            edit = msg_edit.getText().toString();
            msg_edit.setVisibility(View.VISIBLE);
        }
        if (confirm != null){
            confirm_btn.setText(confirm);
            confirm_btn.setVisibility(View.VISIBLE);
        }
        if (cancel != null){
            cancel_btn.setText(cancel);
            cancel_btn.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons shows only when both are shown.
        if (confirm != null && cancel != null)
        line_row.setVisibility(View.VISIBLE);
    }
}
