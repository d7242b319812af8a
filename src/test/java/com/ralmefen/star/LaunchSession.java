/*
 * Starts BackendServer, finds the launcher activity through the package manager and runs it. It
 * then moves the paused main looper 3 seconds ahead so delayed work is run, builds the activity
 * that the first one started, and prints its view tree. The screen, with any showing dialog dimmed
 * and centred over it, is drawn into one bitmap and saved as login.png in outDir. The qualifiers
 * give 360×640dp at xhdpi, a scale of 2, so a 720×1280 pixel screen.
 */
package com.ralmefen.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The app's start under Robolectric (run by RunApp): the backend stand-in, then the manifest's
 * launcher activity with the real App; the splash timer runs and opens the login screen, whose
 * views are printed and drawn to a PNG together with the agreement dialog of a first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchSession {
    /**
     * Not final, so a caller may point the output elsewhere. The directory must already exist,
     * because FileOutputStream does not create it.
     */
    static String outDir = "target";

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns null when no activity is declared as launcher, and the next
        // line needs a component.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + context.getClass().getName() + ", launcher: " + launcher.getName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Robolectric's main looper is paused, so posted delays only run when the clock is moved
        // forward like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if nothing was started within the 3 seconds, and the next line would then fail.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric records the started intent but doesn't create the activity, so it is built
        // here from that intent.
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        print(decor, "  ");
        // Sized from the decor after setup, visible and idle, so layout has given it its real
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("dialog: " + dialog.getClass().getName());
            print(dialogView, "  ");
            // Black at alpha 120 of 255 dims the screen behind the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            // Centres the dialog. For example, a 720-wide screen with a 600-wide dialog shifts it
            // by (720 − 600) / 2 = 60.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                    (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        String png = outDir + "/login.png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void print(View view, String indent) {
        // Returns early for a hidden or gone view, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, since views without an id have a negative one.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getLeft() + ","
                + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
