/*
 * Runs a first launch at a fixed 360×640dp xhdpi screen with native graphics. It swipes through
 * the guide pages into MainActivity, saves a PNG of its window and prints the visible texts.
 * Nothing is asserted; the output is for people to look at.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralmevio.koudai2.activity.GuideActivity;
import com.ralmevio.koudai2.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a new user would (mvn test -Dtest=StartApp): the backend stand-in on 127.0.0.1,
 * GuideActivity's pages swiped through into MainActivity; writes target/screenshots/MainActivity.png
 * and prints the texts on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + server.url());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // One right-to-left drag (90% to 10% of the width) per page, with a second advanced after
        // each so the page settles. follow then expects the guide to have started MainActivity.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            drag(pager, pager.getWidth() * 0.9f, 100, pager.getWidth() * 0.1f, 100);
            advance(1000);
        }
        MainActivity main = follow(guide, MainActivity.class);
        // Lets pending work finish and delayed UI posts run, so the capture shows loaded content.
        settle();
        advance(1000);
        screenshot(main, new File("target/screenshots/MainActivity.png"));
        System.out.println("MainActivity shows:");
        for (String text : visibleTexts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/screenshots if it is missing; for PNG the quality 100 has no effect,
        // since the format is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
