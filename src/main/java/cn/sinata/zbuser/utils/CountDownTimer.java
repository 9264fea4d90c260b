package cn.sinata.zbuser.utils;

/**
 * Counts down on the main thread: onTick every interval, onFinish at the end.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {
    /**
     * Adds nothing to the platform timer; the constructor only passes its arguments through.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
