/*
 * Lists content items parsed with Gson from the "httpData" extra into ContentHttpResult, showing
 * each item's title. A tap picks an action by the item's numeric type: rich text opens
 * DetailRichTextActivity, while pictures, videos and outside links go out through ACTION_VIEW, and
 * type 4 only toasts. A null, empty or malformed payload closes the screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

public class ContentActivity extends BaseActivity {
    private String title = "康复养护";
    private ListView lvContent;
    /**
     * Rows are built in message order, so a row position indexes this array directly.
     */
    private ContentHttpResult contentHttpResult;
    private String httpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        lvContent = (ListView) findViewById(R.id.lvContent);
        title = getIntent().getStringExtra("title");
        inittopview();
        setTitleText(title);
        httpData = getIntent().getStringExtra("httpData");
        
        Gson gson = new Gson();
		try {
			// Malformed JSON throws JsonSyntaxException, caught below to toast and close.
			contentHttpResult = gson.fromJson(httpData,ContentHttpResult.class);
			// Zero items also close the screen, so the list is never shown empty.
			if (contentHttpResult==null||contentHttpResult.message==null||contentHttpResult.message.length==0) {
				finish();
				finish();
				return;
			}
		} catch (JsonSyntaxException e) {
			Toast.makeText(this, "json解析异常", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		List<Map<String, Object>> listData = getData();
		if (listData==null) {
			finish();
			finish();
			return;
		}
        // Rows carry only "title", so the image column receives no value.
        SimpleAdapter adapter = new SimpleAdapter(this, listData,
                R.layout.item_content, new String[] { "title", "network_image_view" },
                new int[] { R.id.title, R.id.network_image_view });
        lvContent.setAdapter(adapter);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                ContentMessage cm = contentHttpResult.message[arg2];
                Log.i("hb",cm.toString());
                Intent intent = new Intent();
                // type stays 0 when cm.type is not a number, and 0 matches no case, so a tap on
                // "abc" or "6" does nothing.
                int type = 0;
                try {
                    type = Integer.parseInt(cm.type);
                } catch (NumberFormatException e) {
                    Log.i("hb", "type parse error: " + cm.type);
                }
                switch (type){
                    case 1:
                        // A type 1 item with no content opens its standard picture under the
                        // uploads path instead.
                        if (cm.content == null) {
                            // 没有正文时显示图片
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://203.0.113.10/Uploads" + cm.standardPic_url));
                            startActivity(intent);
                            break;
                        }
                        // 把相对路径转换成完整路径
                        intent.setClass(ContentActivity.this, DetailRichTextActivity.class);
                        intent.putExtra("title", cm.title);
                        // replaceAll takes a regex, but "/Uploads" has no special characters, so
                        // every relative "/Uploads/a.jpg" becomes an absolute URL.
                        intent.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
                        intent.putExtra("outurl", cm.outurl);
                        startActivity(intent);
                        break;
                    case 2:
                        // 跳转到一个视频播放界面
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://203.0.113.10/Uploads" + cm.video);
                        // Setting video/mp4 explicitly lets a video player, not only a browser,
                        // take the intent.
                        intent.setDataAndType(content_url, "video/mp4");
                        startActivity(intent);
                        break;
                    case 3:
                        // 跳转到外部链接
                        intent.setAction(Intent.ACTION_VIEW);
                        // outurl is used as given, without the uploads prefix.
                        Uri outer_url = Uri.parse(cm.outurl);
                        intent.setData(outer_url);
                        startActivity(intent);
                        break;
                    case 4:
                        Toast.makeText(ContentActivity.this, "其他形式，暂未处理。", Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        // 图片类型
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri pic_url = Uri.parse("http://203.0.113.10/Uploads" + cm.standardPic_url);
                        intent.setData(pic_url);
                        startActivity(intent);
                        break;
                }

            }

        });

    }

    /**
     * 集合数据
     */
    private List<Map<String, Object>> getData() {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        
        if (contentHttpResult == null) {
        	list = null;
		} else {
			// Each item adds one map holding only its title, in array order.
			for (ContentMessage message : contentHttpResult.message) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", message.title);
				list.add(map);
			}
		}

        return list;
    }

}
