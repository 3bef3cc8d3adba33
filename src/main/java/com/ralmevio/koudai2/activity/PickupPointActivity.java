/*
 * Lets the user choose a pickup store within an area and returns it to the caller. The starting
 * area comes from the pickup point passed in the "pickupPoint" extra, or else from
 * AppContext.currentArea. Tapping the city label opens CityActivity, and the area it returns
 * replaces the current one and reloads the list. loadPickupPoints queries stores by area id, fills
 * the adapter and marks the row matching the previously chosen store. Tapping a row returns that
 * store with result code 1 and closes the screen.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.AreaItem;
import com.ralmevio.koudai2.model.PickupPointItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 *   选择自提点（门店）
 */
public class PickupPointActivity extends SwipeBackActivity implements View.OnClickListener{
	 /**
	  * Tag for this screen's requests.
	  */
	 public static final String REQUEST_TAG = "PickupPointActivity";
	 private LoadingDialog loadingDialog;
	 private LinearLayout backLayout ;
	 private TextView titleView;
	 /**
	  * Area id used for the store query; set from the intent, the current area, or the city
	  * picker.
	  */
	 private String areaId;
	 private String areaName;
	 private int totalCount;
	 private List<PickupPointItem> pickupPoints;
	 private AreaItem selectedArea;	 
	 private TextView cityView;//城市
	 private TextView storeCountView;//总店铺数量
	 private ListView pickupPointList;//自提点列表
	 private BaseListAdapter<PickupPointItem> pickupPointAdapter;
	 private PickupPointItem selectedPickupPoint;
	 /**
	  * Id of the store passed in; used only to draw the check mark, and not changed when the area
	  * changes.
	  */
	 private String pickupPointId;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_pickuppoint);
	        
	        //初始化控件
	        backLayout = (LinearLayout) this.findViewById(R.id.layout_back);
	        titleView = (TextView) this.findViewById(R.id.tv_title);
	        titleView.setText("选择门店");
	        backLayout.setOnClickListener(this);
	        storeCountView = (TextView)this.findViewById(R.id.tv_storecount);
	        cityView = (TextView)this.findViewById(R.id.tv_pickuppoint);
	        cityView.setOnClickListener(this);
	        pickupPointList = (ListView) this.findViewById(R.id.lv_pickuppoints);
	        
	        //初始化数据
	        initData();
	        //加载门店
		   	loadPickupPoints();
	    }
	   
	    /**
	     * 初始化数据
	     */
	    private void initData(){
	    	selectedPickupPoint = (PickupPointItem)this.getIntent().getSerializableExtra("pickupPoint");
	    	// The passed store is used only if it carries an area id; otherwise the current area,
	    	// if any, supplies the id and name.
	    	if(selectedPickupPoint != null && !TextUtils.isEmpty(selectedPickupPoint.getAreaId())){
	    		//已知区域、自提点
	    		areaId = selectedPickupPoint.getAreaId();
		   	    areaName = selectedPickupPoint.getAreaName();
		   	    pickupPointId = selectedPickupPoint.getPickupPointId();
		   	}else{
		   		//否则使用当前城市
		   	    if(AppContext.currentArea != null){
			   	    areaId = AppContext.currentArea.getId();
			        areaName = AppContext.currentArea.getF_FullName();
		        }
		   	}
	    	// Drops a trailing "市" from the label; for example "杭州市" becomes "杭州". endsWith
	    	// guarantees that lastIndexOf finds that last character.
	    	if(!TextUtils.isEmpty(areaName) && areaName.endsWith("市")){
	    		//去掉末尾的“市”字
	    		areaName = areaName.substring(0, areaName.lastIndexOf("市"));
	        }
	   	    // If neither source gave a name, the label is set to null and shows nothing.
	   	    cityView.setText(areaName);
	   	    
		   	//门店列表
		   	pickupPointAdapter = new BaseListAdapter<PickupPointItem>(this, R.layout.layout_pickuppoint_item) {
				@Override
				protected void convert(ViewHolder holder, PickupPointItem item) {
					holder.setText(R.id.tv_PickupPointName, item.getPickupPointName())
					 	  .setText(R.id.tv_PickupPointAddress, item.getPickupPointAddress());
					ImageView radioButton = (ImageView)holder.getConvertView().findViewById(R.id.img_checked);
					// Rows are recycled, so the check mark is set to GONE explicitly on every row
					// except the one whose id matches the passed store.
					if(!TextUtils.isEmpty(pickupPointId) && pickupPointId.equals(item.getPickupPointId())){
						radioButton.setVisibility(View.VISIBLE);
					}else{
						radioButton.setVisibility(View.GONE);
					}
				}
			};
			pickupPointList.setAdapter(pickupPointAdapter);
			//点击事件 for 门店
			pickupPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Returns the tapped item under the all-lower-case key "pickuppoint", unlike
					// the "pickupPoint" extra read in initData.
					PickupPointItem selectedItem = (PickupPointItem)parent.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.putExtra("pickuppoint", selectedItem);
					setResult(1, intent); 
					finish();
				}
			});		   	
	    }

		/**
		 *  输出回来的数据
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			//选择城市
			if (requestCode == 1 && data != null) {
				// Request code 1 comes from the city label tap; resultCode is not checked, only a
				// non-null intent.
				selectedArea = (AreaItem)(data.getSerializableExtra("area"));
				areaId = selectedArea.getId();
				String fullName = selectedArea.getF_FullName();				
				// Same "市" trimming as in initData. The previously chosen store id is kept, so its
				// check mark shows only if it appears in the new area.
				if (fullName.endsWith("市")) {
					fullName = fullName.substring(0, fullName.lastIndexOf("市"));
				}		
				cityView.setText(fullName);
				
				//城市选择后加载门店
				loadPickupPoints();
			}
		}
		
		/********************************** 点击事件 *****************************************/
	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.layout_back:
	            finish();
	            break;
	        case R.id.tv_pickuppoint://选择城市
	        	// Request code 1 is matched in onActivityResult to read the chosen area.
	        	Intent intent = new Intent(this,CityActivity.class);
				startActivityForResult(intent,1);
	        	break;
	        }
	    }
	    
	    /**********************************从服务器加载自提点的列表信息********************************/
	   private void loadPickupPoints(){
		   // Without an area id no query is made, and the user gets a toast instead.
		   if(TextUtils.isEmpty(areaId)){
				Toast.makeText(this, "请请打开「定位」相关权限！", Toast.LENGTH_SHORT).show();
			}else{
				loadingDialog = UiUtils.showLoadingDialog(this);
				HashMap<String, String> params = null;
				params = new HashMap<>();
				params.put("AreaId", areaId);
				RequestManager.getInstance().addRequest(REQUEST_TAG, params, "https://api.example/Api/Vehicle/PickupPoint", JSONObject.class,
						new Response.Listener<JSONObject>() {	
							@Override
							public void onResponse(JSONObject response) {
								//关闭弹窗
								if(loadingDialog != null){
									loadingDialog.dismiss();
									loadingDialog = null;
								}
								try {
									   if(response != null){
										   if (pickupPointAdapter != null) {
											   // The list is cleared before the code is checked, so
											   // a failed or empty reply does not leave the
											   // previous area's stores showing.
											   pickupPointAdapter.clear();
											}
										   int code = response.getInteger("Code");//0成功
										   LogUtil.debug(REQUEST_TAG, response.toJSONString());
										   if(code == 0){
											   //获取门店信息
											   JSONObject dataObject = response.getJSONObject("Data");
											   // Data and TotalCount are read without null checks;
											   // if either is missing, the exception is caught
											   // below and shown as the network toast.
											   totalCount = dataObject.getInteger("TotalCount");
											   //门店总数
											   storeCountView.setText("共" + totalCount + "家门店");
											   //门店列表
											   JSONArray pickupPositionJsonArray = dataObject.getJSONArray("PickupPoints");
											   if(pickupPositionJsonArray != null && pickupPositionJsonArray.size() > 0){
												   // The array is re-serialized and mapped onto
												   // PickupPointItem fields by fastjson.
												   pickupPoints = JSONArray.parseArray(pickupPositionJsonArray.toJSONString(), PickupPointItem.class);
												   if (pickupPoints != null
														   && pickupPoints.size() > 0) {
													   pickupPointAdapter.addAll(pickupPoints);
												    }
											   }else{
												   // With a missing or empty array the list stays
												   // empty, while the count text still shows the
												   // server's total.
												   Toast.makeText(PickupPointActivity.this, "所选区域暂无门店", Toast.LENGTH_SHORT).show();
											   }
										   }else {//数据加载失败
											   Toast.makeText(PickupPointActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
										   }
										}else{
											// A null response is reported the same way as a
											// network failure.
											Toast.makeText(PickupPointActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
										}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(PickupPointActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
							    }
								}
						}, new Response.ErrorListener() {	
							@Override
							public void onErrorResponse(VolleyError error) {
								//关闭弹窗
								if(loadingDialog != null){
									loadingDialog.dismiss();
									loadingDialog = null;
								}
                                Toast.makeText(PickupPointActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
							}
						});
			}
	    }
}
