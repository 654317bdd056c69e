/*
 * Checks a skin configuration JSON string field by field and returns the parsed SkinConfig only
 * when every check passes. Otherwise it throws ValidationException with a message that names the
 * first problem found. validateAndParseSkinConfig works in stages: non-blank input, then a parse
 * into a Gson JsonObject, then the presence of four required top-level keys. After that it maps
 * the JSON to SkinConfig through GsonUtils and checks 7 color values and 22 image values with
 * requireNonEmptyField. Because ValidationException is unchecked, callers such as mergeInitEntity
 * catch it as a plain Exception.
 */
package com.galderel.kkw.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galderel.kkw.sdk.bean.entity.SkinConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class StrictSkinConfigValidator {

    /**
     * This shared instance is used only for the first structural parse; the typed parse goes
     * through GsonUtils.
     */
    public static final Gson gson = new Gson();

    /**
     * 验证并解析 JSON 数据到 SkinConfig
     *
     * @param jsonString 完整的 JSON 输入字符串
     * @return 成功解析的 SkinConfig POJO
     * @throws ValidationException 当必需字段缺失或结构不匹配时抛出
     */
    public static SkinConfig validateAndParseSkinConfig(String jsonString) {
        // Whitespace-only input counts as empty, so for example " " fails here before any parsing.
        if (jsonString == null || jsonString.trim().isEmpty()) {
            throw new ValidationException("皮肤配置JSON字符串为空");
        }

        JsonObject rootJson;
        try {
            // Any parse failure, including valid JSON that is not an object, such as an array, is
            // rethrown as ValidationException carrying the parser's message.
            rootJson = gson.fromJson(jsonString, JsonObject.class);
        } catch (Exception e) {
            throw new ValidationException("皮肤配置JSON格式无效: " + e.getMessage());
        }

        if (rootJson == null) {
            throw new ValidationException("皮肤配置JSON对象为空");
        }

        // Only the presence of each key is tested here. For example, "colors": null passes this
        // loop and then fails at the colors check below.
        Set<String> actualJsonKeys = rootJson.keySet();

        // 定义必需字段
        Set<String> requiredFields = new HashSet<>(Arrays.asList(
                "colors",
                "images",
                "float_ball_show_app",
                "sdk_pay_discount"
        ));

        // 定义可选字段
        Set<String> optionalFields = new HashSet<>(Arrays.asList(
                "login_page_text"
        ));

        // 合并所有允许的字段
        Set<String> allowedFields = new HashSet<>();
        allowedFields.addAll(requiredFields);
        allowedFields.addAll(optionalFields);

        // 1. 检测缺失的必需字段
        for (String field : requiredFields) {
            // Required keys are checked in HashSet order, so when several are missing, which one
            // is named is not fixed by this code.
            if (!actualJsonKeys.contains(field)) {
                throw new ValidationException("缺失必需字段: '" + field + "'");
            }
        }

        // 2. 严格解析主配置
        SkinConfig validatedEntity = GsonUtils.GsonToBean(jsonString, SkinConfig.class);
        if (validatedEntity == null) {
            throw new ValidationException("SkinConfig配置为空");
        }

        // 3. 验证 ColorConfig
        if (validatedEntity.getColors() == null) {
            throw new ValidationException("colors配置为空");
        }
        SkinConfig.Colors colorEntity = validatedEntity.getColors();
        if (colorEntity == null) {
            throw new ValidationException("colors配置为空");
        }
        // Each call throws at the first null or blank value, so the message names only the first
        // bad color in this order.
        requireNonEmptyField(colorEntity.getAgreementLinkColor(), "agreement_link_color");
        requireNonEmptyField(colorEntity.getCouponDateColor(), "coupon_date_color");
        requireNonEmptyField(colorEntity.getCouponRecordColor(), "coupon_record_color");
        requireNonEmptyField(colorEntity.getCouponTextColor(), "coupon_text_color");
        requireNonEmptyField(colorEntity.getCouponTitleColor(), "coupon_title_color");
        requireNonEmptyField(colorEntity.getFloatBallBottomColor(), "float_ball_bottom_color");
        requireNonEmptyField(colorEntity.getPrimaryColor(), "primary_color");


        // 4. 验证 Images
        if (validatedEntity.getImages() == null) {
            throw new ValidationException("images配置为空");
        }
        SkinConfig.Images imagesEntity = validatedEntity.getImages();
        if (imagesEntity == null) {
            throw new ValidationException("Images配置为空");
        }
        // The second argument is only the name used in the error message. For example, a blank
        // portrait image gives a message naming portrait_lunch_img.
        requireNonEmptyField(imagesEntity.getAndroidFloatBallImg(), "android_float_ball_img");
        requireNonEmptyField(imagesEntity.getAndroidLeftFloatBallImg(), "android_left_float_ball_img");
        requireNonEmptyField(imagesEntity.getAndroidRightFloatBallImg(), "android_right_float_ball_img");
        requireNonEmptyField(imagesEntity.getFloatBallAvatarImg(), "float_ball_avatar_img");
        requireNonEmptyField(imagesEntity.getFloatBallMineImg(), "float_ball_mine_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoActiveImg(), "float_ball_no_active_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoannouncementImg(), "float_ball_no_announcement_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoCouponImg(), "float_ball_no_coupon_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoGameOrderImg(), "float_ball_no_game_order_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoGiftImg(), "float_ball_no_gift_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoSearchImg(), "float_ball_no_search_img");
        requireNonEmptyField(imagesEntity.getFloatBallNoStrategyImg(), "float_ball_no_strategy_img");
        requireNonEmptyField(imagesEntity.getFloatBallServiceImg(), "float_ball_service_img");
        requireNonEmptyField(imagesEntity.getFloatBallStrategyImg(), "float_ball_strategy_img");
        requireNonEmptyField(imagesEntity.getFloatBallWelfareImg(), "float_ball_welfare_img");
        requireNonEmptyField(imagesEntity.getLandscapeLunchImg(), "landscape_lunch_img");
        requireNonEmptyField(imagesEntity.getPortraitLunchImg(), "portrait_lunch_img");
        requireNonEmptyField(imagesEntity.getLoginLogoImg(), "login_logo_img");
        requireNonEmptyField(imagesEntity.getPnsLoginLogoImg(), "pns_login_logo_img");
        requireNonEmptyField(imagesEntity.getSelectedImg(), "selected_img");
        requireNonEmptyField(imagesEntity.getSwitchLoginImg(), "switch_login_img");
        requireNonEmptyField(imagesEntity.getUpdateCheckImg(), "update_check_img");
        // Reaching here means every checked color and image is non-blank. float_ball_show_app and
        // sdk_pay_discount are checked only for presence, and login_page_text not at all.
        return validatedEntity;
    }


    /**
     * Null and whitespace-only values fail with different messages, so logs can tell them apart;
     * for example, " " fails the second test.
     */
    public static void requireNonEmptyField(String fieldValue, String fieldName) {
        if (fieldValue == null) {
            throw new ValidationException("字段 '" + fieldName + "' 值为null");
        }
        if (fieldValue.trim().isEmpty()) {
            throw new ValidationException("字段 '" + fieldName + "' 值为空字符串");
        }
    }

    /**
     * 自定义异常类，用于表示严格验证失败
     */
    public static class ValidationException extends RuntimeException {
        /**
         * Extends RuntimeException, so the validator can throw it without declaring checked
         * exceptions.
         */
        public ValidationException(String message) {
            super(message);
        }

        public ValidationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
