/*
 * Entry screen that either shows three swipeable guide pages or, once the guide has been seen,
 * shows a static image and opens MainActivity after one second. The first-time-use preference
 * decides which path runs; it defaults to true and is set to false only when the user swipes past
 * the last guide page. An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once
 * without setting a layout.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.SharedPrefs;

public class GuideActivity extends FragmentActivity {

    SharedPrefs settings;
    private ImageView guideImage;
    private ViewPager pager;
    private GalleryPagerAdapter pagerAdapter;

    private boolean firstTimeUse;
    private int[] guideImages = {
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags = getIntent().getFlags();
        // Brought to front means the app's task already exists and is only being resumed, so this
        // screen closes instead of running the guide again.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_guide);

            settings = SharedPrefs.getInstance();
            guideImage = (ImageView)findViewById(R.id.guideImage);

            // A missing key reads as true, so a fresh install sees the pager.
            firstTimeUse = (Boolean) SharedPrefs.getInstance().get("first-time-use", true);

            if (firstTimeUse) {
                initPager();
            } else {
                guideImage.setVisibility(View.VISIBLE);
                startMain();
            }

        }

    }


    /**
     * Opens LoginActivity, passing the given type as the "type" extra.
     */
    private void startLogin(int type){
        Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * Waits one second on the main thread, then opens MainActivity and finishes so Back does not
     * return here.
     */
    private void startMain(){
        // 延时进入
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        },1000);
    }

    private void initPager(){

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);

        pagerAdapter = new GalleryPagerAdapter();
        pager.setAdapter(pagerAdapter);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // False while the user is actively dragging; settling and idle states set it to true,
            // so the last-page check can tell a fresh drag from a page that has just arrived.
            private boolean notDragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Example: swiping from page 2 to page 3 goes dragging, settling,
                            // idle, so idle arrives with notDragging true and nothing happens; a
                            // further drag on page 3 cannot move, goes straight from dragging to
                            // idle with notDragging false, and leaves the guide.
                            if (pager.getCurrentItem() == guideImages.length-1 && !notDragging) {

                                // The flag is cleared before leaving, so the next launch takes the
                                // static-image path.
                                SharedPrefs.getInstance().put("first-time-use", false);
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            notDragging = true;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            notDragging = false;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            notDragging = true;
                            break;
                    }
            }
        });

    }

    /**
     * Returns the text before the first dot, so "guide.1.png" gives "guide"; text without a dot
     * comes back unchanged.
     */
    private String stripExtension (String str) {
        int pos = str.indexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }


    /**
     * Builds one ImageView per entry in guideImages; isViewFromObject works because
     * instantiateItem returns the view itself as the page key.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(GuideActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            view.setImageResource(guideImages[position]);
            // The view added here is the object that destroyItem later receives and removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
