/*
 * Collects a feedback type, a required description, an optional contact and up to three photos,
 * and posts them as one JSON body with the photos base64-encoded. onCreate sets up the photo grid
 * and the type grid, then loadFeedbackTypes fills the type grid from the server; tapping a type
 * sets selectedType and the single checked flag. Photo picking goes through choicePhotoWrapper,
 * which asks for storage and camera permission first; picker and preview results return in
 * onActivityResult, where photoLayout and photoPaths are updated together. The submit button
 * validates, shows a loading dialog and calls submitFeedback one second later; success clears the
 * cache and shows a dialog that closes the screen.
 */
package com.ralmevio.koudai2.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.FeedbackType;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.FullGridView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.ui.takephoto.activity.BGAPhotoPickerActivity;
import com.ralmevio.koudai2.ui.takephoto.activity.BGAPhotoPickerPreviewActivity;
import com.ralmevio.koudai2.ui.takephoto.widget.BGASortableNinePhotoLayout;
import com.ralmevio.koudai2.util.CacheFiles;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 意见反馈
 */

public class FeedbackActivity extends SwipeBackActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate,
        EasyPermissions.PermissionCallbacks {

    /**
     * Used as the request tag for both calls; onDestroy cancels by it.
     */
    public static final String TAG = "FeedbackActivity";

    private TextView titleView;
    private LinearLayout backLayout;
    private FullGridView typeGrid;
    private EditText contentEdit;
    private BGASortableNinePhotoLayout photoLayout;
    private EditText contactEdit;
    private Button submitButton;

    /**
     * Null until the type request succeeds; the grid's click handler walks this list to set the
     * checked flags.
     */
    private List<FeedbackType> feedbackTypes;
    private BaseListAdapter<FeedbackType> typeAdapter;

    /**
     * Null until a type is tapped; submit refuses to send while it is null, which is what lets
     * submitFeedback read its id.
     */
    private FeedbackType selectedType;
    /**
     * Holds the same paths, in the same order, as photoLayout's items; position-based deletion
     * depends on the two staying aligned, and this is the list that gets uploaded.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * The pick request code and the permission code are both 1; they never clash because activity
     * results and permission results arrive through separate callbacks.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PREVIEW_PHOTO = 2;
    private static final int REQUEST_PERMISSION_PHOTO = 1;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        backLayout = (LinearLayout)findViewById(R.id.layout_back);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("意见反馈");

        backLayout.setOnClickListener(this);
        // Tapping the title also opens the photo picker, the same way as the plus cell does.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePhotoWrapper();
            }
        });
        typeGrid = (FullGridView)findViewById(R.id.gv_feedbacktype);
        contentEdit = (EditText) findViewById(R.id.et_FeedbackContent);
        contactEdit = (EditText)findViewById(R.id.et_ContactWay);
        submitButton = (Button)findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        photoLayout = (BGASortableNinePhotoLayout) findViewById(R.id.img_pickpicture);
        // At most three photos; choicePhotoWrapper asks the picker only for the slots still free.
        photoLayout.setMaxItemCount(3);
        photoLayout.setEditable(true);
        photoLayout.setPlusEnable(true);
        // Sorting is off, so items cannot be dragged into a new order that photoPaths would not
        // follow.
        photoLayout.setSortable(false);
        photoLayout.setDelegate(this);

        // The adapter must exist before the request starts, because the response callback calls
        // typeAdapter.setData.
        initTypeGrid();
        loadFeedbackTypes();

    }

    // 初始化意见类型
    private void initTypeGrid(){
        // A checked type is drawn with blue text and the highlighted background; all other types
        // are drawn gray on the normal background.
        typeAdapter = new BaseListAdapter<FeedbackType>(this,R.layout.layout_gridview_item) {
            @Override
            protected void convert(ViewHolder holder, FeedbackType feedbackType) {
                View childView = holder.getConvertView();
                TextView typeTv = (TextView) childView.findViewById(R.id.textview);
                typeTv.setText(feedbackType.getName());
                if (feedbackType.isChecked){
                    typeTv.setTextColor(Color.parseColor("#74a1e3"));
                    typeTv.setBackgroundResource(R.drawable.bg_tv_findallcars);
                }else{
                    typeTv.setTextColor(Color.parseColor("#333333"));
                    typeTv.setBackgroundResource(R.drawable.bg_gridview_item);
                }
            }
        };
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Single choice: the tapped position is checked and every other type is unchecked,
                // then the grid is redrawn.
                selectedType = (FeedbackType) adapterView.getItemAtPosition(pos);
                for (int i = 0; i < feedbackTypes.size(); i++) {
                    if (pos == i) {
                        feedbackTypes.get(i).isChecked = true;
                    } else {
                        feedbackTypes.get(i).isChecked = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_submit:
                // Validation order: a type must be chosen first, then the trimmed description must
                // be non-empty; the contact field is optional.
                if (selectedType == null){
                    Toast.makeText(FeedbackActivity.this,"请选择问题类型",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                    Toast.makeText(FeedbackActivity.this,"请详细描述您的问题",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog appears at once, while submitFeedback runs on the main thread one
                // second later; the dialog is dismissed only inside submitFeedback's callbacks.
                loadingDialog = UiUtils.showLoadingDialog(FeedbackActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitFeedback();
                    }
                },1000);
                break;
            default:
                break;
        }

    }

    // 获取反馈类型
    private void loadFeedbackTypes(){
        // No loading dialog here; a non-zero Code or an empty Data array leaves the type grid
        // empty without a message.
        RequestManager.getInstance().request(TAG, "https://int.service.example/Api/SaleMan/GetFeedbackType", JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try{
                            if (jsonObject != null){
                                if (jsonObject != null) {
                                    if (jsonObject.getInteger("Code") == 0) {
                                        JSONArray feedbackTypeFiles = jsonObject.getJSONArray("Data");
                                        if (feedbackTypeFiles != null && feedbackTypeFiles.size() > 0) {
                                            // The result is stored in feedbackTypes before it is
                                            // handed to the adapter, so the click handler and the
                                            // adapter share the same objects and their isChecked
                                            // flags.
                                            feedbackTypes = JSONArray.parseArray(feedbackTypeFiles.toJSONString(), FeedbackType.class);
                                            if (feedbackTypes != null && feedbackTypes.size() > 0) {
                                                typeAdapter.setData(feedbackTypes);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FeedbackActivity.this,R.string.no_network_connection_toast,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(FeedbackActivity.this,R.string.no_network_connection_toast,Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 提交反馈
    private void submitFeedback(){
        // Built with org.json because requestJson takes and returns org.json objects.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // Type is always sent as "0".
            jsonObject.put("Type","0");
            jsonObject.put("FeedbackTypeId",selectedType.getId());
            jsonObject.put("FeedbackContent",contentEdit.getText().toString().trim());
            jsonObject.put("ContactWay",contactEdit.getText().toString().trim());
             // FeedbackImgs is added only when photos were picked; each path is read and
             // base64-encoded by UiUtils.encodeFileBase64, keeping photoPaths order, so two photos
             // give a two-string array.
             if (photoPaths.size() > 0){
                 com.ralmevio.koudai2.util.LogUtil.debug(TAG,"图片个数 ==== " + photoPaths.size());
                 org.json.JSONArray jsonArray = new org.json.JSONArray();
                 for (int i=0;i<photoPaths.size();i++){
                     jsonArray.put(UiUtils.encodeFileBase64(photoPaths.get(i)));
                 }
                 jsonObject.put("FeedbackImgs",jsonArray);
             }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().requestJson(TAG, "https://int.service.example/Api/SaleMan/PostFeedback", jsonObject,
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject jsonObject) {
                        try{
                            if (loadingDialog != null){
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            if (jsonObject != null){
                                // The reply is converted to fastjson so Code and Reason can be
                                // read as elsewhere in the app.
                                JSONObject response = JSONObject.parseObject(jsonObject.toString());
                                if (response.getInteger("Code") == 0){
                                    try {
                                        // On success the cache is cleared, which the picker was
                                        // given as its photo directory; a failure there is ignored
                                        // so the success dialog still appears.
                                        CacheFiles.clearCache(FeedbackActivity.this);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    showSuccessDialog();
                                }else{
                                    Toast.makeText(FeedbackActivity.this, response.getString("Reason"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(FeedbackActivity.this,R.string.no_network_connection_toast,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a custom success dialog whose OK button closes both the dialog and this screen.
     */
    private void showSuccessDialog(){
        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_okdialog,null);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FeedbackActivity.this);
        dialogBuilder.setView(view);
        final AlertDialog alert = dialogBuilder.create();
        alert.show();
        // The button is looked up on the dialog after show(), because an AlertDialog installs its
        // content view when it is first shown.
        Button okBtn = (Button)alert.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                FeedbackActivity.this.finish();
            }
        });
    }

    // (BGASortableNinePhotoLayout)点击加号
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus cell opens the picker through the same permission check.
        choicePhotoWrapper();
    }

    // (BGASortableNinePhotoLayout)点击删除按钮
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid and the path at the same position from the upload list;
        // the size check skips the list when it is already empty.
        photoLayout.removeItem(position);
        if (photoPaths.size() > 0){
            photoPaths.remove(position);
        }
    }

    // (BGASortableNinePhotoLayout)点击每项
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview gets the current paths as both the full list and the selected list, starting
        // at the tapped position; its result arrives under REQUEST_PREVIEW_PHOTO.
        Intent photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.newIntent(this, photoLayout.getMaxItemCount(), models, models, position, false);
        startActivityForResult(photoPickerPreviewIntent, REQUEST_PREVIEW_PHOTO);
    }

    /**
     * EasyPermissions calls this method again on its own once REQUEST_PERMISSION_PHOTO is granted,
     * so the picker opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PHOTO)
    private void choicePhotoWrapper(){
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)){ // 已获得所需权限
            // Asks for the free slots only: with three allowed and one already added, the picker
            // allows two more; the cache directory is where new camera shots go.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, CacheFiles.getCacheDirectory(this), photoLayout.getMaxItemCount() - photoLayout.getItemCount(), null, false), REQUEST_PICK_PHOTO);
        }else{
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_PERMISSION_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_PHOTO) {
            Toast.makeText(FeedbackActivity.this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended to the grid and to photoPaths in the same order.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO) {
            if (data != null){
                ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedImages(data);
                photoLayout.addMoreData(selectedPhotos);
                photoPaths.addAll(selectedPhotos);
            }
        }else if (requestCode == REQUEST_PREVIEW_PHOTO) {
            if (data != null){
                ArrayList<String> selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
                photoLayout.setData(selectedPhotos);
                // the preview returns the whole list, which replaces the current one
                photoPaths.clear();
                photoPaths.addAll(selectedPhotos);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending type and submit requests so their callbacks do not run after the screen
        // is gone.
        RequestManager.getInstance().cancel(TAG);
    }

}
