/*
 * Holds the result of a successful login: token, real-name flag, user and mini ids, phone, age,
 * new-user flags, reward amount and an optional ChannelService. The constructor sets seven core
 * values; the mini ids, the show-mini flag and the channel service start at null or false until
 * their setters run.
 */
package com.galderel.kkw.sdk.bean.entity;

/**
 * 登录成功
 */
public class LoginEntity {
    private String token;
    private String cp_user_mini_id;
    /**
     * Boolean fields use primitives, so an unset value reads false.
     */
    private boolean is_real;
    private String user_id;
    private String user_mini_id;
    private String phone;
    private boolean is_show_mini;
    /**
     * An unset age reads 0, so it cannot be told apart from a real 0.
     */
    private int age;
    private boolean new_user_reward;
    /** The newcomer red envelope's amount in fen, shown when new_user_reward is true. */
    private String new_user_reward_money;
    private ChannelService channel_service;
    /**
     * Kept as an int code, separate from the boolean new_user_reward; the two are set
     * independently and nothing here keeps them consistent.
     */
    private int is_new_user;

    /**
     * Parameter order differs from field order: age sits between user_id and new_user_reward, and
     * phone comes last, so positional calls must follow this signature.
     */
    public LoginEntity(String token, boolean is_real, String user_id, int age, boolean new_user_reward, int is_new_user, String phone) {
        this.token = token;
        this.is_real = is_real;
        this.user_id = user_id;
        this.age = age;
        this.new_user_reward = new_user_reward;
        this.is_new_user = is_new_user;
        this.phone = phone;
    }

    public int getAge() {
        return age;
    }

    public ChannelService getChannel_service() {
        return channel_service;
    }

    public String getCp_user_mini_id() {
        return cp_user_mini_id;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public boolean getIs_show_mini() {
        return is_show_mini;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_mini_id() {
        return user_mini_id;
    }

    /**
     * Accessor names are built from the field names, e.g. isIs_real for is_real and
     * getIs_show_mini for is_show_mini.
     */
    public boolean isIs_real() {
        return is_real;
    }

    public boolean isNew_user_reward() {
        return new_user_reward;
    }

    public String getNew_user_reward_money() {
        return new_user_reward_money;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setChannel_service(ChannelService channel_service) {
        this.channel_service = channel_service;
    }

    public void setCp_user_mini_id(String cp_user_mini_id) {
        this.cp_user_mini_id = cp_user_mini_id;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public void setIs_real(boolean is_real) {
        this.is_real = is_real;
    }

    public void setIs_show_mini(boolean is_show_mini) {
        this.is_show_mini = is_show_mini;
    }

    public void setNew_user_reward(boolean new_user_reward) {
        this.new_user_reward = new_user_reward;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_mini_id(String user_mini_id) {
        this.user_mini_id = user_mini_id;
    }
}
