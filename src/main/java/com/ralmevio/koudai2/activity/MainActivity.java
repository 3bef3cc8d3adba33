/*
 * Hosts three tabs in a RadioGroup, each backed by a fragment that is created the first time its
 * tab is chosen and afterwards only hidden or shown, so a tab keeps its fragment and state while
 * other tabs are showing. Checking a radio button calls onCheckedChanged, which maps the button to
 * a tab index and calls showTab; showTab runs one transaction and records currentTab. For search,
 * openSearch starts SearchActivity for a result. onActivityResult then switches to the pick tab
 * and, if a Handler was registered through setPickHandler, sends it the returned text. The
 * activity also sets static flags in AppContext when it is created and destroyed.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.fragment.HomeFragment;
import com.ralmevio.koudai2.fragment.PickFragment;
import com.ralmevio.koudai2.fragment.UserFragment;

/**
 * 主页面：首页、选车、我的 三个标签
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        HomeFragment.OnSearchInteractionListener {
    private static final int REQUEST_SEARCH = 1;
    /**
     * One slot per tab index 0..2, null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[3];
    /**
     * -1 means no tab is shown yet, so the first showTab call has nothing to hide.
     */
    private int currentTab = -1;
    private RadioGroup tabGroup;
    // 选车页接收搜索内容的 Handler
    private Handler pickHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // isMainActivityAlive is cleared again in onDestroy; initialized stays true for the rest
        // of the process.
        AppContext.initialized = true;
        AppContext.isMainActivityAlive = true;

        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        // The listener must be set before this call, because checking rb_home is what triggers
        // showTab(0) and creates the home fragment.
        tabGroup.check(R.id.rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                showTab(0);
                break;
            case R.id.rb_pick:
                showTab(1);
                break;
            case R.id.rb_user:
                showTab(2);
                break;
        }
    }

    /**
     * An index outside 0..2 returns null, and showTab then adds nothing to the transaction.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return PickFragment.newInstance();
            case 2:
                return UserFragment.newInstance();
        }
        return null;
    }

    private void showTab(int index) {
        // Reselecting the visible tab does nothing, so no transaction is made.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        // Example: going from home (0) to pick (1) the first time hides fragment 0 and adds a new
        // PickFragment; going back later hides 1 and shows the existing fragment 0.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.layout_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        // The commit is allowed even after the activity's state is saved, and
        // executePendingTransactions applies it now rather than on a later main-loop pass, so the
        // new fragment is attached before currentTab changes and before this method returns.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        currentTab = index;
    }

    public void setPickHandler(Handler handler) {
        pickHandler = handler;
    }

    // 打开搜索页面，搜索内容交给选车页
    public void openSearch() {
        startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as an Intent came back; the "searchContent" extra
        // may still be null.
        if (requestCode == REQUEST_SEARCH && data != null) {
            // Checking rb_pick goes through onCheckedChanged to showTab(1), which runs its
            // transaction at once and creates the pick fragment if needed.
            tabGroup.check(R.id.rb_pick);
            if (pickHandler != null) {
                // The message has what = 1 and the search text as obj, and is handled on the
                // Handler's own looper.
                pickHandler.obtainMessage(1, data.getStringExtra("searchContent")).sendToTarget();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.isMainActivityAlive = false;
    }
}
