/*
 * Shows four fixed consultation choices split over two grids of two. Tapping a choice writes a
 * fixed service type id and name into the shared sunHomeApplication.orderInfo and then opens
 * PolicyGridActivity_Cx. The order info is written before startActivity, so it is already set by
 * the time the next screen is launched. Each grid uses its own pair of name and icon arrays,
 * turned into SimpleAdapter rows by getApplyData.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunJieHuoActivity extends BaseActivity {
    /**
     * gridview shows the first pair of names and icons, gridview1 the second pair.
     */
    private  GridView gridview, gridview1;
    /**
     * Names and icons are parallel arrays: entry i of itemNames is shown with entry i of
     * itemIconIds.
     */
    private  String itemNames[] = { "健康咨询", "心理咨询"};
    private  int itemIconIds[] = { R.drawable.zixun1, R.drawable.zixun2};
    
    private  String itemNames1[] = { "精神咨询","法律咨询"};
    private  int itemIconIds1[] = { R.drawable.zixun3, R.drawable.zixun4};

	private final static String TAG = ZiXunJieHuoActivity.class.getSimpleName();
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        setContentView(R.layout.activity_affairs_guid);
        inittopview();
        setTitleText("咨询解惑");
        gridview = (GridView) findViewById(R.id.gvPolicyCases);
        gridview1 = (GridView) findViewById(R.id.gvPolicyCases1);
        // The keys "picture" and "title" in each row map are bound in that order to R.id.picture
        // and R.id.title in item_policy.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                getApplyData(itemIconIds, itemNames), R.layout.item_policy,
                new String[] { "picture", "title" }, new int[] {
                        R.id.picture, R.id.title });
        gridview.setAdapter(saImageItems);
        
        SimpleAdapter saImageItems1 = new SimpleAdapter(this,
                getApplyData(itemIconIds1, itemNames1), R.layout.item_policy,
                new String[] { "picture", "title" }, new int[] {
                        R.id.picture, R.id.title });
        gridview1.setAdapter(saImageItems1);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 sets type 84 and position 1 sets type 12; each grid has only two
                // cells, so those are the only positions a tap can give.
                switch (position) {
                    case 0: {
                        sunHomeApplication.orderInfo.setServiceTypeId(84);
                        sunHomeApplication.orderInfo.setServiceTypeName("健康咨询");
                    }
                    break;
                    case 1: {
                        sunHomeApplication.orderInfo.setServiceTypeId(12);
                        sunHomeApplication.orderInfo.setServiceTypeName("心理咨询");
                    }
                    break;
                }
                // The next screen is opened for every tap, after the switch has filled in
                // orderInfo.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        PolicyGridActivity_Cx.class);
                startActivity(intent);
            }
        });

        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In the second grid, position 0 sets type 85 and position 1 sets type 93.
                switch (position) {
                    case 0: {
                        sunHomeApplication.orderInfo.setServiceTypeId(85);
                        sunHomeApplication.orderInfo.setServiceTypeName("精神咨询");
                    }
                    break;
                    case 1: {
                        sunHomeApplication.orderInfo.setServiceTypeId(93);
                        sunHomeApplication.orderInfo.setServiceTypeName("法律咨询");
                    }
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        PolicyGridActivity_Cx.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one map per name. For example, index 0 of the first pair gives {picture:
     * R.drawable.zixun1, title: "健康咨询"}. The loop runs over itemNames.length, so extra icons are
     * ignored, while a shorter icon array throws ArrayIndexOutOfBoundsException.
     */
    private  List<Map<String, Object>> getApplyData(int itemIconIds[],
                                                    String itemNames[]) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < itemNames.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("picture", itemIconIds[i]);
            map.put("title", itemNames[i]);
            items.add(map);
        }
        return items;
    }
}
