/*
 * Holds skin settings read from JSON, with keys taken from the Gson @SerializedName annotations: a
 * group of colour strings, a group of image strings, a login page text and two flags. The two
 * nested groups are plain holders. getColors and getImages put an empty group in place when the
 * JSON had none, so callers can reach into a group without a null check. Each value inside a group
 * may still be null, and nothing is parsed, validated or given a default beyond that.
 */
package com.galderel.kkw.sdk.bean.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class SkinConfig {

    /**
     * Stays null when the JSON has no "images" key or it is null. getImages then fills it on first
     * access.
     */
    @SerializedName("images")
    private Images images;
    @SerializedName("colors")
    private Colors colors;
    /**
     * Has no fallback. The getter returns null when the key is absent, so the caller must supply
     * any default text.
     */
    @SerializedName("login_page_text")
    private String loginPageText;
    /**
     * As a primitive, this reads false whenever the key is missing, so "not configured" and
     * "explicitly false" cannot be told apart.
     */
    @SerializedName("float_ball_show_app")
    private boolean floatBallShowApp;
    /**
     * Same as the flag above: absent means false.
     */
    @SerializedName("sdk_pay_discount")
    private boolean sdkPayDiscount;

    /**
     * On first call with no colours configured, this logs a debug line, creates an empty Colors,
     * stores it and returns it. For example, JSON with only "images" set gives a Colors whose
     * getPrimaryColor() returns null.
     */
    public Colors getColors() {
        if (colors == null) {
            Log.d("InitEntity:", "colors未配置");
            // Storing the new instance means later calls return the same object and do not log
            // again. Values set on it through its setters are kept.
            colors = new Colors();
        }
        return colors;
    }


    /**
     * Works the same way as getColors. A missing "images" group becomes an empty Images whose
     * getters all return null.
     */
    public Images getImages() {
        if (images == null) {
            Log.d("InitEntity:", "images未配置");
            // Kept in the field so repeated calls share one Images instance and log only once.
            images = new Images();
        }
        return images;
    }

    public String getLoginPageText() {
        return loginPageText;
    }

    public boolean isFloatBallShowApp() {
        return floatBallShowApp;
    }

    public boolean isSdkPayDiscount() {
        return sdkPayDiscount;
    }

    /**
     * Accepts null. The next getColors call then replaces it with a fresh empty Colors and logs
     * again.
     */
    public void setColors(Colors colors) {
        this.colors = colors;
    }

    public void setFloatBallShowApp(boolean floatBallShowApp) {
        this.floatBallShowApp = floatBallShowApp;
    }

    /**
     * Accepts null. The next getImages call replaces it with a fresh empty Images, discarding
     * nothing, since the old one was already dropped.
     */
    public void setImages(Images images) {
        this.images = images;
    }

    public void setLoginPageText(String loginPageText) {
        this.loginPageText = loginPageText;
    }

    public void setSdkPayDiscount(boolean sdkPayDiscount) {
        this.sdkPayDiscount = sdkPayDiscount;
    }

    /**
     * All values are raw strings; no colour format is parsed or checked here, so callers must
     * handle null and malformed values.
     */
    public static class Colors {

        /**
         * The string in each annotation is the JSON key. A Java field can be renamed freely, but
         * changing the annotation value stops that key from being read.
         */
        @SerializedName("coupon_text_color")
        private String couponTextColor;
        @SerializedName("coupon_date_color")
        private String couponDateColor;
        @SerializedName("coupon_record_color")
        private String couponRecordColor;
        @SerializedName("coupon_title_color")
        private String couponTitleColor;
        /**
         * Like every colour here, this is returned exactly as received, with no trimming or format
         * check.
         */
        @SerializedName("primary_color")
        private String primaryColor;
        @SerializedName("agreement_link_color")
        private String agreementLinkColor;
        @SerializedName("float_ball_bottom_color")
        private String floatBallBottomColor;

        public String getAgreementLinkColor() {
            return agreementLinkColor;
        }

        public String getCouponDateColor() {
            return couponDateColor;
        }

        public String getCouponRecordColor() {
            return couponRecordColor;
        }

        public String getCouponTextColor() {
            return couponTextColor;
        }

        public String getCouponTitleColor() {
            return couponTitleColor;
        }

        public String getFloatBallBottomColor() {
            return floatBallBottomColor;
        }

        public String getPrimaryColor() {
            return primaryColor;
        }

        public void setAgreementLinkColor(String agreementLinkColor) {
            this.agreementLinkColor = agreementLinkColor;
        }

        public void setCouponDateColor(String couponDateColor) {
            this.couponDateColor = couponDateColor;
        }

        public void setCouponRecordColor(String couponRecordColor) {
            this.couponRecordColor = couponRecordColor;
        }

        public void setCouponTextColor(String couponTextColor) {
            this.couponTextColor = couponTextColor;
        }

        public void setCouponTitleColor(String couponTitleColor) {
            this.couponTitleColor = couponTitleColor;
        }

        public void setFloatBallBottomColor(String floatBallBottomColor) {
            this.floatBallBottomColor = floatBallBottomColor;
        }

        public void setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
        }
    }

    /**
     * Holds image references as raw strings, one per JSON key. None has a fallback, so a missing
     * key leaves its getter returning null and the caller decides what to show instead.
     */
    public static class Images {

        /**
         * Keys are matched exactly, including the spellings "portrait_lunch_img" and
         * "landscape_lunch_img" further down. Correcting a spelling in the annotation would stop
         * existing payloads from filling the field.
         */
        @SerializedName("login_logo_img")
        private String loginLogoImg;
        @SerializedName("update_check_img")
        private String updateCheckImg;
        @SerializedName("android_float_ball_img")
        private String androidFloatBallImg;
        @SerializedName("float_ball_avatar_img")
        private String floatBallAvatarImg;
        /**
         * Separate left and right variants sit beside the single android_float_ball_img. Nothing
         * here picks between them or falls back from one to another.
         */
        @SerializedName("android_left_float_ball_img")
        private String androidLeftFloatBallImg;
        @SerializedName("android_right_float_ball_img")
        private String androidRightFloatBallImg;
        @SerializedName("portrait_lunch_img")
        private String portraitLunchImg;
        @SerializedName("landscape_lunch_img")
        private String landscapeLunchImg;
        @SerializedName("float_ball_welfare_img")
        private String floatBallWelfareImg;
        @SerializedName("float_ball_strategy_img")
        private String floatBallStrategyImg;
        @SerializedName("float_ball_service_img")
        private String floatBallServiceImg;
        @SerializedName("float_ball_mine_img")
        private String floatBallMineImg;
        /**
         * Each float_ball_no_* key is an independent field. An absent key only nulls that one
         * value and leaves the rest unaffected.
         */
        @SerializedName("float_ball_no_active_img")
        private String floatBallNoActiveImg;
        @SerializedName("float_ball_no_search_img")
        private String floatBallNoSearchImg;
        @SerializedName("float_ball_no_game_order_img")
        private String floatBallNoGameOrderImg;
        @SerializedName("switch_login_img")
        private String switchLoginImg;
        @SerializedName("float_ball_no_strategy_img")
        private String floatBallNoStrategyImg;
        @SerializedName("selected_img")
        private String selectedImg;
        @SerializedName("float_ball_no_gift_img")
        private String floatBallNoGiftImg;
        @SerializedName("float_ball_no_coupon_img")
        private String floatBallNoCouponImg;
        /**
         * The Java name uses a lower-case "a" in "Noannouncement", and its getter and setter
         * follow that casing. Only the annotation has to match the JSON.
         */
        @SerializedName("float_ball_no_announcement_img")
        private String floatBallNoannouncementImg;

        /**
         * Read the same way as loginLogoImg but from its own key. Neither value falls back to the
         * other.
         */
        @SerializedName("pns_login_logo_img")
        private String pnsLoginLogoImg;

        public String getAndroidFloatBallImg() {
            return androidFloatBallImg;
        }

        public String getAndroidLeftFloatBallImg() {
            return androidLeftFloatBallImg;
        }

        public String getAndroidRightFloatBallImg() {
            return androidRightFloatBallImg;
        }

        public String getFloatBallAvatarImg() {
            return floatBallAvatarImg;
        }

        public String getFloatBallMineImg() {
            return floatBallMineImg;
        }

        public String getFloatBallNoActiveImg() {
            return floatBallNoActiveImg;
        }

        public String getFloatBallNoCouponImg() {
            return floatBallNoCouponImg;
        }

        public String getFloatBallNoGameOrderImg() {
            return floatBallNoGameOrderImg;
        }

        public String getFloatBallNoGiftImg() {
            return floatBallNoGiftImg;
        }

        public String getFloatBallNoSearchImg() {
            return floatBallNoSearchImg;
        }

        public String getFloatBallNoStrategyImg() {
            return floatBallNoStrategyImg;
        }

        /**
         * The method name keeps the field's casing, so callers must use
         * getFloatBallNoannouncementImg exactly.
         */
        public String getFloatBallNoannouncementImg() {
            return floatBallNoannouncementImg;
        }

        public String getFloatBallServiceImg() {
            return floatBallServiceImg;
        }

        public String getFloatBallStrategyImg() {
            return floatBallStrategyImg;
        }

        public String getFloatBallWelfareImg() {
            return floatBallWelfareImg;
        }

        public String getLandscapeLunchImg() {
            return landscapeLunchImg;
        }

        public String getLoginLogoImg() {
            return loginLogoImg;
        }

        public String getPnsLoginLogoImg() {
            return pnsLoginLogoImg;
        }

        public String getPortraitLunchImg() {
            return portraitLunchImg;
        }

        public String getSelectedImg() {
            return selectedImg;
        }

        public String getSwitchLoginImg() {
            return switchLoginImg;
        }

        public String getUpdateCheckImg() {
            return updateCheckImg;
        }

        /**
         * Every setter below stores the argument as given, null included, with no check and no
         * effect on other fields.
         */
        public void setAndroidFloatBallImg(String androidFloatBallImg) {
            this.androidFloatBallImg = androidFloatBallImg;
        }

        public void setAndroidLeftFloatBallImg(String androidLeftFloatBallImg) {
            this.androidLeftFloatBallImg = androidLeftFloatBallImg;
        }

        public void setAndroidRightFloatBallImg(String androidRightFloatBallImg) {
            this.androidRightFloatBallImg = androidRightFloatBallImg;
        }

        public void setFloatBallAvatarImg(String floatBallAvatarImg) {
            this.floatBallAvatarImg = floatBallAvatarImg;
        }

        public void setFloatBallMineImg(String floatBallMineImg) {
            this.floatBallMineImg = floatBallMineImg;
        }

        public void setFloatBallNoActiveImg(String floatBallNoActiveImg) {
            this.floatBallNoActiveImg = floatBallNoActiveImg;
        }

        public void setFloatBallNoCouponImg(String floatBallNoCouponImg) {
            this.floatBallNoCouponImg = floatBallNoCouponImg;
        }

        public void setFloatBallNoGameOrderImg(String floatBallNoGameOrderImg) {
            this.floatBallNoGameOrderImg = floatBallNoGameOrderImg;
        }

        public void setFloatBallNoGiftImg(String floatBallNoGiftImg) {
            this.floatBallNoGiftImg = floatBallNoGiftImg;
        }

        public void setFloatBallNoSearchImg(String floatBallNoSearchImg) {
            this.floatBallNoSearchImg = floatBallNoSearchImg;
        }

        public void setFloatBallNoStrategyImg(String floatBallNoStrategyImg) {
            this.floatBallNoStrategyImg = floatBallNoStrategyImg;
        }

        public void setFloatBallNoannouncementImg(String floatBallNoannouncementImg) {
            this.floatBallNoannouncementImg = floatBallNoannouncementImg;
        }

        public void setFloatBallServiceImg(String floatBallServiceImg) {
            this.floatBallServiceImg = floatBallServiceImg;
        }

        public void setFloatBallStrategyImg(String floatBallStrategyImg) {
            this.floatBallStrategyImg = floatBallStrategyImg;
        }

        public void setFloatBallWelfareImg(String floatBallWelfareImg) {
            this.floatBallWelfareImg = floatBallWelfareImg;
        }

        public void setLandscapeLunchImg(String landscapeLunchImg) {
            this.landscapeLunchImg = landscapeLunchImg;
        }

        public void setLoginLogoImg(String loginLogoImg) {
            this.loginLogoImg = loginLogoImg;
        }

        public void setPnsLoginLogoImg(String pnsLoginLogoImg) {
            this.pnsLoginLogoImg = pnsLoginLogoImg;
        }

        public void setPortraitLunchImg(String portraitLunchImg) {
            this.portraitLunchImg = portraitLunchImg;
        }

        public void setSelectedImg(String selectedImg) {
            this.selectedImg = selectedImg;
        }

        public void setSwitchLoginImg(String switchLoginImg) {
            this.switchLoginImg = switchLoginImg;
        }

        /**
         * Overwrites any value read from JSON. Later getUpdateCheckImg calls return this value.
         */
        public void setUpdateCheckImg(String updateCheckImg) {
            this.updateCheckImg = updateCheckImg;
        }
    }
}
