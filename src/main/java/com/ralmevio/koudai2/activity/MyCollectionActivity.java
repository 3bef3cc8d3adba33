/*
 * Shows the signed-in user's saved cars, fetched from the GetCollection endpoint, in a swipeable
 * list. Rows can be deleted one at a time from a swipe menu, or several at once after the header
 * button switches on edit mode, which shows a checkbox on each row. Both delete paths fill
 * collectionIds and call removeCollections. The single-delete path also sets selectedItem, and the
 * batch path clears it, so that the success callback knows whether to drop one item or everything
 * in checkedItems. It then refills the adapter from items and leaves edit mode.
 */
package com.ralmevio.koudai2.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.MyCollectionItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectionActivity extends SwipeBackActivity implements View.OnClickListener {
	public static final String TAG = "MyCollectionActivity";
	
	private LinearLayout backLayout;
	private TextView titleView;
	private TextView headerRightView;
	private LoadingDialog loadingDialog;
	private SwipeMenuListView listView;
	/**
	 * Full list parsed from the last successful load; it stays the master copy, and the adapter is
	 * cleared and refilled from it after each delete or edit toggle.
	 */
	private List<MyCollectionItem> items;
	private BaseListAdapter<MyCollectionItem> adapter;
	private RelativeLayout emptyLayout;
	/**
	 * Non-null only while a swipe delete is in flight; removeCollections' success branch tests it
	 * to choose between removing this one item and removing every checked item.
	 */
	private MyCollectionItem selectedItem;
	
	private LinearLayout footerLayout;
	private View dividerView;
	private TextView checkedNumView,removeView;
	private boolean editMode = false;// 是否进入编辑状态
	/**
	 * Holds one id from a swipe or several ids joined by commas, and is sent as the CollectionIds
	 * request parameter.
	 */
	private String collectionIds;// 待删除的收藏对象id
	private List<MyCollectionItem> checkedItems = new ArrayList<MyCollectionItem>();// 已选中的项
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycolletion);
		backLayout = (LinearLayout)findViewById(R.id.layout_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		headerRightView = (TextView)findViewById(R.id.tv_header_right);
		titleView.setText("我的收藏");
		// 右上角按钮文字是编辑
		headerRightView.setText("编辑");
		headerRightView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		headerRightView.setOnClickListener(this);
		
		listView = (SwipeMenuListView)findViewById(R.id.listView);
		emptyLayout = (RelativeLayout)findViewById(R.id.layout_null);
		
		// 批量删除按钮
		dividerView = findViewById(R.id.view_line);
		footerLayout = (LinearLayout)findViewById(R.id.layout_collection_footer);
		checkedNumView = (TextView)findViewById(R.id.tv_checkednum);
		removeView = (TextView)findViewById(R.id.tv_removecollection);
		removeView.setOnClickListener(this);
		
		// The adapter must exist before loading starts, because the response callback clears and
		// fills it.
		setupList();
		loadCollection();
	}
	
	private void setupList() {
		adapter = new BaseListAdapter<MyCollectionItem>(this,R.layout.layout_mycollection_item){

			@Override
			protected void convert(ViewHolder holder,final MyCollectionItem item) {
				final View view = holder.getView();
				holder
					.setImage(R.id.img_car, item.getImgUrl())
					.setText(R.id.tv_carname, item.getTitleValue())
					.setText(R.id.tv_price, item.getRetailPriceStr() + "万")
					.setText(R.id.tv_guideprice, "指导价" + item.getGuidePriceStr() + "万");
				// 展示checkbox
				CheckBox box = (CheckBox)view.findViewById(R.id.cb_edit);
				// 复用的行先解除上一项的监听，免得setChecked改动上一项的选中状态
				box.setOnCheckedChangeListener(null);
				// Checkbox visibility is decided on every bind from editMode, so changing editMode
				// has no visible effect until the rows are bound again.
				if(editMode){
					box.setVisibility(View.VISIBLE);
					if(item.isChecked){
						box.setChecked(true);
					}else{
						box.setChecked(false);
					}
				}else{
					box.setVisibility(View.GONE);
				}
				
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						LogUtil.debug(TAG, "" + isChecked);
						// Writing the state back onto the item lets a recycled row show the right
						// tick when it is bound again.
						item.isChecked = isChecked;
						if(isChecked && !checkedItems.contains(item)){
							checkedItems.add(item);
						}else if(checkedItems.contains(item)){
							checkedItems.remove(item);
						}
						// The counter is rebuilt from the list size each time; with two rows
						// ticked it reads "已选择 （2条）".
						checkedNumView.setText("已选择"+" （"+checkedItems.size()+"条）");
						// 刷新ui数据
						adapter.notifyDataSetChanged();
					}
				});
			}};
		listView.setAdapter(adapter);
		
		// Every row gets exactly one menu item, so the click listener's index 0 is always this
		// delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(UiUtils.dpToPx(MyCollectionActivity.this, 90));
				// set item title
				 deleteItem.setTitle("删除");
				 deleteItem.setTitleSize(16);
				 deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Position indexes the adapter's current contents, which match items after every
				// refill.
				selectedItem = adapter.getItem(position);
				switch (index) {
				case 0:
					// A swipe deletes just this row's id, and selectedItem stays set so that the
					// callback removes only this item.
					collectionIds = selectedItem.getCollectionId();
					removeCollections();
					break;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyCollectionItem item = (MyCollectionItem)parent.getItemAtPosition(position);
				// A normal tap, in either mode, opens the car's detail page using the item's
				// vehicle and activity ids.
				UiUtils.openCarDetail(MyCollectionActivity.this, item.getVehicleId(), item.getActivityId());
			}
		});
		
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_removecollection:
			// Tapping delete with nothing ticked shows a hint instead of sending an empty request.
			if(checkedItems.size() == 0){
				Toast.makeText(this, "请选择要删除的收藏对象", Toast.LENGTH_SHORT).show();
				return;
			}
			// 批量删除
			StringBuffer sb = new StringBuffer();
			// A comma goes after every id but the last, so ids A, B and C become "A,B,C".
			for(int i = 0;i<checkedItems.size();i++){
				MyCollectionItem item = checkedItems.get(i);
				if(i != checkedItems.size() - 1){
					sb.append(item.getCollectionId()+",");
				}else{
					sb.append(item.getCollectionId());
				}
			}
			collectionIds = sb.toString();
			// Clearing selectedItem sends the success callback down the batch branch, which
			// removes everything in checkedItems.
			selectedItem = null;
			removeCollections();
			break;
		case R.id.tv_header_right:
			// Edit mode cannot be entered or left while the list is empty or has not loaded.
			if(items == null || items.size() == 0){
				Toast.makeText(this, "没有可编辑收藏项", Toast.LENGTH_SHORT).show();
				return;
			}
			// 进入编辑状态，显示checkbox
			if(editMode){
				// 退出编辑状态
				editMode = false;
				headerRightView.setText("编辑");
				// 隐藏删除按钮
				footerLayout.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}else{
				
				editMode = true;
				headerRightView.setText("完成");
				footerLayout.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
				// Entering edit mode starts from nothing ticked, so stale flags and the old
				// selection list are reset together.
				for(int i = 0;i<items.size();i++){
					MyCollectionItem item = items.get(i);
					item.isChecked = false;
				}
				checkedItems.clear();
				checkedNumView.setText("已选择"+" （"+checkedItems.size()+"条）");
				// Re-adding the same items forces every row to rebind, which makes the checkboxes
				// appear.
				adapter.clear();
				adapter.addAll(items);
			}
			break;
		}
	}
	

	private void loadCollection() {
		loadingDialog = UiUtils.showLoadingDialog(this);
		RequestManager.getInstance().request(MyCollectionActivity.TAG,
				"https://api.example/Api/V1C/GetCollection", 
				JSONObject.class,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// The dialog is dismissed before anything else, so it closes on every
						// outcome, including parse failures.
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						try {
							// Clearing first means a failed or empty response leaves the list
							// blank instead of showing old rows.
							adapter.clear();
							if (response != null) {
								// Code 0 means success; if Code is absent, unboxing it throws, and
								// the catch below turns that into the error toast.
								int code = response.getInteger("Code");
								if(code == 0){
									JSONArray array = response.getJSONArray("Data");
									// An empty or missing Data array swaps the list for the
									// empty-state layout and leaves items untouched.
									if(array == null || array.size() <= 0){
										listView.setVisibility(View.GONE);
										emptyLayout.setVisibility(View.VISIBLE);
										return;
									}
									items = JSONArray.parseArray(array.toJSONString(),MyCollectionItem.class);
									if(items != null && items.size() > 0){
										adapter.addAll(items);
									}else{
										listView.setVisibility(View.GONE);
										emptyLayout.setVisibility(View.VISIBLE);
									}
								}else{
									// Any non-zero Code gets the generic network toast rather than
									// a server message.
									Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					
					public void onErrorResponse(VolleyError e) {
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				});
		
	}

	private void removeCollections() {
		// Covers the case where a row had no collection id, so nothing is sent.
		if(TextUtils.isEmpty(collectionIds)){
			Toast.makeText(this, "请选择要删除的收藏对象", Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog = UiUtils.showLoadingDialog(this);
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("CollectionIds", collectionIds);
		RequestManager.getInstance().request(MyCollectionActivity.TAG,
				param,"https://api.example/Api/SaleMan/RemoveCollection", JSONObject.class,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						try {
							if (response != null) {
								int code = response.getInteger("Code");
								LogUtil.debug(
										MyCollectionActivity.TAG,
										response.toJSONString());
								if(code == 0){
									// 删除成功
									if(selectedItem != null){
										items.remove(selectedItem);
										selectedItem = null;
									}else{
										// 批量删除
										if(checkedItems.size() > 0){
											items.removeAll(checkedItems);
											checkedItems.clear();
										}
									}
									// The adapter is rebuilt from items rather than patched, so it
									// matches the master list exactly.
									adapter.clear();
									adapter.addAll(items);
									// Deleting the last collection switches to the empty-state
									// layout.
									if(items != null && items.size() == 0){
										listView.setVisibility(View.GONE);
										emptyLayout.setVisibility(View.VISIBLE);
									}
									// 退出编辑状态
									editMode = false;
									headerRightView.setText("编辑");
									footerLayout.setVisibility(View.GONE);
									dividerView.setVisibility(View.GONE);
								}else{
									// Code非0，删除失败
									Toast.makeText(MyCollectionActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					
					public void onErrorResponse(VolleyError e) {
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						Toast.makeText(MyCollectionActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests tagged with this activity's TAG are cancelled once the screen is gone.
		RequestManager.getInstance().cancelRequest(TAG);
	}

}
