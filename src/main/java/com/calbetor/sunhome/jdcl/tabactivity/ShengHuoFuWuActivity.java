/*
 * Shows a four-tab screen of service categories. Each tab picks a parent id (42 to 45), builds a
 * qryCDPFCateclass URL with that id and the current customerId, and passes it to initData from the
 * base activity. The setData override refreshes the two-column adapter. onCreate wires the tabs,
 * adds a header image above the pull-to-refresh list, loads the first tab's list and then requests
 * the header, whose first returned entry supplies an image and a video link. The selected id is
 * shared state: the adapter reads it on every bind to choose between a fixed play image and each
 * item's fetched picture.
 */
package com.calbetor.sunhome.jdcl.tabactivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.router.Router;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

/**
 * 生活服务
 *
 */
public class ShengHuoFuWuActivity extends TabBaseActivity implements View.OnClickListener {
    // 首页新增-芒人电影（42）、有声读物（43）、多媒体图库（44）、地理信息（45）
    private int mangrendianying_id = 42;
    private int youshengduwu_id = 43;
    private int duomeitiku_id = 44;
    private int dilixinxi_id = 45;
    // 不需要传值时默认都点击第一个
    private int id = mangrendianying_id;

    /**
     * Header image; it has no click action until initHead gets a response with both an image URL
     * and a video URL.
     */
    private ImageView iv_head_img;
    PullToRefreshListView order_list_view;
    ItemListAdapter adapter;
    /**
     * Read once in onCreate and appended to every category URL, including the ones built in
     * onClick.
     */
    int customerId;
    TextView tv_mangrendianying, tv_youshengduwu, tv_duomeitiku, tv_dilixinxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenghuofuwu);
        inittopview();
        setTitleText("无障碍电影");
        tv_mangrendianying = (TextView) findViewById(R.id.tv_mangrendianying);
        tv_youshengduwu = (TextView) findViewById(R.id.tv_youshengduwu);
        tv_duomeitiku = (TextView) findViewById(R.id.tv_duomeitiku);
        tv_dilixinxi = (TextView) findViewById(R.id.tv_dilixinxi);
        tv_mangrendianying.setOnClickListener(this);
        tv_youshengduwu.setOnClickListener(this);
        tv_duomeitiku.setOnClickListener(this);
        tv_dilixinxi.setOnClickListener(this);
        order_list_view = (PullToRefreshListView) findViewById(R.id.order_list_view);
        // Replaces the params that inflating against the pull-to-refresh wrapper would give with
        // AbsListView params, the type a ListView header expects.
        AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View heardView = getLayoutInflater().inflate(R.layout.header, order_list_view, false);
        heardView.setLayoutParams(layout);
        iv_head_img = (ImageView) heardView.findViewById(R.id.order_iv_jiedao);
        // order_list_view.getRefreshableView()是listview的一个实例
        ListView lv = order_list_view.getRefreshableView();
        // 给listview添加一个head，这时listview就有了2个head。第一个head是pulllistview
        lv.addHeaderView(heardView);
        // 获取用户customerId
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        // The adapter must exist before setData can run, since setData calls notifyDataSetChanged
        // on it.
        adapter = new ItemListAdapter(mContext);
        order_list_view.setAdapter(adapter);
        // The first load uses the default id 42, the same id the first tab sets in onClick; each
        // onClick case rebuilds this same URL shape.
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId="
                + customerId;
        initData(url);
        Log.e("URL", url);
        // The header is requested separately from the list; if it fails, only a toast is shown and
        // the list is unaffected.
        initHead();
    }

    /**
     * Sends a GET to qryScreening through the shared Volley queue, and GsonRequest parses the
     * reply into a ServiceTypeWrapper.
     */
    private void initHead() {
        Class<ServiceTypeWrapper> cls = ServiceTypeWrapper.class;
        String headurl = WorldData.BaseHttp + "/Supplier/qryScreening";
        GsonRequest<ServiceTypeWrapper> mServiceTypeQuest = new GsonRequest<ServiceTypeWrapper>(Request.Method.GET, headurl,
                cls, "", new Response.Listener<ServiceTypeWrapper>() {
            @Override
            public void onResponse(ServiceTypeWrapper response) {
                Log.e("headurl",headurl);
                if (!response.hasData())
                    return;
                // Only index 0 of the response data is read: img_url feeds the header image and
                // video becomes the click target.
                String head_img_url = ((ServiceType_Cx) response.getData().get(0)).img_url;
                final String h5_url = ((ServiceType_Cx) response.getData().get(0)).video;
                // Returns early if the activity is finishing, so nothing is attached to a closing
                // screen. It also returns if either URL is empty, which leaves the header with no
                // image and no click.
                if (isFinishing() || TextUtils.isEmpty(h5_url)||TextUtils.isEmpty(head_img_url))
                    return;
                showImage(iv_head_img,head_img_url);
                iv_head_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the video URL to the detail router with the label 街道放映点; the
                        // three remaining arguments are null.
                        Router.showDetail(ShengHuoFuWuActivity.this, "街道放映点", h5_url,
                                null, null, null);
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });
        // Tagging with TAG lets this request be cancelled by tag together with others carrying the
        // same tag.
        mServiceTypeQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(mServiceTypeQuest);
    }

    /**
     * An empty URL shows the launcher icon directly. Otherwise Glide shows net_default while
     * loading and ad_net_fail if the load fails.
     */
    protected void showImage(ImageView image, String url) {
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.ic_launcher);
        } else {
            Glide.with(mContext)
                    .load(url).placeholder(R.drawable.net_default).error(R.drawable.ad_net_fail)
                    .into(image);
        }

    }

    @Override
    protected void setData() {
        super.setData();
        // Makes the list re-read the shared data after the base class has run its own update.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // The two outer tabs use the checked border drawables when selected, and the two middle
        // tabs use the topview_bg colour.
        Resources resources = getResources();
        Drawable left_checked = resources.getDrawable(R.drawable.top_border_left_checked);
        Drawable left = resources.getDrawable(R.drawable.top_border_left);
        Drawable right_checked = resources.getDrawable(R.drawable.top_border_right_checked);
        Drawable right = resources.getDrawable(R.drawable.top_border_right);
        // Each case highlights the tapped tab with white text, and clears the background and sets
        // black text on the other three. It then stores the tab's id and reloads the list. The id
        // must be set before initData, because getView reads it to choose images.
        switch (v.getId()) {
            case R.id.tv_mangrendianying:
                tv_mangrendianying.setBackgroundDrawable(left_checked);
                tv_mangrendianying.setTextColor(Color.WHITE);
                tv_youshengduwu.setBackgroundDrawable(null);
                tv_youshengduwu.setTextColor(Color.BLACK);
                tv_duomeitiku.setBackgroundDrawable(null);
                tv_duomeitiku.setTextColor(Color.BLACK);
                tv_dilixinxi.setBackgroundDrawable(null);
                tv_dilixinxi.setTextColor(Color.BLACK);
                id = mangrendianying_id;
                String mangrendianyingUrl = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id
                        + "&visitChannel=1&customerId=" + customerId;
                initData(mangrendianyingUrl);
                break;
            case R.id.tv_youshengduwu:
                tv_youshengduwu.setBackgroundResource(R.color.topview_bg);
                tv_youshengduwu.setTextColor(Color.WHITE);
                tv_mangrendianying.setBackgroundDrawable(null);
                tv_mangrendianying.setTextColor(Color.BLACK);
                tv_duomeitiku.setBackgroundDrawable(null);
                tv_duomeitiku.setTextColor(Color.BLACK);
                tv_dilixinxi.setBackgroundDrawable(null);
                tv_dilixinxi.setTextColor(Color.BLACK);
                id = youshengduwu_id;
                String youshengduwuUrl = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id
                        + "&visitChannel=1&customerId=" + customerId;
                initData(youshengduwuUrl);
                break;
            case R.id.tv_duomeitiku:
                tv_duomeitiku.setBackgroundResource(R.color.topview_bg);
                tv_duomeitiku.setTextColor(Color.WHITE);
                tv_mangrendianying.setBackgroundDrawable(null);
                tv_mangrendianying.setTextColor(Color.BLACK);
                tv_youshengduwu.setBackgroundDrawable(null);
                tv_youshengduwu.setTextColor(Color.BLACK);
                tv_dilixinxi.setBackgroundDrawable(null);
                tv_dilixinxi.setTextColor(Color.BLACK);
                id = duomeitiku_id;
                String duomeitikuUrl = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id
                        + "&visitChannel=1&customerId=" + customerId;
                initData(duomeitikuUrl);
                break;
            case R.id.tv_dilixinxi:
                tv_dilixinxi.setBackgroundDrawable(right_checked);
                tv_dilixinxi.setTextColor(Color.WHITE);
                tv_mangrendianying.setBackgroundDrawable(null);
                tv_mangrendianying.setTextColor(Color.BLACK);
                tv_duomeitiku.setBackgroundDrawable(null);
                tv_duomeitiku.setTextColor(Color.BLACK);
                tv_youshengduwu.setBackgroundDrawable(null);
                tv_youshengduwu.setTextColor(Color.BLACK);
                id = dilixinxi_id;
                String dilixinxiUrl = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id
                        + "&visitChannel=1&customerId=" + customerId;
                initData(dilixinxiUrl);
                break;
            // Clicks from any other view change nothing.
            default:
                break;
        }

    }

    /**
     * @ClassName: ItemListAdapter
     */
    class ItemListAdapter extends BaseAdapter {
        /**
         * Lays out the shared list two items per row. Row p shows items 2p and 2p+1, or only item
         * 2p when the list length is odd and p is the last row.
         */
        private Context mContext;
        /**
         * Cached row count, recomputed on every getCount call.
         */
        private int gCount = 0;

        public ItemListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Rounds half the list size up. For example, 6 items give 3 rows, and 5 items give 2 +
            // 1 = 3 rows, with the last row holding only item 4. An empty list gives 0 rows.
            if (mListServiceType.size() % 2 == 0) {
                gCount = mListServiceType.size() / 2;
            } else {
                gCount = mListServiceType.size() / 2 + 1;
            }
            Log.i(TAG, "gCount:" + gCount);
            return gCount;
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
            final ListItemView lv;
            // Rows are reused. A new row is inflated once and its child views are kept in a
            // ListItemView tag, so later binds skip findViewById.
            if (convertView == null) {

                lv = new ListItemView();
                // 获取list_item布局文件的视图
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_view, null);
                // 获取控件对象
                lv.ll_left_hot = (LinearLayout) convertView.findViewById(R.id.ll_left_hot);
                lv.ll_right_hot_1 = (LinearLayout) convertView.findViewById(R.id.ll_right_hot_1);
                lv.img_left_hot = (ImageView) convertView.findViewById(R.id.img_left_hot);
                lv.img_right_hot_1 = (ImageView) convertView.findViewById(R.id.img_right_hot_1);
                lv.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                lv.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(lv);

            } else {
                lv = (ListItemView) convertView.getTag();
            }

            // 每行显示两项，右侧项存在时
            if (position * 2 + 1 < mListServiceType.size()) {

                // The right half is made visible again in case this reused row last showed an odd
                // tail item. With 5 items, rows 0 and 1 pass (1 < 5 and 3 < 5), while row 2 gives
                // 5 < 5, which is false, so it takes the single-item branch.
                lv.ll_right_hot_1.setVisibility(View.VISIBLE);
                lv.tv_left.setText(mListServiceType.get(position * 2).cname);
                lv.tv_right.setText(mListServiceType.get(position * 2 + 1).cname);

                // 设置ListItem的事件监听
                lv.img_right_hot_1.setOnClickListener(new View.OnClickListener() {
                    // Listeners are recreated on each bind and capture this call's position, so a
                    // reused row opens the item it now shows and not the one it showed before.
                    @Override
                    public void onClick(View v) {
                        openResUrl(mListServiceType.get(position * 2 + 1));

                    }
                });

                // 设置ListItem的事件监听
                lv.img_left_hot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openResUrl(mListServiceType.get(position * 2));

                    }
                });
                // A row recycled from the single-item case drops that row's title listener.
                lv.ll_left_hot.setOnClickListener(null);
                // Clickable is switched off explicitly because setting a click listener makes a
                // view clickable, and clearing the listener alone does not undo that.
                lv.ll_left_hot.setClickable(false);

                // 设置资源
                ServiceType_Cx st = mListServiceType.get(position * 2);
                ServiceType_Cx st_1 = mListServiceType.get(position * 2 + 1);

                // The Volley listener shows ad_net_default before the response arrives and
                // ad_net_fail on error.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(lv.img_left_hot, R.drawable.ad_net_default,
                        R.drawable.ad_net_fail);
                // 芒人电影、有声读物使用默认图片
                if (id == mangrendianying_id || id == youshengduwu_id) {
                    // With id 42 or 43, the fixed play_bg image is shown and no network fetch is
                    // made for this half.
                    lv.img_left_hot.setImageResource(R.drawable.play_bg);

                } else if (st.img_url != null) {

                    // The 450 and 150 arguments cap the decoded bitmap's width and height.
                    mImageLoader.get(st.img_url, listener, 450, 150);
                }

                listener = ImageLoader.getImageListener(lv.img_right_hot_1, R.drawable.ad_net_default,
                        R.drawable.ad_net_fail);
                // 芒人电影、有声读物使用默认图片
                if (id == mangrendianying_id || id == youshengduwu_id) {
                    lv.img_right_hot_1.setImageResource(R.drawable.play_bg);
                } else if (st_1.img_url != null) {

                    mImageLoader.get(st_1.img_url, listener, 450, 150);
                }

            } else {// 奇数情况下
                // 设置ListItem的事件监听
                lv.ll_left_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In a single-item row, both the whole left layout and its image open the
                        // same item.
                        openResUrl(mListServiceType.get(position * 2));
                    }
                });
                lv.img_left_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openResUrl(mListServiceType.get(position * 2));
                    }
                });
                lv.tv_left.setText(mListServiceType.get(position * 2).cname);
                // INVISIBLE rather than GONE keeps the empty right half's space in the row layout.
                lv.ll_right_hot_1.setVisibility(View.INVISIBLE);

                // 设置资源
                ServiceType_Cx st = mListServiceType.get(position * 2);

                ImageLoader.ImageListener listener = ImageLoader.getImageListener(lv.img_left_hot, R.drawable.ad_net_default,
                        R.drawable.ad_net_fail);
                // 芒人电影、有声读物使用默认图片
                if (id == mangrendianying_id || id == youshengduwu_id) {
                    lv.img_left_hot.setImageResource(R.drawable.play_bg);
                } else if (st.img_url != null) {

                    mImageLoader.get(st.img_url, listener, 450, 150);
                }

            }



            return convertView;
        }

        /**
         * Holds a row's six child views so that rebinding a reused row needs no lookups.
         */
        public final class ListItemView { // 自定义控件集合
            public LinearLayout ll_left_hot;
            public LinearLayout ll_right_hot_1;
            public ImageView img_left_hot;
            public ImageView img_right_hot_1;
            public TextView tv_left;
            public TextView tv_right;
        }
    }

}
