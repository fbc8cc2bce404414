/*
 * Shows the same child categories as its parent list screen, but as an icon grid. Only the layout
 * and the adapter change; loading, the empty and error handling, and the tap routing are
 * inherited.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The icon grid a non-leaf category of a home grid opens: the same children and routing as
 * PolicyListActivity_Cx, shown as icons.
 */
public class PolicyGridActivity_Cx extends PolicyListActivity_Cx {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_grid;
    }

    @Override
    protected void setData(List<ServiceType_Cx> data) {
        // Unlike the parent, no null divider rows are added, so grid position i maps straight to
        // entry i of mListServiceType for itemClick.
        mListServiceType.addAll(data);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (ServiceType_Cx st : data) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Each cell's icon is looked up by category id. SimpleAdapter binds ItemImage to
            // R.id.picture and ItemText to R.id.title, in the order of the two arrays.
            map.put("ItemImage", BaseActivity.getIconRes(st.id));
            map.put("ItemText", st.cname);
            items.add(map);
        }
        mListView.setAdapter(new SimpleAdapter(this, items, R.layout.item_policy,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.picture, R.id.title}));
    }
}
