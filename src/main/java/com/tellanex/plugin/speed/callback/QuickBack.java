/*
 * Single-method callback that QcSpeedDialog invokes with the quick-mode checkbox state.
 */
package com.tellanex.plugin.speed.callback;

public interface QuickBack {


    void callBack(boolean open);
}
