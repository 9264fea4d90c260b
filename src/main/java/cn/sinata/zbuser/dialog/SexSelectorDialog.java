/*
 * Shows a bottom sheet with male, female and cancel rows, highlights the row matching the preset
 * value, and reports the tapped choice through a callback before closing. Set the value and the
 * callback before the view is built, since onCreateView reads the value once.
 */
package cn.sinata.zbuser.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbuser.R;

/**
 * Bottom dialog choosing the sex: 1 male, 0 female; the preselected one is highlighted.
 */
public class SexSelectorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * -1 means nothing is preset; onCreateView treats any value other than 1, this one included,
     * as female when picking the row to highlight.
     */
    private int sex = -1;
    private SexSelectorAction sexSelectorAction;

    public interface SexSelectorAction {
        void selectSexVal(int val);
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSexSelectorAction(SexSelectorAction sexSelectorAction) {
        this.sexSelectorAction = sexSelectorAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog window is created for the frameless bottom theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sex_selector, container, false);
        TextView male = (TextView) view.findViewById(R.id.tv_male);
        TextView female = (TextView) view.findViewById(R.id.tv_female);
        (sex == 1 ? male : female).setTextColor(getResources().getColor(R.color.color_button_default));
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or a missing callback, only closes the sheet; any other row yields 1 for the
        // male id and 0 otherwise.
        if (sexSelectorAction != null && v.getId() != R.id.tv_cancel) {
            sexSelectorAction.selectSexVal(v.getId() == R.id.tv_male ? 1 : 0);
        }
        dismiss();
    }
}
