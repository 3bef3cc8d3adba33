/*
 * Draws a column of index letters. On touch it maps the finger's y to a letter cell, shows that
 * letter in an optional hint view, and scrolls the layout manager to the first source item with
 * that tag, shifted by headerViewCount. DataHelper fills each item's pinyin and tag and sorts the
 * items with "#" last; since the scroll goes to the first match, setSourceData should get the
 * sorted list. With needRealIndex on, setSourceData rebuilds the letters from the items' tags, so
 * setNeedRealIndex must come before it, and setLayoutManager must come before any touch that
 * matches an item.
 */
package com.ralmevio.koudai2.ui.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 侧边索引栏：按下或滑过一个字母时显示提示，并把列表滚到该字母的第一项
 */
public class IndexBar extends View {
    private static final String[] DEFAULT_INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * By default 27 entries, A to Z followed by "#".
     */
    private List<String> indexes = Arrays.asList(DEFAULT_INDEXES);
    private List<? extends SortItem> sourceData;
    // 只显示数据里有的索引
    private boolean needRealIndex;
    private TextView hintTextView;
    private LinearLayoutManager layoutManager;
    /**
     * Added to a data position to get the adapter position to scroll to.
     */
    private int headerViewCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataHelper dataHelper = new DataHelper();

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 由 getTarget() 的拼音填写索引：字母开头的取首字母，其余归入 "#" 排在最后。
     * getTarget() 是服务器给的首字母（AreaInitials、BrandInitials），其拼音就是它本身。
     */
    public static class DataHelper {
        public void sortSourceData(List<? extends SortItem> items) {
            for (SortItem item : items) {
                if (item.isNeedToPinyin()) {
                    // A null target becomes "", which is tagged "#".
                    String pinyin = item.getTarget() == null ? "" : item.getTarget().toUpperCase();
                    item.setIndexPinyin(pinyin);
                    // Only items that need pinyin are updated. "beijing" becomes "BEIJING" with
                    // tag "B", while "" or "3x" gets "#".
                    item.setIndexTag(pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#");
                }
            }
            Collections.sort(items, new Comparator<SortItem>() {
                @Override
                public int compare(SortItem a, SortItem b) {
                    boolean aOther = "#".equals(a.getIndexTag()), bOther = "#".equals(b.getIndexTag());
                    // Items tagged "#" go after all lettered items; otherwise items are ordered by
                    // their pinyin strings.
                    return aOther != bOther ? (aOther ? 1 : -1) : a.getIndexPinyin().compareTo(b.getIndexPinyin());
                }
            });
        }
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setSourceData(List<? extends SortItem> sourceData) {
        this.sourceData = sourceData;
        if (needRealIndex) {
            // Tags are kept in the order first seen, which follows the sorted data. An empty
            // source gives no letters, so nothing is drawn and touches are ignored.
            indexes = new ArrayList<>();
            for (SortItem item : sourceData) {
                if (!indexes.contains(item.getIndexTag())) {
                    indexes.add(item.getIndexTag());
                }
            }
        }
        return this;
    }

    private float cellHeight() {
        // For example, a height of 540 px with no padding and 27 letters gives cells 20 px high.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float center = getPaddingTop() + cellHeight() * (i + 0.5f);
            // Subtracting half of ascent plus descent moves the baseline so the glyph is
            // vertically centred in its cell.
            canvas.drawText(indexes.get(i), getWidth() / 2f, center - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    break;
                }
                // For example, y = 105 with 20 px cells gives index 5, "F". Positions above or
                // below the letters are clamped to the first or last one.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                String tag = indexes.get(Math.max(0, Math.min(index, indexes.size() - 1)));
                if (hintTextView != null) {
                    hintTextView.setText(tag);
                    hintTextView.setVisibility(VISIBLE);
                }
                // Scrolls to the first item with this tag; if no item has the tag, the list does
                // not move.
                for (int i = 0; sourceData != null && i < sourceData.size(); i++) {
                    if (tag.equals(sourceData.get(i).getIndexTag())) {
                        layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                        break;
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action hide the hint.
                if (hintTextView != null) {
                    hintTextView.setVisibility(GONE);
                }
        }
        // Always consumes the event so the following MOVE events keep arriving.
        return true;
    }
}
