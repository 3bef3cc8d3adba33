/*
 * Lets the user type a search keyword or pick one from a saved history list, then hands the chosen
 * text back to the calling screen and closes. onCreate loads the history list stored under
 * "searchHistory" in SharedPrefs, then initHistory wires up the keyboard search action, the list
 * adapter and item clicks. A new search and a history tap both end in returnSearchResult. The
 * clear icon empties the history in memory, in the adapter and in storage.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String TAG = "SearchActivity";

    private EditText searchEditText;
    private Button deleteButton;
    private TextView cancelView;
    private ImageView clearImage;
    private ListView historyListView;

    private BaseListAdapter<String> historyAdapter;
    /**
     * Newest entries sit at index 0. Stays null when nothing was stored and no search has been
     * made yet, which onClick and initHistory both check.
     */
    private List<String> searchHistory;
    private SharedPrefs cacheStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchEditText = (EditText) findViewById(R.id.et_search);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        clearImage = (ImageView) findViewById(R.id.img_clear);
        clearImage.setOnClickListener(this);
        historyListView = (ListView) findViewById(R.id.lv_searchhistory);

        cacheStore = SharedPrefs.getInstance();
        // Unchecked cast: whatever was serialized under this key is taken to be a list of strings,
        // and a missing key leaves the list null.
        searchHistory = (List<String>) cacheStore.getSerializable("searchHistory");

        initHistory();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_delete:
                searchEditText.setText("");
                break;
            case R.id.img_clear:
                // A null list means nothing was loaded or searched, so the tap does nothing.
                if (searchHistory != null) {
                    searchHistory.clear();
                    historyAdapter.clear();
                    historyAdapter.notifyDataSetChanged();
                    historyListView.setVisibility(View.GONE);
                    // With the key removed, the next onCreate reads null and hides the list.
                    cacheStore.remove("searchHistory");
                }
                break;
        }
    }

    private void initHistory() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, but the listener returns true for
                // every action, so the editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        if (searchHistory == null) {
                            searchHistory = new ArrayList<>();
                        }
                        // Inserted at the front so the newest keyword shows first; a repeat is
                        // stored again, so searching "tea" twice leaves two entries. The list is
                        // saved right away because the activity finishes next, and the visible
                        // list is not refreshed.
                        searchHistory.add(0, searchEditText.getText().toString().trim());
                        cacheStore.putSerializable("searchHistory", searchHistory);

                        returnSearchResult(searchEditText.getText().toString().trim());
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        historyAdapter = new BaseListAdapter<String>(this, R.layout.layout_searchhistory_item) {
            @Override
            protected void convert(ViewHolder holder, String entity) {
                holder.setText(R.id.tv_searchhistory, entity);
            }
        };
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnSearchResult((String) parent.getItemAtPosition(position));
            }
        });

        // The adapter is attached only when there is something to show; an empty or null history
        // hides the list.
        if (searchHistory != null && searchHistory.size() > 0) {
            historyListView.setVisibility(View.VISIBLE);
            historyAdapter.addAll(searchHistory);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyListView.setVisibility(View.GONE);
        }
    }

    private void returnSearchResult(String searchContent) {
        Intent result = new Intent();
        result.putExtra("searchContent", searchContent);
        // The caller must check for result code 2 and read the keyword from the "searchContent"
        // extra.
        setResult(2, result);
        finish();
    }

}
