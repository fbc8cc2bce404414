/*
 * Fetches one page of news for CommonNewsPresenterImpl and reports the outcome back to it.
 * loadCommonNews subscribes to NewsRetrofitHelper, moves delivery to the Android main thread and
 * calls loadSuccess or showError on the attached presenter. destroy cancels the pending request.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.model;

import android.util.Log;

import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.exception.ApiException;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseModel;
import com.calbetor.sunhome.jdcl.fragment.mainpage.common.RxObserver;
import com.calbetor.sunhome.jdcl.fragment.mainpage.helper.NewsRetrofitHelper;
import com.calbetor.sunhome.jdcl.fragment.mainpage.presenter.CommonNewsPresenterImpl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CommonNewsModel extends BaseModel<CommonNewsPresenterImpl> {
    String newUrl;
    /**
     * Holds only the most recent request. A second loadCommonNews call replaces it without
     * unsubscribing the first, so destroy cancels only the latest.
     */
    private Subscription subscription;

    @Override
    public void attachPresenter(CommonNewsPresenterImpl presenter) {
        super.attachPresenter(presenter);
    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
    }

    public void loadCommonNews(int pageindex,int size,String key_word) {
        Log.i("zl", "loadData ");
        Log.i("zl", "loadData requestPageIndex is " + pageindex);
        Observable<NewsInfoWrapper<NewsItem>> observable = NewsRetrofitHelper.getInstance().loadNewsJsonInfo(pageindex,size,key_word);
        // Delivery switches from the helper's io scheduler to the Android main thread, so the
        // presenter callbacks below run there.
        subscription = observable.doOnTerminate(new Action0() {
            @Override
            public void call() {
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<NewsInfoWrapper<NewsItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Failures arrive typed as ApiException, and their display message and
                        // code go to the presenter.
                        getmPresenter().showError(ex.getDisplayMessage(),ex.getCode());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(NewsInfoWrapper<NewsItem> newsItemNewsInfoWrapper) {
                        // A null wrapper is dropped without any presenter call.
                        if (newsItemNewsInfoWrapper != null){
                            getmPresenter().loadSuccess(newsItemNewsInfoWrapper);
                        }
                    }
                });
    }

    /**
     * Does nothing when no load has been started yet.
     */
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
