package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ContentHttpResult;
import com.calbetor.sunhome.jdcl.entity.ContentMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture contents of catalogue 49: their titles from the "httpData" extra; a tap shows the
 * item's text when it has some, else its picture.
 */
public class PinContentActivity extends BaseActivity {

    private ContentHttpResult contentHttpResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        inittopview();
        setTitleText(getIntent().getStringExtra("title"));
        try {
            contentHttpResult = new Gson().fromJson(getIntent().getStringExtra("httpData"), ContentHttpResult.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, "json解析异常", Toast.LENGTH_LONG).show();
        }
        if (contentHttpResult == null || contentHttpResult.message == null || contentHttpResult.message.length == 0) {
            finish();
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (ContentMessage cm : contentHttpResult.message) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", cm.title);
            rows.add(map);
        }
        ListView lv = (ListView) findViewById(R.id.lvContent);
        lv.setAdapter(new SimpleAdapter(this, rows, R.layout.item_news_content, new String[]{"title"}, new int[]{R.id.title}));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentMessage cm = contentHttpResult.message[position];
                Intent it = new Intent(PinContentActivity.this, DetailRichTextActivity.class);
                it.putExtra("title", cm.title);
                it.putExtra("outurl", cm.outurl);
                it.putExtra("showApply", getIntent().getBooleanExtra("showApply", false));
                it.putExtra("secondLevelId", getIntent().getIntExtra("secondLevelId", 0));
                if (cm.content != null && cm.content.length() > 0) {
                    it.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
                    it.putExtra("showImgUrl", getIntent().getBooleanExtra("showImgUrl", false));
                    it.putExtra("imgUrl", cm.img_url);
                } else {
                    it.putExtra("showPicUrl", true);
                    it.putExtra("picUrl", cm.highPic_url != null && cm.highPic_url.length() > 0 ? cm.highPic_url : cm.standardPic_url);
                }
                startActivity(it);
            }
        });
    }
}
