package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;

import com.calbetor.sunhome.jdcl.adapter.PolicyListAdapterZ;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.List;

/**
 * Category rows of ItemListActivity_Cx: the same rows as PolicyListAdapterZ, null entries being
 * divider strips.
 */
class ItemListAdapter extends PolicyListAdapterZ {

	public ItemListAdapter(Context context, List<ServiceType_Cx> list) {
		super(context, list);
	}
}
