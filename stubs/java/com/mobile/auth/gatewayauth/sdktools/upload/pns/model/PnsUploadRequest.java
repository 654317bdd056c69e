package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.sdktools.upload.pns.model): an upload of log or monitor records. */
public class PnsUploadRequest {
    private List<UploadLogDTO> logs;
    private List<UploadMonitorDTO> monitors;

    public void setUploadLogDTOList(List<UploadLogDTO> logs) {
        this.logs = logs;
    }

    public void setUploadMonitorDTOList(List<UploadMonitorDTO> monitors) {
        this.monitors = monitors;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("logs", logs == null ? 0 : logs.size());
        json.put("monitors", monitors == null ? 0 : monitors.size());
        return json;
    }
}
