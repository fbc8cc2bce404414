/*
 * Lists items that are passed entirely through the launching intent and opens
 * HealthTrainCatalogActivity with a fetched response when one is tapped. onCreate builds the rows
 * from itemNames and itemIconIds; a tap uses the same position to read itemIds and itemNames. So
 * itemIconIds and itemIds must be at least as long as itemNames. showCertainGuid shows a
 * cancelable progress dialog, requests the item's data and reads its JSON "status": 2 shows the
 * server message, 0 does nothing, and any other number opens the catalog.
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

public class HealthTrainActivity extends BaseActivity {
	// 标题栏的东东
	private String title;
	private ListView lvAffairsGuid;
	private String itemRequestFormat;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the request from the
	 * latest tap.
	 */
	private StringRequest stringRequest;
	private int itemIds[];
	private int[] itemIconIds;
	private String[] itemNames;
	private ProgressDialog pdDialog = null;

	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affairs_guid);

		title = getIntent().getStringExtra("title");
		itemNames = getIntent().getStringArrayExtra("itemNames");
		itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
		itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
		itemIds = getIntent().getIntArrayExtra("itemIds");

		// 初始化titlebar
		inittopview();
		setTitleText(title);

		// 初始化lv
		lvAffairsGuid = (ListView) findViewById(R.id.lvApplay);
		SimpleAdapter saApply = new SimpleAdapter(this, getApplyData(),
				R.layout.item_affairs_guid, new String[] { "picture", "title" },
				new int[] { R.id.picture, R.id.title });
		lvAffairsGuid.setAdapter(saApply);

		lvAffairsGuid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				showCertainGuid(arg2);
			}
		});

	}

	/**
	 * 功能描述: 加载并显示所选条目的内容
	 *
	 * @param position
	 * @返回值 void
	 */

	private void showCertainGuid(final int position) {
		// A new dialog is created for every tap, replacing the previous reference.
		pdDialog = new ProgressDialog(this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力加载中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancelled Volley request delivers neither callback, so the catalog screen is
				// not opened.
				stringRequest.cancel();
			}
		});
		pdDialog.show();
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();

		// The leading %s receives the server base address and itemRequestFormat must contain one
		// more specifier for the id; for example "/guide?id=%d" with id 7 ends in "/guide?id=7".
		stringRequest = new StringRequest(String.format("%s" + itemRequestFormat, "http://203.0.113.10", itemIds[position]),
				 new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("hb", "response:" + response);
				if (pdDialog.isShowing() && pdDialog != null) {
					pdDialog.dismiss();
				}
				try {
					JSONObject jo = new JSONObject(response);
					// Status is read as a string and then parsed into a number; a response without
					// "status" raises JSONException and shows the warning dialog.
					int status = Integer.parseInt(jo.getString("status"));

					switch (status) {
					case 2:
						Toast.makeText(HealthTrainActivity.this,
								jo.getString("msg"), Toast.LENGTH_LONG).show();
						return;

					case 0:
						return;

					}

				} catch (JSONException e) {
					e.printStackTrace();
					showWarningDialog(HealthTrainActivity.this);
					return;
				}

				// Reached only for status values other than 0 and 2.
				Intent intent = new Intent();
				intent.setClass(HealthTrainActivity.this,
						HealthTrainCatalogActivity.class);
				intent.putExtra("title", itemNames[position]);
				intent.putExtra("httpData", response);
				startActivity(intent);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("hb", error.getMessage(), error);
				// The toast only appears while the dialog is still showing; the warning dialog is
				// shown in every case.
				if (pdDialog.isShowing() && pdDialog != null) {
					pdDialog.dismiss();
					Toast.makeText(HealthTrainActivity.this, "网络不给力，请稍后再试",
							Toast.LENGTH_LONG).show();
				}
				showWarningDialog(HealthTrainActivity.this);
			}
		});

		mQueue.add(stringRequest);

	}

	/**
	 * Each map's keys match the "picture" and "title" names that the SimpleAdapter binds to its
	 * row views.
	 */
	private List<Map<String, Object>> getApplyData() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < itemNames.length; i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("picture", itemIconIds[i]);
			map.put("title", itemNames[i]);
			list.add(map);
		}
		return list;
	}
}
