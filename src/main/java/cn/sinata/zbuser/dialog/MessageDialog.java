/*
 * A bottom-styled dialog fragment showing a title, optional content and tip lines, and up to two
 * buttons, all given as text at construction. A null text leaves that view in the state it has in
 * the layout. The divider row appears only when both button texts are given. Button taps go to a
 * MessageDialogAction, and the tap handlers never dismiss the dialog themselves, so the action
 * must close it. Outside taps do nothing, and isBack decides whether the Back key is swallowed.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbuser.R;

@SuppressLint("ValidFragment")
public class MessageDialog extends DialogFragment {

    /**
     * These texts live only in fields, so they are gone when the system rebuilds this fragment.
     */
    private String title, content, tip, confirm, cancel;
    private TextView msg_title, msg_content, msg_tip, cancel_btn, confirm_btn;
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
    public MessageDialog() {
    }

    public MessageDialog(String title, String content, String tip, String confirm, String cancel, boolean isBack) {
        this.title = title;
        this.content = content;
        this.tip = tip;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isBack = isBack;
    }

    public void setMessageDialogAction(MessageDialogAction messageDialogAction) {
        this.messageDialogAction = messageDialogAction;
    }

    public interface MessageDialogAction {
        void cancelOnClick();

        void confirmOnClick();
    }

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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_message, null);
        msg_title = (TextView) view.findViewById(R.id.msg_title);
        msg_content = (TextView) view.findViewById(R.id.msg_content);
        msg_tip = (TextView) view.findViewById(R.id.msg_tip);
        confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
        line_row = view.findViewById(R.id.line_row);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an action set, taps on either button do nothing.
                if (messageDialogAction != null)
                    messageDialogAction.confirmOnClick();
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
    private void initUI() {
        // A null title leaves the layout's own title text in place.
        if (title != null)
            msg_title.setText(title);
        if (content != null) {
            msg_content.setText(content);
            msg_content.setVisibility(View.VISIBLE);
        }
        if (tip != null) {
            msg_tip.setText(tip);
            msg_tip.setVisibility(View.VISIBLE);
        }
        if (confirm != null) {
            confirm_btn.setText(confirm);
            confirm_btn.setVisibility(View.VISIBLE);
        }
        if (cancel != null) {
            cancel_btn.setText(cancel);
            cancel_btn.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons shows only when both are shown.
        if (confirm != null && cancel != null)
            line_row.setVisibility(View.VISIBLE);
    }

}
