/*
 * Shows a grid of catalog entries parsed with Gson from the JSON text passed in as "httpData", one
 * image per entry. Tapping entry id "74" calls goToCatalog, which fetches a sub-catalog and opens
 * another instance of this same activity. Any other entry calls goToContent, which fetches content
 * and picks PinContentActivity, NewsContentActivity or ContentActivityPro. secondLevelId, received
 * from the caller, is forwarded to every nested screen, and a value of 33 switches goToContent to
 * a news endpoint and screen. Both fetch methods share one stringRequest and one pdDialog field,
 * so cancelling the dialog cancels the latest request.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.CatalogHttpResult;
import com.calbetor.sunhome.jdcl.entity.CatalogMessage;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationCatalogActivity extends BaseActivity
{

	/**
	 * onCreate replaces this default with the "title" extra, which is null if the extra is absent.
	 */
	private String title = "康复养护";

	private GridView gvCatalogPro;

	private CatalogHttpResult catalogHttpResult;

	private StringRequest stringRequest;

	private RequestQueue mQueue;

	private ProgressDialog pdDialog;

	private String httpData;

	/**
	 * 0 when the extra is missing; 33 changes the content URL and target screen in goToContent.
	 */
	int secondLevelId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_train_catalog);
		gvCatalogPro = (GridView) findViewById(R.id.gvHealthTrainCatalog);

		title = getIntent().getStringExtra("title");
		inittopview();
		setTitleText(title);

		secondLevelId = getIntent().getIntExtra("secondLevelId", 0);
		httpData = getIntent().getStringExtra("httpData");
		Gson gson = new Gson();
		// Invalid JSON and a reply without a message array both leave catalogHttpResult null.
		// getData then returns null, and the grid gets an empty list.
		try
		{
			catalogHttpResult = gson.fromJson(httpData, CatalogHttpResult.class);
		} catch (JsonSyntaxException e)
		{
			catalogHttpResult = null;
		}
		if (catalogHttpResult != null && catalogHttpResult.message == null)
		{
			catalogHttpResult = null;
		}
		if (catalogHttpResult != null)
		{
			Log.i("hb", catalogHttpResult.msg + catalogHttpResult.message.length);
		}
		List<String> imgUrls = getData();
		// A null URL list is replaced by an empty one so the adapter always receives a list.
		gvCatalogPro.setAdapter(new NetImageAdapter(this, imgUrls != null ? imgUrls : new ArrayList<String>()));

		gvCatalogPro.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes message[] in the same order getData used to build the image
				// URLs.
				if (catalogHttpResult.message[position].id.equals("74"))
				{
					goToCatalog(catalogHttpResult.message[position].cname, catalogHttpResult.message[position].id);
				} else
				{
					goToContent(catalogHttpResult.message[position].cname, catalogHttpResult.message[position].id);
				}
			}
		});
	}

	/**
	 * 跳转到目录
	 * 
	 * @param title
	 */
	private void goToCatalog(final String title, final String catId)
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

		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();

		// The sub-catalog URL is the fujuclass endpoint with the catId appended.
		stringRequest = new StringRequest("http://203.0.113.10/interface/do_fujuclass/catid/" + catId, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.d("hb", "response:" + response);
				if (pdDialog.isShowing() && pdDialog != null)
				{
					pdDialog.dismiss();
				}

				try
				{
					JSONObject jo = new JSONObject(response);
					// Status 0 stops, 2 shows the server's msg, any other value goes on; a reply
					// that is not JSON shows the warning dialog.
					int status = Integer.parseInt(jo.getString("status"));
					switch (status)
					{
					case 0:
						return;
					case 2:
						Toast.makeText(EducationCatalogActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
						return;
					default:
						break;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					showWarningDialog(EducationCatalogActivity.this);
					return;
				}
				
				Intent intent = new Intent();
				// Reopens this same activity with the sub-catalog reply and the same
				// secondLevelId, so catalogs can nest any number of levels.
				intent.setClass(EducationCatalogActivity.this, EducationCatalogActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("httpData", response);
				intent.putExtra("secondLevelId", secondLevelId);
				startActivity(intent);
			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Log.e("hb", error.getMessage(), error);
				if (pdDialog.isShowing() && pdDialog != null)
				{
					pdDialog.dismiss();
					Toast.makeText(EducationCatalogActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				}
				showWarningDialog(EducationCatalogActivity.this);
			}
		});
		mQueue.add(stringRequest);
	}

	/**
	 * 跳转到内容
	 * 
	 * @param title
	 * @param catId
	 */
	private void goToContent(final String title, final String catId)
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
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		// The content URL ends in "/state/". When secondLevelId is 33 it is replaced by the news
		// endpoint on port 81, keyed by the same catId.
		String reqUrl = "http://203.0.113.10/interface/do_fujuclass/catid/" + catId + "/state/";
		if(secondLevelId == 33)
		{
			reqUrl = "http://203.0.113.10:81/interface/do_news/id/" + catId;
		}
		stringRequest = new StringRequest(reqUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{

				if (pdDialog.isShowing() && pdDialog != null)
				{
					pdDialog.dismiss();
				}
				Log.i("hb", "EducationCatalog onResponse:" + response);
				try
				{
					JSONObject jo = new JSONObject(response);
					int status = Integer.parseInt(jo.getString("status"));
					switch (status)
					{
					case 0:
						return;
					case 2:
						Toast.makeText(EducationCatalogActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
						return;
					default:
						break;
					}
				} catch (JSONException e)
				{
					// Unlike goToCatalog, a reply that is not JSON is only logged and still goes
					// on to the content screen.
					e.printStackTrace();
				}
				Class ctAcCls = ContentActivityPro.class;
				// catId "49" is checked first, so it opens PinContentActivity even when
				// secondLevelId is 33 and the news endpoint was used.
				if (catId.equalsIgnoreCase("49")){
					ctAcCls = PinContentActivity.class;
				}
				else if(secondLevelId == 33){
					ctAcCls = NewsContentActivity.class;
				}
				boolean showApply = false;
				// showApply is true only for catIds "74", "75" and "76".
				if (catId.equals("74") || catId.equals("75") || catId.equals("76"))
				{
					showApply = true;
				}

				int iCatId = Integer.parseInt(catId);
				boolean showImgUrl = false;
				// For example, catId 80 lies in 77..82 and sets showImgUrl, while 83 does not;
				// only 60, 61 and 77 to 82 set it.
				if (iCatId == 60 || iCatId == 61 || (iCatId <= 82 && iCatId >= 77))
				{
					showImgUrl = true;
				}
				Log.d("hb","send response:"+response);
				Intent intent = new Intent();
				intent.setClass(EducationCatalogActivity.this, ctAcCls);
				intent.putExtra("title", title);
				intent.putExtra("httpData", response);
				intent.putExtra("showApply", showApply);
				intent.putExtra("showImgUrl", showImgUrl);
				intent.putExtra("secondLevelId", secondLevelId);
				startActivity(intent);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Log.e("hb", error.getMessage(), error);
				if (pdDialog.isShowing() && pdDialog != null)
				{
					pdDialog.dismiss();
					Toast.makeText(EducationCatalogActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				}
			}
		});
		mQueue.add(stringRequest);
	}

	/**
	 * Returns null when no catalog was parsed; otherwise returns one URL per entry, made by
	 * joining the Uploads prefix and img_url directly with no separator added.
	 */
	private List<String> getData()
	{
		List<String> list = new ArrayList<String>();
		CatalogMessage[] catMessages = null;
		if (catalogHttpResult == null)
		{
			list = null;
		} else
		{
			catMessages = catalogHttpResult.message;
			for (CatalogMessage tmpCatMes : catMessages)
			{
				list.add("http://203.0.113.10/Uploads" + tmpCatMes.img_url);
			}
		}
		return list;
	}
}
