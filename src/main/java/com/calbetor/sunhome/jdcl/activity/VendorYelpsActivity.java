/*
 * Shows all reviews stored under the id in the supId extra. onCreate binds an adapter to
 * mYelpList, and a single GET request then fills that list. The list is cleared and refilled in
 * place, so the adapter keeps the same object, and an empty result shows the tv_empty text.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.adapter.YelpListAdapter;
import com.calbetor.sunhome.jdcl.entity.UserYelpEntity;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家的全部评价。The "supId" extra is the id the reviews are kept under (the service list id).
 */
public class VendorYelpsActivity extends BaseActivity {

    /**
     * The review list answer, whose reviews come under userYelpList.
     */
    public static class UserYelpEntityList {
        /**
         * Starts as an empty list, so an answer without userYelpList still yields a list; an
         * explicit null is checked in onResponse.
         */
        public List<UserYelpEntity> userYelpList = new ArrayList<>();
    }

    /**
     * Handed to the adapter at creation; only onResponse changes its contents.
     */
    private final List<UserYelpEntity> mYelpList = new ArrayList<>();
    private YelpListAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_yelps);
        inittopview();
        setLlBackVisibility(true);
        setTitleText("用户评价");
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_yelps);
        mAdapter = new YelpListAdapter(this, mYelpList);
        listView.setAdapter(mAdapter);
        getYelpList(getIntent().getStringExtra("supId"));
    }

    private void getYelpList(String id) {
        // Page 1 with a page size of 999999 fetches every review in one request.
        String url = WorldData.GetVendorYelps(id, 1, 999999);
        Log(url);
        showLoadingDlg();
        GsonRequest<UserYelpEntityList> request = new GsonRequest<UserYelpEntityList>(Request.Method.GET, url,
                UserYelpEntityList.class, "cookie-token", new Response.Listener<UserYelpEntityList>() {
            @Override
            public void onResponse(UserYelpEntityList wrapper) {
                closeLoadingDlg();
                // The list is cleared before the answer is checked, so even a null answer leaves
                // an empty list and shows the empty text.
                mYelpList.clear();
                if (wrapper != null && wrapper.userYelpList != null) {
                    mYelpList.addAll(wrapper.userYelpList);
                }
                mAdapter.notifyDataSetChanged();
                mTvEmpty.setVisibility(mYelpList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoadingDlg();
                // A failed request shows a warning dialog and leaves the list as it was.
                showWarningDialog(VendorYelpsActivity.this);
            }
        });
        request.setTag(TAG);
        // Caching is off so each opening of the screen asks the server again.
        request.setShouldCache(false);
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(request);
    }
}
