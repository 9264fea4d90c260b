/*
 * Stand-in for the object storage SDK's credential type; the local replacement needs no keys.
 */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
