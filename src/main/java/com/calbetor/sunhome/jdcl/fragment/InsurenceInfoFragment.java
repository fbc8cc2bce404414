/*
 * Loads and lists the documents needed for one insurance claim, identified by the id passed to
 * setId. onCreateView builds or reuses the view and at once calls startRequest, which sends a
 * Volley GET with the stored customer id and auth mark. The response is checked by checkRet and
 * then replaces listCailiao, which InsurenceInfoAdapter reads directly. Errors are only logged,
 * and onDestroy cancels requests tagged with this fragment.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.InsurenceInfoEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.ExpandListView;

import java.util.List;

public class InsurenceInfoFragment extends Fragment {
    private final String TAG="InsurenceInfoFragment";
    /**
     * Claim id sent as the preId query parameter.
     */
    private String mId;
    private View currentView;
    private ExpandListView listView;
    private VolleyHelper volleyHelper;
    private List<InsurenceInfoEntity> listCailiao;
    private TextView textView;
    InsurenceInfoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "OrderFragment onCreateView");
        initialView(inflater, container, savedInstanceState);
        startRequest();
        return currentView;
    }

    /**
     * Has to be called before onCreateView, because the first request reads mId; if it has not
     * been set, Java string concatenation puts the text null into the URL.
     */
    public void setId(String id){
        this.mId=id;
    }



    private void loadTestData(){
    }

    /**
     * As in the order list, the inflated view is kept across view recreation and detached from any
     * old parent before it is returned.
     */
    private void initialView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(currentView==null){
            currentView=inflater.inflate(R.layout.insurenceinfo_fragemnt,container,false);
            listView=(ExpandListView)currentView.findViewById(R.id.listview);

        }
        ViewGroup parent=(ViewGroup)currentView.getParent();
        if(parent!=null)
            parent.removeView(currentView);

        adapter=new InsurenceInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        volleyHelper=VolleyHelper.getInstance(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only reloads once initialView has set volleyHelper.
     */
    public void loadListData(){
        if(volleyHelper != null){
            startRequest();
        }
    }

    private void startRequest(){
        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
        // Query values are concatenated without encoding, so they go into the URL exactly as they
        // are stored.
        String url = WorldData.BaseHttp + "/MyService/queryInsurenceDocInfo?authMark="+authMark+"&customerId="+customerId+"&preId="+mId;
        Log.i(TAG,"url1:"+url);
        GsonRequest<InsurenceInfoListEntity> rawDataRequest=new GsonRequest<InsurenceInfoListEntity>(Request.Method.GET, url, InsurenceInfoListEntity.class, "cookie-token",
                new Response.Listener<InsurenceInfoListEntity>() {
                    @Override
                    public void onResponse(InsurenceInfoListEntity response) {
                        Log.i(TAG,"onResponse");
                        // Any ret other than -2 or -1 is accepted; a rejected response leaves the
                        // current list untouched except in the -2 case.
                        if(!checkRet(response.ret,getActivity())){
                            return;
                        }
                        // The whole list is replaced on each success; a null data field gives zero
                        // rows in the adapter.
                        listCailiao=response.data;
                        Log.i(TAG,"listCoupon.size:"+listCailiao.size());

                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // Network errors are only logged: the list keeps its previous contents and no message
            // is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"onErrorResponse:"+error.toString());
            }
        });

        // Tagged with the fragment itself, so onDestroy can cancel it with cancelAll(this).
        rawDataRequest.setTag(this);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    /**
     * Same rule as the order list: -2 clears the list and stored user data and asks the
     * application to show its login dialog, -1 fails quietly, and any other code passes.
     */
    protected boolean checkRet(int ret, Context context) {
        Log.i(TAG, "ret:" + ret);
        boolean result = false;
        switch (ret) {
            case -2:
                Log.i("sunhome", "the ret is -2");
                listCailiao = null;
                adapter.notifyDataSetChanged();
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(context);
                break;
            case -1:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    public void clearPrefence() {
        UserInfoUtil.clearAll(getActivity());
    }

    /**
     * Each row shows a document name and a note chosen from its dataType; the row count follows
     * listCailiao, and null counts as zero.
     */
    public class InsurenceInfoAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater inflater;

        public InsurenceInfoAdapter(Context context){
            this.context=context;
            inflater= LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once with their holder in the view tag, and recycled rows reuse
            // that holder.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.listitem_insurenceinfo,null);
                holder=new ViewHolder();
                holder.tv_cailiao=(TextView)convertView.findViewById(R.id.cailiao);
                holder.tv_beizhu=(TextView)convertView.findViewById(R.id.beizhu);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.tv_cailiao.setText(listCailiao.get(position).name);
            holder.tv_beizhu.setText(Utils.getInsuranceCaiLiaoBeiZhu(listCailiao.get(position).dataType));
            return convertView;
        }

        @Override
        public int getCount() {
            return listCailiao == null ? 0 : listCailiao.size();
        }

        @Override
        public Object getItem(int position) {
            return  listCailiao.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder{
            public TextView tv_cailiao;
            public TextView tv_beizhu;
        }
    }

    public class InsurenceInfoListEntity{
        public int ret;
        public List<InsurenceInfoEntity> data;
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests before calling super, so a late response cannot update this
        // destroyed fragment.
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
