/*
 * Runs a timed multiple-choice quiz. It restores score, coins and question position from the
 * "demo" shared preferences, loads the questions from QuizHalper, and shows one question at a time
 * on four answer buttons with a 20 second countdown. Each answer click or timeout changes score
 * and coins, saves them at once, and then calls nextQuestion() or markMiss(). These schedule the
 * next question or the end screen on the shared Handler after FEEDBACK_DELAY. A third miss in one
 * session opens Main5Activity and closes this screen. Banner and interstitial ads load in
 * onCreate, and the interstitial is shown as soon as it has loaded.
 */
package mk.hindie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Main2Activity extends Activity {
    /**
     * Filled once in onCreate and indexed by qid2. nextQuestion() wraps at 398, so only indices 0
     * to 397 are used in a session.
     */
    List<Question> quesList;
    int score = 0;
    /**
     * Delay in milliseconds used by both nextQuestion() and endRound().
     */
    private static int FEEDBACK_DELAY = 2000;
    /**
     * savedQid, savedScore and savedCoin are written only by readProgress(). The game logic reads
     * savedQid just once, to pick the first question.
     */
    int savedQid;
    int savedScore;
    int misses = 0;
    int coin = 0;
    int savedCoin;
    /**
     * Index of the question being shown or about to be shown. It is incremented on every answer or
     * timeout, before saving, so the stored value points at the next question.
     */
    int qid2 = 0;
    Question currentQ;
    TextView scored;
    TextView times;
    SharedPreferences sharedpreferences;
    Button button1, button2, button3, button4, button6, button9, button10, button11, button12, button13;
    /**
     * One 20000 ms countdown that ticks every 1000 ms and is reused for every question:
     * setQuestionView() restarts it, and answer clicks, back press and onDestroy cancel it.
     */
    private CounterClass timer = new CounterClass(20000, 1000);
    /** Runs the delayed next question or end screen of nextQuestion() and endRound(). */
    private Handler handler = new Handler();

    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        //AD banner from framework
        mAdView = findViewById(R.id.adView);
        // The same request object is passed to both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //AD full screen from framework
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the interstitial as soon as it finishes loading, so it can appear
        // over a question while the countdown is running.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        //read shared preference
        readProgress();
        // readProgress() fills only savedScore, savedQid and savedCoin, so these copies are what
        // carry saved progress into the working fields.
        score = savedScore;
        qid2 = savedQid;
        coin = savedCoin;

        QuizHalper db = new QuizHalper(this);
        quesList = db.getAllQuestions();
        // The saved index is written before nextQuestion() wraps it, so it can be as high as 398.
        // The list needs at least savedQid + 1 entries for this lookup to succeed.
        currentQ = quesList.get(savedQid);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button6 = findViewById(R.id.button6);
        button9 = findViewById(R.id.button9);
        button10 = findViewById(R.id.button10);
        button11 = findViewById(R.id.button11);
        button12 = findViewById(R.id.button12);
        button13 = findViewById(R.id.button13);

        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        button1.startAnimation(myanim);
        button2.startAnimation(myanim);
        button3.startAnimation(myanim);
        button4.startAnimation(myanim);

        scored = findViewById(R.id.score);
        times = findViewById(R.id.timers);

        scored.setText("Score : " + score);
        button10.setText(coin + "");

        setQuestionView();

        // Each of the four listeners has its own copy of getAnswer(). They differ only in which
        // button turns red or green and which other three are checked for the correct answer.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is checked before the buttons are disabled and the timer cancelled.
                // This order is still safe because nextQuestion() restarts the timer only after
                // the delay.
                getAnswer(button1.getText().toString());
                // With the buttons disabled, a second tap during the feedback delay cannot score
                // the same question twice.
                button1.setClickable(false);
                button2.setClickable(false);
                button3.setClickable(false);
                button4.setClickable(false);
                // Clicks are the only thing that stop the countdown early, so onFinish() runs only
                // when 20 seconds pass with no answer.
                timer.cancel();

            }

            public void getAnswer(String AnswerString) {
                // A match needs the exact button text, including case and spacing. Score moves by
                // 40 and coins by 20 in either direction with no lower limit: from score 0 and 0
                // coins, one wrong answer gives -40 and -20.
                if (currentQ.getANSWER().equals(AnswerString)) {
                    score = score + 40;
                    coin = coin + 20;
                    button10.setText(coin + "");
                    qid2++;
                    // Saving and then reading back updates only savedScore, savedQid and savedCoin.
                    // The working score, qid2 and coin keep their values.
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button1.setBackgroundColor(Color.parseColor("#7dff43"));
                    nextQuestion();
                } else {
                    // A wrong answer never reaches nextQuestion() directly. markMiss() decides
                    // whether to advance or to end the round.
                    score = score - 40;
                    coin = coin - 20;
                    misses++;
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText(coin + "");
                    button1.setBackgroundColor(Color.parseColor("#ff485e"));
                    // If no other option matches the answer, nothing is highlighted green and the
                    // game still moves on through markMiss().
                    String answer = currentQ.getANSWER();
                    if (button2.getText().equals(answer)) { //If second option is answer
                        button2.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button3.getText().equals(answer)) { //if third option is answer
                        button3.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button4.getText().equals(answer)) { //if fourth option is answer
                        button4.setBackgroundColor(Color.parseColor("#7dff43"));
                    }
                    markMiss();
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnswer(button2.getText().toString());
                button1.setClickable(false);
                button2.setClickable(false);
                button3.setClickable(false);
                button4.setClickable(false);
                timer.cancel();

            }

            public void getAnswer(String AnswerString) {
                if (currentQ.getANSWER().equals(AnswerString)) {
                    score = score + 40;
                    coin = coin + 20;
                    button10.setText(coin + "");
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText(coin + "");
                    button2.setBackgroundColor(Color.parseColor("#7dff43"));
                    nextQuestion();
                } else {
                    score = score - 40;
                    coin = coin - 20;
                    misses++;
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText(coin + "");
                    button2.setBackgroundColor(Color.parseColor("#ff485e"));
                    String answer = currentQ.getANSWER();
                    if (button1.getText().equals(answer)) { //If first option is answer
                        button1.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button3.getText().equals(answer)) { //if third option is answer
                        button3.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button4.getText().equals(answer)) { //if fourth option is answer
                        button4.setBackgroundColor(Color.parseColor("#7dff43"));
                    }
                    markMiss();
                }
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnswer(button3.getText().toString());
                button1.setClickable(false);
                button2.setClickable(false);
                button3.setClickable(false);
                button4.setClickable(false);
                timer.cancel();
            }

            public void getAnswer(String AnswerString) {
                if (currentQ.getANSWER().equals(AnswerString)) {
                    score = score + 40;
                    coin = coin + 20;
                    button10.setText(coin + "");
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button3.setBackgroundColor(Color.parseColor("#7dff43"));
                    nextQuestion();
                } else {
                    score = score - 40;
                    coin = coin - 20;
                    misses++;
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText(coin + "");
                    button3.setBackgroundColor(Color.parseColor("#ff485e"));
                    String answer = currentQ.getANSWER();
                    if (button1.getText().equals(answer)) { //If first option is answer
                        button1.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button2.getText().equals(answer)) { //if second option is answer
                        button2.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button4.getText().equals(answer)) { //if fourth option is answer
                        button4.setBackgroundColor(Color.parseColor("#7dff43"));
                    }
                    markMiss();
                }

            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnswer(button4.getText().toString());
                button1.setClickable(false);
                button2.setClickable(false);
                button3.setClickable(false);
                button4.setClickable(false);
                timer.cancel();
            }

            public void getAnswer(String AnswerString) {
                if (currentQ.getANSWER().equals(AnswerString)) {
                    score = score + 40;
                    coin = coin + 20;
                    button10.setText(coin + "");
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button4.setBackgroundColor(Color.parseColor("#7dff43"));
                    nextQuestion();
                } else {
                    score = score - 40;
                    coin = coin - 20;
                    misses++;
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText(coin + "");
                    button4.setBackgroundColor(Color.parseColor("#ff485e"));
                    String answer = currentQ.getANSWER();
                    if (button1.getText().equals(answer)) { //If first option is answer
                        button1.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button2.getText().equals(answer)) { //if second option is answer
                        button2.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button3.getText().equals(answer)) { //if third option is answer
                        button3.setBackgroundColor(Color.parseColor("#7dff43"));
                    }
                    markMiss();
                }
            }
        });

    }

    /**
     * Fills the buttons from currentQ and restarts the countdown. button6 and button9 get the
     * fifth option and the question text but have no click listeners here, so they are display
     * only.
     */
    private void setQuestionView() {

        // This "20" stays visible only until the first tick replaces it with the hh:mm:ss text
        // from onTick().
        times.setText("20");
        timer.start();
        button1.setText(currentQ.getOPTA());
        button2.setText(currentQ.getOPTB());
        button3.setText(currentQ.getOPTC());
        button4.setText(currentQ.getOPTD());
        button6.setText(currentQ.getOPTE());
        button9.setText(currentQ.getQUESTION());
        // Resetting to white clears the green and red feedback left from the previous question.
        button1.setBackgroundColor(Color.parseColor("#ffffff"));
        button2.setBackgroundColor(Color.parseColor("#ffffff"));
        button3.setBackgroundColor(Color.parseColor("#ffffff"));
        button4.setBackgroundColor(Color.parseColor("#ffffff"));
        // Re-enables the answers that the last click or timeout disabled.
        button1.setClickable(true);
        button2.setClickable(true);
        button3.setClickable(true);
        button4.setClickable(true);

        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        button1.startAnimation(myanim);
        button2.startAnimation(myanim);
        button3.startAnimation(myanim);
        button4.startAnimation(myanim);

    }

    /**
     * commit() writes synchronously, so the new values are stored before readProgress() reads them
     * back on the next line of each caller.
     */
    private void saveProgress() {
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("score", score);

        editor.putInt("qid2", qid2);
        editor.putInt("coin", coin);
        editor.commit();

    }

    /**
     * Reads the same three keys that saveProgress() writes, defaulting each to 0 when missing.
     */
    private void readProgress() {
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);
        savedScore = settings.getInt("score", 0);
        savedQid = settings.getInt("qid2", 0);
        savedCoin = settings.getInt("coin", 0);
    }

    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Applies the same penalty as a wrong click. No option is highlighted, and the
            // disabled buttons stay off until the next setQuestionView().
            times.setText("Time is up");
            score = score - 40;
            coin = coin - 20;
            misses++;
            qid2++;
            saveProgress();
            readProgress();
            scored.setText("Score : " + score);
            button10.setText(coin + "");
            button1.setClickable(false);
            button2.setClickable(false);
            button3.setClickable(false);
            button4.setClickable(false);
            markMiss(); // a timeout counts as a wrong answer
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into hours, minutes and seconds. For example, 15000 ms
            // gives 0 hours, 0 minutes and 15 seconds, shown as "00:00:15".
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            System.out.println(hms);
            times.setText(hms);

        }
    }

    private void nextQuestion() {
        // qid2 is already incremented when this runs. A value of 398 resets to 0, so the question
        // after index 397 is index 0.
        if (qid2 > 397) {
            qid2 = 0;
        }
        // The delay keeps the green or red feedback visible before the buttons are reset.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // show the next question after the delay
                currentQ = quesList.get(qid2);
                setQuestionView();
            }
        }, FEEDBACK_DELAY);
    }

    /**
     * Uses the same 2000 ms delay as nextQuestion(), so the final feedback stays visible before the
     * screen changes.
     */
    private void endRound() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // open the end screen after the delay
                Intent i = new Intent(Main2Activity.this, Main5Activity.class);
                // Opens the end screen and then calls finish(), which takes this quiz out of the
                // back stack so Back does not return to it.
                startActivity(i);

                // close this activity
                finish();
            }
        }, FEEDBACK_DELAY);
    }

    /**
     * Lights one more of the three miss markers for each wrong answer or timeout. After the third
     * it ends the round instead of moving on.
     */
    private void markMiss() {

        // misses counts the wrong answers of this session only. It is never saved, so it starts at
        // 0 each time the activity is created, while score, coins and position persist.
        if (misses == 1) {
            button11.setBackgroundColor(Color.parseColor("#ff0266"));
            nextQuestion();
        } else if (misses == 2) {
            button12.setBackgroundColor(Color.parseColor("#ff0266"));
            nextQuestion();
        } else if (misses == 3) {
            button13.setBackgroundColor(Color.parseColor("#ff0266"));
            endRound();
        } else {
            button11.setBackgroundColor(Color.parseColor("#ffd2c0"));
            button12.setBackgroundColor(Color.parseColor("#ffd2c0"));
            button13.setBackgroundColor(Color.parseColor("#ffd2c0"));
        }
    }

    @Override
    public void onBackPressed() {
        // Without this, the countdown or a pending next question could still run after the
        // activity closes and apply a penalty to its views and saved data.
        timer.cancel(); //CANCEL TIMER WHEN PRESS BACK BUTTON
        // Passing null removes every runnable pending on this handler, including a queued next
        // question or end screen.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also covers the cases where the activity is destroyed without the back button, so the
        // countdown and delayed runnables do not run after the activity has gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showInterstitial() {
        // Showing is skipped unless the ad has finished loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
