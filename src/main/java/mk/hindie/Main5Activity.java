/*
 * Shows the end-of-round screen with a banner ad, a play-again button and a rewarded-video button.
 * It shares the "demo" preferences with Main4Activity: onCreate loads the stored score, question
 * index and coins; play again starts Main4Activity, which resumes from the stored index; and a
 * completed rewarded video adds 50 coins to the stored total. The rewarded ad is loaded in
 * onCreate and again after each close, and its pause, resume and destroy follow this activity's
 * lifecycle.
 */
package mk.hindie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Main5Activity extends Activity {
    /**
     * Working copies of the stored values; they are written back only in onRewarded.
     */
    int score = 0;
    int misses = 0;
    int coin = 0;
    int qid2 = 0;
    Context context;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;
    SharedPreferences sharedpreferences;
    int savedScore;
    int savedQid;
    int savedCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        // The working fields must hold the stored values, because saveProgress writes all three
        // keys. Left at 0, a reward would reset score and qid2.
        readProgress();
        score = savedScore;
        qid2 = savedQid;
        coin = savedCoin;

        // In this layout button1 is play again and button2 is the rewarded video; both go through
        // buttonhandler's switch on the view id.
        Button playAgainButton= findViewById(R.id.button1);
        Button rewardedAdButton= findViewById(R.id.button2);
        playAgainButton.setOnClickListener(buttonhandler);
        rewardedAdButton.setOnClickListener(buttonhandler);
        // Set before the ad listener is registered, so every toast in the callbacks has a context.
        context = this;
        //banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //rewarded ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // Load the rewarded video ad.
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
    }

    /**
     * Requests a new video; isLoaded stays false until it arrives, so taps before then do nothing.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }
    /**
     * Shows the video only when one has loaded; otherwise the call has no effect.
     */
    public void showRewardedAd(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
    /**
     * Forwards this activity's resume and pause to the rewarded ad, each on its matching callback.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }
    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    View.OnClickListener buttonhandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.button1:
                    // Starts a new quiz screen without finishing this one, so this screen stays
                    // beneath it.
                    Intent i = new Intent(Main5Activity.this, Main4Activity.class);
                    startActivity(i);
                    break;
                case R.id.button2:
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }
                    break;
            }
        }
    };
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Toast.makeText(context, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onRewardedVideoAdOpened() {
            Toast.makeText(context, "onRewardedVideoAdOpened", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onRewardedVideoStarted() {
            Toast.makeText(context, "onRewardedVideoStarted", Toast.LENGTH_SHORT).show();

        }
        @Override
        public void onRewardedVideoAdClosed() {
            Toast.makeText(context, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();
            // A shown video is used up, so the next one is loaded for the next tap.
            loadRewardedVideoAd();
        }
        @Override
        public void onRewarded(RewardItem rewardItem) {
            String reward = "  earn coin: " + rewardItem.getAmount();
            Toast.makeText(context, reward, Toast.LENGTH_SHORT).show();
            // A quiz screen opened from here may have saved newer progress since onCreate.
            readProgress();
            score = savedScore;
            qid2 = savedQid;
            coin = savedCoin;
            // Example: 60 stored coins become 110.
            coin = coin + 50;
            // Saves all three values, so score and qid2 are written back unchanged from what
            // was just read.
            saveProgress();
            readProgress();

        }
        @Override
        public void onRewardedVideoAdLeftApplication() {
            Toast.makeText(context, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Toast.makeText(context, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show();
        }
    };
    private void saveProgress() {

        //Use SharedPreferences Object
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);

        //Create Editor Object to edit prefrence file
        SharedPreferences.Editor editor = settings.edit();

        //Write into file
        editor.putInt("score", score);
        editor.putInt("qid2", qid2);
        editor.putInt("coin", coin);

        //Commit changes
        editor.commit();
    }
    /**
     * Uses the same file, keys and 0 defaults as Main4Activity's readProgress.
     */
    private void readProgress() {
        SharedPreferences settings = getSharedPreferences("demo", Context.MODE_PRIVATE);
        savedScore = settings.getInt("score", 0);
        savedQid = settings.getInt("qid2", 0);
        savedCoin = settings.getInt("coin", 0);
    }
}
