/*
 * Shows a pull-to-refresh list titled as rehabilitation guidance, with ten fixed placeholder rows;
 * tapping any row opens HealthTimeLineActivity. The adapter draws every row with the same
 * hard-coded texts. It reuses recycled rows through a holder object stored in the row's tag.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;

public class VendorActivity extends Activity {

    /**
     * The wrapper view that handles pull gestures; actualListView is the ListView inside it that
     * holds the adapter.
     */
    private PullToRefreshListView ll_pullview = null;
    private ListView actualListView = null;
    private  MyListAdapter adapter = null;
    private TextView mTvTitle;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_director_set);
        initTopView();
        initView();
    }

    private void initTopView() {
        mTvTitle = (TextView)findViewById(R.id.tv_top_title);
        mTvTitle.setText("康复指导");
    }
    private void initView() {
        ll_pullview = (PullToRefreshListView) findViewById(R.id.pull_ref_recommend_list);
        ll_pullview.setBackgroundColor(0xffffffff);
        adapter = new MyListAdapter();

        // Pulling is enabled at both ends, but this class registers no refresh listener.
        // onRefreshComplete below only resets the widget's refresh state.
        ll_pullview.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = ll_pullview.getRefreshableView();
        this.registerForContextMenu(actualListView);

        actualListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ll_pullview.onRefreshComplete();
    }

    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is fixed at 10, independent of any data.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            // No backing data exists, so null is returned for every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The shifted position is passed on but never read, because every row gets the same
            // texts.
            return addHotView(position - 1, convertView);
        }

        /**
         * On first use it inflates the row and caches its views in an ItemView wrapped in ItemTag;
         * a recycled row gets them back from its tag. The click listener is set again on every
         * bind, replacing the recycled one.
         */
        private View addHotView(int position, View convertView) {
            ItemView itemView;
            if (convertView == null) {
                itemView = new ItemView();

                convertView = LayoutInflater.from(VendorActivity.this).inflate(R.layout.item_location, null);

                itemView.linearLayout = (LinearLayout)convertView.findViewById(R.id.llItem);
                itemView.tv_title1 = (TextView) convertView.findViewById(R.id.name1);
                itemView.tv_title3 = (TextView) convertView.findViewById(R.id.name3);
                itemView.tv_title4 = (TextView) convertView.findViewById(R.id.name4);
                itemView.tv_title5 = (TextView) convertView.findViewById(R.id.name5);

                ItemTag itemTag = new ItemTag();
                itemTag.item = itemView;
                convertView.setTag(itemTag);
            } else {
                ItemTag itemTag = (ItemTag) convertView.getTag();
                itemView = itemTag.item;
            }
            itemView.tv_title1.setText("浦东新区残疾人联合会");
            itemView.tv_title3.setText("9.0");
            itemView.tv_title4.setText("价格:88元");
            itemView.tv_title5.setText("<5km");
            itemView.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(VendorActivity.this, HealthTimeLineActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }


        /**
         * Holds the row's views so a recycled row skips repeated findViewById lookups.
         */
        private class ItemView {
            LinearLayout linearLayout;
            TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5, tv_title6;
        }

        private class ItemTag {
            ItemView item;
        }
    }

}
