/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi), which no registry
 * serves. Billing: the API it makes reads "installed" from the PackageManager (WeChat's package
 * com.tencent.mm) and never pays nor calls any backend; a request sent while WeChat is installed
 * is accepted and stays unpaid, as one the user never confirms.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                return isWXAppInstalled();
            }
        };
    }
}
