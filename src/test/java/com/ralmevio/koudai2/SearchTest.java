/*
 * Drives SearchActivity the way a user does, through the keyboard's search action, a history row
 * or the clear button. It checks what the activity hands back (result code 2 and the
 * "searchContent" extra) and what it keeps in SharedPrefs under "searchHistory". MainActivity's
 * handling of the result is checked too. Tests that need a saved history write it to SharedPrefs
 * before the activity is built.
 */
package com.ralmevio.koudai2;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.activity.SearchActivity;
import com.ralmevio.koudai2.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * Sets the text and fires IME_ACTION_SEARCH, the same path as pressing the keyboard's search
     * key.
     */
    private static void search(SearchActivity search, String keyword) {
        EditText edit = (EditText) search.findViewById(R.id.et_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordIsKeptInTheHistoryAndHandedToThePickTab() {
        MainActivity main = (MainActivity) launchMain();
        main.openSearch();
        SearchActivity search = follow(main, SearchActivity.class);

        // A keyword of only whitespace counts as empty: a toast, and the activity stays open.
        search(search, " ");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        search(search, "宝马");
        // A real keyword returns result code 2 with the keyword as "searchContent". Passing it
        // back to MainActivity then switches to the pick tab.
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals("宝马", shadowOf(search).getResultIntent().getStringExtra("searchContent"));
        // The history is stored as a serialized list, newest search included.
        assertEquals(Arrays.asList("宝马"), SharedPrefs.getInstance().getSerializable("searchHistory"));
        returnResult(search, main);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_pick)).isChecked());
    }

    @Test
    public void theHistoryIsShownAndCanBeCleared() {
        // Seeded before the activity is built, so it is loaded when the activity is created.
        SharedPrefs.getInstance().putSerializable("searchHistory", new java.util.ArrayList<>(Arrays.asList("奥迪", "大众")));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.lv_searchhistory);
        assertEquals(2, history.getAdapter().getCount());

        // Position 1 is the second entry, "大众", and it is returned as the search content exactly
        // as a typed keyword would be.
        shadowOf(history).performItemClick(1);
        assertEquals("大众", shadowOf(search).getResultIntent().getStringExtra("searchContent"));

        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.img_clear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.lv_searchhistory).getVisibility());
        // Clearing removes the key entirely (null, not an empty list) and hides the list.
        assertNull(SharedPrefs.getInstance().getSerializable("searchHistory"));
    }

    @Test
    public void aClearedHistoryStaysClearedAfterTheNextSearch() {
        SharedPrefs.getInstance().putSerializable("searchHistory", new java.util.ArrayList<>(Arrays.asList("奥迪", "大众")));
        MainActivity main = (MainActivity) launchMain();
        main.openSearch();
        SearchActivity search = follow(main, SearchActivity.class);
        search.findViewById(R.id.img_clear).performClick();
        // After a clear, the next search must store only the new keyword, not re-save the list
        // loaded before the clear.
        search(search, "宝马");
        assertEquals(Arrays.asList("宝马"), SharedPrefs.getInstance().getSerializable("searchHistory"));
    }
}
