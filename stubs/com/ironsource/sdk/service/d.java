// Stand-in for an ironSource SDK internal (not served): the callback that receives the service info
// that b.a(Context) collects.
package com.ironsource.sdk.service;

import org.json.JSONObject;

public interface d {
    void a(JSONObject info);
}
