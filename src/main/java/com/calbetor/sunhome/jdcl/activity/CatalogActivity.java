/*
 * Shows one level of a category tree whose JSON arrives in the "httpData" extra and is parsed with
 * Gson into CatalogHttpResult, one list row per entry of its message array. Tapping a row whose
 * bool field is "1" fetches that child level over Volley and opens this same activity class again
 * with the raw response, so the tree is walked by stacking activities. Other rows fetch a content
 * list and open ContentActivityPro. Both fetches share the pdDialog and stringRequest fields, and
 * cancelling the dialog cancels the current request. Subclasses can override initCatalogView and
 * getCatalogAdapter to change how rows are shown.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.CatalogHttpResult;
import com.calbetor.sunhome.jdcl.entity.CatalogMessage;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以不断的跳转来展示目录
 */
public class CatalogActivity extends BaseActivity {
    /**
     * Only a default; onCreate overwrites it with the "title" extra.
     */
    private String title = "康复养护";
    private AbsListView lvCatalog;
    /**
     * Protected so subclass adapters can read message; its array index equals the row position.
     */
    protected CatalogHttpResult catalogHttpResult;
    private RequestQueue mQueue;
    private ProgressDialog pdDialog;
    /**
     * Kept in a field so the dialog's cancel listener can reach the latest request; each tap
     * replaces it.
     */
    private StringRequest stringRequest;
    private String httpData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because initCatalogView calls setContentView, so views can be looked up only
        // after it.
        lvCatalog = initCatalogView();
        title = getIntent().getStringExtra("title");
        inittopview();
        setTitleText(title);

        httpData = getIntent().getStringExtra("httpData");

        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which the check below turns into closing
        // the screen.
        catalogHttpResult = gson.fromJson(httpData, CatalogHttpResult.class);
        // Returning right after finish() keeps the rest of onCreate from touching a missing
        // message array.
        if (catalogHttpResult == null || catalogHttpResult.message == null) {
            finish();
            return;
        }
        Log.i("hb", catalogHttpResult.msg + catalogHttpResult.message.length);

        // getData builds rows in message order, so arg2 in the click listener indexes message
        // directly.
        lvCatalog.setAdapter(getCatalogAdapter());

        lvCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The comparison ignores case; any value other than "1", such as "0", goes to the
                // content screen.
                if (catalogHttpResult.message[arg2].bool.equalsIgnoreCase("1")){
                    goToCatalog(catalogHttpResult.message[arg2].cname, catalogHttpResult.message[arg2].id);
                } else {
                    goToContent(catalogHttpResult.message[arg2].cname, catalogHttpResult.message[arg2].id);
                }

            }

        });

    }

    /**
     * Sets the layout and returns the view of the entries; HealthTrainCatalogActivity shows them
     * as a picture grid.
     */
    protected AbsListView initCatalogView() {
        setContentView(R.layout.activity_catalog);
        return (ListView) findViewById(R.id.lvCatalog);
    }

    protected ListAdapter getCatalogAdapter() {
        return new SimpleAdapter(this, getData(),
                R.layout.item_catalog, new String[] { "title", "picture" },
                new int[] { R.id.title, R.id.picture });
    }

    private void goToCatalog(final String title, String catId) {

        // A new dialog per tap; the field then points at the newest one, which the callbacks
        // dismiss.
        pdDialog = new ProgressDialog(CatalogActivity.this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdDialog.setMessage("正在努力加载中");
        pdDialog.setProgress(100);
        pdDialog.setIndeterminate(false);
        // Cancelable lets the back key close the spinner, and onCancel then cancels the request so
        // Volley delivers no callback for it.
        pdDialog.setCancelable(true);
        pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stringRequest.cancel(); // 请求队列中取消这个请求
            }
        });
        pdDialog.show();

        // The queue comes from the VolleyHelper singleton, obtained with the application context.
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        // This constructor makes a GET request; the category id is appended to the path.
        stringRequest = new StringRequest("http://203.0.113.10/interface/do_kangfu/catid/" + catId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("hb", "response:" + response);

                        // The spinner is closed before the body is inspected, so every outcome
                        // below starts with it gone.
                        if (pdDialog.isShowing() && pdDialog != null) {
                            pdDialog.dismiss();
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            // status arrives as a string and is parsed to int: 0 stops silently, 2
                            // toasts the server's msg, and any other value such as 1 breaks out
                            // and opens the next level.
                            int status = Integer.parseInt(jo.getString("status"));
                            switch (status) {
                                case 0:
                                    return;
                                case 2:
                                    Toast.makeText(CatalogActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                                    return;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not the expected JSON shows BaseActivity's warning
                            // dialog instead of navigating.
                            showWarningDialog(CatalogActivity.this);
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setClass(CatalogActivity.this,
                                CatalogActivity.this.getClass());
                        intent.putExtra("title", title);
                        // The unparsed response is handed on; the new instance parses it in its
                        // own onCreate.
                        intent.putExtra("httpData", response);
                        startActivity(intent);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("hb", error.getMessage(), error);
                // The toast shows only while the spinner is still up; the warning dialog below
                // shows on every error.
                if (pdDialog.isShowing() && pdDialog != null) {
                    pdDialog.dismiss();
                    Toast.makeText(CatalogActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                }
                showWarningDialog(CatalogActivity.this);
            }
        });

        mQueue.add(stringRequest);

    }



    /**
     * Same flow as goToCatalog, but the URL ends with "/state/", success opens ContentActivityPro,
     * a JSON failure shows a toast instead of the warning dialog, and a network error shows no
     * warning dialog.
     */
    private void goToContent(final String title, String catId) {

        pdDialog = new ProgressDialog(CatalogActivity.this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdDialog.setMessage("正在努力加载中");
        pdDialog.setProgress(100);
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(true);
        pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stringRequest.cancel(); // 请求队列中取消这个请求
            }
        });
        pdDialog.show();

        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        stringRequest = new StringRequest("http://203.0.113.10/interface/do_kangfu/catid/" + catId + "/state/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("hb", "response:" + response);

                        if (pdDialog.isShowing() && pdDialog != null) {
                            pdDialog.dismiss();
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            int status = Integer.parseInt(jo.getString("status"));
                            switch (status) {
                                case 0:
                                    return;
                                case 2:
                                    Toast.makeText(CatalogActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                                    return;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CatalogActivity.this, "json解析异常", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(CatalogActivity.this,
                                ContentActivityPro.class);
                        intent.putExtra("title", title);
                        intent.putExtra("httpData", response);
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("hb", error.getMessage(), error);
                if (pdDialog.isShowing() && pdDialog != null) {
                    pdDialog.dismiss();
                    Toast.makeText(CatalogActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * 集合数据
     */
    private List<Map<String, Object>> getData() {

        // Returns an empty list when message has no entries, giving an empty catalog.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Each entry becomes one map whose keys match the from array in getCatalogAdapter, and
        // every row gets the same drawable.
        for (CatalogMessage jsMessage : catalogHttpResult.message) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", jsMessage.cname);
            map.put("picture", R.drawable.zhengjianshenqing);
            list.add(map);

            Log.i("hb", "catalogMessage:" + jsMessage);
        }

        return list;
    }

}
