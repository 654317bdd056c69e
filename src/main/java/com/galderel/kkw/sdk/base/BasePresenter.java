/*
 * Presenter contract with a single start hook.
 */
package com.galderel.kkw.sdk.base;

public interface BasePresenter {
    void start();
}
