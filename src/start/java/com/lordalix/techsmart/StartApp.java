/*
 * Sets the server property before building the activity, so every URL that svServerPaths builds
 * reaches the local SheetServer. It then lets the main looper run so that posted results reach the
 * views. After that it walks the visible view tree depth-first, printing class, id and text, and
 * finally lays out and draws the root at a fixed size into a bitmap.
 */
package com.lordalix.techsmart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalix.techsmart.svActivity.svUserNameLogin;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sheetserver.SheetServer;

/**
 * The host's part of a start (mvn -Pstart test): the stand-in server from stubs/ on 127.0.0.1,
 * the app pointed at it, the login screen launched; prints its views and writes
 * target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test public void start() throws Exception {
        SheetServer server = new SheetServer(new File("stubs/rows.txt"));
        // This must come before the activity's setup, since getServer reads the property each time
        // a URL is built.
        System.setProperty("techsmart.server", server.address());
        svUserNameLogin screen = Robolectric.buildActivity(svUserNameLogin.class).setup().get();
        // Fifty 20 ms pauses, about a second in all, give worker threads time to answer; idle runs
        // whatever they posted to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView().getRootView();
        System.out.println("Stand-in server: " + server.address());
        print(root, "");
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // A view draws nothing useful before measure and layout; both use the bitmap's exact 480
        // by 800 size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/login-screen.png");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " #" + view.getId() : "") + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
