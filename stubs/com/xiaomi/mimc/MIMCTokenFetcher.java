package com.xiaomi.mimc;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCTokenFetcher: MIMCUser.login() asks it
 * for the token the app fetched from its platform.
 */
public interface MIMCTokenFetcher {
    String fetchToken() throws Exception;
}
