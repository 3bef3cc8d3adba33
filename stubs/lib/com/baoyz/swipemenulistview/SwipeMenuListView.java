// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a ListView whose
// row, swiped left, shows at its right the menu the SwipeMenuCreator built (swiped right, hides it); a tap
// on a menu button hides the menu and reports the row's position and the button's index to the listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int openPosition = -1;
    private float downX, downY;
    private int downPosition;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!swiping && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // The menu shows or hides at once on lift, with no slide animation and no
                    // distance threshold, unlike the library, which slides it open or shut.
                    openPosition = ev.getX() < downX ? downPosition : -1;
                    invalidateViews();
                }
                break;
        }
        return swiping || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // This wrapper forwards neither getViewTypeCount nor getItemViewType, unlike the library's
        // adapter, so rows of every view type share one recycle pool.
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.addView(adapter.getView(position, null, row), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    row.addView(menuView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    View content = row.getChildAt(0);
                    View view = adapter.getView(position, content, row);
                    if (view != content) {
                        row.removeViewAt(0);
                        row.addView(view, 0, content.getLayoutParams());
                    }
                }
                LinearLayout menuView = (LinearLayout) row.getChildAt(1);
                menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    final int index = i;
                    final int rowPosition = position;
                    final SwipeMenu menu = (SwipeMenu) menuView.getTag();
                    menuView.getChildAt(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener's return value is ignored and the menu always closes,
                            // unlike the library, where returning true keeps the menu open.
                            openPosition = -1;
                            invalidateViews();
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(rowPosition, menu, index);
                            }
                        }
                    });
                }
                return row;
            }
        });
    }

    private LinearLayout menuView() {
        LinearLayout menuView = new LinearLayout(getContext());
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        for (SwipeMenuItem item : menu.items) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setText(item.title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            button.setTextColor(item.titleColor);
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        menuView.setTag(menu);
        return menuView;
    }
}
