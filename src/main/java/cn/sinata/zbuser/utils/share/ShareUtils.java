package cn.sinata.zbuser.utils.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and its link through the system share sheet.
 */
public class ShareUtils {
    public static void share(Activity activity, String text, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended to the text in one string, so share targets that read only
        // EXTRA_TEXT still receive it.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
