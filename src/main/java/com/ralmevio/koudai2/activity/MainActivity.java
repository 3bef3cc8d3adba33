package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.common.AppContext;

/**
 * 主页面：首页、选车、我的 三个标签
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private final Fragment[] fragments = new Fragment[3];
    private int currentTab = -1;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppContext.initialized = true;
        AppContext.isMainActivityAlive = true;

        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        tabGroup.setOnCheckedChangeListener(this);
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

    private Fragment createTab(int index) {
        return null;
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.layout_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        currentTab = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.isMainActivityAlive = false;
    }
}
