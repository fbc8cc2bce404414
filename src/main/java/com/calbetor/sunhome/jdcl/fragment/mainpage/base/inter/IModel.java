/*
 * Contract for a model that is bound to, and released from, a presenter.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter;

public interface IModel<T extends  IPresenter> {

    /**
     * attach presenter
     */
    void attachPresenter(T presenter);


    /**
     * detach presenter
     */
    void detachPresenter();
}
