/*
 * Binds a brand's name and icon into each row, loading the icon from its URL with
 * ImageLoader.loadAltImage. The row background is white when the brand is checked and grey
 * otherwise, so the selected brand stands out.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.BrandItem;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.List;

/**
 * 品牌列表
 */
public class BrandItemAdapter extends CommonBrandAdapter<BrandItem> {

    public BrandItemAdapter(Context context, int layoutId, List<BrandItem> items) {
        super(context, layoutId, items);
    }

    @Override
    public void convert(BrandViewHolder holder, BrandItem item) {
        holder.setText(R.id.tv_branditemname, item.getBrandName());
        ImageLoader.loadAltImage(context, item.getBrandIconUrl(), (ImageView) holder.getView(R.id.img_branditem));
        // The background is set on every bind because rows are recycled and would otherwise keep
        // the previous brand's colour.
        holder.getConvertView().setBackgroundColor(context.getResources().getColor(item.isChecked ? R.color.white : R.color.background_gray));
    }
}
