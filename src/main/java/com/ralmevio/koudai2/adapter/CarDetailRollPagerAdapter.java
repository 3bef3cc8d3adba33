/*
 * Pager adapter that creates one CENTER_CROP ImageView per CarDetailBannerItem, loads the item's
 * image URL into it and uses the view itself as the page key.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmevio.koudai2.model.CarDetailBannerItem;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.List;

/**
 * 车辆详情轮播图：每页一张车辆图片
 */
public class CarDetailRollPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<CarDetailBannerItem> items;

    public CarDetailRollPagerAdapter(Context context, List<CarDetailBannerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never called with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(context, items.get(position).getImgUrl(), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the added view makes the identity check in isViewFromObject match, and lets
        // destroyItem remove the same view.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
