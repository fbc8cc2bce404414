/*
 * A category-list envelope that gets its result fields and success test from BaseResponse.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;

import java.util.List;

/**
 * Envelope of a category list: {ret, desc, data:[ServiceType_Cx]}.
 */
public class ServiceTypeWrapper extends BaseResponse {
    private List<ServiceType_Cx> data;

    /**
     * Only forwards to isSuccess, so both names always give the same answer.
     */
    public boolean isSucceess() {
        return isSuccess();
    }

    /**
     * False for both a missing list and an empty one, so one check covers both before binding.
     */
    public boolean hasData() {
        return data != null && data.size() > 0;
    }

    public List<ServiceType_Cx> getData() {
        return data;
    }
}
