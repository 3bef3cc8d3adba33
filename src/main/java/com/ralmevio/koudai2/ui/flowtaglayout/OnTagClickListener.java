/*
 * Receives a tag click with the layout, the tag view and the adapter position.
 */
package com.ralmevio.koudai2.ui.flowtaglayout;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
