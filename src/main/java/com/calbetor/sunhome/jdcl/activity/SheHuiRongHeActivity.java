/*
 * Shows a fixed three-row menu of social-integration programs and opens the detail text of the one
 * tapped. A tap maps the row position to a category id and builds a GET url that also carries the
 * current user's customerId, and initData sends it through the shared Volley queue. On success the
 * first returned entry's name and content are handed to DetailRichTextActivity. On failure a
 * warning dialog and a toast are shown. Both callbacks close the loading dialog that initData
 * opened before queueing the request.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SheHuiRongHeActivity extends BaseActivity {
    private ListView lvApply;
    private static final String TAG = "SheHuiRongHeActivity";
    String authMark;
    int customerId;
    private List<ServiceType_Cx> mListServiceType = null;
    /**
     * itemNames and itemIconIds are paired by index. getApplyData loops over itemNames.length, so
     * the icon array needs at least as many entries as there are names.
     */
    private String[] itemNames = {
    		"阳光相伴-残疾人照顾者..",
            "嘉定区阳光志愿者总队建设",
            "“寻缘识梦”未婚残疾.." };
    private int[] itemIconIds = {R.drawable.shjr1, R.drawable.shjr2, R.drawable.shjr3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list);
        inittopview();
        setTitleText("社交融合");
        lvApply = (ListView) findViewById(R.id.lvApplay);

        // The from-keys "picture" and "title" must match the map keys written in getApplyData, or
        // the row views stay blank.
        SimpleAdapter saApply = new SimpleAdapter(this, getApplyData(itemIconIds, itemNames),
                R.layout.item_affairs_guid, new String[]{"picture", "title"},
                new int[]{R.id.picture, R.id.title});
        lvApply.setAdapter(saApply);
        // Both values are read once here, and every later click reuses them when it builds its
        // url.
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);

        lvApply.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With exactly three rows, positions 0, 1 and 2 map to 241, 242 and 243. Any other
                // position would leave pid at 0.
                int pid =0;
                switch (position) {
                    case 0:
                        pid = 241;
                        break;
                    case 1:
                        pid = 242;
                        break;
                    case 2:
                        pid = 243;
                        break;

                }
                // Example: tapping the second row gives BaseHttp +
                // "/Supplier/qryCDPFCateclass?pid=242&visitChannel=1&customerId=" followed by the
                // stored id.
                String url =
                        WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=" + pid+"&visitChannel=1&customerId="+customerId ;
                initData(url);

            }
        });
    }

    /**
     * Builds one map per name, holding the drawable id under "picture" and the text under "title",
     * in array order.
     */
    private List<Map<String, Object>> getApplyData(int[] itemIconIds, String[] itemNames) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < itemNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", itemIconIds[i]);
            map.put("title", itemNames[i]);
            list.add(map);
        }
        return list;
    }


    private void initData(String url) {
        Log.i(TAG, "url:" + url);
        showLoadingDlg();
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                Request.Method.GET, url, ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(
                            ServiceTypeWrapper serviceTypeWraper) {
                        closeLoadingDlg();
                        mListServiceType = serviceTypeWraper.getData();
                        // An empty result ends here without navigating. The loading dialog has
                        // already been closed, so the user simply stays on the menu.
                        if (mListServiceType.isEmpty()) {
                            return;
                        }

                        // Only the first element of the result is shown. The url and image extras
                        // are passed as empty strings.
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                DetailRichTextActivity.class);
                        intent.putExtra("outurl", "");
                        intent.putExtra("imgUrl", "");
                        intent.putExtra("standardPicUrl", "");
                        intent.putExtra("highPicUrl", "");
                        intent.putExtra("id", "");
                        intent.putExtra("title", mListServiceType.get(0).cname);
                        intent.putExtra("detail", mListServiceType.get(0).content);
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("sunhome", "onResponse" + arg0);
                closeLoadingDlg();
                showWaringDialog(SheHuiRongHeActivity.this, "获取数据错误");
                Toast.makeText(SheHuiRongHeActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // The string tag lets every request from this screen be cancelled together through
        // Volley's cancelAll(tag).
        serviceTypeWrapperQuest.setTag("SheHuiRongHeActivity");

        VolleyHelper.getInstance(this).getAPIRequestQueue()
                .add(serviceTypeWrapperQuest);
    }
}
