/*
 * Stand-in for the object storage SDK's ServiceException; the local replacement never raises it.
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
