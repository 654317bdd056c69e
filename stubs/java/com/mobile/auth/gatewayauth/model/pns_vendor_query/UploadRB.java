package com.mobile.auth.gatewayauth.model.pns_vendor_query;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.model.pns_vendor_query): the upload answer {\"code\":…}. */
public class UploadRB {
    private String code;

    public static UploadRB fromJson(String json) {
        UploadRB result = new UploadRB();
        try {
            result.code = new JSONObject(json).optString("code");
        } catch (JSONException | NullPointerException e) {
            result.code = "";
        }
        return result;
    }

    public UploadRB getAlibaba_aliqin_psc_info_upload_response() {
        return this;
    }

    public UploadRB getResult() {
        return this;
    }

    public String getCode() {
        return code;
    }
}
