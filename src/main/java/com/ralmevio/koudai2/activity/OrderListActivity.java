/*
 * Hosts the order list as tabbed fragment pages. onCreate reads the "Status" extra, and initPager
 * builds OrderPagerAdapter over the titles from the ordersfrgment_titles array, links the tab
 * strip and selects the page for that status. Positions 0 to 5 map, in order, to the all, ordered,
 * pending, wait-pick, picked and cancel fragments.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.fragment.AllOrdersFragment;
import com.ralmevio.koudai2.fragment.CancelFragment;
import com.ralmevio.koudai2.fragment.OrderedFragment;
import com.ralmevio.koudai2.fragment.PendingFragment;
import com.ralmevio.koudai2.fragment.PickedFragment;
import com.ralmevio.koudai2.fragment.WaitPickFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * @description 订单列表
 */
public class OrderListActivity extends SwipeBackActivity {
    public static final String TAG = "OrderListActivity";
    private LinearLayout backLayout;
    private TextView titleView = null;
    private ViewPager viewPager = null;
    /**
     * Static so the inner adapter can read it; it is reloaded from resources on every initPager
     * call, and its length sets the page count.
     */
    private static String[] pageTitles;
    private PagerSlidingTabStrip tabStrip = null;
    /**
     * Selects the initial tab; initPager compares it with "0" through "4".
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        status = getIntent().getStringExtra("Status");

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的订单");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        initPager();
    }

    /**
     * @description 初始化viewPager
     */
    private void initPager() {
        pageTitles = getResources().getStringArray(R.array.ordersfrgment_titles);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Converts a 6dp gap between pages to pixels; on a screen with density 2.0 this gives
        // 12px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // A limit of 5 keeps up to five pages on each side of the current one, so every page from
        // 0 to 5 stays alive once created.
        viewPager.setOffscreenPageLimit(5);
        tabStrip.setViewPager(viewPager);
        // Statuses "1" to "4" select the page with the same number, while "0" selects page 5, the
        // cancel fragment; any other value stays on page 0, all orders.
        if (status.equals("1")) {
            viewPager.setCurrentItem(1);
        } else if (status.equals("2")) {
            viewPager.setCurrentItem(2);
        } else if (status.equals("3")) {
            viewPager.setCurrentItem(3);
        } else if (status.equals("4")) {
            viewPager.setCurrentItem(4);
        } else if (status.equals("0")) {
            viewPager.setCurrentItem(5);
        }
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment instance; positions beyond 5 return null.
            if (position == 0)
                return AllOrdersFragment.newInstance();
            else if (position == 1)
                return OrderedFragment.newInstance();
            else if (position == 2)
                return PendingFragment.newInstance();
            else if (position == 3)
                return WaitPickFragment.newInstance();
            else if (position == 4)
                return PickedFragment.newInstance();
            else if (position == 5)
                return CancelFragment.newInstance();

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array even if the position passes its
            // end.
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }
}
