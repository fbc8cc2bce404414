/*
 * Base presenter that subclasses extend to reach their view through getMvpView; a later attachView
 * simply replaces the earlier view.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base;

import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IMvpView;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IPresenter;

/**
 * Holds the view between attachView and detachView; getMvpView is null outside that span.
 */
public class BaseIPresenter<V extends IMvpView> implements IPresenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        // Dropping the reference lets subclasses test getMvpView for null once the view has gone.
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call IPresenter.attachView(MvpView) before requesting data to the IPresenter");
        }
    }
}
