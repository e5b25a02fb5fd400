/*
 * Finds the app's launcher activity from the manifest with a MAIN and LAUNCHER intent limited to
 * this package, then starts it through Robolectric with that intent. It prints the activity's
 * class name and every text on its first screen, and printTexts walks the view tree depth first
 * from the window's decor view.
 */
package gr.renlato.dimko.safebanktrans;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does: resolves the MAIN/LAUNCHER activity from the
 * manifest, starts it under Robolectric and prints the texts its first screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Loads the resolved class by name; asSubclass throws if it is not an Activity.
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(activity, intent).setup().get().getWindow().getDecorView();
        System.out.println("Started " + launcher.activityInfo.name);
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so hidden texts are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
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
