/*
 * Static helpers shared by the Robolectric tests. Saved progress lives in the demo shared
 * preferences under score, coin and qid2: save seeds it and assertSaved checks it. bank and
 * question read the real bank through QuizHalper on each call, and option and questionWith match
 * it against a screen's buttons or option positions.
 */
package mk.hindie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** What the tests share: the saved progress, the question bank and the views of a screen. */
final class Screens {
    /**
     * Buttons for options A to D, in that order, as LaunchTest checks.
     */
    static final int[] OPTIONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
    /**
     * Colours the screens give option backgrounds (white, right, wrong) and the three miss markers
     * (lit, idle).
     */
    static final int WHITE = Color.parseColor("#ffffff");
    static final int GREEN = Color.parseColor("#7dff43");
    static final int RED = Color.parseColor("#ff485e");
    static final int LIT = Color.parseColor("#ff0266");
    static final int IDLE = Color.parseColor("#ffd2c0");

    private Screens() {
    }

    static SharedPreferences demo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("demo", Context.MODE_PRIVATE);
    }

    static void save(int score, int coin, int qid2) {
        // commit writes synchronously, so a screen started next sees the values.
        demo().edit().putInt("score", score).putInt("coin", coin).putInt("qid2", qid2).commit();
    }

    static List<Question> bank() {
        return new QuizHalper(RuntimeEnvironment.getApplication()).getAllQuestions();
    }

    static Question question(int index) {
        // Each call reads the whole bank again from the database.
        return bank().get(index);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int colour(Activity activity, int id) {
        // Works only for views whose background is a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** The option button that holds the answer of the question shown, or else the first that doesn't. */
    static int option(Activity activity, int index, boolean right) {
        // Compares button texts with the answer of the question at index. With right false it
        // returns the first button whose text is not that answer. It throws if no button matches,
        // for example when the screen shows another question.
        String answer = question(index).getANSWER();
        for (int id : OPTIONS) {
            if (text(activity, id).equals(answer) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    /** The index of the first question whose answer is (or is not) its option at this position, 0 to 3. */
    static int questionWith(int position, boolean answerThere) {
        List<Question> bank = bank();
        // There is no upper bound, so if no question matches, bank.get throws
        // IndexOutOfBoundsException past the end.
        for (int index = 0; ; index++) {
            Question q = bank.get(index);
            String option = List.of(q.getOPTA(), q.getOPTB(), q.getOPTC(), q.getOPTD()).get(position);
            if (option.equals(q.getANSWER()) == answerThere) {
                return index;
            }
        }
    }

    static void assertSaved(int score, int coin, int qid2) {
        assertEquals(List.of(score, coin, qid2),
                List.of(demo().getInt("score", 0), demo().getInt("coin", 0), demo().getInt("qid2", 0)));
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only what is already due, such as a load that was just posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
