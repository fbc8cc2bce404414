/*
 * Lists the titles of news items decoded from the JSON string in the "httpData" extra and opens
 * DetailRichTextActivity for a tapped item. The parsed ContentHttpResult stays in a field so the
 * click handler can index its message array by row position. The indexes line up because getData
 * adds titles in array order.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ContentHttpResult;
import com.calbetor.sunhome.jdcl.entity.ContentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentActivity extends BaseActivity {
	private ListView lvContent;
	private String title="news";
	protected ContentHttpResult contentHttpResult;
	private String httpData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		httpData = intent.getStringExtra("httpData");
		
		inittopview();
		setTitleText(title);
		
		Gson gson = new Gson();
	    try{
	    	contentHttpResult = gson.fromJson(httpData, ContentHttpResult.class);
		    // A null result or an empty message array closes the screen immediately. The return
		    // keeps the rest of onCreate from running on a finishing activity.
		    if(contentHttpResult ==null || contentHttpResult.message ==null || contentHttpResult.message.length ==0){
		    	finish();
		    	return;
		    }
	    }catch(JsonSyntaxException exception){
	    	Toast.makeText(NewsContentActivity.this, "json解析异常", Toast.LENGTH_LONG).show();
	    	return;
	    }
	    	
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.item_news_content, new String[]{"title"},
				new int[]{R.id.title});
		lvContent = (ListView)findViewById(R.id.lvContent);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row position. It equals the message index because getData
				// builds one row per message in the same order.
				ContentMessage cm = contentHttpResult.message[arg2];
				Intent intent = new Intent();
				intent.setClass(NewsContentActivity.this, DetailRichTextActivity.class);
				intent.putExtra("id", cm.id);
                intent.putExtra("title", cm.title);
                // make relative upload paths absolute
                intent.putExtra("detail", cm.content == null ? null : cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
                intent.putExtra("outurl", cm.outurl);
                intent.putExtra("imgUrl", cm.img_url);

				startActivity(intent);
				
			}
		});
	}	
	
	
	/**
	 * Each map holds one message title under "title", the key the SimpleAdapter binds to
	 * R.id.title.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if(contentHttpResult == null){
			list = null;
		}else{
			
			for (ContentMessage message : contentHttpResult.message) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", message.title);
				list.add(map);
			}
		}
		return list;
	}
}
