/*
 * Runs two location requests for LocationPresenterImpl: reporting the terminal by phone and
 * querying its last positions. Each method subscribes to the matching LocationRetrofitHelper call
 * and moves delivery to the Android main thread. It reports results or ApiException failures to
 * the attached presenter.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.model;

import android.util.Log;

import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.exception.ApiException;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseModel;
import com.calbetor.sunhome.jdcl.fragment.mainpage.common.RxObserver;
import com.calbetor.sunhome.jdcl.fragment.mainpage.helper.LocationRetrofitHelper;
import com.calbetor.sunhome.jdcl.fragment.mainpage.presenter.LocationPresenterImpl;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LocationModel extends BaseModel<LocationPresenterImpl> {
    String newUrl;
    private Subscription subscription;
    private Subscription reportSubscription;

    @Override
    public void attachPresenter(LocationPresenterImpl presenter) {
        super.attachPresenter(presenter);
    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
    }

    /**
     * The helper already turns ret 1 into an error, so onNext sees any other ret. Only 0 triggers
     * terminalReportSuccess, and a value such as 2 ends with no presenter callback at all.
     */
    public void terminalReport(String phone) {
        Log.i("zl", "terminalReport ");
        Log.i("zl", "terminalReport phone is " + phone);
        // The observeOn below moves delivery from the helper's io scheduler to the main thread
        // before any presenter call.
        Observable<Integer> observable = LocationRetrofitHelper.getInstance().terminalReport(phone);
        // terminalReport keeps its own field apart from queryLastPosition, so destroy cancels
        // the latest of each.
        reportSubscription = observable.doOnTerminate(new Action0() {
            @Override
            public void call() {
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Integer>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // showError gets the display message and code from the ApiException that
                        // RxObserver hands in.
                        getmPresenter().showError(ex.getDisplayMessage(),ex.getCode());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Integer ret) {
                        // ret is an Integer compared with the int 0, so it is unboxed here.
                        if (ret == 0){
                            getmPresenter().terminalReportSuccess();
                        }
                    }
                });
    }

    /**
     * Any non-zero ret in the reply fails inside the helper, so onNext only receives the data of a
     * ret 0 envelope.
     */
    public void queryLastPosition(String phone) {
        Log.i("zl", "loadData ");
        Log.i("zl", "loadData phone is " + phone);
        Observable<List<LocationDataBean>> observable = LocationRetrofitHelper.getInstance().queryLastPosition(phone);
        // Replaces the previous query's subscription, and results are moved to the main thread
        // before the presenter runs.
        subscription = observable.doOnTerminate(new Action0() {
            @Override
            public void call() {
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<List<LocationDataBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Any failure, including a non-zero ret turned into ServerException by the
                        // helper, reaches the presenter through showError.
                        getmPresenter().showError(ex.getDisplayMessage(),ex.getCode());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<LocationDataBean> locationDataBeanList) {
                        // A null list produces no presenter call.
                        if (locationDataBeanList != null){
                            getmPresenter().getLocationSuccess(locationDataBeanList);
                        }
                    }
                });
    }

    /**
     * Unsubscribes the terminal report and the position query started most recently by each
     * method.
     */
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
        }
    }
}
