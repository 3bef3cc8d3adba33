/*
 * Shows the "my" tab: the stored user's name, phone and avatar when logged in, or a login prompt
 * and default avatar otherwise. The view is redrawn on resume and whenever the fragment is
 * unhidden. It is redrawn only if the login state changed since the last render or another screen
 * set one of the static refresh flags. Clicks on the entries are routed in onClick, and most go
 * through open(), which sends a logged-out user to LoginActivity instead.
 */
package com.ralmevio.koudai2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.AboutActivity;
import com.ralmevio.koudai2.activity.ContactCustomerServiceActivity;
import com.ralmevio.koudai2.activity.CouponActivity;
import com.ralmevio.koudai2.activity.FeedbackActivity;
import com.ralmevio.koudai2.activity.LoginActivity;
import com.ralmevio.koudai2.activity.MyAppointmentActivity;
import com.ralmevio.koudai2.activity.MyBankCardActivity;
import com.ralmevio.koudai2.activity.MyErweimaActivity;
import com.ralmevio.koudai2.activity.UserCenterActivity;
import com.ralmevio.koudai2.activity.MyCollectionActivity;
import com.ralmevio.koudai2.activity.MyIntegralActivity;
import com.ralmevio.koudai2.activity.OrderListActivity;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.util.SharedPrefs;

/**
 * 我的
 */
public class UserFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "UserFragment";
    // 个人信息页修改了姓名/头像
    public static boolean needUserRefresh = false;
    public static boolean needAvatarRefresh = false;

    private ImageView headerImage;
    private TextView nameView;
    private TextView phoneView;
    private TextView loginView;
    /**
     * Login state at the last render, compared in refreshUser to spot a login or logout since
     * then.
     */
    private boolean shownLogin;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        headerImage = (ImageView) view.findViewById(R.id.img_header);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        // Each id must exist in fragment_user or findViewById returns null and the loop throws;
        // each one also has a case in onClick, and a listed id with no case would just be ignored.
        int[] entries = {R.id.layout_user_header, R.id.tv_collection, R.id.tv_appointment, R.id.tv_coupon,
                R.id.tv_orders, R.id.tv_orders_ordered, R.id.tv_orders_pending, R.id.tv_orders_waitpick, R.id.tv_orders_picked, R.id.tv_orders_cancel,
                R.id.tv_integral, R.id.tv_erweima, R.id.tv_bankcard, R.id.tv_feedback, R.id.tv_service, R.id.tv_about};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The first render happens here, so the following onResume redraws only if something
        // changed meanwhile.
        showUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back from another activity, such as LoginActivity, after which shownLogin
        // differs from the current state.
        refreshUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUser();
        }
    }

    private void refreshUser() {
        // Example: rendered while logged out and then logged in elsewhere, shownLogin is false
        // while isLogin is true, so the view is redrawn.
        if (shownLogin != AppContext.getInstance().isLogin() || needUserRefresh || needAvatarRefresh) {
            showUser();
        }
    }

    private void showUser() {
        // This render consumes the requests, so the flags are cleared before the user data is
        // read.
        needUserRefresh = false;
        needAvatarRefresh = false;
        shownLogin = AppContext.getInstance().isLogin();
        User user = (User) SharedPrefs.getInstance().getSerializable("user");
        // isLogin already requires a stored User; the null check covers the value read here.
        if (shownLogin && user != null) {
            loginView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            nameView.setText(user.getCustomerName());
            phoneView.setText(user.getPhoneNum());
            // A null or empty avatar URL falls back to the default icon.
            if (!TextUtils.isEmpty(user.getHeadPhotoUrl())) {
                ImageLoader.loadAltImageForFragment(this, user.getHeadPhotoUrl(), headerImage);
            } else {
                headerImage.setImageResource(R.drawable.icon_header);
            }
        } else {
            loginView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            headerImage.setImageResource(R.drawable.icon_header);
        }
    }

    // 需要登录的页面，未登录时先登录
    private void open(Class<?> screen) {
        // Builds a plain Intent with no extras for the target screen.
        open(new Intent(getActivity(), screen));
    }

    private void open(Intent intent) {
        // Login is checked at click time, and the target Intent is not passed to LoginActivity, so
        // after logging in the user has to tap the entry again.
        if (AppContext.getInstance().isLogin()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_header:
                open(UserCenterActivity.class);
                break;
            case R.id.tv_orders:
                // Each order entry opens the same list with its own Status extra: "" for all
                // orders, "1" to "4" and "0" for the sub-entries, as OrderListActivity reads them.
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", ""));
                break;
            case R.id.tv_orders_ordered:
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", "1"));
                break;
            case R.id.tv_orders_pending:
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", "2"));
                break;
            case R.id.tv_orders_waitpick:
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", "3"));
                break;
            case R.id.tv_orders_picked:
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", "4"));
                break;
            case R.id.tv_orders_cancel:
                open(new Intent(getActivity(), OrderListActivity.class).putExtra("Status", "0"));
                break;
            case R.id.tv_erweima:
                open(MyErweimaActivity.class);
                break;
            case R.id.tv_bankcard:
                open(MyBankCardActivity.class);
                break;
            case R.id.tv_feedback:
                open(FeedbackActivity.class);
                break;
            case R.id.tv_service:
                // Customer service and about open without a login check.
                startActivity(new Intent(getActivity(), ContactCustomerServiceActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_collection:
                open(MyCollectionActivity.class);
                break;
            case R.id.tv_appointment:
                open(MyAppointmentActivity.class);
                break;
            case R.id.tv_coupon:
                open(CouponActivity.class);
                break;
            case R.id.tv_integral:
                open(MyIntegralActivity.class);
                break;
        }
    }
}
