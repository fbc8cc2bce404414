/*
 * Relays location requests for a phone number between an ILocationView and a LocationModel, which
 * is held in a field named mCommonNewsModel. terminalReport marks the view as loading before
 * forwarding, while queryLastPosition forwards without any loading state. terminalReportSuccess,
 * getLocationSuccess and showError pass outcomes on to the attached view, so a view must be
 * attached before they run. The presenter links itself to the model in its constructor, and
 * destroy releases only the model.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.presenter;

import android.content.Context;
import android.util.Log;

import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseIPresenter;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.view.ILocationView;
import com.calbetor.sunhome.jdcl.fragment.mainpage.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenterImpl extends BaseIPresenter<ILocationView> {
    private Context mContext = SunHomeApplication.getInstance().getApplicationContext();
    List<NewsItem> mTopicList = new ArrayList<NewsItem>();
    List<NewsItem> mDataList = new ArrayList<NewsItem>();
    int pageindex;
    protected LocationModel mCommonNewsModel = new LocationModel();

    public LocationPresenterImpl() {
        super();
        mCommonNewsModel.attachPresenter(this);
    }

    @Override
    public void attachView(ILocationView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void terminalReport(String phone) {
        Log.i("zl", "LocationPresenterImpl terminalReport will call  CommonNewsModel terminalReport");
        getMvpView().startLoading();
        mCommonNewsModel.terminalReport(phone);
    }
    public void queryLastPosition(String phone) {
        Log.i("zl", "LocationPresenterImpl queryLastPosition will call  CommonNewsModel queryLastPosition");
        // Unlike terminalReport, no startLoading is sent here, so the view shows no busy state for
        // this query.
        mCommonNewsModel.queryLastPosition(phone);
    }
    public void terminalReportSuccess() {
        getMvpView().terminalReportSuccess();
    }
    /**
     * The list reference is handed to the view as received, without filtering.
     */
    public void getLocationSuccess(List<LocationDataBean> locationDataBeanList) {
    	((ILocationView)getMvpView()).getLocationSuccess(locationDataBeanList);
    }
    public void showError(String msg, int code) {
        Log.i("zl", "WeixinNewsPresenter will call showError msg " + msg);
        getMvpView().showError(msg, code);
    }
    public void destroy() {
        mCommonNewsModel.destroy();
    }
}
