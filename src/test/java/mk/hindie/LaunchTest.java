/*
 * Starts the app as the launcher would. It asks the package manager for the launch intent of the
 * packaged manifest, loads the named activity class by reflection and builds it with that intent.
 * The checks then pin what a first start shows with no saved progress: question 0, its options in
 * order, zero score and coins, and the countdown.
 */
package mk.hindie;

import static mk.hindie.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The launch, and the README's start command: the app starts the way Android starts it, from the
 * MAIN/LAUNCHER activity of the packaged manifest. Its countdown prints each tick.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsTheFirstQuestion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null here would mean the manifest declares no MAIN/LAUNCHER activity, and the next line
        // would then fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        Question first = question(0);
        assertEquals(first.getQUESTION(), text(activity, R.id.button9));
        assertEquals(first.getOPTE(), text(activity, R.id.button6));
        assertEquals(List.of(first.getOPTA(), first.getOPTB(), first.getOPTC(), first.getOPTD()),
                List.of(text(activity, R.id.button1), text(activity, R.id.button2),
                        text(activity, R.id.button3), text(activity, R.id.button4)));
        // No progress is saved in this test, so score and coins read 0.
        assertEquals("Score : 0", text(activity, R.id.score));
        assertEquals("0", text(activity, R.id.button10));
        // The countdown begins at 00:00:19, so three seconds after start it reads 00:00:16.
        idle(3000);
        assertEquals("00:00:16", text(activity, R.id.timers));
    }
}
