/*
 * RecyclerView adapter that shows one welfare icon per HomeActivityData in the given layout.
 * Tapping a row starts WebviewInteractActivity with that item's H5 URL under the "H5URL" extra.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.WebviewInteractActivity;
import com.ralmevio.koudai2.model.HomeActivityData;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.List;

/**
 * 首页福利中心：横向排列的活动图标，点击打开活动页面
 */
public class HomeActivityAdapter extends RecyclerView.Adapter<HomeActivityAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    /**
     * Must be non-null because getItemCount reads its size without a check.
     */
    private final List<HomeActivityData> items;

    public HomeActivityAdapter(Context context, int layoutId, List<HomeActivityData> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HomeActivityData item = items.get(position);
        ImageLoader.loadImage(context, item.getWelfareIconUrl(), holder.icon);
        // The listener is set again on every bind because holders are recycled; it captures this
        // position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebviewInteractActivity.class);
                intent.putExtra("H5URL", item.getH5WelfareUrl());
                // The page is started from the adapter's context with no extra flags, so this
                // relies on that context being an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the icon view once per inflated row so that binding doesn't search the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_welfare);
        }
    }
}
