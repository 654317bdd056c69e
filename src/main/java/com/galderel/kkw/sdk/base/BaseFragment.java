/*
 * Empty abstract base for support-library fragments, with no behaviour of its own.
 */
package com.galderel.kkw.sdk.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
