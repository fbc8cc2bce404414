/*
 * Presenter contract that binds to, and releases, a view of type V.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter;

/**
 * 封装presenter
 */

public interface IPresenter<V extends IMvpView> {
    void attachView(V view);

    void detachView();
}
