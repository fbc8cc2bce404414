package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.CatalogHttpResult;
import com.calbetor.sunhome.jdcl.entity.CatalogMessage;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 康复训练 catalogue: a picture grid of the catalogue in the "httpData" extra. An entry whose bool
 * is "1" opens its sub-catalogue on this screen again, any other its contents.
 */
public class HealthTrainCatalogActivity extends BaseActivity {

    private CatalogHttpResult catalogHttpResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_train_catalog);
        inittopview();
        setTitleText(getIntent().getStringExtra("title"));
        catalogHttpResult = new Gson().fromJson(getIntent().getStringExtra("httpData"), CatalogHttpResult.class);
        if (catalogHttpResult == null || catalogHttpResult.message == null) {
            finish();
            return;
        }
        List<String> imgUrls = new ArrayList<String>();
        for (CatalogMessage cm : catalogHttpResult.message) {
            imgUrls.add("http://203.0.113.10/Uploads" + cm.img_url);
        }
        GridView gv = (GridView) findViewById(R.id.gvHealthTrainCatalog);
        gv.setAdapter(new NetImageAdapter(this, imgUrls));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CatalogMessage cm = catalogHttpResult.message[position];
                String url = "http://203.0.113.10/interface/do_kangfu/catid/" + cm.id;
                if ("1".equals(cm.bool)) {
                    open(cm.cname, url, HealthTrainCatalogActivity.class);
                } else {
                    open(cm.cname, url + "/state/", ContentActivityPro.class);
                }
            }
        });
    }

    /**
     * Status 2 shows the server's msg and 0 stays silently; otherwise the raw answer goes to the
     * next screen, which parses it itself.
     */
    private void open(final String title, String url, final Class<?> target) {
        showLoadingDlg();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoadingDlg();
                try {
                    JSONObject jo = new JSONObject(response);
                    int status = Integer.parseInt(jo.getString("status"));
                    if (status == 2) {
                        Toast.makeText(HealthTrainCatalogActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (status == 0) {
                        return;
                    }
                } catch (JSONException e) {
                    showWarningDialog(HealthTrainCatalogActivity.this);
                    return;
                }
                Intent intent = new Intent(HealthTrainCatalogActivity.this, target);
                intent.putExtra("title", title);
                intent.putExtra("httpData", response);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoadingDlg();
                Toast.makeText(HealthTrainCatalogActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });
        request.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }
}
