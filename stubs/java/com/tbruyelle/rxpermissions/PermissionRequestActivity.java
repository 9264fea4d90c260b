/*
 * Part of the RxPermissions replacement: a transparent activity that asks the platform for the
 * permissions and reports whether all were granted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_ID = "id";
    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        RxPermissions.onResult(getIntent().getIntExtra(EXTRA_ID, 0), granted);
        finish();
    }
}
