package com.galderel.kkw.sdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * @desc Fragment操作工具类
 */
public class FragmentUtils {

    /**
     * Add fragment.
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     * @param frameId         the frame id
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, 
                                             Fragment fragment, int frameId) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Add fragment with tag.
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     * @param frameId         the frame id
     * @param tag             the tag
     */
    public static void addFragmentToActivityWithTag(FragmentManager fragmentManager, 
                                                    Fragment fragment, int frameId, String tag) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .add(frameId, fragment,tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Replace fragment.
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     * @param frameId         the frame id
     */
    public static void replaceFragmentToActivity(FragmentManager fragmentManager, 
                                                 Fragment fragment, int frameId) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Show.
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     */
    public static void show(FragmentManager fragmentManager, Fragment fragment) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * Hide.
     *
     * @param fragmentManager the fragment manager
     * @param fragment        the fragment
     */
    public static void hide(FragmentManager fragmentManager, Fragment fragment) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
