/*
 * Mutable holder of a login result's token, age, mini id and nickname, filled through setters and
 * read through getters; toString gives a one-line text dump for logs.
 */
package com.galderel.kkw.sdk.bean.cp.callback;

public class SmLoginResult extends BaseResult {
    private String token;//用户token
    /**
     * Primitive, so it reads 0 until setAge is called.
     */
    private int age;//年龄
    private String cpUserMiniId;//cp迷你id
    private String nickname;//昵称

    public int getAge() {
        return age;
    }

    public String getCpUserMiniId() {
        return cpUserMiniId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCpUserMiniId(String cpUserMiniId) {
        this.cpUserMiniId = cpUserMiniId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The label printed is LoginResult rather than the class name, and age is wrapped in
        // quotes like the string fields, e.g. age='18'.
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", age='" + age + '\'' +
                ", cpUserMiniId='" + cpUserMiniId + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
