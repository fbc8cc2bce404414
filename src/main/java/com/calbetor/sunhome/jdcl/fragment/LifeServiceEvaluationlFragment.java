/*
 * Shows a service's rating score passed in through the fragment arguments. onAttach reads the
 * "good" string, and initView then picks between a rating bar and a "no rating" label. onAttach
 * runs before the view exists in the fragment lifecycle, so the value is ready when initView uses
 * it.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;

public class LifeServiceEvaluationlFragment extends BaseFragment {
    private RatingBar ratingBar;
    private LinearLayout ll_ping;
    private TextView tv_no_ping;
    private String good;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life_service_evaluation, container, false);
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        ratingBar = (RatingBar) root.findViewById(R.id.ratingBar);
        ll_ping = (LinearLayout) root.findViewById(R.id.ll_ping);
        tv_no_ping = (TextView) root.findViewById(R.id.tv_no_ping);

        // When "good" is missing or empty, neither view's visibility is changed, so the layout
        // defaults stand.
        if (!TextUtils.isEmpty(good)) {
            // Only the exact string "0.0" counts as unrated; "0" would go to the else branch and
            // show an empty bar.
            if (good.equals("0.0")) {
                ll_ping.setVisibility(View.GONE);
                tv_no_ping.setVisibility(View.VISIBLE);
            } else {
                ll_ping.setVisibility(View.VISIBLE);
                tv_no_ping.setVisibility(View.GONE);
                // A non-numeric string throws NumberFormatException here.
                float goods = Float.parseFloat(good);
                ratingBar.setRating(goods);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, good stays null, which initView treats the same as empty.
            good = bundle.getString("good", "");
        }
    }
}
