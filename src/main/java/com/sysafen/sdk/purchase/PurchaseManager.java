package com.sysafen.sdk.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PurchaseManager {
    private static final String CLASS_TAG = "FGLSDK::PurchaseManager";

    // adds the income an ad earned to the game's running total of ad income
    public static void reportAdIncome(Context ctx, double amount) {
        Log.d(CLASS_TAG, "reportAdIncome: " + amount);
        SharedPreferences prefs = ctx.getSharedPreferences("fgl_purchase", Context.MODE_PRIVATE);
        prefs.edit().putFloat("ad_income", prefs.getFloat("ad_income", 0) + (float) amount).apply();
    }
}
