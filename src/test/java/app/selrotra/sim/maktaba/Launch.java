/*
 * Runs MainActivity through start-up with frame callbacks paused, then steps the main looper three
 * seconds so posted loading and the header animation advance. It then draws the decor view into an
 * ARGB bitmap and writes it as a PNG. It checks nothing and fails only if something throws.
 */
package app.selrotra.sim.maktaba;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher activity in Robolectric, its host here, and draws its window to
 * target/maktaba.png. Run alone: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The header's pictures loop for ever: frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        // setup runs create, start, post-create, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 30 steps of 100 ms give three seconds of clock.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("maktaba.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; its window is drawn in target/maktaba.png");
    }
}
