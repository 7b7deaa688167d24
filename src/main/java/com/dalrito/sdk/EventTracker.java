package com.dalrito.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalrito.sdk.referrer.ReferrerHandler;
import com.dalrito.sdk.referrer.ReferrerListener;
import com.dalrito.sdk.store.Logger;

/**
 * Class for sending custom events like transactions and impressions to the backend.
 */
public class EventTracker {
    private Context context;

    EventTracker(Context context) {
        this.context = context;
    }

    /**
     * Tracks a generic revenue event.
     *
     * @param category   Event category.
     * @param value      Transaction value.
     * @param currencyIsoCode ISO 4217 code of currency, like "CHF", "EUR", or "USD"
     *                   (you may use {@link Currency} for convenience).
     */
    public void sendRevenueEvent(String category, float value, String currencyIsoCode) {
        String json = new EventBuilder()
                .type("trans")
                .category(category)
                .value(value)
                .label(currencyIsoCode)
                .build();
        sendToReceiver(EventType.EVENTS, json);
    }

    /**
     * Tracks generic accumulating event.
     *
     * @param category Name of event in our service.
     * @param value Value related to event.
     */
    public void sendEvent(String category, long value) {
        String json = new EventBuilder()
                .type("accum")
                .label(category)
                .value(value)
                .build();
        sendToReceiver(EventType.EVENTS, json);
    }

    /**
     * Tracks generic binary event.
     *
     * @param category Event category.
     */
    public void sendEvent(String category) {
        String json = new EventBuilder()
                .type("binary")
                .label(category)
                .build();
        sendToReceiver(EventType.EVENTS, json);
    }

    /**
     * Tracks categorical social event.
     *
     * @param category Event category.
     */
    public void sendSocialEvent(String category) {
        String json = new EventBuilder()
                .type("social")
                .label(category)
                .build();
        sendToReceiver(EventType.EVENTS, json);
    }


    /**
     * Tracks ad interaction.
     *
     * @param networkId Ad network identifier.
     * @param format    Ad format, see AdFormat enum.
     * @param action    Ad action, see AdAction enum.
     */
    public void sendAdEvent(String networkId, AdFormat format, AdAction action) {
        String json = new EventBuilder()
                .type("ad_legacy")
                .network(networkId)
                .format(format)
                .action(action)
                .build();
        sendToReceiver(EventType.EVENTS, json);
    }

    /**
     * Tracks referrer event.
     *
     * @param referrer Referrer string.
     */
    void sendReferrerEvent(String referrer) {
        String json = new EventBuilder()
                .type("ref")
                .referrer(referrer)
                .build();
        Logger.debug(316, 311, json);
        sendToReceiver(EventType.INSTALLS, json);

        ReferrerHandler.handle(referrer);
        ReferrerListener.onReferrer(referrer);
    }

    /**
     * Sends first-launch metadata once; the sent flag is stored afterwards.
     */
    void trackFirstLaunch() throws SdkException {
        SharedPreferences prefs = context.getSharedPreferences("fip", Context.MODE_PRIVATE);
        boolean alreadyInstalled = prefs.getBoolean("fic", false);
        if (!alreadyInstalled) {
            String json = new EventBuilder()
                    .type("first")
                    .deviceInfo(context)
                    .appInfo(context)
                    .build();
            Logger.debug(316, 311, json);
            sendToReceiver(EventType.INSTALLS, json);
            if (!(prefs.edit().putBoolean("fic", true).commit())) {
                throw new SdkException();
            }
        }
    }

    private void sendToReceiver(EventType eventType, String json) {
        Bundle eventData = new Bundle();
        eventData.putInt("EDB", eventType.ordinal());
        eventData.putString("ED", json);
        SdkBootReceiver.dispatchEvent(context, eventData);
    }
}
