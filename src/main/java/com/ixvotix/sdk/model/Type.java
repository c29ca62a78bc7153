/*
 * Ad network tag passed to ActionShow and ActionClick when they report events.
 */
package com.ixvotix.sdk.model;

public enum  Type {
    QQ,
    BAIDU
}
