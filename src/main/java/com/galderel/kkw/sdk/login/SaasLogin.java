/*
 * Groups the login screen's model, view and presenter types; the view adds a single callback that
 * shows the first-login fragment.
 */
package com.galderel.kkw.sdk.login;

import com.galderel.kkw.sdk.base.BasePresenter;
import com.galderel.kkw.sdk.base.BaseView;

public interface SaasLogin {

    interface Model {
    }

    interface View extends BaseView<Presenter> {

        void showFirstLoginFragment();
    }

    interface Presenter extends BasePresenter {
    }


}
