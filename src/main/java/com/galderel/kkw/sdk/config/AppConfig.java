/*
 * Holds process-wide SDK settings as public static fields: fixed constants for the SDK version,
 * login and registration codes, login authorization types and storage names, next to mutable
 * values for app, channel, user, role and game identifiers, feature flags, speed-gear values and
 * domain lists. Any class can read or overwrite them, and there are no methods, so a value set by
 * one caller is what every later reader sees in the process. Fields without an initializer stay
 * null, false or 0 until something assigns them.
 */
package com.galderel.kkw.sdk.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Desc: 配置类
 */
public class AppConfig {

    public static final String SDK_VERSION_CODE = "205";//记录sdk版本号
    public static final String SDK_LOGIN_CODE = "sdk_quick_login";
    public static final String SDK_REGISTER_CODE = "sdk_account_reg";
    public static String sdk_version = "1";//记录sdk热更新主版本号
    public static String externalVersion = "2.0.5";//记录外展热更新版本号，用于日志系统中
    public static String packageVersion = "1";//记录包体更新version标识

    //初始化
    public static boolean IS_INIT_SDK = false;

    public static boolean ISSHOW_PHONE_SMS = false;

    /**
     * These five codes are compile-time constants, so callers compare against the inlined values
     * 100, 101, 102, 200 and 201.
     */
    public static final int GAME_LOGIN_PHONE = 100;//登录授权一键登录
    public static final int GAME_LOGIN_ACCOUNT = 101;//登录授权账号登录
    public static final int GAME_LOGIN_TOURIST = 102;//登录授权游客登录
    public static final int GAME_LOGIN_PHONE_SMS = 200;//登录授权短信登录
    public static final int GAME_SHOW_MINIUSER = 201;//游戏内sdk主动调微端平台登录


    /**
     * sAppId, sChannelId and sGameId start as empty strings, while sUserId, sToken, sNickName,
     * sRoleId and sCpMiniId start as null, so an unset check differs between the two groups.
     */
    public static String sAppId = ""; //分配的appId
    public static String sUserId;//微端账号的user_id
    public static String sChannelId = "";//渠道号
    public static String sToken;  //当前用户token
    public static String sNickName;  //游戏角色名称
    public static String sRoleId;//游戏角色id
    public static String sGameId = "";//当前游戏id
    public static String sCpMiniId;//上报上来的miniId
    public static boolean sIsDebug = false;  //平台及sdk的debug控制
    public static boolean sIsReal = false; //实名状态
    public static boolean sIsShowMini = true;
    /**
     * Stays 0 until assigned; it is only meaningful once the real-name state has been filled in.
     */
    public static int sAge;//已实名，标记是否成年人
    public static boolean isShowNotice;
    public static boolean isAfterClick;
    public static String userContent = "";
    public static String privateContent = "";
    public static final String kkwNotice = "kkwNotice";//公告表名
    public static final String NoticeDesSPName = "NoticeDesSPName";//公告描述SP表名
    public static final String PayDesSPName = "PayDesSPName";//支付描述SP表名

    /**
     * Null until some caller assigns a map.
     */
    public static Map<String,String> NoticeSpInfo;
    public static boolean isShowPrivacy;//游戏隐私协议弹窗
    public static String sCpRoleId;//当前游戏角色id(带分包)
    //倍速游戏标识
    public static boolean sSpeedgear;//是否支持倍速
    /**
     * Both are boxed Integer values that start at 1; reading them as int is fine only while
     * nothing stores null.
     */
    public static Integer state = 1;//倍速initView之后接口倍速返回
    public static Integer gear = 1;//获取支持倍数
    /**
     * Key text kept as a constant; this class does not parse or use it.
     */
    public static final String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJoSTxp3DN2fMKRZrPaUro4pFCkCoQpUv0fKqc0/dyn3tkZLA53g8hdyi7DSwhoeq53SAeD2sNbgfTtuFrjdsRsCAwEAAQ==";//公钥
    public static int queryMiniId;
    public static String rom_platform = "";
    public static String serveKey;//通知返回SDK秘钥
    public static String sMiniId;
    public static int IS_Portrait = 1;//竖屏
    public static int domanode = 0; //域名组
    /**
     * Created empty at class load, so the list itself is non-null from the start; domanode
     * defaults to 0 beside it.
     */
    public static List<String> domanList = new ArrayList<>();//域名组
    public static String PAY_CHEK_H5_URL = "https://h5-sdk.vendor.example/pages/standard/dedicated_sdk/native_pay_return_v3";
    public static int currentRTime = 0;//聚合支付请求次数
}
