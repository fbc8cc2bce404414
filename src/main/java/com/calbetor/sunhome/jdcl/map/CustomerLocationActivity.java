/*
 * Lets the user search for a place with the map SDK's POI search and returns the chosen point to
 * the calling activity. Typing at least two characters into the focused keyword box starts a city
 * search. onGetPoiResult stores the hits in list_PoiInfo, and show() copies them into
 * mListAddress, which MyAdapter lists. Tapping a row sets itemindex, recentres the map and drops a
 * marker; the button then returns latitude, longitude and address text through setResult and
 * finishes. Both lists are filled in the same order, and the row click, adapter and button rely on
 * one index matching both.
 */
package com.calbetor.sunhome.jdcl.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CustomerLocationActivity  extends BaseActivity  implements OnGetPoiSearchResultListener{

	/**
	 * Set in initMap and cleared in onDestroy; MyLocationListenner checks it for null so fixes
	 * after destruction are ignored.
	 */
	public MapView mMapView = null;
	BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private double mCurrentLantitude,mCurrentLongitude;
	private float mCurrentAccracy;
	
	private PoiSearch mPoiSearch = null;
	private AutoCompleteTextView mAtKeyWorldsView = null;
	private Button mBtSearch = null;
	private EditText mEtCity = null;
	private ListView mLvPopAddress = null;
	InputMethodManager inputMethodManager;
	MyAdapter myAdapter;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first fix recentres the map; later fixes just move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	LocationClient mLocClient;
	
	private String[] mStyles={"地图模式【正常】","地图模式【跟随】","地图模式【罗盘】"};  
    private int mCurrentStyle = 0; 
    
    /**
     * Hits of the most recent search, cleared at the start of every onGetPoiResult; row positions
     * in mListAddress index into this list.
     */
    ArrayList<PoiInfo> list_PoiInfo = new ArrayList<PoiInfo>();
    String[] arr_PoiInfo = {};
    /**
     * Selected row, or -1 when none; reset on every search result so a stale choice never returns
     * a point from an older list.
     */
    int itemindex = -1;
    List<AddressInfo> mListAddress = new ArrayList<AddressInfo>();
    	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//先初始化地图SDK
		SDKInitializer.initialize(getApplicationContext());
		
		setContentView(R.layout.activity_customer_location);
		// initview runs before initPOIListener, which adds its watcher to the keyword box that
		// initview finds.
		initview();
		initMap();
		
		initPOIListener();
		inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	}
	    
	/**
	 * Runs on every start, so returning to this screen recentres the map. A saved position counts
	 * only when neither coordinate is exactly 0; otherwise the fixed default point is used.
	 * mBaiduMap is ready here because onCreate already ran initMap.
	 */
	@Override
    protected void onStart() {
		//设置要显示的中心位置，优先使用已保存的位置
		if (sunHomeApplication.mLatitude != 0 && sunHomeApplication.mLongitude != 0)
			this.setCenterPt(sunHomeApplication.mLatitude, sunHomeApplication.mLongitude);
		else
		{
			//设置默认为上海
			this.setCenterPt(31.250609,121.54705);	
		}
			
		super.onStart();
	}
	    
	private void initview()
	{
		mAtKeyWorldsView = (AutoCompleteTextView)findViewById(R.id.et_address);
		mLvPopAddress = (ListView)findViewById(R.id.ll_addresses);
		mBtSearch = (Button)findViewById(R.id.bt_addresssearch);
		mEtCity = (EditText)findViewById(R.id.et_city);
		
		myAdapter = new MyAdapter(this);
		mLvPopAddress.setAdapter(myAdapter);
		
		// position indexes both mListAddress and list_PoiInfo, which show() keeps in the same
		// order.
		mLvPopAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Typing hides the map to make room for the list, so choosing a row brings it
				// back.
				if (!mMapView.isShown())
					mMapView.setVisibility(View.VISIBLE);
				
				// Stored before the text changes so that the adapter and the button both see the
				// new choice.
				itemindex = position;
				
				// 让autotextview失去焦点，焦点转到列表上
				mAtKeyWorldsView.clearFocus();  
				mLvPopAddress.setFocusable(true);  
				mLvPopAddress.setFocusableInTouchMode(true);  
				mLvPopAddress.requestFocus();  
				mLvPopAddress.requestFocusFromTouch();  
				
				// setText fires the TextWatcher; with focus already moved to the list, the watcher
				// only relabels the button instead of starting a new search, whose result would
				// reset itemindex to -1.
				mAtKeyWorldsView.setText(mListAddress.get(position).Name);
				
				//显示对应的点
				PoiInfo poiInfo = list_PoiInfo.get(itemindex);
				LatLng latlng = poiInfo.location;
				double lat = latlng.latitude;
				double lng = latlng.longitude;
				
				setCenterPt(lat, lng);
				disPlayPt(lat,lng);
				
				// Redraws the rows so the arrow moves to the chosen row.
				myAdapter.notifyDataSetChanged();
				
			}
		});
		
		// Returns a point only when the keyword box is not empty, results exist and a row is
		// chosen; in every other case the click does nothing.
		mBtSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("dd","the item index is " + itemindex);
				if (!mAtKeyWorldsView.getText().toString().equals(""))
				{
					if (list_PoiInfo.size() > 0)
					{
						//itemindex不为-1表示用户已选择了某个地址
						if (itemindex != -1 )
						{
							Log.i("dd", "dsafdsafdsafdsafdsaf");
							//返回选中的点
							PoiInfo poiInfo = list_PoiInfo.get(itemindex);
							LatLng latlng = poiInfo.location;
							double lat = latlng.latitude;
							double lng = latlng.longitude;
							
							Log.i("dd","the lat is " + lat);
							Log.i("dd","the lng is " + lng);
							
							Intent data=new Intent();
							data.putExtra("latitude",lat);
							data.putExtra("longitude",lng);
							// Name and address are joined with a hyphen, so a hit named A at
							// address B yields A-B.
							data.putExtra("address",poiInfo.name + "-" + poiInfo.address);
							
							// The caller receives Constants.clientAddress as the result code, and
							// finish hands this Intent back.
							setResult(Constants.clientAddress,data);
							finish();
						}
					}
				}
				
				
			}
		});
	}
	    
	private void initPOIListener()
	{
		// 初始化搜索模块，注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		mAtKeyWorldsView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					Log.i("sunhome","keyWorldsView onTextChanged");
					// More than one character is needed: typing a single letter does nothing, and
					// a second letter starts a search.
					if (cs.length() > 1 )
					{
						Log.i("sunhome",">=2");
						// Focus tells real typing apart from the setText after a row click, which
						// runs while the list holds focus.
						if (mAtKeyWorldsView.isFocused())
						{
							Log.i("sunhome","keyWorldsView is fouced");
							// Each qualifying change starts a new search whose results arrive
							// later in onGetPoiResult; the map is hidden so the list fills the
							// space.
							searchButtonProcess(mAtKeyWorldsView);	
							mLvPopAddress.setVisibility(View.VISIBLE);
							mMapView.setVisibility(View.GONE);
							mBtSearch.setText("搜索");
						}
						else
						{
							Log.i("sunhome","keyWorldsView is not fouced");

							if (mBtSearch == null)
								Log.i("dd","the search button is null");
							else
								Log.i("dd","the search button is not null");
							mBtSearch.setText("确定");
						}
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					Log.i("sunhome","keyWorldsView onTextChanged after");
				}
			});
	}
	    
	private void initMap()
	{
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();
				
	}
	
	/**
	 * Jumps without animation to the point at a fixed zoom of 13, unlike the animated move on the
	 * first location fix.
	 */
	void setCenterPt(double lat,double lng)
	{
		LatLng cenpt = new LatLng(lat,lng);	
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
																.target(cenpt)
																.zoom(13)
																.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	   
	void disPlayPt(double lat,double lng)
	{
		// Removes all overlays first, so the map shows at most the one marker added here.
		mBaiduMap.clear();

		LatLng point = new LatLng(lat,lng);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
		    .fromResource(R.drawable.icon_marka);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		
		// The button text changes 1000 ms later, without holding up the main thread.
		mBtSearch.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Besides relabelling, the button is made clickable again here.
				mBtSearch.setClickable(true);
				mBtSearch.setText("确定");
			}
		}, 1000);
	}
    
	/**
	 * The view argument is not read; city and keyword come from the two text fields, and only the
	 * first result page (page 0) is requested.
	 */
	public void searchButtonProcess(View v) {		

		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city(mEtCity.getText().toString())
				.keyword(mAtKeyWorldsView.getText().toString())
				.pageNum(0));
		
	}
		
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	 
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
	}
	
	
  @Override
  public void onGetPoiDetailResult(PoiDetailResult result) {
      // A failed detail lookup shows an apology toast; a success only toasts the name and address
      // without touching the list or map.
      if (result.error != SearchResult.ERRORNO.NO_ERROR) {
    	  
          Toast.makeText(CustomerLocationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                  .show();
      } else {
 
          Toast.makeText(CustomerLocationActivity.this,
                  result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
      }
  }
 
  @Override
  public void onGetPoiResult(PoiResult result) {
	  // Earlier results and their rows are dropped before any outcome is handled.
	  list_PoiInfo.clear();
	  itemindex = -1;	//每次搜索时选中的item初始化，以免上一次点击改下拉菜单的搜索
	  // Called with the now-empty list so old rows disappear even when this search fails.
	  show();
      // A null result or no match ends here with a toast and an empty list.
      if (result == null
              || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
    	 
          Toast.makeText(CustomerLocationActivity.this, "未找到结果", Toast.LENGTH_LONG)
                  .show();
          return;
      }
      if (result.error == SearchResult.ERRORNO.NO_ERROR) {
          // Every hit is copied in SDK order, which fixes the row positions used later.
          if (result.getAllPoi().size() > 0) {
        	  Log.i("sunhome", "result.getAllPoi().size() > 0");

            for (PoiInfo pI : result.getAllPoi()) {

            
                list_PoiInfo.add((pI));
            }
          }
          show();
          // Markers from an earlier selection are cleared, since itemindex was just reset.
          mBaiduMap.clear();
         
          return;
      }
      // The keyword matched only in other cities, so the toast lists them: cities X and Y give
      // 在X,Y,找到结果, with a comma after the last city. Other error codes fall through with an empty
      // list and no message.
      if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
 
          // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
          String strInfo = "在";
          for (CityInfo cityInfo : result.getSuggestCityList()) {
              strInfo += cityInfo.city;
              strInfo += ",";
          }
          strInfo += "找到结果";
          Toast.makeText(CustomerLocationActivity.this, strInfo, Toast.LENGTH_LONG)
                  .show();
      }
  }
 
  /**
   * Rebuilds mListAddress and arr_PoiInfo from list_PoiInfo, one entry per hit at the same index,
   * with arr_PoiInfo holding name and address split by a line break. With no hits the array
   * becomes zero-length and the row list stays empty. The adapter is notified in both cases.
   */
  private void show()
  {
	  Log.i("sunhome","dddddddddd");
	  arr_PoiInfo = null;
	  mListAddress.clear();
	  if (list_PoiInfo != null && !list_PoiInfo.isEmpty())
		{
	  	Log.i("sunhome","2222222");
		  int size = list_PoiInfo.size();
		  arr_PoiInfo = new String[size];
		  
		  for(int i=0;i<list_PoiInfo.size();i++)
		  {
			  arr_PoiInfo[i] = list_PoiInfo.get(i).name + "\n" + list_PoiInfo.get(i).address;
			  
			  AddressInfo addinfo = new AddressInfo();
			  
			  addinfo.Name = list_PoiInfo.get(i).name;
			  addinfo.Address = list_PoiInfo.get(i).address;
			  
			  mListAddress.add(addinfo);
			  
			  Log.i("sunhome","name:" + arr_PoiInfo[i]);
		  }	  
		}
	  else
	  {
		  Log.i("sunhome","111111111");
		  arr_PoiInfo = new String[0];
	  }
	  
	  myAdapter.notifyDataSetChanged();
  }
	 
  
  /**
   * Destroys the POI search and the map view, then nulls the fields so the location listener's
   * null check drops any later fix.
   */
  @Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mPoiSearch = null;
		mLocClient = null;
		mMapView = null;
		super.onDestroy();
	}

  @Override
	protected void onStop() {
  		super.onStop();
	}

  	//搜索地址适配器
  	public class MyAdapter extends BaseAdapter 
  	{
		  private TextView tv;
		  private LayoutInflater mInflater;
		  
		  public MyAdapter(Context bookListActivity)
		  {
			  this.mInflater = LayoutInflater.from(bookListActivity);  
		  }
		  
		  @Override
		  public int getCount() {
			  return mListAddress.size();
		  }
		  
		  @Override
		  public Object getItem(int arg0) {		
			  // Returns the row's name string rather than the AddressInfo itself.
			  return mListAddress.get(arg0).Name;
		  }
		  
		  @Override
		  public long getItemId(int arg0) {
			  return arg0;
		  }
		  
		  @Override
		  public View getView(int position, View convertView , ViewGroup parent) {
			  ViewHolder holder;
			  
		      // Recycled rows reuse the ViewHolder stored in their tag instead of looking up the
		      // TextViews again.
		      if (convertView == null) {
		    	  holder = new ViewHolder();
		    	  convertView = mInflater.inflate(R.layout.listitem_address_auto, null);
		    	  
		    	  holder.name = (TextView)convertView.findViewById(R.id.tv_addressname);
		    	  holder.arrow = (TextView)convertView.findViewById(R.id.tv_itemarrow);
		    	  holder.address = (TextView)convertView.findViewById(R.id.tv_addressaddress);
		    	  
		    	  convertView.setTag(holder);

		      } else {
		    	  holder = (ViewHolder)convertView.getTag();
		      }
		      
		      // Only the row at itemindex shows the arrow; with itemindex at -1 every arrow is
		      // hidden.
		      if (position == itemindex)
		    		  holder.arrow.setVisibility(View.VISIBLE);
		      else
		    	  holder.arrow.setVisibility(View.GONE);
		      
			  if (mListAddress.size() > 0)
		      {
				  Log.i("sunhome","the mListAddress is " + mListAddress.size());
				  for (AddressInfo info:mListAddress)
				  {
					  Log.i("sunhome","info name :" + info.Name);
				  }
				  holder.name.setText(mListAddress.get(position).Name);
				  holder.address.setText(mListAddress.get(position).Address);
		      }
			  else
			  {	  
				  Log.i("sunhome","the mListAddress is 0");
			  }
		      return convertView;
		  }
  	}

  	public final class ViewHolder{		
		public TextView name;	
		public TextView arrow;
		public TextView address;
	}
  	
	//定位
	public class MyLocationListenner implements BDLocationListener {
	
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			
			// Accuracy comes from the fix radius, while direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mCurrentAccracy = location.getRadius();
	
			mBaiduMap.setMyLocationData(locData);
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
	
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.navi_map_gps_locked);
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
			if (isFirstLoc) {
				isFirstLoc = false;
				
				// 显示定位中心
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				
			}
		}
	
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	//搜索的地址
	public class AddressInfo
	{
		/**
		 * Both are copied from the PoiInfo at the same index in list_PoiInfo.
		 */
		public String Name;
		public String Address;
	}
  	
}
