/*
 * Shows the cached user's name, avatar and personal QR code, and shares an invitation web page to
 * WeChat friends, WeChat Moments or QQ. Each share button stores its target platform in shareMedia
 * and calls requestShareInfo. That request fetches the page title, description, image and link,
 * stores them in fields, and calls shareWebPage, which reads those fields and shareMedia. The
 * outcome is reported through shareListener.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.net.RequestManager;
import de.hdodenhof.circleimageview.CircleImageView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.SharedPrefs;

public class MyErweimaActivity extends SwipeBackActivity implements View.OnClickListener {
	public static final String TAG = "MainActivity";
	private LinearLayout backLayout;
	private TextView titleView,erweimaNameView,wechatShareView,friendCircleShareView,qqShareView;
	private CircleImageView headerImage;
	private ImageView qrImage;
	private LoadingDialog loadingDialog;
	/**
	 * Filled only from the last successful share-info response and read by shareWebPage.
	 */
	private String shareTitle,shareDescription,shareImgUrl,shareUrl;
	private SHARE_MEDIA shareMedia;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myerweima);
		backLayout = (LinearLayout)findViewById(R.id.layout_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("我的二维码");
		backLayout.setOnClickListener(this);
		erweimaNameView = (TextView)findViewById(R.id.tv_erweimaname);
		headerImage = (CircleImageView)findViewById(R.id.img_header);
		qrImage = (ImageView)findViewById(R.id.img_myerweima);
		
		wechatShareView = (TextView)findViewById(R.id.share_wechat);
		friendCircleShareView = (TextView)findViewById(R.id.share_friendcircle);
		qqShareView = (TextView)findViewById(R.id.share_qq);
		
		wechatShareView.setOnClickListener(this);
		friendCircleShareView.setOnClickListener(this);
		qqShareView.setOnClickListener(this);
		
		// The user is read from the object cached under "user"; if none is cached, the name,
		// avatar and QR image keep their layout defaults.
		User user = (User)SharedPrefs.getInstance().getSerializable("user");
		if(user != null){
			erweimaNameView.setText(user.getCustomerName()+"的二维码");
			if(!TextUtils.isEmpty(user.getHeadPhotoUrl())){
				ImageLoader.getInstance().loadAltImage(
						MyErweimaActivity.this, user.getHeadPhotoUrl(),
						headerImage);
			}else{
				// An empty avatar URL falls back to the bundled default header icon.
				headerImage.setImageResource(R.drawable.icon_header);
			}
			ImageLoader.getInstance().loadAltImage(this, user.getCustomerQRcodeUrl(), qrImage);
			
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.share_wechat:// 微信好友
			// The platform is stored in a field because the actual share happens later, inside the
			// asynchronous response callback.
			shareMedia = SHARE_MEDIA.WEIXIN;
			requestShareInfo();
			break;
		case R.id.share_friendcircle:// 朋友圈
			shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			requestShareInfo();
			break;
		case R.id.share_qq:// qq好友
			shareMedia = SHARE_MEDIA.QQ;
			requestShareInfo();
			break;
		}
	}
	

	private void shareWebPage() {
		// All four values are required; if any is empty the method returns silently, with no
		// toast.
		if(TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDescription) || TextUtils.isEmpty(shareImgUrl) || TextUtils.isEmpty(shareUrl)){
			return;
		}
	    UMWeb web = new UMWeb(shareUrl);
	    web.setTitle(shareTitle);//标题
	    web.setThumb(new UMImage(MyErweimaActivity.this, shareImgUrl));  //缩略图
	    web.setDescription(shareDescription);//描述
	    // ShareAction sends the web card to the platform chosen by the last tapped button and
	    // reports back through shareListener.
	    new ShareAction(this)
	    .withMedia(web)
	    .setPlatform(shareMedia)
	    .setCallback(shareListener)
	    .share();
	}
	
	private void requestShareInfo(){
		// Share details are fetched on every tap rather than cached, so each share uses the
		// server's current content.
		loadingDialog = UiUtils.showLoadingDialog(this);
		RequestManager.getInstance().request(TAG,"https://api.example/Api/V2C/ShareInvitingFriend", 
				JSONObject.class,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						try {
							if (response != null) {
								// Only Code 0 with a Data object triggers a share; any other Code
								// just closes the dialog.
								if(response.getInteger("Code") == 0){
									JSONObject obj = response.getJSONObject("Data");
									if(obj != null) {
										shareTitle = obj.getString("Title");
										shareDescription = obj.getString("Description");
										shareImgUrl = obj.getString("ImgUrl");
										shareUrl = obj.getString("H5Url");
										shareWebPage();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		}, new Response.ErrorListener() {
			
			// A network failure only closes the dialog; no message is shown here.
			public void onErrorResponse(VolleyError e) {
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				
			}
		});
		
	}
	
	// 分享结果监听
	private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success and failure each show a toast; the failure toast adds the throwable's
            // message.
            Toast.makeText(MyErweimaActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(MyErweimaActivity.this, "分享失败"+throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

	
	public void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelRequest(TAG);
	}

}
