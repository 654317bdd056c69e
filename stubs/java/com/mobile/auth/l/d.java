package com.mobile.auth.l;

import org.json.JSONObject;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.l): a result callback: request code, response code and JSON. */
public interface d {
    void a(String reqCode, String rspCode, JSONObject json);
}
