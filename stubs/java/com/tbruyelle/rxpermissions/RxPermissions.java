/*
 * Replacement for RxPermissions (com.tbruyelle.rxpermissions), which no registry serves for this
 * RxJava 1 API: one answer for a set of permissions, true when all are granted; what is not yet
 * granted is asked for through PermissionRequestActivity.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private static final Map<Integer, Subscriber<? super Boolean>> pending = new HashMap<>();
    private static int lastId;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes a new instance on each call, unlike RxPermissions 0.x, which hands back one shared
     * instance.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // With no permissions this answers true, whereas RxPermissions throws
                // IllegalArgumentException for an empty request.
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                int id = ++lastId;
                pending.put(id, subscriber);
                context.startActivity(new Intent(context, PermissionRequestActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(PermissionRequestActivity.EXTRA_ID, id)
                        .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions));
            }
        });
    }

    static void onResult(int id, boolean granted) {
        Subscriber<? super Boolean> subscriber = pending.remove(id);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }
}
