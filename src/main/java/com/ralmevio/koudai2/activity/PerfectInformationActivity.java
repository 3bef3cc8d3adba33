/*
 * Lets the user photograph the front and back of an ID card for an order and submit them. On start
 * it fetches any card images the server already holds for the order and shows them. Each side is
 * in one of three states: empty (the camera frame takes taps), a local photo, or a server image
 * (the image takes taps and the delete button shows). Request codes 11 (front) and 22 (back) carry
 * a tap through the permission check, the camera screen and the returned result, so the photo
 * lands in the right slot. Submitting sends new photos as Base64, lists the ids of deleted server
 * images, and on success returns result code 100 to the caller.
 */
package com.ralmevio.koudai2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.ImageDialog;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *    完善资料页：拍摄并上传身份证正反面照片
 */
public class PerfectInformationActivity extends SwipeBackActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{
	/**
	 * Tag put on every request this screen queues, so onDestroy can cancel them together.
	 */
	public static final String REQUEST_TAG = "PerfectInformationActivity";
	/**
	 * Order id taken from the "OrderId" extra and sent with both the load request and the submit
	 * request.
	 */
	private String orderId;
	/**
	 * Loading dialog shown while a request is in flight; each callback sets it to null after
	 * dismissing it, so it is dismissed at most once.
	 */
	private LoadingDialog loadingDialog;
	private LinearLayout backLayout;
	private TextView titleView;
	private TextView rightButton;  
	private FrameLayout cameraLayoutA;
	private FrameLayout cameraLayoutB;
	private ImageView cardImageA;
	private ImageView cardImageB;
	private ImageView deleteButtonA;
	private ImageView deleteButtonB;
	/**
	 * Paths returned by the camera screen in the "imgPath" extra; cleared to "" when the side is
	 * deleted.
	 */
	private String imagePathA;
	private String imagePathB;
	/**
	 * Locally taken photos; when non-null they take precedence over server images, both for the
	 * preview and for submit.
	 */
	private Bitmap bitmapA;
	private Bitmap bitmapB;
	/**
	 * Server ids of the existing card images, used only to build the delete list on submit.
	 */
	private String positiveCardId;
	private String negativeCardId;
	/**
	 * Server URLs of the existing images; a non-empty value means the side is currently showing a
	 * server image.
	 */
	private String positiveCardUrl;
	private String negativeCardUrl;
	/**
	 * Set only when a server image is deleted; together with a null bitmap it puts the matching id
	 * into DeleteCardIds.
	 */
	private boolean cardADeleted;
	private boolean cardBDeleted;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfectinformation);
		
		orderId = getIntent().getStringExtra("OrderId");
		
		backLayout = (LinearLayout) this.findViewById(R.id.layout_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		rightButton = (TextView) this.findViewById(R.id.tv_header_right);
		// Shows the header's right-hand button and uses it as the submit ("完成") action.
		rightButton.setVisibility(View.VISIBLE);
		titleView.setText("完善资料");
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
		cameraLayoutA = (FrameLayout) this.findViewById(R.id.layout_cameraA);
		cameraLayoutB = (FrameLayout) this.findViewById(R.id.layout_cameraB);
		cardImageA = (ImageView) this.findViewById(R.id.img_cardA);
		cardImageB = (ImageView) this.findViewById(R.id.img_cardB);
		deleteButtonA = (ImageView) this.findViewById(R.id.img_detelteA);
		deleteButtonB = (ImageView) this.findViewById(R.id.img_detelteB);
		cameraLayoutA.setOnClickListener(this);
		cameraLayoutB.setOnClickListener(this);
		cardImageA.setOnClickListener(this);
		cardImageB.setOnClickListener(this);
		// Card images start unclickable and become clickable only once a local photo or server
		// image is shown; in the empty state the camera frame takes the taps.
		cardImageA.setClickable(false);
		cardImageB.setClickable(false);
		cardImageA.setDrawingCacheEnabled(true);
		cardImageB.setDrawingCacheEnabled(true);
		deleteButtonA.setOnClickListener(this);
		deleteButtonB.setOnClickListener(this);
		
		// Fetches the existing server images right away, behind a loading dialog that stays up
		// until the response or error arrives.
		loadCardImages();
	}

	/************************************* 界面事件 ****************************************************/
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//拍摄身份证正面
			case R.id.layout_cameraA:
				// Request code 11 marks the front side through the permission callback and
				// onActivityResult.
				requestCameraPermission(11);
				break;
			case R.id.img_cardA: //照片
				// The preview prefers the local photo, falls back to loading the server URL in the
				// dialog, and does nothing if neither exists.
				if(bitmapA != null){
					showImageDialog(bitmapA);
				}else if(!TextUtils.isEmpty(positiveCardUrl)){
					new ImageDialog(this, R.style.img_dialog, 0, 0, positiveCardUrl).show();
				}
				break;	
			case R.id.img_detelteA: //正面照删除
				//只有当照片为服务器端照片时才标识删除
				if(!TextUtils.isEmpty(positiveCardUrl)){
                    // Clearing the URL also stops a later tap from previewing the removed server
                    // image.
                    positiveCardUrl = "";
					cardADeleted = true;
				}
				// Resets the slot to its empty state: blank image, no delete button, camera frame
				// clickable again. Retaking a photo is only possible after this.
				cardImageA.setImageBitmap(null);
				deleteButtonA.setVisibility(View.GONE);
				cardImageA.setClickable(false);
				cameraLayoutA.setClickable(true);
				imagePathA = "";
				bitmapA = null;
				break;
				
			//拍摄身份证反面
			case R.id.layout_cameraB:
				// Same flow as the front side, using request code 22.
				requestCameraPermission(22);
				break;
			case R.id.img_cardB: //照片
				if(bitmapB != null){
					showImageDialog(bitmapB);
				}else if(!TextUtils.isEmpty(negativeCardUrl)){
					new ImageDialog(this, R.style.img_dialog, 0, 0, negativeCardUrl).show();
				}
				break;
			case R.id.img_detelteB: //反面照删除
				//只有当照片为服务器端照片时才标识删除
				if(!TextUtils.isEmpty(negativeCardUrl)){
                    negativeCardUrl = "";
					cardBDeleted = true;
				}
				cardImageB.setImageBitmap(null);
				deleteButtonB.setVisibility(View.GONE);
				cardImageB.setClickable(false);
				cameraLayoutB.setClickable(true);
				imagePathB = "";
				bitmapB = null;
				break;
				
			case R.id.layout_back: //返回按钮
				finish();
				break;
			case R.id.tv_header_right: //完成按钮
				// The dialog opens at once, and submitInfo runs one second later on the main
				// thread; submitInfo's callbacks dismiss the dialog.
				loadingDialog = UiUtils.showLoadingDialog(this);
				new Handler().postDelayed(new Runnable(){
				    public void run(){
				    	submitInfo();
		                }
					}, 1000);
				break;
		}
	}

	/**
	 * 申请拍照权限
	 * @param requestCode
	 */
	private void requestCameraPermission(int requestCode){
		// Both storage write and camera are needed. If either is missing, EasyPermissions prompts
		// the user, and a grant reaches onPermissionsGranted with the same request code.
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		if (EasyPermissions.hasPermissions(this, perms)) {
			//已经用户赋予权限
			openCamera(requestCode);
		}else{
			//没有权限
			EasyPermissions.requestPermissions(this, "请打开应用「拍照」权限！", requestCode, perms);
		}
	}
	
	/**
	 * 打开相机
	 * @param requestCode
	 */
	private void openCamera(int requestCode){
		try {	
			// Opens the app's camera screen; the saved path comes back in onActivityResult. Any
			// exception while starting it is reported as a missing-permission dialog.
			Intent intent_camera = new Intent(this,CameraActivity.class);
		    startActivityForResult(intent_camera, requestCode);
		} catch (Exception e) {  
			//没有拍照权限
			UiUtils.showPermissionSettingsDialog(this, "权限提醒", "请打开应用「拍照」权限！");
		}
	}
	
	/**
	 * 显示图片
	 * @param bitmap
	 */
	private void showImageDialog(Bitmap bitmap){
		if(bitmap != null){
			ImageDialog dialog = new ImageDialog(this, R.style.img_dialog, 0, 0, bitmap);
			dialog.show();
		}
	}
	
	/**
	 * 输出回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent are checked here, not resultCode.
		if (requestCode == 11 && data != null) {
			//身份证正面照
			imagePathA = data.getStringExtra("imgPath");
			// If the file can't be decoded, the slot keeps its previous state, although imagePathA
			// has already been overwritten.
			Bitmap bmpitem = BitmapFactory.decodeFile(imagePathA);
			if(bmpitem != null){
				bitmapA = bmpitem;
				cardImageA.setImageBitmap(bitmapA);
				cardImageA.setClickable(true);
				// Once filled, the camera frame stops taking taps, so the slot must be cleared
				// with delete before a retake.
				cameraLayoutA.setClickable(false);
				deleteButtonA.setVisibility(View.VISIBLE);
			}
		}else if(requestCode == 22 && data != null){
			//身份证反面照
			imagePathB = data.getStringExtra("imgPath");
			Bitmap bmpitem = BitmapFactory.decodeFile(imagePathB);
			if(bmpitem != null){
				bitmapB = bmpitem;
				cardImageB.setImageBitmap(bitmapB);
				cardImageB.setClickable(true);
				cameraLayoutB.setClickable(false);
				deleteButtonB.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//******************************************** 显示照片部分 *****************************************************//
	/**
	 * 获取照片信息
	 */
	private void loadCardImages(){
		loadingDialog = UiUtils.showLoadingDialog(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("OrderId", orderId);
		// Form-style request with OrderId; the reply is parsed as a fastjson object.
		RequestManager.getInstance().addRequest(REQUEST_TAG, params, "https://api.example/Api/V1C/GetOrderCardIdImgs", JSONObject.class,
				new Response.Listener<JSONObject>() {		
					@Override
					public void onResponse(JSONObject response) {
						try {
							//关闭弹窗
							if(loadingDialog != null){
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if(response != null){
							   // Code 0 means success; any other code toasts the server's
							   // "Reason". A missing Code fails on unboxing and is caught below.
							   int code = response.getInteger("Code");//0成功
							   if(code == 0){
								   //获取信息成功
								   JSONObject dataObject = response.getJSONObject("Data");
								   if(dataObject != null){
									       JSONObject imgsObject = dataObject.getJSONObject("CustomerCardIdImgs");
									       if(imgsObject != null){
									    	    // Ids and URLs are stored for both sides even when
									    	    // empty; only the URL decides whether a side is
									    	    // drawn as filled.
									    	    positiveCardId = imgsObject.getString("CardPositiveId");
									    	    positiveCardUrl = imgsObject.getString("CardPositiveUrl");
									    	    negativeCardId = imgsObject.getString("CardNegativeId");
									    	    negativeCardUrl = imgsObject.getString("CardNegativeUrl");
									    	    
									    	    //加载照片
									    	    if(!TextUtils.isEmpty(positiveCardUrl)){
									    	    	// The server image goes straight into the ImageView
									    	    	// and no bitmap is kept, so bitmapA stays null and
									    	    	// preview and submit treat this side as a server
									    	    	// image.
									    	    	ImageLoader.loadAltImage(PerfectInformationActivity.this, positiveCardUrl, cardImageA);
													cameraLayoutA.setClickable(false);
													cardImageA.setClickable(true);
													deleteButtonA.setVisibility(View.VISIBLE);
									    	    }
									    	    if(!TextUtils.isEmpty(negativeCardUrl)){
									    	    	ImageLoader.loadAltImage(PerfectInformationActivity.this, negativeCardUrl, cardImageB);
													cameraLayoutB.setClickable(false);
													cardImageB.setClickable(true);
													deleteButtonB.setVisibility(View.VISIBLE);
									    	    }
									       }
									   }
							   }else {//数据加载失败
								   Toast.makeText(PerfectInformationActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
							   }
						   }
						} catch (Exception e) {
					           // Parse errors are only logged; the slots stay in their empty
					           // state.
					           e.printStackTrace();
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
                        Toast.makeText(PerfectInformationActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						}
					});
	}
	
	/******************************************* 提交部分 **************************************/
	private void submitInfo(){
		// The body is an org.json object, the type passed to addJsonRequest here, unlike the
		// fastjson objects used for the other calls.
		org.json.JSONObject jsonparams = new org.json.JSONObject();
		try {
			jsonparams.put("OrderId", orderId);
			JSONArray deleteIds = new JSONArray(); 
			//身份证正面照
			if(bitmapA != null){
				String CardPositive = UiUtils.encodeBitmapBase64(bitmapA);
				jsonparams.put("CardPositive", CardPositive);
			}else if(cardADeleted && !TextUtils.isEmpty(positiveCardId)){
				deleteIds.put(positiveCardId);
			}
			//身份证背面照
			if(bitmapB != null){
				String CardNegative = UiUtils.encodeBitmapBase64(bitmapB);
				jsonparams.put("CardNegative", CardNegative);
			}else if(cardBDeleted && !TextUtils.isEmpty(negativeCardId)){
				deleteIds.put(negativeCardId);
			}
			// DeleteCardIds is left out entirely when no server image was deleted.
			if(deleteIds.length() > 0){
				jsonparams.put("DeleteCardIds", deleteIds);
			}
		} catch (JSONException e) {
			// A JSONException is only logged, and the request is still sent with the fields put so
			// far.
			e.printStackTrace();
		} 
		RequestManager.getInstance().addJsonRequest(REQUEST_TAG, "https://api.example/Api/V1C/PrefectedOrderInfo", jsonparams,
				new Response.Listener<org.json.JSONObject>() {		
					@Override
					public void onResponse(org.json.JSONObject response) {
						//关闭弹窗
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						if(response != null){
							try {
								// The reply is converted to fastjson so Code and Reason are read
								// the same way as in the other calls.
								JSONObject jsonObject = JSONObject.parseObject(response.toString());
								int code = jsonObject.getInteger("Code");//0成功
								if(code == 0){
									// Result code 100 tells the calling screen that submission
									// succeeded.
									PerfectInformationActivity.this.setResult(100);//提交成功
									PerfectInformationActivity.this.finish();
								}else {
									Toast.makeText(PerfectInformationActivity.this, jsonObject.getString("Reason"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
                        Toast.makeText(PerfectInformationActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
		});
	}

	/**
	 * 取消网络请求
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests queued under this screen's tag once it is destroyed.
		RequestManager.getInstance().cancelAll(REQUEST_TAG);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode,List<String> perms) {
        // The request code is the 11 or 22 passed to requestCameraPermission, so the camera result
        // still goes to the right side.
        openCamera(requestCode);
	}

	@Override
	public void onPermissionsDenied(int requestCode,List<String> perms) {
		if(requestCode == 11 || requestCode == 22){
			Toast.makeText(this, "您拒绝了「拍照」所需的相关权限！", Toast.LENGTH_SHORT).show();
		}
	}
}
