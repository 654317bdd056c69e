package com.galderel.kkw.sdk.base;

import android.support.v4.app.FragmentActivity;

/**
 * Common base for the SDK's activities that host support-library fragments.
 */
public abstract class BaseActivity extends FragmentActivity {
}
