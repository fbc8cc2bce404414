/*
 * Two-tab list screen built on TabBaseActivity: each tab asks the catalogue endpoint for the
 * children of a fixed pid, the inherited initData fills mListServiceType, and setData then tells
 * the adapter to redraw. The field id records the active tab and selects both the request pid and
 * the icon that every row shows. Tapping a row passes its node to openResUrl, which opens that
 * node's content.
 */
package com.calbetor.sunhome.jdcl.tabactivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

public class WenTiYuLeActivity extends TabBaseActivity implements View.OnClickListener {

    TextView tv_ziqiang,tv_canjirenjie;
    PullToRefreshListView order_list_view;
    ItemListAdapter adapter;
    /**
     * Fixed pid values for the two tabs; id starts on the first, so that tab is loaded on launch.
     */
    private int huodongyugao_id=37;
    private int wenhuatuandui_id=38;
    private int id=huodongyugao_id;
    int customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wentiyule);
        inittopview();
        setTitleText("文体娱乐");

        tv_ziqiang= (TextView) findViewById(R.id.tv_ziqiang);
        tv_canjirenjie= (TextView) findViewById(R.id.tv_canjirenjie);

        order_list_view= (PullToRefreshListView) findViewById(R.id.order_list_view);
        // The customer id is read once here and reused in every tab URL built later.
        customerId= UserInfoUtil.getCurUserCustomerId(this);
        inittopview();
        // Replaces the fixed title set above with the service type name currently held in
        // orderInfo.
        setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());
        // The adapter has no list of its own and reads the inherited mListServiceType, so it must
        // be notified after each reload.
        adapter = new ItemListAdapter(mContext);
        order_list_view.setAdapter(adapter);

        String url =WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId="+customerId;
         initData(url);

        tv_ziqiang.setOnClickListener(this);
        tv_canjirenjie.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        super.setData();
        // Runs after an accepted reply has refilled mListServiceType, so the list shows the new
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        Resources res = getResources();
        Drawable drawable_left_checked = res.getDrawable(R.drawable.top_border_left_checked);
        Drawable  drawable_left = res.getDrawable(R.drawable.top_border_left);
        Drawable  drawable_right_checked= res.getDrawable(R.drawable.top_border_right_checked);
        Drawable  drawable_right= res.getDrawable(R.drawable.top_border_right);

        // Each tab highlights itself, clears the other, switches id and reloads; tapping the
        // active tab again still sends the request again.
        switch (view.getId()){
            case R.id.tv_ziqiang:
                tv_ziqiang.setBackgroundDrawable(drawable_left_checked);
                tv_canjirenjie.setBackgroundDrawable(null);
                tv_ziqiang.setTextColor(Color.WHITE);
                tv_canjirenjie.setTextColor(Color.BLACK);
                // id changes before initData, so rows drawn while the new request is pending
                // already use the new tab's icon.
                id=huodongyugao_id;
                String url =WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId="+customerId;
                initData(url);
                break;
            case R.id.tv_canjirenjie:

                tv_ziqiang.setBackgroundDrawable(null);
                tv_canjirenjie.setBackgroundDrawable(drawable_right_checked);
                tv_ziqiang.setTextColor(Color.BLACK);
                tv_canjirenjie.setTextColor(Color.WHITE);
                id=wenhuatuandui_id;
                String url2 =WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId="+customerId;
                initData(url2);
                break;
            default:
                break;
        }


    }

    public void loadHtml(String html,WebView webView){

        // Wraps an HTML fragment in a full page with a device-width viewport and images scaled to
        // 80% of the width.
        webView.loadDataWithBaseURL(null, "<!DOCTYPE html><html><meta name='viewport' content='width=device-width, initial-scale=1' /><head><style>img{width:80%; height:auto;}</style></head><body>" + html + "</body></html>", "text/html", "utf-8", null);

    }
    /**
     * Adapter over the activity's inherited list; it keeps a ListItemView holder in each row's tag
     * so child views are looked up only once per row.
     */
    class ItemListAdapter extends BaseAdapter {

        private Context mContext;

        public ItemListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mListServiceType.size();
        }

        @Override
        public Object getItem(int position) {
            return mListServiceType.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView listItemView;
            // Rows are inflated only when no recycled view is offered; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                listItemView = new ListItemView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wentiyule, null);
                listItemView.im_type= (ImageView) convertView.findViewById(R.id.im_type);
                listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                listItemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            //图标按当前选中的标签区分
            if (id==huodongyugao_id) {
                listItemView.im_type.setImageResource(R.drawable.huodongyugao_small);
            }else {
                listItemView.im_type.setImageResource(R.drawable.wenhuatuandui_small);
            }
            listItemView.tv_name.setText(mListServiceType.get(position).cname);

            listItemView.tv_time.setText(mListServiceType.get(position).createTime);

            // A new listener is set on every bind, so a recycled row opens the node at its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     openResUrl(mListServiceType.get(position));
                }
            });
            return convertView;
        }

        public final class ListItemView {
            public ImageView im_type;
            public TextView tv_name;
            public TextView tv_content;
            public TextView tv_time;
        }
    }

}
