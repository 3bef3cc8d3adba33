/*
 * Callback for a row's click and long click; it receives the parent, the row view, the bound item
 * as an Object and the adapter position, and the long-click result says whether that press is
 * consumed.
 */
package com.ralmevio.koudai2.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项的点击和长按
 */
public interface OnBrandPickedListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
