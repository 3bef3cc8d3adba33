/*
 * Shows the signed-in user's profile from the "user" object cached in SharedPrefs and lets the
 * user change their display name and avatar. Tapping the avatar opens a reused action sheet that
 * offers camera capture, behind an EasyPermissions check, or a gallery pick with crop. Both return
 * a bitmap that onActivityResult shows, Base64-encodes into headPhotoData and uploads. Finishing
 * the name edit also uploads. updateUserInfo posts whichever name and photo are present, writes
 * the returned user back to SharedPrefs and sets the UserFragment refresh flags.
 */
package com.ralmevio.koudai2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.fragment.UserFragment;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.ActionSheet;
import de.hdodenhof.circleimageview.CircleImageView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserCenterActivity extends SwipeBackActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    public static final String TAG = "UserCenterActivity";

    private LinearLayout backLayout;
    private TextView titleView;
    private CircleImageView headerImage;
    private TextView accountView;
    private EditText usernameEdit;

    private LoadingDialog loadingDialog;
    private ActionSheet pickPhotoSheet;
    /**
     * Base64 text of the last picked picture. It is never cleared, so once set it goes out with
     * every later updateUserInfo call, including plain name edits.
     */
    private String headPhotoData;

    private TextView cameraView;
    private TextView photoView;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);

        // May be null when no user was cached; the views then keep their layout defaults.
        User user = (User) SharedPrefs.getInstance().getSerializable("user");

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout.setOnClickListener(this);
        titleView.setText("个人信息");
        headerImage = (CircleImageView) findViewById(R.id.img_header);
        headerImage.setOnClickListener(this);
        accountView = (TextView) findViewById(R.id.tv_account);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        usernameEdit.setOnClickListener(this);
        // IME_NULL covers the hardware enter key. Returning false lets the editor go on with its
        // default handling after the upload has started.
        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    usernameEdit.setCursorVisible(false);
                    UiUtils.hideKeyboard(UserCenterActivity.this);
                    updateUserInfo();
                }
                return false;
            }
        });

        if (user != null) {
            if (!TextUtils.isEmpty(user.getHeadPhotoUrl())) {
                ImageLoader.getInstance().loadAltImage(this, user.getHeadPhotoUrl(), headerImage);
            } else {
                headerImage.setImageResource(R.drawable.icon_header);
            }

            if (!TextUtils.isEmpty(user.getCustomerName())) {
                usernameEdit.setText(user.getCustomerName());
                // The cursor stays hidden until the field is tapped (see the et_username case in
                // onClick).
                usernameEdit.setCursorVisible(false);
            }
            accountView.setText(user.getPhoneNum());
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves both the page's views and the three items inside the action sheet,
        // which showPickPhotoSheet registers.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.img_header:
                showPickPhotoSheet();
                break;
            case R.id.et_username:
                usernameEdit.setCursorVisible(true);
                break;
            case R.id.tv_camera:
                checkCameraPermission();
                break;
            case R.id.tv_photo:
                openGallery();
                break;
            case R.id.tv_cancel:
                if (pickPhotoSheet != null) {
                    pickPhotoSheet.dismiss();
                }
                break;
        }
    }

    private void showPickPhotoSheet() {
        // The sheet and its three views are built once and reused on later taps.
        if (pickPhotoSheet == null) {
            pickPhotoSheet = new ActionSheet(this, R.layout.layout_pickphoto);
            // Back presses and outside taps don't close it; the cancel item and onActivityResult
            // dismiss it.
            pickPhotoSheet.setCancelable(false);

            cameraView = (TextView) pickPhotoSheet.findViewById(R.id.tv_camera);
            photoView = (TextView) pickPhotoSheet.findViewById(R.id.tv_photo);
            cancelView = (TextView) pickPhotoSheet.findViewById(R.id.tv_cancel);

            cameraView.setOnClickListener(this);
            photoView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
        pickPhotoSheet.show();
    }

    private void checkCameraPermission() {
        // Storage write and camera are both required. If either is missing, EasyPermissions asks
        // for both with request code 11, and the answer comes back through onPermissionsGranted or
        // onPermissionsDenied.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, "请打开应用「拍照」权限！",
                    11, perms);
        }
    }

    private void openCamera() {
        // Starting the capture can throw, for example when no app handles it or the platform
        // refuses the camera. The catch points the user to permission settings instead of
        // crashing.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No output file is given, so the camera app returns only a small bitmap in the "data"
            // extra, which onActivityResult reads.
            startActivityForResult(intent, 11);
        } catch (Exception ex) {
            UiUtils.showPermissionSettingsDialog(UserCenterActivity.this, "权限提醒",
                    "请打开应用「拍照」权限！");
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // These extras ask the picker to crop to a 1:1 square of 80 by 80 pixels and return the
        // bitmap inline under "data", the same key the camera path uses. Request code 22 marks
        // this path.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11 (camera) and 22 (gallery) are handled alike. The result code is not examined,
        // so a cancelled pick depends on the null checks for data and extras.
        if ((requestCode == 11 || requestCode == 22)
                && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) bundle.get("data");
                headerImage.setImageBitmap(bitmap);
                // An empty encoding skips the upload, though the bitmap is already shown.
                headPhotoData = UiUtils.encodeBitmapBase64(bitmap);
                if (!TextUtils.isEmpty(headPhotoData)) {
                    updateUserInfo();
                }

                if (pickPhotoSheet != null) {
                    pickPhotoSheet.dismiss();
                }
            }
        }
    }

    private void updateUserInfo() {
        // Kept in a field so that either callback can dismiss it and null it out.
        loadingDialog = UiUtils.showLoadingDialog(this);
        final String username = usernameEdit.getText().toString().trim();

        HashMap<String, String> params = new HashMap<>();
        // Empty values are left out rather than sent blank. For example, a cleared name field with
        // a new photo sends only HeadPhoto.
        if (!TextUtils.isEmpty(username)) {
            params.put("CustomerName", username);
        }
        if (!TextUtils.isEmpty(headPhotoData)) {
            params.put("HeadPhoto", headPhotoData);
        }

        RequestManager.getInstance().addRequest(TAG, params,
                "https://int.appserver.example/Api/V2C/UpdateCustomerInfo",
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (response == null) {
                            return;
                        }
                        try {
                            // getInteger returns a boxed value, so a missing Code unboxes to a
                            // NullPointerException that the catch below only logs.
                            int code = response.getInteger("Code");
                            if (code == 0) {
                                JSONObject dataObj = response.getJSONObject("Data");
                                User user = JSONObject.parseObject(dataObj.toJSONString(),
                                        User.class);
                                if (user != null) {
                                    // The server's copy of the user replaces the cached one, so
                                    // later reads of "user" see the new name and photo URL.
                                    SharedPrefs.getInstance().putSerializable("user",
                                            user);
                                    if (!TextUtils.isEmpty(username)) {
                                        //用户名称发生了修改
                                        usernameEdit.setText(username);
                                        // Static flags that UserFragment reads to decide what to
                                        // reload.
                                        UserFragment.needUserRefresh = true;
                                    }
                                    if (!TextUtils.isEmpty(headPhotoData)) {
                                        //头像发生了修改
                                        UserFragment.needAvatarRefresh = true;
                                    }
                                }
                            } else {
                                Toast.makeText(UserCenterActivity.this,
                                        response.getString("Reason"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        Toast.makeText(UserCenterActivity.this,
                                R.string.no_network_connection_toast,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Permissions are requested only from checkCameraPermission, so a grant goes straight to
        // the camera.
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == 11) {
            Toast.makeText(this, "您拒绝了「拍照」所需的相关权限！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same TAG every request in this screen was added under.
        RequestManager.getInstance().cancelAll(TAG);
    }

}
