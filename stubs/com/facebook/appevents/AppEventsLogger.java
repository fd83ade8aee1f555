// Stand-in for Facebook SDK's AppEventsLogger (the analytics service is not rebuilt): each event
// becomes one android.util.Log line under the tag "AppEvents", with its value to sum and its
// parameters, string values in quotes.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.StringJoiner;
import java.util.TreeSet;

public class AppEventsLogger {
    public static final String TAG = "AppEvents";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        log(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    private void log(String eventName, Double valueToSum, Bundle parameters) {
        StringJoiner params = new StringJoiner(",", "{", "}");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                Object value = parameters.get(key);
                params.add("\"" + key + "\":" + (value instanceof String ? "\"" + value + "\"" : value));
            }
        }
        // Events go only to the Android log here; the Facebook SDK's logger queues them and sends
        // them to Facebook instead.
        Log.i(TAG, eventName + " valueToSum=" + valueToSum + " " + params);
    }
}
