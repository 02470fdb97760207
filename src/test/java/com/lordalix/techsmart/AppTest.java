/*
 * Base class for the Robolectric tests. Each test gets a fresh SheetServer loaded from
 * stubs/rows.txt, and its address is published in the "techsmart.server" system property before
 * any screen starts; the server is stopped afterwards. The helpers drive screens by view id: start
 * runs an activity through its lifecycle, type and click act on views, waitFor runs the main
 * looper until some text appears, and choose answers a pending file chooser. login and open chain
 * these helpers to reach a screen from the main menu, and row reads back what the server recorded.
 */
package com.lordalix.techsmart;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lordalix.techsmart.svActivity.svUserNameLogin;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import sheetserver.SheetServer;

/** Runs the app on the stand-in server (stubs/) and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are feed paths as the server keys its rows; tests pass them to row to read what the
     * app wrote.
     */
    protected static final String LOGIN = "/feeds/list/YOUR_SPREADSHEET_ID/1/private/full";
    protected static final String DOCS = "/feeds/list/hrdocuments/data/private/full";
    /**
     * Gives each test a new directory for the files made by file(); JUnit deletes it after the
     * test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    protected SheetServer server;

    @Before public void startServer() throws IOException {
        // A new server per test means rows added or changed in one test never reach the next. The
        // data path is relative to the working directory of the test run.
        server = new SheetServer(new File("stubs/rows.txt"));
        // Each server takes a new free port, so the property changes per test and is set before
        // any screen is started.
        System.setProperty("techsmart.server", server.address());
    }

    @After public void stopServer() {
        // Tests also call stop partway through, so that the app's later requests fail and its
        // error messages can be checked.
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen with its listeners attached. The intent may be null.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        // Casts the view to TextView, so the id must name a text-bearing view that exists on the
        // screen.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A click after the screens' double-click guards have run out. */
    protected static void click(Activity activity, int id) {
        // Moving the shadow clock on by 5 s before each click puts it past any guard window, so
        // consecutive clicks are all handled. FormTest calls performClick directly to see the
        // guard drop a click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.findViewById(id).performClick();
    }

    /** Lets the workers' messages run until the view shows the text, for at most 10 s. */
    protected static void waitFor(Activity activity, int id, String expected) throws InterruptedException {
        // A view that is not inflated yet counts as empty text, so the loop keeps waiting instead
        // of failing on null.
        waitFor(() -> activity.findViewById(id) == null ? "" : text(activity, id), expected);
    }

    protected static void waitFor(Supplier<String> shown, String expected) throws InterruptedException {
        // The deadline uses wall time rather than the shadow clock that click advances, because
        // the workers run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the tasks queued on the paused main looper, such as messages the workers
            // post; without it, their results would stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            // Matching uses contains, so "Welcome" also matches "Welcome Ravi Kumar.".
            if (shown.get().contains(expected)) return;
            if (System.currentTimeMillis() > end) fail("never shown: \"" + expected + "\", but \"" + shown.get() + "\"");
            Thread.sleep(20);
        }
    }

    /** The message of the dialog shown last. */
    protected static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" while no dialog has been shown, so waitFor keeps polling.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The file chooser offers the file when its type is one that the screen asks for, and answers with it. */
    protected static void choose(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        // Taking the intent removes it from the queue. The screen's request is expected to be
        // wrapped in the chooser's EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        String wanted = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType();
        assertTrue(wanted, ClipDescription.compareMimeTypes(URLConnection.guessContentTypeFromName(file.getName()), wanted));
        // The answer carries a file: Uri. The file need not exist: FormTest passes missing.png.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File file(String name, int bytes) throws IOException {
        // newFile fails if the name already exists in this test's folder, so names must differ
        // within one test.
        File file = folder.newFile(name);
        // The content is all zero bytes; only the size matters, as when 2048 * 1024 + 1 bytes is
        // used to pass a size limit.
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Logs in from the login screen and waits for the main menu's greeting. */
    protected MainActivity login(String code, String password) throws InterruptedException {
        svUserNameLogin screen = start(svUserNameLogin.class, null);
        waitFor(screen, R.id.txtMessageStatus, "Please enter details");
        // 102 and 105 are raw ids of the form's input widgets, numbered in code rather than
        // through R.
        type(screen, 102, code);
        type(screen, 105, password);
        click(screen, R.id.btn_stock_update);
        // The login screen only queues an intent. MainActivity is built from that intent so the
        // values it carries reach the menu.
        MainActivity main = start(MainActivity.class, shadowOf(screen).getNextStartedActivity());
        // Waiting for "Welcome" covers the login round trip; a refused login would time out here.
        waitFor(main, R.id.txt_main_status, "Welcome");
        return main;
    }

    /** Opens a screen from the main menu's button. */
    protected <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        click(main, button);
        // The activity is built as the given type, using the queued intent's extras; the intent's
        // component is not checked here.
        return start(type, shadowOf(main).getNextStartedActivity());
    }

    protected Map<String, String> row(String feed, int index) {
        // The index is the position in the feed's list: rows read from rows.txt come first, then
        // the rows the app adds, in order.
        return server.rows(feed).get(index);
    }
}
