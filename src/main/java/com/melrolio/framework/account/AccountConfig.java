/*
 * Compile-time boolean flags, one per account or tracking integration, with every one enabled
 * except Huawei.
 */
package com.melrolio.framework.account;

public class AccountConfig {
    public static final boolean Twitter = true;
    public static final boolean Xiaomi = true;
    public static final boolean Facebook = true;
    public static final boolean AppsFlyer = true;
    public static final boolean Wechat = true;
    public static final boolean QQ = true;
    public static final boolean Huawei = false;
}
