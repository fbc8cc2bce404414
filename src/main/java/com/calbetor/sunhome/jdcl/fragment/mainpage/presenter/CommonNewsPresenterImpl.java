/*
 * Relays paged news loading between an ICommonNewsView and a CommonNewsModel. The constructor
 * hands the presenter to its model. loadCommonNews puts the view into its loading state and then
 * asks the model for a page, while loadSuccess and showError forward outcomes to the attached
 * view. A view should be attached through attachView before any of these run, since each goes
 * through getMvpView. destroy releases only the model; the view is detached separately.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.presenter;

import android.content.Context;
import android.util.Log;

import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseIPresenter;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.view.ICommonNewsView;
import com.calbetor.sunhome.jdcl.fragment.mainpage.model.CommonNewsModel;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsPresenterImpl extends BaseIPresenter<ICommonNewsView> {
    private Context mContext = SunHomeApplication.getInstance().getApplicationContext();
    List<NewsItem> mTopicList = new ArrayList<NewsItem>();
    List<NewsItem> mDataList = new ArrayList<NewsItem>();
    int pageindex;

    protected CommonNewsModel mCommonNewsModel = new CommonNewsModel();

    public CommonNewsPresenterImpl() {
        super();
        mCommonNewsModel.attachPresenter(this);
    }

    @Override
    public void attachView(ICommonNewsView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    public void loadCommonNews(int pageindex, int size, String keyword) {
        Log.i("zl", "CommonNewsImpl loadCommonNews will call  CommonNewsModel loadCommonNews");
        getMvpView().startLoading();
        // Arguments pass to the model unchanged; startLoading is signalled first so the view is
        // already busy when the request begins.
        mCommonNewsModel.loadCommonNews(pageindex, size, keyword);
    }

    public void loadSuccess(NewsInfoWrapper<NewsItem> newsInfoWrapper) {
    	((ICommonNewsView)getMvpView()).loadSuccess(newsInfoWrapper);
    }
    
    /**
     * 返回了错误
     */
    public void showError(String msg, int code) {
        Log.i("zl", "WeixinNewsPresenter will call showError msg " + msg);
        getMvpView().showError(msg, code);
    }

    public void destroy() {
        mCommonNewsModel.destroy();
    }

}
