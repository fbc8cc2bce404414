/*
 * Lists the child service categories of the service type held in the application's shared
 * orderInfo. They are fetched as JSON through a GsonRequest on the shared Volley queue. onCreate
 * builds the URL from that type id and the current customer id. initData loads the list and binds
 * it to the ListView with a null entry after every third item. A row tap writes the chosen
 * category back into orderInfo, then opens a detail screen, a video player or an external link
 * according to the category's istype. Load failures show a warning dialog whose buttons close the
 * screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.LinkedList;
import java.util.List;

public class ItemListActivity_Cx extends BaseActivity {

	private static final String TAG = "ItemListActivity_Cx";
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
	 * Backing list for the adapter: categories in server order plus null separator entries. List
	 * positions index it directly, so null positions must be skipped.
	 */
	private List<ServiceType_Cx> mListServiceType = new LinkedList<ServiceType_Cx>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_list_cx);

		title = getIntent().getStringExtra("title");
		itemNames = getIntent().getStringArrayExtra("itemNames");
		itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
		itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
		itemIds = getIntent().getIntArrayExtra("itemIds");

		inittopview();
		// The title comes from the shared orderInfo, not from the title extra read above.
		setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());

		lvAffairsGuid = (ListView) findViewById(R.id.lvApplay);

		//新的请求内容。
		int customerId = UserInfoUtil.getCurUserCustomerId(ItemListActivity_Cx.this);
		// Asks for the children of the currently selected service type (pid) for the logged-in
		// customer; visitChannel is always 1 here.
		String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid="+sunHomeApplication.orderInfo.getServiceTypeId()+"&visitChannel=1&customerId="+customerId;;
		Log.i("sheng","..."+url);
		initData(url);

		lvAffairsGuid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Separator rows hold null and are ignored.
				final ServiceType_Cx cm = mListServiceType.get(position);
				if(cm != null)
				{
					// orderInfo is updated before istype is parsed, so a row with an unparseable
					// istype still leaves its selection recorded.
					sunHomeApplication.orderInfo.setNodePid(cm.pid);
					sunHomeApplication.orderInfo.setNodeId(cm.id);
					sunHomeApplication.orderInfo.setServiceTypeName(mListServiceType.get(position).cname);
					sunHomeApplication.orderInfo.setGroupId(cm.groupId);

					final Intent intent = new Intent();
					int istype;
					// A missing or non-numeric istype makes the tap do nothing further.
					try {
						istype = Integer.parseInt(cm.istype);
					} catch(Exception e) {
						return;
					}
					switch (istype)
					{
					// Type 0 prefers rich text. When content is empty, both remaining branches
					// open the picture view, which itself falls back to img_url when neither
					// picture URL is set.
					case 0: // 富文本
						if (cm.content != null && cm.content.length() > 0)
						{
							showRichText(cm);
						}
						else if(cm.standardPic_url != null && cm.standardPic_url.length() > 0)
						{
							showPic(cm);
						}
						else
						{
							showPic(cm);
						}
						break;
					// Type 3 supports rich text only; without content the user just gets a toast.
					case 3:
						if (cm.content != null && cm.content.length() > 0)
						{
							showRichText(cm);
						} else {
							Toast toast = Toast.makeText(ItemListActivity_Cx.this, "其他形式，暂未处理。", Toast.LENGTH_LONG);
							toast.show();
						}
						break;
					case 4: // 图片
						showPic(cm);
						break;
					case 1: // 视频
						// The player hint appears only on the first video tap. Its button stores
						// hasShowedVideoHint in the specialData preferences and then launches the
						// same ACTION_VIEW intent, so later taps go straight to any app handling
						// video/mp4.
						final SharedPreferences sp = getSharedPreferences("specialData", MODE_PRIVATE);
						boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);
						if(hasShowedVideoHint) {
							intent.setAction(android.content.Intent.ACTION_VIEW);
							Uri videoUri = Uri.parse(cm.video);
							intent.setDataAndType(videoUri, "video/mp4");
							startActivity(intent);
						} else {
							Dialog alertDialog = new AlertDialog.Builder(ItemListActivity_Cx.this).
									setTitle("建议在ZTE播放器或QQ影音下观看").
									setPositiveButton("知道了", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sp.edit().putBoolean("hasShowedVideoHint",true).commit();
											intent.setAction(android.content.Intent.ACTION_VIEW);
											Uri videoUri = Uri.parse(cm.video);
											intent.setDataAndType(videoUri, "video/mp4");
											startActivity(intent);
											dialog.dismiss();
										}
									}).
									create();
							alertDialog.show();
						}
						break;
					// Opens the category's outurl in whatever app handles that URI.
					case 2:
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri outUri = Uri.parse(cm.outurl);
						intent.setData(outUri);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Shows a loading dialog and issues a GET whose JSON is parsed into a ServiceTypeWrapper. On
	 * success it appends the results to mListServiceType and installs a new adapter. A missing or
	 * empty data list closes the screen with a toast instead.
	 */
	private void initData(String url){
		Class wrapperClass = ServiceTypeWrapper.class;
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
		GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest
				= new GsonRequest<>(Request.Method.GET,
				url,
				wrapperClass,
				"",
				new Response.Listener<ServiceTypeWrapper>(){
					@Override
					public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						if(serviceTypeWraper == null || serviceTypeWraper.getData() == null || serviceTypeWraper.getData().size() == 0) {
							Toast.makeText(ItemListActivity_Cx.this, "暂未提供服务，请下次再试~~", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						List<ServiceType_Cx> listServiceType = serviceTypeWraper.getData();
						// Inserts a null after every third item except the last. For example, 7
						// items give a,b,c,null,d,e,f,null,g (9 rows), and 6 items give
						// a,b,c,null,d,e,f (7 rows).
						for(int i = 0; i < listServiceType.size(); i++) {
							mListServiceType.add(listServiceType.get(i));
							if((i+1) % 3 == 0 && (i+1) != listServiceType.size()){
								mListServiceType.add(null);
							}
						}

						ItemListAdapter saImageItems = new ItemListAdapter(ItemListActivity_Cx.this, mListServiceType
						);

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
						// On any network or parse error the screen closes once the warning
						// dialog is answered.
						finishAfterWarning = true;
						showWaringDialog(ItemListActivity_Cx.this);
						Toast.makeText(ItemListActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});
		// Tagged with TAG and sent through the application-wide queue from VolleyHelper.
		serviceTypeWrapperQuest.setTag(TAG);
		VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
	}



	/**
	 * Each of the dialog's three callbacks dismisses it, and also finishes the activity when
	 * finishAfterWarning is set. The load error path sets that flag before calling this.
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
	 * Opens DetailRichTextActivity with the category's content and all of its link and picture
	 * URLs. Every occurrence of embed in the content becomes video, so an <embed ...> tag turns
	 * into <video ...>. Callers check that content is non-empty first.
	 */
	private void showRichText(ServiceType_Cx cm)
	{
		Intent intent = new Intent();
		intent.setClass(ItemListActivity_Cx.this, DetailRichTextActivity.class);
		intent.putExtra("id", cm.id);
		intent.putExtra("title", cm.cname);
		String content = cm.content.replaceAll("embed","video");
		intent.putExtra("detail", content);

		intent.putExtra("outurl", cm.outurl);
		intent.putExtra("imgUrl", cm.img_url);
		intent.putExtra("standardPicUrl", cm.standardPic_url);
		intent.putExtra("highPicUrl", cm.highPic_url);

		startActivity(intent);
	}

	/**
	 * Opens DetailRichTextActivity in picture mode. picUrl is highPic_url when non-empty,
	 * otherwise standardPic_url. Only when that result is null or empty are showImgUrl and img_url
	 * added as a fallback. showPicUrl is set to true even then.
	 */
	private void showPic(ServiceType_Cx cm)
	{
		Intent intent = new Intent();
		intent.setClass(ItemListActivity_Cx.this, DetailRichTextActivity.class);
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
