/*
 * Shows booking rule HTML in a ProWebView, fed from two places. onAttach reads the "yuyue"
 * argument before the view exists, and initView shows it once the web view is found.
 * setServiceRule replaces the content later and uses id_rule_wb directly, so it must be called
 * only after initView.
 */
package com.calbetor.sunhome.jdcl.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.views.ProWebView;

public class BookingRuleFragment extends BaseFragment {
    private String mBookingRuleStr2;
    private String mBookingRuleStr;

    private ProWebView id_rule_wb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_rule, container, false);
    }

    /**
     * A null or empty rule is stored but not shown, leaving whatever the web view already
     * displays.
     */
    public void setServiceRule(String serviceRule){
        this.mBookingRuleStr2 = serviceRule;
        if (!TextUtils.isEmpty(mBookingRuleStr2)) {
            id_rule_wb.showHtml(mBookingRuleStr2);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        id_rule_wb = (ProWebView) view.findViewById(R.id.id_rule_wb);
        if (!TextUtils.isEmpty(mBookingRuleStr)) {
            id_rule_wb.showHtml(mBookingRuleStr);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle arguments = getArguments();
        if(arguments != null){
            // A missing key gives "", and with no arguments the field stays null; initView's
            // isEmpty check skips both.
            mBookingRuleStr = arguments.getString("yuyue", "");
        }
    }
}
