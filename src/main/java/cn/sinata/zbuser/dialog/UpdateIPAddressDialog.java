/*
 * Lets the user edit the stored server address in a bottom sheet. The field opens with the saved
 * value and cancel closes without changes. Confirm writes the trimmed text to preferences under
 * RRetrofit.IP_ADDRESS, or deletes that key when the text is empty.
 */
package cn.sinata.zbuser.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.sinata.zbuser.R;
import cn.sinata.zbuser.net.RRetrofit;

import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

/**
 * Sets the server address the app's requests go to ("host:port" or a URL); an empty one goes back
 * to the built-in server.
 */
public class UpdateIPAddressDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_ip, container, false);
        final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
        // Prefills from the same key that confirm writes, so reopening shows the last saved value.
        et_ip.setText(SharedPreferencesUtils.getString(RRetrofit.IP_ADDRESS));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text of only spaces count as empty, which removes the key; "
                // host:8080 " is stored as "host:8080", with no other check of its format.
                String address = et_ip.getText().toString().trim();
                if (address.isEmpty()) {
                    SharedPreferencesUtils.remove(RRetrofit.IP_ADDRESS);
                } else {
                    SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, address);
                }
                // The same toast appears whether the key was saved or removed.
                Utils.showToast(getActivity(), "服务器地址已保存");
                dismiss();
            }
        });
        return view;
    }
}
