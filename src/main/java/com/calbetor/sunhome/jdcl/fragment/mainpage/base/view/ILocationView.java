/*
 * View contract for location work, with callbacks for a finished terminal report and for received
 * LocationDataBean entries.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.base.view;

import com.calbetor.sunhome.jdcl.entity.LocationDataBean;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.inter.IMvpView;

import java.util.List;

public interface ILocationView extends IMvpView {
    void terminalReportSuccess();

    void getLocationSuccess(List<LocationDataBean> data);
}
