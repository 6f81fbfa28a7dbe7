// Stand-in for an ironSource SDK internal (not served): collects the app's service info.
package com.ironsource.sdk.service;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    /** The app's package name and SDK level. */
    public static JSONObject a(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("packageName", context.getPackageName());
        info.put("sdkInt", android.os.Build.VERSION.SDK_INT);
        return info;
    }
}
