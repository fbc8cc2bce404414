/*
 * Lists job postings fetched as JSON into a JobInfoWraper through a GsonRequest on the shared
 * Volley queue, displayed with ItemListOfJobAdapter. onCreate sets a fixed title and requests the
 * first page of up to 200 jobs. A row tap records the job in the shared orderInfo and opens
 * JobDetailAndApplyActivity with the job object. Load failures show a warning dialog whose buttons
 * close the screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;
import com.calbetor.sunhome.jdcl.entity.JobInfoWraper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.LinkedList;
import java.util.List;

public class ItemListOfJobActivity_Cx extends BaseActivity {

	private String title;
	private String[] itemNames;
	private int[] itemIconIds;
	private int[] itemIds;
	private String itemRequestFormat;

	private ListView lvAffairsGuid;
	private ProgressDialog pdDialog = null;
	private boolean finishAfterWarning = false;

	private RequestQueue mQueue;
	private StringRequest stringRequest;

	/**
	 * Adapter data, filled by the success callback; row positions index it directly.
	 */
	public List<JobInfoData> mJobData = new LinkedList<JobInfoData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_info);

		title = getIntent().getStringExtra("title");
		itemNames = getIntent().getStringArrayExtra("itemNames");
		itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
		itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
		itemIds = getIntent().getIntArrayExtra("itemIds");

		inittopview();
		// The title extra read above is replaced by this fixed heading.
		title = "岗位信息";
		setTitleText(title);

		lvAffairsGuid = (ListView) findViewById(R.id.lvApplay);

		//新的请求内容。
		String url = WorldData.BaseHttp + "/BaseData/queryJobInfo?pageSize=200&pageNum=1";
		// A single request for page 1 with pageSize 200, so at most 200 jobs are asked for.
		initData(url);

		lvAffairsGuid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final JobInfoData cm = mJobData.get(position);
				if(cm != null)
				{
					// Every job uses the fixed parent node id 49. The job's own id and name become
					// the selected node and service type name.
					sunHomeApplication.orderInfo.setNodePid(49);
					sunHomeApplication.orderInfo.setNodeId(cm.id);
					sunHomeApplication.orderInfo.setServiceTypeName(mJobData.get(position).name);

					final Intent intent = new Intent();
					// The whole JobInfoData travels in the data extra, so it must be Serializable
					// or Parcelable for this putExtra call to compile.
					intent.putExtra("data",mJobData.get(position));
					intent.setClass(ItemListOfJobActivity_Cx.this, JobDetailAndApplyActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows a loading dialog and issues a GET parsed into a JobInfoWraper. On success it appends
	 * the items to mJobData and sets a new adapter, with no separator entries. A missing or empty
	 * data list closes the screen with a toast.
	 */
	private void initData(String url){
		Class wrapperClass = JobInfoWraper.class;
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
		GsonRequest<JobInfoWraper> serviceTypeWrapperQuest
				= new GsonRequest<>(Request.Method.GET,
				url,
				wrapperClass,
				"",
				new Response.Listener<JobInfoWraper>(){
					@Override
					public void onResponse(JobInfoWraper jobInfoWraper) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						if(jobInfoWraper == null || jobInfoWraper.data == null || jobInfoWraper.data.size() == 0) {
							Toast.makeText(ItemListOfJobActivity_Cx.this, "暂未提供服务，请下次再试~~", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						List<JobInfoData> listServiceType = jobInfoWraper.data;
						for(int i = 0; i < listServiceType.size(); i++) {
							mJobData.add(listServiceType.get(i));
						}

						ItemListOfJobAdapter saImageItems = new ItemListOfJobAdapter(ItemListOfJobActivity_Cx.this, mJobData);

						lvAffairsGuid.setAdapter(saImageItems);
					}

				},
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("sunhome", "onResponse" + error);
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						showWaringDialog(ItemListOfJobActivity_Cx.this);
						Toast.makeText(ItemListOfJobActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
						// The flag is read only when a dialog button is pressed, so setting it
						// after show() still makes every button finish the activity.
						finishAfterWarning = true;
					}
				});
		// Tagged with TAG and sent through the shared API queue from VolleyHelper.
		serviceTypeWrapperQuest.setTag(TAG);
		VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
	}



	/**
	 * Each button dismisses the dialog, then finishes the activity once the load error path has
	 * set finishAfterWarning.
	 */
	protected void showWaringDialog(Context context) {
//自定义对话框
		final  WarningDialog warningDialog = new WarningDialog(context, "警告", "获取数据错误", "确定", "取消");
		warningDialog.show();
		warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				warningDialog.dismiss();
				if (finishAfterWarning) finish();
			}

			@Override
			public void doCancel() {
				warningDialog.dismiss();
				if (finishAfterWarning) finish();
			}

			@Override
			public void doOperate() {
				warningDialog.dismiss();
				if (finishAfterWarning) finish();
			}
		});
	}


	/**
	 * Builds the rich-text detail intent from a ServiceType_Cx. Every /Uploads in the content gets
	 * a fixed server address in front, turning relative upload paths into absolute URLs; content
	 * must be non-null.
	 */
	private void showRichText(ServiceType_Cx cm)
	{
		Intent intent = new Intent();
		intent.setClass(ItemListOfJobActivity_Cx.this, DetailRichTextActivity.class);
		intent.putExtra("id", cm.id);
		intent.putExtra("title", cm.cname);
		intent.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));

		intent.putExtra("outurl", cm.outurl);
		intent.putExtra("imgUrl", cm.img_url);
		intent.putExtra("standardPicUrl", cm.standardPic_url);
		intent.putExtra("highPicUrl", cm.highPic_url);

		startActivity(intent);
	}

	/**
	 * Picture-mode detail intent: uses highPic_url if non-empty, else standardPic_url. When both
	 * are empty, img_url is added with showImgUrl.
	 */
	private void showPic(ServiceType_Cx cm)
	{
		Intent intent = new Intent();
		intent.setClass(ItemListOfJobActivity_Cx.this, DetailRichTextActivity.class);
		intent.putExtra("id", cm.id);
		intent.putExtra("title", cm.cname);
		String picUrl = null;
		if(cm.highPic_url != null && cm.highPic_url.length() > 0)
		{
			picUrl = cm.highPic_url;
		}
		else
		{
			picUrl = cm.standardPic_url;
		}
		if(picUrl != null && picUrl.length() != 0){

		} else {
			intent.putExtra("showImgUrl", true);
			intent.putExtra("imgUrl", cm.img_url);
		}
		intent.putExtra("showPicUrl", true);
		intent.putExtra("picUrl", picUrl);
		startActivity(intent);
	}
}
