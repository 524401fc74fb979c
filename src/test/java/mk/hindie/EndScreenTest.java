/*
 * Robolectric tests of Main5Activity, the screen reached after a round ends. They seed saved
 * progress with Screens.save, click its buttons, then check the started intent and the saved
 * score, coins and question index. The rewarded-ad test drives the activity lifecycle step by
 * step, so the stub ad's posted load runs only when the looper is idled.
 */
package mk.hindie;

import static mk.hindie.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The end-of-round screen: play again and the rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class EndScreenTest {

    @Test
    public void playAgainOpensTheQuizWhichResumes() {
        // Progress is 80 points, 40 coins and question 12; the new quiz screen must show exactly
        // these, so play again carries on the saved round.
        save(80, 40, 12);
        Main5Activity end = start(Main5Activity.class);
        end.findViewById(R.id.button1).performClick();
        Intent next = shadowOf(end).getNextStartedActivity();
        assertEquals(Main4Activity.class.getName(), next.getComponent().getClassName());

        Main4Activity quiz = Robolectric.buildActivity(Main4Activity.class, next).setup().get();
        assertEquals(question(12).getQUESTION(), text(quiz, R.id.button9));
        assertEquals("Score : 80", text(quiz, R.id.score));
        assertEquals("40", text(quiz, R.id.button10));
    }

    @Test
    public void rewardedVideoAddsFiftyCoinsOnceLoaded() {
        save(40, 100, 7);
        // Only create() runs, and the stub posts its load to the main looper, so no ad is loaded
        // yet when button2 is clicked, and nothing is saved.
        ActivityController<Main5Activity> controller = Robolectric.buildActivity(Main5Activity.class).create();
        controller.get().findViewById(R.id.button2).performClick();
        assertSaved(40, 100, 7);

        controller.start().resume().visible();
        // idle(0) runs the posted load, whose listener shows the loaded toast.
        idle(0);
        assertEquals("onRewardedVideoAdLoaded", ShadowToast.getTextOfLatestToast());
        controller.get().findViewById(R.id.button2).performClick();
        // One video adds 50 coins, so 100 becomes 150; score and question stay the same.
        assertSaved(40, 150, 7);
        assertTrue(ShadowToast.showedToast("  earn coin: 50"));
        assertEquals("onRewardedVideoAdClosed", ShadowToast.getTextOfLatestToast());

        // Progress changes between videos, and the next reward turns 110 into 160, so the reward
        // adds to the coins stored at that moment.
        save(120, 110, 9);
        idle(0);
        controller.get().findViewById(R.id.button2).performClick();
        assertSaved(120, 160, 9);

        // A load posted after the last video may still arrive; tearing the screen down must leave
        // the progress as it was.
        idle(0);
        controller.pause().stop().destroy();
        assertSaved(120, 160, 9);
    }
}
