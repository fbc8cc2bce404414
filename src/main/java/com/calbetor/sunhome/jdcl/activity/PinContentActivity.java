/*
 * Replaces the tap action of the inherited content list. The tapped message is taken from the
 * parent's contentHttpResult by position and opened in DetailRichTextActivity. When the message
 * has content it is shown as rich text; otherwise its picture URL is shown.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ContentMessage;

/**
 * The picture contents of catalogue 49: the list of NewsContentActivity, but a tap shows the
 * item's text when it has some, else its picture.
 */
public class PinContentActivity extends NewsContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the listener after super.onCreate means it replaces any listener the parent put
        // on lvContent.
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(R.id.lvContent)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes message directly, so the list rows must match the message array
                // one to one, with no header rows.
                ContentMessage cm = contentHttpResult.message[position];
                Intent it = new Intent(PinContentActivity.this, DetailRichTextActivity.class);
                it.putExtra("title", cm.title);
                it.putExtra("outurl", cm.outurl);
                // showApply and secondLevelId are passed on unchanged from this screen's own
                // intent, defaulting to false and 0.
                it.putExtra("showApply", getIntent().getBooleanExtra("showApply", false));
                it.putExtra("secondLevelId", getIntent().getIntExtra("secondLevelId", 0));
                if (cm.content != null && cm.content.length() > 0) {
                    // Every relative /Uploads path in the HTML is made absolute so the detail
                    // screen can load the images.
                    it.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
                    it.putExtra("showImgUrl", getIntent().getBooleanExtra("showImgUrl", false));
                    it.putExtra("imgUrl", cm.img_url);
                } else {
                    it.putExtra("showPicUrl", true);
                    // The high-resolution picture is used when it is non-empty; otherwise the
                    // standard one is sent, even if that is null or empty.
                    it.putExtra("picUrl", cm.highPic_url != null && cm.highPic_url.length() > 0 ? cm.highPic_url : cm.standardPic_url);
                }
                startActivity(it);
            }
        });
    }
}
