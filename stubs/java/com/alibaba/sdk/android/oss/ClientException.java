/*
 * Stand-in for the object storage SDK's ClientException (the SDK's client is replaced by a local
 * folder, see OSSClient).
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
