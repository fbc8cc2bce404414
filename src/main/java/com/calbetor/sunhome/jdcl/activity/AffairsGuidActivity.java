/*
 * Shows a list of guide entries whose names, icons and ids arrive as intent extras, and opens the
 * chosen entry after fetching its content over HTTP with Volley. The arrays itemNames, itemIconIds
 * and itemIds run in parallel, so a tapped row position picks the matching id and name from each.
 * A tap on the row whose id is 33 goes to showNewsCatalog, and any other row goes to
 * showCertainGuid. Both show a cancellable spinner and queue one StringRequest. That request is
 * kept in a shared field so the dialog's cancel handler can cancel it. A usable reply starts the
 * next screen with the raw response as the httpData extra.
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

public class AffairsGuidActivity extends BaseActivity {
	private String [] itemNames;     //服务指南列表项内容
	private int [] itemIconIds;      //服务指南列表项图标
	private int [] itemIds;          //服务指南列表项id
	/**
	 * Format appended after a "%s" host placeholder in showCertainGuid; its own specifier receives
	 * the tapped item's id.
	 */
	private  String itemRequestFormat;
	private String title;
	private ListView lvAffairsGuid;
	private RequestQueue mQueue;
	/**
	 * Holds the latest request so the progress dialog's cancel listener can cancel it; each new
	 * tap replaces it.
	 */
	private StringRequest stringRequest;
	/**
	 * Replaced by a new dialog on every request, so the callbacks dismiss whichever dialog was
	 * created last.
	 */
	private ProgressDialog pdDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affairs_guid);
		title = getIntent().getStringExtra("title");
		itemNames = getIntent().getStringArrayExtra("itemNames");
		itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
		itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
		itemIds = getIntent().getIntArrayExtra("itemIds");
		inittopview();
		super.setTitleText(title);
		lvAffairsGuid = (ListView) findViewById(R.id.lvApplay);
		// Each map carries an icon resource under "picture" and a name under "title", which
		// SimpleAdapter binds to R.id.picture and R.id.title by matching array positions.
		SimpleAdapter saApply= new SimpleAdapter(this, getApplyData(), 
				R.layout.item_affairs_guid, 
				new String[] { "picture","title" }, 
				new int[] { R.id.picture, R.id.title });
		lvAffairsGuid.setAdapter(saApply);

		lvAffairsGuid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position and indexes itemIds, so that array must be at least as
				// long as itemNames.
				if(itemIds[arg2]== 33)
					showNewsCatalog();
				else
					showCertainGuid(arg2);
			}
		});
	}

	//显示报纸目录请求和响应
	private void showNewsCatalog(){
		pdDialog = new ProgressDialog(this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力加载中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Once cancelled through Volley, neither the response nor the error listener below
				// is delivered.
				stringRequest.cancel();
			}
		});
		pdDialog.show();

		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		String reqUrl = "http://203.0.113.10:81/interface/do_newspaper/state/";

		stringRequest = new StringRequest(reqUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("hb", "response:" + response);
						if(pdDialog.isShowing() && pdDialog != null){
							pdDialog.dismiss();
						}
						//判断响应里面是否有错误代码，如有执行相应的动作
						try {
							JSONObject jo = new JSONObject(response);
							// The status arrives as a string and is parsed to int: 0 ends
							// silently, 2 shows the server's msg as a toast, and any other value
							// falls through to open the catalog.
							int status = Integer.parseInt(jo.getString("status"));
							switch (status) {
								case 0:
									return;
								case 2:
									Toast.makeText(AffairsGuidActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
									return;
								default:
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not JSON shows a warning dialog and opens nothing.
							showWarningDialog(AffairsGuidActivity.this);
							return;
						}

						Intent intent = new Intent();
						intent.setClass(AffairsGuidActivity.this,EducationCatalogActivity.class);
						// The catalog screen gets a fixed second-level id of 33, its title from
						// the second entry of itemNames, and the raw response to parse itself.
						intent.putExtra("secondLevelId", 33);
						intent.putExtra("title", itemNames[1]);
						intent.putExtra("httpData",response);
						startActivity(intent);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("hb", error.getMessage(), error);
				if(pdDialog.isShowing() && pdDialog != null){
					pdDialog.dismiss();
					Toast.makeText(AffairsGuidActivity.this,"网络不给力，请稍后再试",Toast.LENGTH_LONG).show();
				}
				// The warning dialog follows every network error, while the toast appears only if
				// the spinner was still up.
				showWarningDialog(AffairsGuidActivity.this);
			}
		});
		mQueue.add(stringRequest);
	}

	//显示某个指南请求和响应
	private void showCertainGuid(final int position){
		pdDialog = new ProgressDialog(AffairsGuidActivity.this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力加载中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stringRequest.cancel();
			}
		});
		pdDialog.show();
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		// The host fills the leading %s and the item id fills the next specifier, e.g. a format
		// "/guide/%d" with id 5 gives host + "/guide/5".
		String reqUrl=String.format("%s"+itemRequestFormat,"http://203.0.113.10",itemIds[position]);

		stringRequest = new StringRequest(reqUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("hb", "response:" + response);
						if(pdDialog.isShowing() && pdDialog != null){
							pdDialog.dismiss();
						}
						//判断响应里面是否有错误代码，如有执行相应的动作
						try {
							JSONObject jo = new JSONObject(response);
							int status = Integer.parseInt(jo.getString("status"));
							switch (status) {
								case 0:
									return;
								case 2:
									Toast.makeText( AffairsGuidActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
									return;
								default:
									break;
							}
						} catch (JSONException e) {
							// Unlike the catalog path, a body that is not JSON still continues and
							// is handed to ContentActivityPro.
							e.printStackTrace();
						}
						Intent intent = new Intent();
						intent.setClass(AffairsGuidActivity.this,ContentActivityPro.class);
						// position is final, so the callback uses the name of the row that was
						// tapped.
						intent.putExtra("title", itemNames[position]);
						intent.putExtra("httpData",response);
						startActivity(intent);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("hb", error.getMessage(), error);
				if(pdDialog.isShowing() && pdDialog != null){
					pdDialog.dismiss();
					Toast.makeText(AffairsGuidActivity.this,"网络不给力，请稍后再试",Toast.LENGTH_LONG).show();
				}
			}
		});
		mQueue.add(stringRequest);
	}

	private List<Map<String,Object>> getApplyData(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		// The loop follows the length of itemNames, so itemIconIds needs at least as many entries.
		for(int i=0;i<itemNames.length;i++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("picture", itemIconIds[i]);
			map.put("title", itemNames[i]);
			list.add(map);
		}
		return list;
	}
}
