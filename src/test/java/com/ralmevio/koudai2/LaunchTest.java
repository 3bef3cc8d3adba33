/*
 * Drives the app's launch flow with Robolectric. On a first run the guide shows a three-page pager
 * and moves to the main screen only after a swipe past the last page, which also clears the
 * first-time-use preference. On later runs it shows a single image and moves to main after a
 * delay. Tests share preference state through SharedPrefs, so each one that needs the later-run
 * path writes the flag before building GuideActivity. Other tests check that the home tab keeps
 * one HomeFragment across tab switches and that the launching screen is finishing once main
 * starts.
 */
package com.ralmevio.koudai2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralmevio.koudai2.activity.GuideActivity;
import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.fragment.HomeFragment;
import com.ralmevio.koudai2.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideAndEntersMainAfterTheLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // Moving to the middle page and letting time pass must start nothing, because only a swipe
        // beyond the last page leads on.
        pager.setCurrentItem(1);
        advance(1000);
        assertNull("nothing starts before the last page", shadowOf(guide).getNextStartedActivity());

        // Jumps to the last page without animation, then drags leftward from 80% to 20% of the
        // width, for example from x=384 to x=96 on a 480-wide pager.
        pager.setCurrentItem(2, false);
        drag(pager, pager.getWidth() * 0.8f, 100, pager.getWidth() * 0.2f, 100);
        advance(1000);
        // The flag is read with a default of true, so false here shows the guide wrote it.
        assertEquals(false, SharedPrefs.getInstance().get("first-time-use", true));
        follow(guide, MainActivity.class);
    }

    @Test
    public void laterRunsGoToMainAfterTheSplash() {
        // The flag is written before setup() so the activity sees the later-run value when it is
        // created.
        SharedPrefs.getInstance().put("first-time-use", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guideImage).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.pager).getVisibility());
        // Nothing is started until the delay has passed.
        assertNull(shadowOf(guide).getNextStartedActivity());

        advance(1000);
        MainActivity main = follow(guide, MainActivity.class);
        assertTrue(com.ralmevio.koudai2.common.AppContext.initialized);
        assertTrue(com.ralmevio.koudai2.common.AppContext.isMainActivityAlive);
        main.finish();
    }

    @Test
    public void theHomeTabShowsTheHomeFragmentAndKeepsItAcrossTabs() {
        MainActivity main = (MainActivity) launchMain();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());

        main.findViewById(R.id.rb_pick).performClick();
        assertTrue(home.isHidden());
        main.findViewById(R.id.rb_home).performClick();
        assertTrue(home.isVisible());
        // Every HomeFragment present must be the original instance, so switching tabs reused it
        // instead of adding another.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertTrue("the home tab was made again", fragment == home || !(fragment instanceof HomeFragment));
        }
    }

    @Test
    public void theGuideIsFinishedOnceMainStarts() {
        SharedPrefs.getInstance().put("first-time-use", false);
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        advance(1000);
        follow(splash, MainActivity.class).finish();
        // isFinishing on the splash means it finished itself when main started, so Back cannot
        // return to it.
        assertTrue("back would return to the splash", splash.isFinishing());

        // The same test then sets the flag back to true to cover the first-run guide path as well.
        SharedPrefs.getInstance().put("first-time-use", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        drag(pager, pager.getWidth() * 0.8f, 100, pager.getWidth() * 0.2f, 100);
        advance(1000);
        follow(guide, MainActivity.class);
        assertTrue("back would return to the guide", guide.isFinishing());
    }
}
