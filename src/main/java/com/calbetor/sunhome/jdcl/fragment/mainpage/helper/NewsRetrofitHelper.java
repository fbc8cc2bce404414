package com.calbetor.sunhome.jdcl.fragment.mainpage.helper;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calbetor.sunhome.jdcl.RESTful.ConstantUrl;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.DuiBaResponseResult;
import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.entity.NewsResult;
import com.calbetor.sunhome.jdcl.exception.ServerException;
import com.calbetor.sunhome.jdcl.fragment.mainpage.api.JdclApiService;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseRetrofitHelper;
import com.calbetor.sunhome.jdcl.utils.FileUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtils;
import com.calbetor.sunhome.jdcl.utils.RxUtils;
import com.calbetor.sunhome.jdcl.utils.SpUtil;

import java.io.IOException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsRetrofitHelper extends BaseRetrofitHelper {

    /**
     * Built once per helper instance through the inherited getService and shared by every
     * getInstance caller.
     */
    private final JdclApiService mVolunteerApiService = getService(JdclApiService.class);

    /**
     * Loaded on the first getInstance call, so the instance is created lazily, and JVM class
     * initialization keeps that creation to one under concurrent calls.
     */
    private static class SingletonHolder {
        private static final NewsRetrofitHelper instance = new NewsRetrofitHelper();
    }

    public static NewsRetrofitHelper getInstance() {
        return SingletonHolder.instance;
    }

    @NonNull
    @Override
    protected String getUrl() {
        return ConstantUrl.API_NEWS;
    }

    // 读取raw://开头的本地资源文本，其他地址返回null
    public Observable<String> loadString(String url) {
        // A null url fails at startsWith, and an IOException escapes this method as an unchecked
        // exception at call time, not through the Observable.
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
     * index, size and key_word go to loadNew as given. A reply with code 0 emits its response
     * wrapper; any other code surfaces as a ServerException error.
     */
    public Observable<NewsInfoWrapper<NewsItem>> loadNewsJsonInfo(int index,int size,String key_word) {
        Log.i("zl", "VolunteerRetrofitHelper postVolunteerInfo");
        return mVolunteerApiService.loadNew(index, size, key_word)
                .map(new NewsResultFunc<NewsInfoWrapper<com.calbetor.sunhome.jdcl.entity.NewsItem>>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.newThread()) // 上面的数据流在新线程执行
                .observeOn(Schedulers.io()); // 托管到io回调
    }

    /**
     * Emits the redirect string only when dbredirect is non-empty. A null or empty value fails
     * with ServerException code -1.
     */
    public Observable<String> openDuiBa(String uid,int credits) {
        Log.i("zl", "VolunteerRetrofitHelper openDuiBa");
        return mVolunteerApiService.openDuiBa(uid,credits)
                .map(new DuiBaResultFunc())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.newThread()) // 上面的数据流在新线程执行
                .observeOn(Schedulers.io()); // 托管到io回调

    }

    public Observable<NewsInfoWrapper<NewsItem>> loadNewsJsonInfo(final String url) {
        final Gson gson = new GsonBuilder()
                .create();
        Observable<String> source = loadString(url);
        // A non-raw url is turned into an error Observable, so callers always receive an
        // Observable and see the failure through onError.
        return (source != null ? source : Observable.<String>error(new IllegalArgumentException("unsupported url: " + url)))
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Caches the unparsed text under the url key before parsing, so it is
                        // stored even if parsing or the code check then fails.
                        SpUtil.putString(SunHomeApplication.getInstance().getApplicationContext(),url,s);
                        LogUtils.i("zl","currently data string news ---> " + SpUtil.getString(SunHomeApplication.getInstance().getApplicationContext(),url));
                    }
                })
                .flatMap(new Func1<String, Observable<NewsResult<NewsInfoWrapper<NewsItem>>>>() {
                    @Override
                    public Observable<NewsResult<NewsInfoWrapper<NewsItem>>> call(String responseBody) {
                        // The anonymous TypeToken keeps the nested generic type that erasure would
                        // drop, so Gson builds NewsItem objects inside the wrapper.
                        NewsResult<NewsInfoWrapper<NewsItem>> moviesDirectorResult = gson.fromJson(responseBody,
                                new TypeToken<NewsResult<NewsInfoWrapper<NewsItem>>>() {
                                }.getType());

                        return Observable.just(moviesDirectorResult);

                    }
                })
                .map(new NewsRetrofitHelper.NewsResultFunc<NewsInfoWrapper<NewsItem>>())
                .compose(RxUtils.<NewsInfoWrapper<NewsItem>>defaultSchedulers());
    }
    /**
     * Used by openDuiBa to accept only a non-null, non-empty dbredirect and to fail otherwise with
     * code -1.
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
     * Code 0 yields response. Any other code, for example 5, throws ServerException(5, message)
     * and ends the stream with an error.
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


}
