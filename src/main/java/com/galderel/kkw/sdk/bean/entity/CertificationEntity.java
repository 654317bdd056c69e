/*
 * Plain holder pairing a user id with an age, each read and written through its own getter and
 * setter.
 */
package com.galderel.kkw.sdk.bean.entity;

public class CertificationEntity {
    private int age;
    private String user_id;

    public int getAge() {
        return age;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
