/*
 * Only logs the referrer it is given at info level; nothing is stored.
 */
package com.dalrito.sdk.referrer;

import com.dalrito.sdk.store.Logger;

public class ReferrerListener {

    public static void onReferrer(String referrer) {

        Logger.info(316, 318, referrer);
    }
}
