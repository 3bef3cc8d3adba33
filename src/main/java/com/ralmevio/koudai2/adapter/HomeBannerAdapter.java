/*
 * Pager adapter for the home banners, which makes one CENTER_CROP ImageView per BannerItem and
 * loads its image through the fragment. Tapping a page opens WebViewActivity with the banner's
 * title, URL and share fields, plus the isFromeBanner flag. Each page's view is also its key.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmevio.koudai2.activity.WebViewActivity;
import com.ralmevio.koudai2.model.BannerItem;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.List;

/**
 * 首页轮播图：每页一张图片，点击打开活动网页
 */
public class HomeBannerAdapter extends PagerAdapter {
    private final Fragment fragment;
    private final List<BannerItem> items;

    public HomeBannerAdapter(Fragment fragment, List<BannerItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null because its size is read without a check.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem item = items.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is loaded through the fragment rather than a plain Context.
        ImageLoader.loadImageForFragment(fragment, item.getImgUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both getActivity and startActivity go through the fragment, so this needs the
                // fragment to still be attached when the page is tapped.
                Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                // These extra keys must match, exactly as spelled, the ones WebViewActivity reads.
                intent.putExtra("isFromeBanner", true);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("url", item.getH5Url());
                intent.putExtra("shareTitle", item.getShareTitle());
                intent.putExtra("shareContent", item.getShareContent());
                intent.putExtra("shareIconImgUrl", item.getShareIconImgUrl());
                intent.putExtra("shareH5Url", item.getShareH5Url());
                fragment.startActivity(intent);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
