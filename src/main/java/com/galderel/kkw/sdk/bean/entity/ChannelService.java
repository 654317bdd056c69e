/*
 * Plain holder of one channel service entry: whether to show the service ball, what the address is
 * used for, and the address itself, all kept as strings.
 */
package com.galderel.kkw.sdk.bean.entity;

/**
 * 渠道服务
 */

public class ChannelService {

    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String show_service_ball;

    /**
     * 服务地址的用途
     */
    private String service_type;

    private String service_url;


    public String getShow_service_ball() {
        return show_service_ball;
    }

    public String getService_type() {
        return service_type;
    }

    public String getService_url() {
        return service_url;
    }

    public void setShow_service_ball(String show_service_ball) {
        this.show_service_ball = show_service_ball;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }
}
