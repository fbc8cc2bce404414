package com.calbetor.sunhome.jdcl.fragment.mainpage.api;

import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.entity.ResponseResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 定位相关的rest
 */
public interface LocationApiService {

    /**
     * 通过手机端向服务器写定位信息
     */
    @GET("LocationAction!terminalReport.action")
    Observable<ResponseResult<Object>> terminalReport(@Query("terminal.mobile") String mobile);


    /**
     * 最后一次定位信息
     */
    @GET("LocationAction!queryLastPosition.action")
    Observable<ResponseResult<List<LocationDataBean>>> queryLastPosition(@Query("terminal.mobile") String mobile);
}
