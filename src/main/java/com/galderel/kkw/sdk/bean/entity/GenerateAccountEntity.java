/*
 * A read-only account and password pair; with no setters or constructor, only reflection-based
 * code such as Gson can fill it.
 */
package com.galderel.kkw.sdk.bean.entity;

/**
 * 生成的账号
 */
public class GenerateAccountEntity {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
