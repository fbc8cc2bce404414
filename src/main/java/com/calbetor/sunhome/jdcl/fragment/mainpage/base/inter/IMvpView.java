/*
 * View callbacks for showing and hiding a loading state and for reporting errors.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter;

/**
 * 封装view接口
 */

public interface IMvpView {

    void startLoading();

    void hideLoading();

    void showError(String msg, int code);
}
