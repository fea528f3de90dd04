package com.huawei.hms.api;

/**
 * Stands in for Huawei HMS's com.huawei.hms.api.HuaweiApiClient: the type of a field MainActivity
 * disconnects when it is set (nothing here connects to Huawei services).
 */
public abstract class HuaweiApiClient {

    public abstract void disconnect();
}
