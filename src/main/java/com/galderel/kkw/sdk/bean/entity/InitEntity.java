/*
 * Holds an initialization configuration: int timing values, channel id, orientation and flag
 * codes, a set of URLs and domains, and the allowed login methods. Each field carries a Gson
 * @SerializedName that maps a snake_case JSON key to a camelCase field, so a Java field can be
 * renamed without affecting parsing, but the annotation value must match the key exactly. Absent
 * keys leave int fields at 0 and references null. LoginWay maps the nested login_way object;
 * TenantModule is a separate nested mapping with its own keys.
 */
package com.galderel.kkw.sdk.bean.entity;

import com.google.gson.annotations.SerializedName;

public class InitEntity {

    /**
     * The *_seconds values are plain ints; a missing key gives 0, which callers cannot tell apart
     * from an explicit 0.
     */
    @SerializedName("login_seconds")
    private int loginSeconds;
    /**
     * channel_id is an int, so a non-numeric value under that key makes Gson throw while parsing.
     */
    @SerializedName("channel_id")
    private int channelId;
    /**
     * The URL fields are stored as received, with no check of scheme or format.
     */
    @SerializedName("user_agreement_url")
    private String userAgreementUrl;
    @SerializedName("service_type")
    private String serviceType;
    @SerializedName("privacy_agreement_url")
    private String privacyAgreementUrl;
    @SerializedName("forget_account_url")
    private String forgetAccountUrl;
    @SerializedName("forget_password_url")
    private String forgetPasswordUrl;
    @SerializedName("game_notice_url")
    private String gameNoticeUrl;
    @SerializedName("chat_seconds")
    private int chatSeconds;
    @SerializedName("role_seconds")
    private int roleSeconds;
    @SerializedName("sdk_float_url")
    private String sdkFloatUrl;
    @SerializedName("root_domain")
    private String rootDomain;
    @SerializedName("native_pay_url")
    private String nativePayUrl;
    /**
     * orientation, game_scheme and is_float_ball arrive as int codes; this class does not check
     * their range.
     */
    @SerializedName("orientation")
    private int orientation;
    @SerializedName("game_scheme")
    private int gameScheme;
    /**
     * game_urls is a single string while domain_list is a JSON array of strings; sending an array
     * for game_urls, or a plain string for domain_list, makes Gson fail on that key.
     */
    @SerializedName("game_urls")
    private String gameUrls;
    /**
     * The array is returned by reference, so changes made through getDomainList alter the stored
     * array.
     */
    @SerializedName("domain_list")
    private String[] domainList;
    @SerializedName("h5_game_url")
    private String h5GameUrl;
    @SerializedName("service_h5_url")
    private String serviceH5Url;
    @SerializedName("is_float_ball")
    private int isFloatBall;
    /**
     * Nested object; stays null when login_way is missing, so check it before reading its flags.
     */
    @SerializedName("login_way")
    private LoginWay loginWay;

    /**
     * The getters and setters below read and write fields directly, with no validation or
     * conversion.
     */
    public int getChannelId() {
        return channelId;
    }

    public int getChatSeconds() {
        return chatSeconds;
    }

    public String[] getDomainList() {
        return domainList;
    }

    public String getForgetAccountUrl() {
        return forgetAccountUrl;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public String getGameNoticeUrl() {
        return gameNoticeUrl;
    }

    public int getGameScheme() {
        return gameScheme;
    }

    public String getGameUrls() {
        return gameUrls;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public int getIsFloatBall() {
        return isFloatBall;
    }

    public int getLoginSeconds() {
        return loginSeconds;
    }

    public LoginWay getLoginWay() {
        return loginWay;
    }

    public String getNativePayUrl() {
        return nativePayUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public int getRoleSeconds() {
        return roleSeconds;
    }

    public String getRootDomain() {
        return rootDomain;
    }

    public String getSdkFloatUrl() {
        return sdkFloatUrl;
    }

    public String getServiceH5Url() {
        return serviceH5Url;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChatSeconds(int chatSeconds) {
        this.chatSeconds = chatSeconds;
    }

    public void setDomainList(String[] domainList) {
        this.domainList = domainList;
    }

    public void setForgetAccountUrl(String forgetAccountUrl) {
        this.forgetAccountUrl = forgetAccountUrl;
    }

    public void setForgetPasswordUrl(String forgetPasswordUrl) {
        this.forgetPasswordUrl = forgetPasswordUrl;
    }

    public void setGameNoticeUrl(String gameNoticeUrl) {
        this.gameNoticeUrl = gameNoticeUrl;
    }

    public void setGameScheme(int gameScheme) {
        this.gameScheme = gameScheme;
    }

    public void setGameUrls(String gameUrls) {
        this.gameUrls = gameUrls;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public void setIsFloatBall(int isFloatBall) {
        this.isFloatBall = isFloatBall;
    }

    public void setLoginSeconds(int loginSeconds) {
        this.loginSeconds = loginSeconds;
    }

    public void setLoginWay(LoginWay loginWay) {
        this.loginWay = loginWay;
    }

    public void setNativePayUrl(String nativePayUrl) {
        this.nativePayUrl = nativePayUrl;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public void setRoleSeconds(int roleSeconds) {
        this.roleSeconds = roleSeconds;
    }

    public void setRootDomain(String rootDomain) {
        this.rootDomain = rootDomain;
    }

    public void setSdkFloatUrl(String sdkFloatUrl) {
        this.sdkFloatUrl = sdkFloatUrl;
    }

    public void setServiceH5Url(String serviceH5Url) {
        this.serviceH5Url = serviceH5Url;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    /**
     * Maps the login_way object: one int per method key phone, quick, account and pns, each 0 when
     * absent. Being static, it needs no enclosing InitEntity to be instantiated.
     */
    public static class LoginWay {
        @SerializedName("phone")
        private int phone;
        @SerializedName("quick")
        private int quick;
        @SerializedName("account")
        private int account;
        @SerializedName("pns")
        private int pns;

        public int getAccount() {
            return account;
        }

        public int getPhone() {
            return phone;
        }

        public int getPns() {
            return pns;
        }

        public int getQuick() {
            return quick;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public void setPns(int pns) {
            this.pns = pns;
        }

        public void setQuick(int quick) {
            this.quick = quick;
        }
    }

    /**
     * Maps an object with coupon, discount, user_mini and platform_type int keys; user_mini and
     * platform_type bind to userMini and platformType through their annotations.
     */
    public static class TenantModule {
        @SerializedName("coupon")
        private int coupon;
        @SerializedName("discount")
        private int discount;
        @SerializedName("user_mini")
        private int userMini;
        @SerializedName("platform_type")
        private int platformType;

        public int getCoupon() {
            return coupon;
        }

        public int getDiscount() {
            return discount;
        }

        public int getPlatformType() {
            return platformType;
        }

        public int getUserMini() {
            return userMini;
        }

        public void setCoupon(int coupon) {
            this.coupon = coupon;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public void setUserMini(int userMini) {
            this.userMini = userMini;
        }
    }
}
