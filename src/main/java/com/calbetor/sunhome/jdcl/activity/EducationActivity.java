/*
 * Lists items whose names, icons, ids and a URL format arrive as parallel arrays in the launching
 * Intent, and fetches an item's data when its row is tapped. showCertainGuid shows a cancelable
 * spinner, builds the URL from the format and the item id, and queues a Volley StringRequest. A
 * status of 0 in the JSON reply stops silently and 2 shows the server's msg. Any other status
 * forwards the raw reply as "httpData" to EducationCatalogActivity, or to ContentActivityPro for
 * ids 35 and 29. stringRequest and pdDialog are shared with the listeners, so cancelling the
 * dialog cancels the current request.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationActivity extends BaseActivity
{

    /**
     * itemIconIds, itemIds and itemNames are indexed by list position, so the icon and id arrays
     * must be at least as long as itemNames.
     */
    private int[] itemIconIds;

    private int[] itemIds;

    private String title;

    private String[] itemNames;

    /**
     * A format appended after "%s": the first specifier takes the host and the next one takes the
     * item's int id.
     */
    private String itemRequestFormat;

    private ListView lvAffairsGuid;

    private ProgressDialog pdDialog = null;

    /**
     * Holds the latest request so that the dialog's cancel listener can cancel it; each tap
     * replaces it.
     */
    private StringRequest stringRequest;

    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs_guid);
        title = getIntent().getStringExtra("title");
        itemNames = getIntent().getStringArrayExtra("itemNames");
        itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
        itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
        itemIds = getIntent().getIntArrayExtra("itemIds");

        inittopview();
        setTitleText(title);
        lvAffairsGuid = (ListView) findViewById(R.id.lvApplay);
        // The "picture" key of each row map fills R.id.picture and the "title" key fills
        // R.id.title.
        SimpleAdapter saApply = new SimpleAdapter(this, getApplyData(),
                R.layout.item_affairs_guid, new String[]{"picture", "title"},
                new int[]{
                        R.id.picture, R.id.title
                });

        lvAffairsGuid.setAdapter(saApply);
        lvAffairsGuid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                showCertainGuid(position);

            }
        });

    }

    private void showCertainGuid(final int position)
    {
        // create dialog
        pdDialog = new ProgressDialog(this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdDialog.setMessage("正在努力加载中");
        pdDialog.setProgress(100);
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(true);
        pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                stringRequest.cancel();
            }
        });
        pdDialog.show();

        // request server
        String url = String.format("%s" + itemRequestFormat, "http://203.0.113.10", itemIds[position]);
        // Ids 35 and 29 get "/state/" appended and later open ContentActivityPro; the check on the
        // response side must name the same ids.
        if (itemIds[position] == 35 || itemIds[position] == 29)
        {
            url = url + "/state/";
        }

        Log.i("hb", "url:" + url);

        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        stringRequest = new StringRequest(url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("hb", "response:" + response);
                        // The dialog is dismissed before parsing, so it closes on every outcome of
                        // a response.
                        if (pdDialog.isShowing() && pdDialog != null)
                        {
                            pdDialog.dismiss();
                        }

                        try
                        {
                            JSONObject jo = new JSONObject(response);
                            // Status 0 ends quietly and 2 shows the server's msg. Any other value
                            // falls through to navigation. A reply that is not JSON or has no
                            // status key shows the warning dialog instead.
                            int status = Integer.parseInt(jo.getString("status"));
                            switch (status)
                            {
                                case 0:
                                    return;
                                case 2:
                                    Toast.makeText(EducationActivity.this, jo.getString("msg"),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                default:
                                    break;
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            showWarningDialog(EducationActivity.this);
                            return;
                        }
                        // The raw reply is passed on so the next screen parses it itself without a
                        // second request.
                        Class intentCls = EducationCatalogActivity.class;

                        if( itemIds[position] == 35 || itemIds[position] == 29 )
                            intentCls = ContentActivityPro.class;

                        Intent intent = new Intent();
                        intent.setClass(EducationActivity.this, intentCls);
                        intent.putExtra("title", itemNames[position]);
                        intent.putExtra("httpData", response);
                        // The tapped item's id travels on as secondLevelId, which
                        // EducationCatalogActivity uses to choose endpoints and screens.
                        intent.putExtra("secondLevelId", itemIds[position]);
                        startActivity(intent);
                    }

                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("hb", error.getMessage(), error);
                // The network toast appears only while the dialog is still showing; the warning
                // dialog is shown in every case.
                if (pdDialog.isShowing() && pdDialog != null)
                {
                    pdDialog.dismiss();
                    Toast.makeText(EducationActivity.this, "网络不给力，请稍后再试",
                            Toast.LENGTH_LONG).show();
                }
                showWarningDialog(EducationActivity.this);
            }
        });
        mQueue.add(stringRequest);

    }

    /**
     * 得到布局中的列表的数据
     */
    private List<Map<String, Object>> getApplyData()
    {
        // Builds one row map per item name, taking the icon from the same index.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < itemNames.length; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", itemIconIds[i]);
            map.put("title", itemNames[i]);

            list.add(map);
        }

        return list;
    }
}
