package com.calbetor.sunhome.jdcl.fragment.mainpage.helper;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calbetor.sunhome.jdcl.RESTful.ConstantUrl;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.DuiBaResponseResult;
import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.entity.NewsResult;
import com.calbetor.sunhome.jdcl.entity.ResponseResult;
import com.calbetor.sunhome.jdcl.exception.ServerException;
import com.calbetor.sunhome.jdcl.fragment.mainpage.api.LocationApiService;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseRetrofitHelper;
import com.calbetor.sunhome.jdcl.utils.FileUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtils;
import com.calbetor.sunhome.jdcl.utils.RxUtils;
import com.calbetor.sunhome.jdcl.utils.SpUtil;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationRetrofitHelper extends BaseRetrofitHelper {

    /**
     * Built once per helper instance through the inherited getService, so every getInstance caller
     * shares the same service proxy.
     */
    private final LocationApiService mLocationApiService = getService(LocationApiService.class);

    /**
     * The holder is only initialized on the first getInstance call, so the helper is created
     * lazily, and JVM class initialization keeps that creation to one even with concurrent
     * callers.
     */
    private static class SingletonHolder {
        private static final LocationRetrofitHelper instance = new LocationRetrofitHelper();
    }

    public static LocationRetrofitHelper getInstance() {
        return LocationRetrofitHelper.SingletonHolder.instance;
    }

    @NonNull
    @Override
    protected String getUrl() {
        return ConstantUrl.API_LOCATION;
    }

    // 读取raw://开头的本地资源文本，其他地址返回null
    public Observable<String> loadString(String url) {
        // A null url fails at startsWith. An IOException from the read leaves this method as an
        // unchecked exception at call time rather than travelling through the returned Observable.
        Observable<String> observable = null;
        if (url.startsWith("raw://")) {
            try {
                String string = FileUtil.getString(SunHomeApplication.getInstance().getApplicationContext(), url);
                observable = Observable.just(string);
            } catch (IOException e) {
                e.printStackTrace();
                throw Exceptions.propagate(e);
            }
        }
        return observable;
    }


    /**
     * Only ret 1 fails in LocationPostResultFunc. Any other ret, for example 0 or 2, reaches
     * subscribers as the Integer value, and LocationModel treats only 0 as success.
     */
    public Observable<Integer> terminalReport(String phone) {
        Log.i("zl", "VolunteerRetrofitHelper postVolunteerInfo");

        return mLocationApiService.terminalReport(phone)
                .map(new LocationPostResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.newThread()) // 上面的数据流在新线程执行
                .observeOn(Schedulers.io()); // 托管到io回调

    }

    /**
     * Stricter than the report path: GetLocationResultFunc fails on any non-zero ret and emits the
     * envelope's data list only for ret 0.
     */
    public Observable<List<LocationDataBean>> queryLastPosition(String phone) {
        Log.i("zl", "VolunteerRetrofitHelper loadVolunteerRate");
        return mLocationApiService.queryLastPosition(phone)
                .map(new GetLocationResultFunc<List<LocationDataBean>>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.newThread()) // 上面的数据流在新线程执行
                .observeOn(Schedulers.io()); // 托管到io回调
    }

    public Observable<NewsInfoWrapper<NewsItem>> loadNewsJsonInfo(final String url) {
        // Default Gson settings, created per call and captured by the flatMap function below.
        final Gson gson = new GsonBuilder()
                .create();
        Observable<String> source = loadString(url);
        if (source == null) {
            return Observable.error(new IllegalArgumentException("unsupported url: " + url));
        }
        return source
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Stores the unparsed text under the url key before parsing, so the cache
                        // holds it even when parsing or the code check fails afterwards.
                        SpUtil.putString(SunHomeApplication.getInstance().getApplicationContext(),url,s);
                        LogUtils.i("zl","currently data string news ---> " + SpUtil.getString(SunHomeApplication.getInstance().getApplicationContext(),url));
                    }
                })
                .flatMap(new Func1<String, Observable<NewsResult<NewsInfoWrapper<NewsItem>>>>() {
                    @Override
                    public Observable<NewsResult<NewsInfoWrapper<NewsItem>>> call(String responseBody) {
                        // The anonymous TypeToken subclass keeps the full generic type
                        // NewsResult<NewsInfoWrapper<NewsItem>>, which a plain class literal would
                        // lose to erasure, so the nested items are built as NewsItem objects.
                        NewsResult<NewsInfoWrapper<NewsItem>> moviesDirectorResult = gson.fromJson(responseBody,
                                new TypeToken<NewsResult<NewsInfoWrapper<NewsItem>>>() {
                                }.getType());

                        return Observable.just(moviesDirectorResult);

                    }
                })
                .map(new LocationRetrofitHelper.NewsResultFunc<NewsInfoWrapper<NewsItem>>())
                .compose(RxUtils.<NewsInfoWrapper<NewsItem>>defaultSchedulers());
    }
    /**
     * Treats only ret == 1 as failure and throws ServerException with ret and desc. Every other
     * ret is returned unchanged as the emitted value.
     */
    public class LocationPostResultFunc<T> implements Func1<ResponseResult<T>,Integer>{

        @Override
        public Integer call(ResponseResult<T> httpResult) {
            Log.i("zl","ret:" + httpResult.ret);
            Log.i("zl","dec:" + httpResult.desc);
            if (httpResult.ret == 1){
                Log.i("zl","ret111:" + httpResult.ret);
                Log.i("zl","dec111:" + httpResult.desc);
                throw new ServerException(httpResult.ret,httpResult.desc);
            }
            return httpResult.ret;
        }
    }
    /**
     * Rejects a null or empty dbredirect with ServerException code -1; otherwise emits the
     * redirect string itself.
     */
    public class DuiBaResultFunc implements Func1<DuiBaResponseResult, String> {
        @Override
        public String call(final DuiBaResponseResult httpResult) {
            if (httpResult.dbredirect == null || httpResult.dbredirect.isEmpty()) {
                throw new ServerException(-1, "返回重定向网址为null或空");
            }
            return httpResult.dbredirect;

        }
    }
    /**
     * Unwraps a NewsResult envelope. Code 0 yields response, while any other code, e.g. 3, throws
     * ServerException(3, message), which subscribers receive as an error.
     */
    public class NewsResultFunc<T> implements Func1<NewsResult<T>,T> {

        @Override
        public T call(NewsResult<T> tNewsResult) {
            if (tNewsResult.code != 0){
                LogUtils.i("zl","BaseRetrofitHelper getcode is " + tNewsResult.code);
                throw new ServerException(tNewsResult.code,tNewsResult.message);
            }
            return tNewsResult.response;
        }
    }
    /**
     * Applies the same check as NewsResultFunc to ResponseResult fields: ret 0 yields data, and
     * any other ret throws ServerException with ret and desc.
     */
    public class GetLocationResultFunc<T> implements Func1<ResponseResult<T>,T> {

        @Override
        public T call(ResponseResult<T> tNewsResult) {
            if (tNewsResult.ret != 0){
                LogUtils.i("zl","BaseRetrofitHelper getcode is " + tNewsResult.ret);
                throw new ServerException(tNewsResult.ret,tNewsResult.desc);
            }
            return tNewsResult.data;
        }
    }


}
