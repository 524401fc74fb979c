/*
 * Runs a timed multiple-choice quiz that resumes from progress stored in the "demo" preferences.
 * onCreate reads the stored score, coins and question index, loads the question list from
 * QuizHalper and shows the question at that index. Each tap on an answer button, or a 20-second
 * timeout, scores the answer, raises qid2, writes the three values back, and then either schedules
 * the next question or, on the third miss, opens Main5Activity after a two-second pause. The
 * answer listeners, the timer callback and the delayed runnables all read and change the same
 * working fields: score, coin, qid2, misses and currentQ.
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
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Quiz screen. Score, coin count and the index of the next question (qid2) are kept in the "demo"
 * preferences, so a new instance resumes where the last one stopped. misses counts wrong answers
 * in this instance only; it is never stored, so every launch gets three fresh misses.
 */
public class Main4Activity extends Activity {
    /**
     * Working score: +40 per right answer and -40 per wrong answer or timeout, with no lower
     * bound, so it can go negative (two misses from 0 give -80).
     */
    int score = 0;
    int misses = 0;
    /**
     * Working coin count shown on button10: +20 per right answer and -20 per wrong answer or
     * timeout.
     */
    int coin = 0;
    /**
     * Index into quesList of the question to show next; raised by one on every answer or timeout,
     * right or wrong.
     */
    int qid2 = 0;
    /**
     * Filled only by readProgress; after onCreate has copied them, nothing else in this class
     * reads them.
     */
    int savedScore;
    int savedQid;
    int savedCoin;
    TextView scored;
    /**
     * Countdown display: "20" when a question appears, then hh:mm:ss from onTick, and "Time is up"
     * on timeout.
     */
    TextView times;
    /**
     * button1 to button4 hold options A to D and are the only answer buttons; button6 shows option
     * E, button9 the question text, button10 the coin count, and button11 to button13 the three
     * miss markers.
     */
    Button button1, button2, button3, button4, button6, button9, button10, button11, button12, button13;
    /**
     * Each question gets 20 seconds, ticking once per second. Built with the activity, so onFinish
     * can fire at any time until it is cancelled on back or destroy.
     */
    private CounterClass timer = new CounterClass(20000, 1000);
    /** Runs the delayed next question or end screen of nextQuestion() and endRound(). */
    private Handler handler = new Handler();
    /**
     * Created in onCreate and shut down in onDestroy; reads button9's text aloud.
     */
    TextToSpeech textToSpeech;
    SharedPreferences sharedpreferences;
    /**
     * Loaded once in onCreate; every lookup indexes it by the stored or incremented qid2.
     */
    List<Question> quesList;
    /**
     * The question whose answer the click handlers check. It is replaced only in nextQuestion's
     * delayed runnable, so during the feedback delay it still holds the question just answered.
     */
    Question currentQ;
    private AdView mAdView;

    /**
     * Milliseconds the answer colours stay on screen before the next question or the end screen
     * appears.
     */
    private static int FEEDBACK_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        mAdView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must run before quesList.get(savedQid): it fills savedScore, savedQid and savedCoin,
        // which are then copied into the working fields.
        readProgress();
        score = savedScore;
        qid2 = savedQid;
        coin = savedCoin;
        // Questions come back as a list, and qid2 is used as a position in it.
        QuizHalper db = new QuizHalper(this);
        quesList = db.getAllQuestions();
        // savedQid is the stored resume index. The question list must hold more than that many
        // entries, or get() throws.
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

        // The same bounce animation is replayed on the four answer buttons each time
        // setQuestionView shows a question.
        Animation grow = AnimationUtils.loadAnimation(this, R.anim.bounce);
        button1.startAnimation(grow);
        button2.startAnimation(grow);
        button3.startAnimation(grow);
        button4.startAnimation(grow);


        scored = findViewById(R.id.score);
        times = findViewById(R.id.timers);
        // Shows the resumed score and coins at once, before any answer is given.
        scored.setText("Score : " + score);
        button10.setText("" + coin);

        // Fills the buttons from currentQ and starts the first 20-second countdown, so the clock
        // runs from the moment the screen is built.
        setQuestionView();

        // text to speech for reading the question aloud
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(Locale.UK);
                        }
                    }
                });

        // The four answer listeners match except for the button they read and colour and the three
        // other buttons they check for the correct answer.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get user selected answer and check with correct answer
                getAnswer(button1.getText().toString());
                // Blocks further taps until setQuestionView re-enables the buttons, so one
                // question cannot be scored twice.
                button1.setClickable(false);
                button2.setClickable(false);
                button3.setClickable(false);
                button4.setClickable(false);
                timer.cancel();

            }

            // Compares the chosen label with the stored answer by exact string equality, so an
            // option text must match getANSWER() character for character. Example: from score 0
            // and 0 coins, one right answer gives score 40 and 20 coins and moves qid2 from 0 to
            // 1.
            public void getAnswer(String AnswerString) {
                if (currentQ.getANSWER().equals(AnswerString)) {
                    //correct answer
                    score = score + 40;
                    coin = coin + 20;
                    button10.setText("" + coin);
                    qid2++;
                    // The write happens before the next question loads, so leaving during the
                    // delay resumes at the following question.
                    saveProgress();
                    // Only refreshes savedScore, savedQid and savedCoin. The working fields keep
                    // the values just saved.
                    readProgress();
                    scored.setText("Score : " + score);
                    // Green marks a right pick; setQuestionView resets it to white.
                    button1.setBackgroundColor(Color.parseColor("#7dff43"));
                    nextQuestion();
                } else {
                    //wrong answer
                    score = score - 40;
                    coin = coin - 20;
                    misses = misses + 1;
                    qid2++;
                    saveProgress();
                    readProgress();
                    scored.setText("Score : " + score);
                    button10.setText("" + coin);
                    // Red marks the wrong pick, and the checks below paint the correct option
                    // green. If no other button's label equals the answer, none is highlighted.
                    button1.setBackgroundColor(Color.parseColor("#ff485e"));
                    String answer = currentQ.getANSWER();
                    if (button2.getText().equals(answer)) {
                        button2.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button3.getText().equals(answer)) {
                        button3.setBackgroundColor(Color.parseColor("#7dff43"));
                    } else if (button4.getText().equals(answer)) {
                        button4.setBackgroundColor(Color.parseColor("#7dff43"));
                    }
                    // Decides from misses whether to show another question or end the round.
                    markMiss();
                }
            }
        });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //get user selected answer and check with correct answer
                        getAnswer(button2.getText().toString());
                        button1.setClickable(false);
                        button2.setClickable(false);
                        button3.setClickable(false);
                        button4.setClickable(false);
                        timer.cancel();
                    }

                    public void getAnswer(String AnswerString) {
                        if (currentQ.getANSWER().equals(AnswerString)) {
                            //correct answer
                            score = score + 40;
                            coin = coin + 20;
                            button10.setText("" + coin);
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button10.setText("" + coin);
                            button2.setBackgroundColor(Color.parseColor("#7dff43"));
                            nextQuestion();
                        } else {
                            //wrong answer
                            score = score - 40;
                            coin = coin - 20;
                            misses = misses + 1;
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button10.setText("" + coin);
                            button2.setBackgroundColor(Color.parseColor("#ff485e"));
                            String answer = currentQ.getANSWER();
                            // Checks only the other three options, in the order button1, button3,
                            // button4, and paints the first label equal to the answer green.
                            if (button1.getText().equals(answer)) {
                                button1.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button3.getText().equals(answer)) {
                                button3.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button4.getText().equals(answer)) {
                                button4.setBackgroundColor(Color.parseColor("#7dff43"));
                            }
                            markMiss();
                        }
                    }
                });

                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //get user selected answer and check with correct answer
                        getAnswer(button3.getText().toString());
                        button1.setClickable(false);
                        button2.setClickable(false);
                        button3.setClickable(false);
                        button4.setClickable(false);
                        timer.cancel();
                    }

                    public void getAnswer(String AnswerString) {
                        if (currentQ.getANSWER().equals(AnswerString)) {
                            //correct answer
                            score = score + 40;
                            coin = coin + 20;
                            button10.setText("" + coin);
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button3.setBackgroundColor(Color.parseColor("#7dff43"));
                            nextQuestion();
                        } else {
                            //wrong answer
                            score = score - 40;
                            coin = coin - 20;
                            misses = misses + 1;
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button10.setText("" + coin);
                            button3.setBackgroundColor(Color.parseColor("#ff485e"));
                            String answer = currentQ.getANSWER();
                            if (button1.getText().equals(answer)) {
                                button1.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button2.getText().equals(answer)) {
                                button2.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button4.getText().equals(answer)) {
                                button4.setBackgroundColor(Color.parseColor("#7dff43"));
                            }
                            markMiss();
                        }
                    }
                });

                button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //get user selected answer and check with correct answer
                        getAnswer(button4.getText().toString());
                        button1.setClickable(false);
                        button2.setClickable(false);
                        button3.setClickable(false);
                        button4.setClickable(false);
                        timer.cancel();
                    }

                    public void getAnswer(String AnswerString) {
                        if (currentQ.getANSWER().equals(AnswerString)) {
                            //correct answer
                            score = score + 40;
                            coin = coin + 20;
                            button10.setText("" + coin);
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button4.setBackgroundColor(Color.parseColor("#7dff43"));
                            nextQuestion();
                        } else {
                            //wrong answer
                            score = score - 40;
                            coin = coin - 20;
                            misses = misses + 1;
                            qid2++;
                            saveProgress();
                            readProgress();
                            scored.setText("Score : " + score);
                            button10.setText("" + coin);
                            button4.setBackgroundColor(Color.parseColor("#ff485e"));
                            String answer = currentQ.getANSWER();
                            if (button1.getText().equals(answer)) {
                                button1.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button2.getText().equals(answer)) {
                                button2.setBackgroundColor(Color.parseColor("#7dff43"));
                            } else if (button3.getText().equals(answer)) {
                                button3.setBackgroundColor(Color.parseColor("#7dff43"));
                            }
                            markMiss();
                        }
                    }
                });

                // Tapping the question shows it as a toast and reads it aloud. QUEUE_FLUSH drops
                // any speech still queued, so repeated taps restart the reading rather than stack
                // up.
                button9.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        String toSpeak = button9.getText().toString();
                        Toast.makeText(getApplicationContext(), toSpeak, Toast.LENGTH_SHORT).show();
                        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);

                    }
                });

    }

    /**
     * Prepares the screen for currentQ: it restarts the 20-second countdown, writes the five
     * options and the question text, resets the four answer colours to white and makes those
     * buttons clickable again. Callers must set currentQ first, as nextQuestion's runnable does
     * just before calling it.
     */
    private void setQuestionView() {
        times.setText("20");
        // Each call begins a full new countdown, so each question gets its own 20 seconds.
        timer.start();
        button1.setText(currentQ.getOPTA());
        button2.setText(currentQ.getOPTB());
        button3.setText(currentQ.getOPTC());
        button4.setText(currentQ.getOPTD());

        // Option E goes on button6, which has no click listener here, so it cannot be chosen as an
        // answer.
        button6.setText(currentQ.getOPTE());
        button9.setText(currentQ.getQUESTION());
        button1.setBackgroundColor(Color.parseColor("#ffffff"));
        button2.setBackgroundColor(Color.parseColor("#ffffff"));
        button3.setBackgroundColor(Color.parseColor("#ffffff"));
        button4.setBackgroundColor(Color.parseColor("#ffffff"));
        button1.setClickable(true);
        button2.setClickable(true);
        button3.setClickable(true);
        button4.setClickable(true);
        Animation grow = AnimationUtils.loadAnimation(this, R.anim.bounce);
        button1.startAnimation(grow);
        button2.startAnimation(grow);
        button3.startAnimation(grow);
        button4.startAnimation(grow);


    }
    /**
     * Uses commit() rather than apply(), so the write is finished before readProgress reads the
     * same file back.
     */
    private void saveProgress() {
        //Use SharedPreferences Object
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);

        //Create Editor Object to edit prefrence file
        SharedPreferences.Editor editor = settings.edit();

        //Write into file
        editor.putInt("score", score);
        // These key names are shared with readProgress and with Main5Activity, which reads and
        // writes the same "demo" file.
        editor.putInt("qid2", qid2);
        editor.putInt("coin", coin);

        //Commit changes
        editor.commit();
    }
    /**
     * Keys and defaults must match saveProgress. A missing key reads as 0, so a first launch starts
     * at question 0 with 0 points and 0 coins.
     */
    private void readProgress() {
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);
        savedScore = settings.getInt("score", 0);
        savedQid = settings.getInt("qid2", 0);
        savedCoin = settings.getInt("coin", 0);
    }

    /**
     * Wraps the index before posting: a qid2 of 398 or more is reset to 0, so the lookup in the
     * runnable starts again at the first question. The wrap happens at once, but the question on
     * screen changes only after FEEDBACK_DELAY.
     */
    private void nextQuestion() {
        if(qid2 > 397){
            qid2 = 0;
        }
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
     * After the feedback delay, opens Main5Activity and finishes this screen so it leaves the back
     * stack.
     */
    private void endRound() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Main4Activity.this, Main5Activity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, FEEDBACK_DELAY);
    }

    /**
     * Lights one miss marker per wrong answer: button11 for the first, button12 for the second,
     * button13 for the third. Only the third ends the round (endRound instead of nextQuestion). Any
     * other count, such as 0, resets all three markers to their idle colour and loads no question.
     */
    private void markMiss() {
        if (misses == 1) {
            button11.setBackgroundColor(Color.parseColor("#ff0266"));
            nextQuestion();
        } else if (misses == 2) {
            button12.setBackgroundColor(Color.parseColor("#ff0266"));
            nextQuestion();
        } else if (misses == 3) {
            button13.setBackgroundColor(Color.parseColor("#ff0266"));
            endRound();
        }else{
            button11.setBackgroundColor(Color.parseColor("#ffd2c0"));
            button12.setBackgroundColor(Color.parseColor("#ffd2c0"));
            button13.setBackgroundColor(Color.parseColor("#ffd2c0"));
        }
    }



    /**
     * Countdown for one question; started in setQuestionView and cancelled by an answer tap, by
     * back or by destroy.
     */
    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Scores a timeout like a wrong pick, but colours no answer button, since nothing was
            // chosen.
            times.setText("Time is up");
            // time ran out: counts as a wrong answer
            score = score - 40;
            coin = coin - 20;
            misses = misses + 1;
            qid2++;
            saveProgress();
            readProgress();
            scored.setText("Score : " + score);
            button10.setText("" + coin);
            // Disables the answer buttons so a late tap cannot score the same question again
            // during the delay.
            button1.setClickable(false);
            button2.setClickable(false);
            button3.setClickable(false);
            button4.setClickable(false);
            markMiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into hours, minutes and seconds, subtracting the
            // larger units each time. For example, 15000 ms gives 0 h, 0 min and 15 s and shows
            // "00:00:15".
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            // Also prints each tick to standard output.
            System.out.println(hms);
            times.setText(hms);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown and any pending next question first. Otherwise they would keep
        // running after finish() and onFinish would still deduct points and coins.
        timer.cancel();
        // Passing null removes every pending runnable posted to this handler.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Does the same cleanup as onBackPressed for exits other than back, then releases the
        // speech engine.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        textToSpeech.shutdown();
        super.onDestroy();
    }
    }
