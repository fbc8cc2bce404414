/*
 * Shows a grid of content images built from a JSON string passed in the launching Intent, and
 * opens a detail screen, an external viewer or a toast when an item is tapped. onCreate reads the
 * intent extras, parses the JSON with Gson into contentHttpResult, and closes the screen if
 * parsing fails or the message array is missing or empty. It then builds one image URL per message
 * for NetImageAdapter. The click listener indexes the same message array by grid position, so grid
 * order and array order must stay aligned. showRichText and showPic both start
 * DetailRichTextActivity with different extras, passing on the launch flags and secondLevelId.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ContentHttpResult;
import com.calbetor.sunhome.jdcl.entity.ContentMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情
 */
public class ContentActivityPro extends BaseActivity {
	private GridView gvContent;
	private ContentHttpResult contentHttpResult;
	private String httpData;
	/**
	 * Replaced in onCreate by the "title" extra, which is null when the caller did not supply one.
	 */
	private String title ="康复养护";
	private boolean showApply = false;
	private boolean showImgUrl = false;
	private int secondLevelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_pro);
		gvContent = (GridView) findViewById(R.id.gvContentPro);
		showApply = getIntent().getBooleanExtra("showApply", false);
		showImgUrl = getIntent().getBooleanExtra("showImgUrl", false);
		// Defaults to 0 when absent; it is only forwarded to the detail screen by showRichText and
		// showPic.
		secondLevelId = getIntent().getIntExtra("secondLevelId", 0);
		title = getIntent().getStringExtra("title");
		inittopview();
		setTitleText(title);
		httpData = getIntent().getStringExtra("httpData");

		Gson gson = new Gson();
		Log.d("hb", "receive response:" + httpData);
		try {
			contentHttpResult = gson.fromJson(httpData, ContentHttpResult.class);
			Log.i("hb", "message:" + (contentHttpResult == null ? null : contentHttpResult.message));
			// A null result or an empty message array closes the screen, so the adapter and the
			// click handler never run without data.
			if (contentHttpResult == null || contentHttpResult.message == null || contentHttpResult.message.length == 0) {
				finish();
				return;
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON shows a toast and finishes; the return keeps the grid from being set
			// up with a null result.
			Toast.makeText(ContentActivityPro.this, "json解析异常", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// One URL per message in array order, so grid position n maps to message[n] in the click
		// listener.
		final List<String> mData = getData();

		if (mData == null) {
			onDestroy();
		}
		Log.i("hb", "" + mData);
		gvContent.setAdapter(new NetImageAdapter(this, mData));

		gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContentMessage cm = contentHttpResult.message[position];
				Log.i("hb", cm.toString());
				Intent it = new Intent();
                //type无法解析则用富文本显示
				int type = 4;
				// A null or non-numeric type makes parseInt throw, and the catch builds a
				// rich-text Intent inline; unlike showRichText it accepts null content and sends
				// no picture URLs or secondLevelId.
				try{
					type = Integer.parseInt(cm.type);
				}catch (Exception e){
					it.setClass(ContentActivityPro.this, DetailRichTextActivity.class);
	                it.putExtra("id", cm.id);
	                it.putExtra("title", cm.title);
	                // replaceAll treats "/Uploads" as a regex with no special characters, so every
	                // relative path such as src="/Uploads/a.jpg" in the HTML gets the host prefix
	                // and becomes absolute.
	                it.putExtra("detail", cm.content == null ? null : cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
	                it.putExtra("outurl", cm.outurl);
	                it.putExtra("showApply", showApply);
	                it.putExtra("showImgUrl", showImgUrl);
	                it.putExtra("imgUrl", cm.img_url);
	                startActivity(it);
	                return;
				}

				// Type 1 with empty content falls back to the picture screen; numbers outside 1 to
				// 5 do nothing.
				switch (type) {
			    //图片加富文本
				case 1:
                     //详情里面是否含有内容，有内容用富文本，没有则直接展示图片
					if (cm.content  != null && cm.content.length()>0) {
						showRichText(cm);
					}else{
						showPic(cm);
					}
					break;
            //视频
				case 2:
                    //播放器视为未安装，总是提示安装
					boolean isInstalledMyPlayer = false;
	                if(isInstalledMyPlayer){
	                    it.setAction(android.content.Intent.ACTION_VIEW);

	                    Uri content_url = Uri.parse("http://203.0.113.10/Uploads" + cm.video);

	                    it.setDataAndType(content_url, "video/mp4");
	                    startActivity(it);
	                } else {
	                    Dialog dialog = new AlertDialog.Builder(ContentActivityPro.this)
	                    .setTitle("建议在CL播放器下观看，现在是否安装？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
	                    dialog.show();
	                }
					break;
             //网页
				case 3:
					// ACTION_VIEW with the outurl as data lets the system choose which app opens
					// the page.
					it.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(cm.outurl);
					it.setData(content_url);
					startActivity(it);
					break;
                //富文本
				case 4:
                    //判断详情是否有内容，有则富文本，无则 "其他形式暂未处理"
					if (cm.content  != null && cm.content.length()>0) {
		                showRichText(cm);
					}else{
						Toast.makeText(ContentActivityPro.this, "其他形式，暂未处理。", Toast.LENGTH_LONG).show();
					}
					break;

		       //图片
				case 5:
					showPic(cm);
					break;

				default:
					break;
				}
			}

		});
	}

	/**
	 * Callers check that content is non-null and non-empty first, because content.replaceAll here
	 * would throw on null.
	 */
	private void showRichText(ContentMessage cm) {
		Intent it = new Intent();
		it.setClass(ContentActivityPro.this, DetailRichTextActivity.class);
        it.putExtra("id", cm.id);
        it.putExtra("title", cm.title);
        it.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
        it.putExtra("outurl", cm.outurl);
        it.putExtra("showApply", showApply);
        it.putExtra("showImgUrl", showImgUrl);
        it.putExtra("imgUrl", cm.img_url);
        it.putExtra("standardPicUrl", cm.standardPic_url);
        it.putExtra("highPicUrl", cm.highPic_url);
        it.putExtra("secondLevelId", secondLevelId);
        startActivity(it);
	}

	/**
	 * Prefers the high-resolution URL when it is non-empty, otherwise uses the standard one;
	 * showPicUrl set to true tells the detail screen to show the picture, and no detail text is
	 * sent.
	 */
	private void showPic(ContentMessage cm) {
		Intent it = new Intent();
		it.setClass(ContentActivityPro.this, DetailRichTextActivity.class);
        it.putExtra("id", cm.id);
        it.putExtra("title", cm.title);
        String picUrl;
        if (cm.highPic_url != null && cm.highPic_url.length() > 0) {
        	picUrl = cm.highPic_url;
		} else {
			picUrl = cm.standardPic_url;
		}
        it.putExtra("showPicUrl", true);
        it.putExtra("picUrl", picUrl);
        it.putExtra("secondLevelId", secondLevelId);
        startActivity(it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Prefixes each message's img_url with the upload host; returns null only when
	 * contentHttpResult is null, which onCreate has already ruled out.
	 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		if (contentHttpResult == null) {
			data = null;
		} else {
			for (ContentMessage text : contentHttpResult.message) {
				data.add("http://203.0.113.10/Uploads" + text.img_url);
			}
		}
		return data;
	}
}
