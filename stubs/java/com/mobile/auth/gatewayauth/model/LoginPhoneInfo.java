package com.mobile.auth.gatewayauth.model;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.model): the masked phone number and its vendor. */
public class LoginPhoneInfo {
    private String vendor;

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor() {
        return vendor;
    }
}
