package cn.sinata.zbuser.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * Slides the view vertically from one translation to the other; it stays at the end position.
     */
    public static void hiddenOrShowDriverInfo(View view, float fromY, float toY) {
        // Lasts 300 ms; the view jumps to fromY first rather than starting from where it is.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY).setDuration(300).start();
    }
}
