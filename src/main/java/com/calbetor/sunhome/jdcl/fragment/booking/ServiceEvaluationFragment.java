/*
 * Lists service evaluations in a vertical RecyclerView, or shows an empty-state text instead.
 * initView finds both views and sets the layout manager, so setEvaluateBeanList must come after it
 * and needs a non-null list. Each call switches which view is visible; a non-empty list creates
 * the adapter on the first call and hands later lists to updateData.
 */
package com.calbetor.sunhome.jdcl.fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.adapter.ServiceEvaluationAdapter;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;

import java.util.List;

public class ServiceEvaluationFragment extends BaseFragment {
    private RecyclerView lv_content;
    List<BookingInfoEntity.ServiceEvaluateBean> mEvaluateBeanList;

    private TextView id_empty_tv;
    private ServiceEvaluationAdapter mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_evaluation, container, false);
    }

    public void setEvaluateBeanList(Context context, List<BookingInfoEntity.ServiceEvaluateBean> evaluateBeanList) {
        mEvaluateBeanList = evaluateBeanList;
        // An empty list hides the RecyclerView and shows the empty text, leaving any existing
        // adapter as it was.
        if(mEvaluateBeanList.size() == 0){
            lv_content.setVisibility(View.GONE);
            id_empty_tv.setVisibility(View.VISIBLE);
        }else{
            lv_content.setVisibility(View.VISIBLE);
            id_empty_tv.setVisibility(View.GONE);
            // With a null context the visibility is still switched to the list, but the adapter is
            // neither created nor updated.
            if(context == null){
                return;
            }
            // The adapter is made once and then reused, so the RecyclerView keeps the same adapter
            // across calls.
            if(mAdapter == null){
                mAdapter = new ServiceEvaluationAdapter(mContext, mEvaluateBeanList, R.layout.item_service_evaluation);
                lv_content.setAdapter(mAdapter);
            }else{
                mAdapter.updateData(mEvaluateBeanList);
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lv_content = (RecyclerView) view.findViewById(R.id.lv_content);
        // A RecyclerView lays out no items without a layout manager; LinearLayoutManager's default
        // gives a vertical list.
        lv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_empty_tv = (TextView) view.findViewById(R.id.id_empty_tv);
    }

}
