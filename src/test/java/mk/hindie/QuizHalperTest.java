/*
 * Reads the real bank through QuizHalper to check its size and that each answer is one of options
 * A to D. It then starts screens from saved indexes near the end of the bank.
 */
package mk.hindie;

import static mk.hindie.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The question bank, and the wrap after index 397 that rests on its size. */
@RunWith(RobolectricTestRunner.class)
public class QuizHalperTest {

    @Test
    public void bankHoldsEveryReachableQuestionWithItsAnswerAmongTheOptions() {
        List<Question> bank = new QuizHalper(RuntimeEnvironment.getApplication()).getAllQuestions();
        // Index 398 must exist because Main2Activity still shows it when it is saved.
        assertTrue(bank.size() >= 399);
        for (Question q : bank) {
            assertTrue(q.getQUESTION(), List.of(q.getOPTA(), q.getOPTB(), q.getOPTC(), q.getOPTD())
                    .contains(q.getANSWER()));
        }
    }

    @Test
    public void playWrapsToTheFirstQuestionAfterIndex397() {
        save(0, 0, 398);
        assertEquals(question(398).getQUESTION(), text(start(Main2Activity.class), R.id.button9));

        save(0, 0, 397);
        Activity activity = start(Main4Activity.class);
        // In Main4Activity, a right answer on question 397 moves on to question 0 after the
        // 2-second pause, not to 398.
        activity.findViewById(option(activity, 397, true)).performClick();
        idle(2000);
        assertEquals(question(0).getQUESTION(), text(activity, R.id.button9));
    }
}
