package cn.sinata.zbuser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbuser.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app as its host does (README): the backend replacement in-process, the app pointed at
 * it, then MainActivity; prints the texts on screen and saves target/screenshots/main.png. Not part
 * of the default test run (mvn -B test -Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws IOException {
        System.out.println("Backend replacement at " + TestBackend.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        // The banner is filled from a backend reply that arrives on another thread, so without
        // this wait the screenshot could show an empty banner.
        TestBackend.waitUntil(() -> banner.getChildCount() > 0);
        // Moves the clock until the first banner image has replaced its placeholder, so the
        // screenshot shows the fetched image.
        TestBackend.waitForImage(banner);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the fades of the images shown; the second, past them, is saved.
        root.draw(new Canvas(bitmap));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        // Creates target/screenshots on a fresh checkout, where the stream would otherwise fail to
        // open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints non-empty texts depth-first in child order; a view that is not VISIBLE is skipped
     * along with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
