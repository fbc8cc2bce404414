package com.calbetor.sunhome.jdcl.fragment.mainpage.base;

import android.support.annotation.NonNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit per helper on the base URL from getUrl(), with Gson bodies and RxJava 1
 * Observables. Subclasses create their services in field initialisers, so it is built on first use.
 */
public abstract class BaseRetrofitHelper {

    private Retrofit mRetrofit;

    @NonNull
    protected abstract String getUrl();

    protected <S> S getService(Class<S> serviceClass) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(serviceClass);
    }
}
