/*
 * Builds one tappable row per number when the view is created. A tap passes the number to the
 * optional listener and then closes the dialog, and Cancel closes it with no report.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.zbuser.R;

/**
 * Bottom list of the numbers 1..max, or 0..max when zero is allowed; a tap reports the number.
 */
@SuppressLint("ValidFragment")
public class SelectNumberDialog extends DialogFragment {
    /**
     * Set only by the two-argument constructor; the no-argument one leaves max at 0 and
     * zeroAllowed false, which yields no rows.
     */
    private int max;
    private boolean zeroAllowed;
    private OnNunberSelectedListener onNunberSelectedListener;

    public interface OnNunberSelectedListener {
        void onNunberSelected(int num);
    }

    public SelectNumberDialog() {
    }

    public SelectNumberDialog(int max, boolean zeroAllowed) {
        this.max = max;
        this.zeroAllowed = zeroAllowed;
    }

    public void setOnNunberSelectedListener(OnNunberSelectedListener onNunberSelectedListener) {
        this.onNunberSelectedListener = onNunberSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog styled by the bottom-sheet theme; onStart then stretches and pins its
        // window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("请选择数量");
        LinearLayout items = (LinearLayout) view.findViewById(R.id.ll_items);
        // The range is inclusive. With max 3 and zero not allowed the rows are 1, 2 and 3; with
        // zero allowed, 0 to 3. A max below the start gives an empty list.
        for (int i = zeroAllowed ? 0 : 1; i <= max; i++) {
            // A final copy for the click listener to capture, since i keeps changing.
            final int num = i;
            // Inflated without attaching so the row gets the parent's layout params, and addView
            // below attaches it once.
            TextView row = (TextView) inflater.inflate(R.layout.item_dialog_row, items, false);
            row.setText(String.valueOf(num));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNunberSelectedListener != null) {
                        onNunberSelectedListener.onNunberSelected(num);
                    }
                    dismiss();
                }
            });
            items.addView(row);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from onStart, so full width and bottom gravity are applied
        // here and not in onCreateView.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
