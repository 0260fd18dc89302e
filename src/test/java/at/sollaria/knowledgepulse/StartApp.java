/*
 * Runs the app from its launcher entry in Robolectric against a local StubServer and reports the
 * screen reached after the splash. The single test starts the server and hands its base URL to
 * Host.prepare. It then builds the launch activity, asks Host.nextActivity for the intent the
 * splash fired and builds that activity. Finally it walks the shown screen's decor view twice:
 * once to print the visible tree, once to render it into a PNG. The server is stopped in a finally
 * block, so a failed step still shuts it down.
 */
package at.sollaria.knowledgepulse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * The start (README): starts the stand-in server, points the app at it through its own server
 * setting, starts the manifest's launcher activity, lets the splash pass, then prints the activity
 * now showing with its visible view tree and texts and writes a picture of it to target/start.png.
 * Its name doesn't match Surefire's test patterns, so only `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Host.prepare needs the server's base URL, so the server has to be running before
            // this point.
            Host.prepare(app, server.baseUrl());

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().visible().get();
            System.out.println("Started " + splash.getClass().getName() + " against " + server.baseUrl());

            // Host.nextActivity is given 30 as its limit; a null result means the splash fired no
            // further screen, and that is reported as a failure.
            Intent next = Host.nextActivity(app, 30);
            if (next == null) throw new AssertionError("the splash screen started no other screen");
            // The next screen is built in its own controller from the captured intent, so whatever
            // the splash put on that intent reaches it.
            Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
            Host.idle(3);

            System.out.println("Showing: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView(), "  ");
            writePng(shown.getWindow().getDecorView(), new File("target/start.png"));
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Expects an explicit intent; for an implicit one getComponent() is null and this line
        // throws NullPointerException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // Both invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level down adds two spaces, so the indent shows nesting depth.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static void writePng(View view, File file) throws Exception {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so the target directory has to
        // exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
