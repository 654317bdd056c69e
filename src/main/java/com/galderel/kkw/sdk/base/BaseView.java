package com.galderel.kkw.sdk.base;

/**
 * View contract through which a view receives its presenter of type T.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
