/*
 * Empty implementation of SaasLogin.Model that holds no state and no logic.
 */
package com.galderel.kkw.sdk.login;

public class SaasLoginModel implements SaasLogin.Model {

    public SaasLoginModel() {
    }
}
