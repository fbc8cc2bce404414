/*
 * Builds a "my affairs" screen of two icon grids and turns each tap into a start of another
 * activity, gated on a login check. onActivityCreated finds both GridViews in the inflated layout,
 * turns each pair of parallel title and icon arrays into row maps with getApplyData, and binds
 * them through SimpleAdapters keyed "picture" and "title". Each click listener first calls
 * checkLogined() and otherwise shows the login dialog and stops. A handled tap logs a
 * MobclickAgent event and starts an activity whose "index" and "cata_type" extras are fixed per
 * item; onResume and onPause forward to MobclickAgent.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.AidsApplyActivity;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.MyApplyActivity;
import com.calbetor.sunhome.jdcl.tabactivity.OrderListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFragment extends BaseFragment {
    private GridView gv_yyhdj;
    private GridView gv_sq;
    /**
     * Parallel with yyhdjIconIds: element i of each becomes grid cell i, and the first grid's
     * click switch maps position 0 and 1 by this order, so reordering one array means reordering
     * both and the switch.
     */
    private String[] yyhdj = {"预约订单","求职登记单"};
    private int[] yyhdjIconIds = {
            R.drawable.date_order, R.drawable.affair3};
    /**
     * Parallel with sqIconIds, and its order fixes which position the second grid's click switch
     * sees for each title.
     */
    private String[] sq = {"培训申请单", "岗位申请单"};
    private int[] sqIconIds = {
            R.drawable.affair1, R.drawable.affair2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_my_affairs, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause so the analytics session follows
        // this fragment's visibility.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inittopview();
        setTitleText("我的事务");
        findViewById(R.id.ll_back).setVisibility(View.GONE);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        gv_yyhdj = (GridView) getView().findViewById(R.id.gv_yyhdj);
        gv_sq = (GridView) getView().findViewById(R.id.gv_sq);
        // The from and to arrays pair by index: the "picture" value, an int drawable id, goes to
        // R.id.picture and the "title" string goes to R.id.title, so these keys must match the
        // ones getApplyData writes.
        SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
                getApplyData(yyhdjIconIds, yyhdj),
                R.layout.item_my_affairs,
                new String[]{"picture", "title"},
                new int[]{R.id.picture, R.id.title});
        gv_yyhdj.setAdapter(saImageItems);
        SimpleAdapter saImageItems1 = new SimpleAdapter(getActivity(),
                getApplyData(sqIconIds, sq),
                R.layout.item_my_affairs,
                new String[]{"picture", "title"},
                new int[]{R.id.picture, R.id.title});
        gv_sq.setAdapter(saImageItems1);
        gv_yyhdj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap without a login only opens the login dialog; nothing is logged and no
                // activity starts.
                if(!checkLogined()){
                    showLoginDailog();
                    return;
                }
                // Position is the tapped index into yyhdj: 0 opens OrderListActivity with no
                // extras, 1 opens MyApplyActivity with index 5 and cata_type 6.
                switch (position){
                    case 0 :
                        MobclickAgent.onEvent(getActivity(),"dateorder");
                        startDateOrderActivity();
                        break;
                    case 1 :
                        MobclickAgent.onEvent(getActivity(),"joborder");
                        startJobOrderActivity(position);
                        break;
                }
            }
        });
        gv_sq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!checkLogined()){
                    showLoginDailog();
                    return;
                }
                // Position is the index into sq: 0 opens MyApplyActivity with index 3 and
                // cata_type 7, 1 opens it with index 4 and cata_type 5.
                switch (position){
                    case 0 : MobclickAgent.onEvent(getActivity(),"train");
                        startPeixunOrderActivity(3);
                        break;
                    case 1 : MobclickAgent.onEvent(getActivity(),"job");
                        startGangweiOrderActivity(4);
                        break;
                    case 2 :
                        startAidApplyOrderActivity(7);
                        break;
                }
            }
        });
    }
    /**
     * Makes one HashMap per title, in array order; the loop runs to text.length, so iconId needs
     * at least as many entries or iconId[i] throws. Two titles and two icons give a list of two
     * maps.
     */
    private List<Map<String, Object>> getApplyData(int[] iconId, String[] text) {
        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < text.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", iconId[i]);
            map.put("title", text[i]);
            mlist.add(map);
        }
        return mlist;
    }



    private void startDateOrderActivity() {
        Intent orderIntent = new Intent();
        // The component is resolved with the application context, but the fragment's own
        // startActivity launches it, so it opens in the current task.
        orderIntent.setClass(getActivity().getApplicationContext(),OrderListActivity.class);
        startActivity(orderIntent);
    }

    private void startPeixunOrderActivity(int position) {
        Intent lipeiChaxunIntent = new Intent();
        lipeiChaxunIntent.setClass(getActivity().getApplicationContext(),MyApplyActivity.class);
        lipeiChaxunIntent.putExtra("index",3);
        lipeiChaxunIntent.putExtra("cata_type",7);
        startActivity(lipeiChaxunIntent);
    }
    private void startGangweiOrderActivity(int position) {
        Intent lipeiChaxunIntent = new Intent();
        lipeiChaxunIntent.setClass(getActivity().getApplicationContext(),MyApplyActivity.class);
        lipeiChaxunIntent.putExtra("index",4);
        lipeiChaxunIntent.putExtra("cata_type",5);
        startActivity(lipeiChaxunIntent);
    }
  

    private void startJobOrderActivity(int position) {
        Intent lipeiChaxunIntent = new Intent();
        lipeiChaxunIntent.setClass(getActivity().getApplicationContext(),MyApplyActivity.class);
        lipeiChaxunIntent.putExtra("index",5);
        // Called only from the first grid's position 1, so this logs "position:1".
        Log.i(TAG,"position:" + position);
        lipeiChaxunIntent.putExtra("cata_type",6);
        startActivity(lipeiChaxunIntent);
    }

    /**
     * Unlike the other starters, the index extra is taken from the argument, so a caller passing 7
     * sends index 7 to AidsApplyActivity.
     */
    private void startAidApplyOrderActivity(int position){
        Intent lipeiChaxunIntent = new Intent();
        lipeiChaxunIntent.setClass(getActivity().getApplicationContext(),AidsApplyActivity.class);
        lipeiChaxunIntent.putExtra("index",position);
        startActivity(lipeiChaxunIntent);
    }
}
