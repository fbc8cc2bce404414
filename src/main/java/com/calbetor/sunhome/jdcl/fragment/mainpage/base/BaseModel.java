/*
 * Base model that keeps its presenter from attachPresenter until detachPresenter. Subclasses read
 * it through mPresenter or getmPresenter, which return null once it has been detached.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base;

import android.content.Context;

import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IModel;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IPresenter;

public class BaseModel<T extends IPresenter> implements IModel<T> {


    protected T mPresenter;
    private Context mContext;
    @Override
    public void attachPresenter(T presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void detachPresenter() {
        this.mPresenter = null;
    }

    public boolean isPresenterAttached() {
        return mPresenter != null;
    }

    public T getmPresenter() {
        return mPresenter;
    }

    /**
     * Call this before using the presenter. It throws the MvpViewNotAttachedException nested in
     * BaseIPresenter when none is attached.
     */
    public void checkViewAttached() {
        if (!isPresenterAttached()){
            throw new BaseIPresenter.MvpViewNotAttachedException();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {

        public MvpViewNotAttachedException() {
            super("Please call IPresenter.attachPresenter(Precenter) before requesting data to the IPresenter");
        }
    }
}
