package cn.sinata.zbuser.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a booking or order flow, kept so that the whole flow can be closed at once.
 */
public class AtyContainer {
    private static final AtyContainer instance = new AtyContainer();
    private final List<Activity> activities = new ArrayList<>();

    public static AtyContainer getInstance() {
        return instance;
    }

    /**
     * Activities stay held here until finishAllActivity, the only place the list is emptied.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
