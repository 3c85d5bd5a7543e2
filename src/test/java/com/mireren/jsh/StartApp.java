/*
 * Starts the in-memory backend, opens KaiDianZiGeShenQingActivity under Robolectric with native
 * graphics, waits for its loading to settle, and saves the drawn window as a PNG. The server is
 * started before the activity so that it is already listening when the activity runs.
 */
package com.mireren.jsh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mireren.jsh.activity.saf_auth.KaiDianZiGeShenQingActivity;
import com.mireren.jsh.server.BackendServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the screen with the saved form, drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        View screen = Robolectric.buildActivity(KaiDianZiGeShenQingActivity.class).setup().get().getWindow().getDecorView();
        // Forty rounds of a 50 ms sleep followed by idling the main looper allow about two seconds
        // for background work to post its results back to the main thread, where they run before
        // the screen is drawn.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bitmap takes the decor view's size as laid out by setup(). A width or height of zero
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        server.stop();
    }
}
