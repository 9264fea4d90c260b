/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.opensdk.openapi), which no registry serves:
 * the calls TPayUtil makes. See WXAPIFactory for what it does.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
