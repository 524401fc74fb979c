/*
 * Runs every check on both Main2Activity and Main4Activity, which must behave alike. Each case
 * seeds progress with Screens.save, starts a screen, and either taps an option or lets time pass
 * with idle. It then checks the views and the saved score, coins and question index. A loop ends
 * each screen with onBackPressed, so its countdown stops before the next case starts on the same
 * looper.
 */
package mk.hindie;

import static mk.hindie.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The two quiz screens, each tap on each of the four options. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {
    private static final List<Class<? extends Activity>> SCREENS = List.of(Main2Activity.class, Main4Activity.class);

    @Test
    public void rightAnswerScoresAndBringsTheNextQuestion() {
        for (Class<? extends Activity> screen : SCREENS) {
            for (int i = 0; i < 4; i++) {
                // The first question whose answer sits at position i, so each of the four buttons
                // gets a right tap.
                int q = questionWith(i, true);
                save(0, 0, q);
                Activity activity = start(screen);
                activity.findViewById(OPTIONS[i]).performClick();
                // A right answer adds 40 points and 20 coins, starting from 0.
                assertEquals("Score : 40", text(activity, R.id.score));
                assertEquals("20", text(activity, R.id.button10));
                assertEquals(GREEN, colour(activity, OPTIONS[i]));
                // The tapped option stops taking clicks until the next question.
                assertFalse(activity.findViewById(OPTIONS[i]).isClickable());
                // Progress is saved at once, before the pause, with the index already moved on.
                assertSaved(40, 20, q + 1);

                // After the 2-second pause the next question shows, and all options are white and
                // clickable again.
                idle(2000);
                assertEquals(question(q + 1).getQUESTION(), text(activity, R.id.button9));
                for (int id : OPTIONS) {
                    assertEquals(WHITE, colour(activity, id));
                    assertTrue(activity.findViewById(id).isClickable());
                }
                idle(1000);
                // The countdown starts again at 19 with the new question, so one second later it
                // reads 18.
                assertEquals("00:00:18", text(activity, R.id.timers));
                activity.onBackPressed();
            }
        }
    }

    @Test
    public void wrongAnswerCostsShowsTheRightOptionAndLightsAMarker() {
        for (Class<? extends Activity> screen : SCREENS) {
            for (int i = 0; i < 4; i++) {
                // The first question whose answer is not at position i, so each button gets a
                // wrong tap.
                int q = questionWith(i, false);
                save(0, 0, q);
                Activity activity = start(screen);
                activity.findViewById(OPTIONS[i]).performClick();
                // A wrong answer takes away 40 points and 20 coins, so both drop below zero.
                assertEquals("Score : -40", text(activity, R.id.score));
                assertEquals(screen + " option " + i, "-20", text(activity, R.id.button10));
                assertEquals(RED, colour(activity, OPTIONS[i]));
                // The right option shows in green beside the red one.
                assertEquals(GREEN, colour(activity, option(activity, q, true)));
                // The first of the three miss markers lights up.
                assertEquals(List.of(LIT, IDLE, IDLE), List.of(colour(activity, R.id.button11),
                        colour(activity, R.id.button12), colour(activity, R.id.button13)));
                assertSaved(-40, -20, q + 1);

                idle(2000);
                assertEquals(question(q + 1).getQUESTION(), text(activity, R.id.button9));
                activity.onBackPressed();
            }
        }
    }

    @Test
    public void thirdMissOpensTheEndScreen() {
        for (Class<? extends Activity> screen : SCREENS) {
            save(0, 0, 0);
            Activity activity = start(screen);
            // Questions 0, 1 and 2 are shown in turn. Idling 2 seconds before each tap lets the
            // previous pause end and the next question appear.
            for (int miss = 0; miss < 3; miss++) {
                idle(2000);
                activity.findViewById(option(activity, miss, false)).performClick();
            }
            assertEquals(LIT, colour(activity, R.id.button13));
            // The third miss does not open the end screen at once.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // After the 2-second pause the end screen starts and the quiz screen finishes.
            idle(2000);
            assertEquals(Main5Activity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void timeUpCountsAsAMiss() {
        for (Class<? extends Activity> screen : SCREENS) {
            save(0, 0, 0);
            Activity activity = start(screen);
            // The countdown shows 19 right after start.
            assertEquals("00:00:19", text(activity, R.id.timers));
            // Twenty seconds run the countdown out, and time up counts as a wrong answer: the same
            // penalty, the first marker, locked options and the index moved to 1.
            idle(20000);
            assertEquals("Time is up", text(activity, R.id.timers));
            assertEquals("Score : -40", text(activity, R.id.score));
            assertEquals("-20", text(activity, R.id.button10));
            assertEquals(LIT, colour(activity, R.id.button11));
            for (int id : OPTIONS) {
                assertFalse(activity.findViewById(id).isClickable());
            }
            assertSaved(-40, -20, 1);

            idle(2000);
            assertEquals(question(1).getQUESTION(), text(activity, R.id.button9));
            activity.onBackPressed();
        }
    }

    @Test
    public void backStopsTheCountdown() {
        for (Class<? extends Activity> screen : SCREENS) {
            // No progress is seeded, and back finishes the screen.
            Activity activity = start(screen);
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // A minute later the countdown has not run out and cost points, and nothing was ever
            // saved under score.
            idle(60000);
            assertEquals("Score : 0", text(activity, R.id.score));
            assertFalse(demo().contains("score"));
        }
    }

    @Test
    public void leavingDuringThePauseOrByDestroyStopsTheNextQuestion() {
        for (Class<? extends Activity> screen : SCREENS) {
            save(0, 0, 0);
            Activity activity = start(screen);
            // A wrong tap saves -40, -20 and index 1 at once; leaving during the pause must not
            // bring a later save.
            activity.findViewById(option(activity, 0, false)).performClick();
            activity.onBackPressed();
            idle(60000);
            assertSaved(-40, -20, 1);

            // A fresh screen, fully set up and then destroyed, must not change the saved progress
            // either, even a minute on.
            Robolectric.buildActivity(screen).setup().destroy();
            idle(60000);
            assertSaved(-40, -20, 1);
        }
    }

    @Test
    public void newScreenResumesTheSavedRound() {
        // A new screen reads score, coins and index from storage.
        save(120, 60, 5);
        Activity activity = start(Main2Activity.class);
        assertEquals(question(5).getQUESTION(), text(activity, R.id.button9));
        assertEquals("Score : 120", text(activity, R.id.score));
        assertEquals("60", text(activity, R.id.button10));

        activity.findViewById(option(activity, 5, true)).performClick();
        // The right answer gives 120+40=160 points, 60+20=80 coins and index 5+1=6.
        assertSaved(160, 80, 6);
    }

    @Test
    public void tappingTheQuestionReadsItAloud() {
        Main4Activity activity = start(Main4Activity.class);
        // Reads the activity's textToSpeech field directly to reach Robolectric's shadow.
        ShadowTextToSpeech speech = shadowOf(activity.textToSpeech);
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        // Reports a successful init by hand with UK available; the activity must then have chosen
        // UK as its language.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, speech.getCurrentLanguage());

        // Tapping the question shows it as a toast and speaks it.
        activity.findViewById(R.id.button9).performClick();
        assertEquals(question(0).getQUESTION(), ShadowToast.getTextOfLatestToast());
        assertEquals(question(0).getQUESTION(), speech.getLastSpokenText());
    }
}
