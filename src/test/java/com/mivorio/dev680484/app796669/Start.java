/*
 * Launches the launcher activity under Robolectric, waits until each laid-out grid cell shows a
 * thumbnail, then draws the whole window into a bitmap and saves it as a PNG under target,
 * printing the file's path.
 */
package com.mivorio.dev680484.app796669;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric as its host, lets the thumbnails load
 * and saves a PNG of the window: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = TestHost.launchIndex();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        // Only cells the grid has laid out count as children, so cells off screen are not waited
        // for.
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            TestHost.idleUntil(() -> thumbnail.getDrawable() != null);
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view already has its size from setup(), so the bitmap matches the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png);
    }
}
