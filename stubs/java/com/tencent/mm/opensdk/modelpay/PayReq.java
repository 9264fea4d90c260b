/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.opensdk.modelpay), which no registry
 * serves: the pay request's fields TPayUtil fills.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
