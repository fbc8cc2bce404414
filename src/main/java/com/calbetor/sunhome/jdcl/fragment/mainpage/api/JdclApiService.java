/*
 * Retrofit interface for home page, volunteer and points-mall requests. Each method becomes a GET
 * on its relative action path, sends every annotated argument as the named query parameter, and
 * returns an RxJava Observable that emits the parsed response.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.api;

import com.calbetor.sunhome.jdcl.entity.DuiBaResponseResult;
import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.entity.NewsResult;
import com.calbetor.sunhome.jdcl.entity.ResponseResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface JdclApiService {

    /**
     * loadNew and loadNews take the same paging and key_word parameters but call different
     * actions. The argument named type is sent as key_word.
     */
    @GET("HomePageAction!queryHomePageNew.action")
    Observable<NewsResult<NewsInfoWrapper<NewsItem>>> loadNew(@Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("key_word") String type);

    @GET("HomePageAction!queryHomePage.action")
    Observable<NewsResult<NewsInfoWrapper<NewsItem>>> loadNews(@Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("key_word") String type);

    //志愿者服务时长接口
    @GET("VolunteerMgrAction!editVolunteerInfo.action")
    Observable<ResponseResult<Object>> modifyVolunteerServiceTime1(@Query("volunteer_id") String volunteerId, @Query("authMark") String authMark, @Query("srv_time") String times);


    //兑吧中心接口
    @GET("IntegralMallAction!buildAutoLoginUrl.action")
    Observable<DuiBaResponseResult> openDuiBa(@Query("uid") String uid, @Query("credits")int credits);

}
