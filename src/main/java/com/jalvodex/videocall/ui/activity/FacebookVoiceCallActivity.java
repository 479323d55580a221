/*
 * Simulates an incoming voice call. A looping ringtone plays while the contact name and picture,
 * read from static fields of VideoCallContactAdapter, are shown. Accepting switches layouts,
 * starts a live hh:mm:ss counter and plays audio from a bundled asset. Back press and the two
 * decline controls all go through the same ad choice. With AdMob on and an interstitial loaded, a
 * progress dialog and a 1.5 s countdown run first, and the ad is shown when the countdown ends.
 * Dismissing the ad, or having no ad loaded, opens VideoCallContactActivity and finishes this
 * screen. The loaded ad, the countdown timer and its resume fields are state shared by these
 * paths.
 */
package com.jalvodex.videocall.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.core.Constant.Constant;
import com.jalvodex.videocall.ui.adapter.VideoCallContactAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class FacebookVoiceCallActivity extends AppCompatActivity {

    public static String TAG = "FacebookVoiceCallActivity";
    /**
     * layAtas is bound to laybawah1 and hidden on accept, while layBawah is bound to laybawah2 and
     * shown in its place.
     */
    private LinearLayout layAtas, layBawah;
    public RelativeLayout tolak, tolak2, terima;
    private TextView txtCalling;
    private ImageView imgback, imgGambrB;
    private MediaPlayer mediaPlayer;
    private InterstitialAd mInterstitialAd;
    private CircleImageView imageView;
    private ProgressDialog pd;
    private Handler handler;

    /**
     * These feed the call counter, where updateTime = time_buff + millisecondTime. time_buff is
     * never assigned in this class, so it adds 0.
     */
    private long updateTime = 0L;
    private int hours, min, seconds, milliSeconds;
    private long millisecondTime, startTime, time_buff;

    /**
     * This is the countdown length before a loaded interstitial is shown. With the 1000 ms tick
     * interval it gives roughly two ticks before onFinish.
     */
    private long TIME_AD_LOADING = 1500;
    /**
     * Holds the time left on the ad countdown, refreshed by onTick, so onResume can restart with
     * only what remains.
     */
    private long timeInmillis;
    private CountDownTimer countDownTimer;
    /**
     * This is true from startTimer until onFinish. onPause leaves it set, and that is how onResume
     * knows to restart.
     */
    private boolean gameIsInProgress;

    @Override
    public void onBackPressed() {
        // Stops whichever player is current, either the ringtone or the accepted-call audio,
        // before leaving.
        mediaPlayer.stop();
        // AdMob is checked first, then the Facebook flag, and with neither flag set the next
        // screen opens directly. The click listeners below repeat the same order.
        if (Constant.IS_SHOW_ADMOB_ADS) {
            showItemClickAd();
        } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
            showAdWithDelay();
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_voice_call);

        // Runs on the main thread, so the counter runnable can update views directly.
        handler = new Handler();

        layAtas = findViewById(R.id.laybawah1);
        layBawah = findViewById(R.id.laybawah2);

        txtCalling = findViewById(R.id.txtwaktu);

        // MediaPlayer.create returns an already prepared player, so start can be called at once
        // without prepare.
        mediaPlayer = MediaPlayer.create(FacebookVoiceCallActivity.this, R.raw.fb);
        mediaPlayer.start();
        mediaPlayer.setLooping(true);

        tolak = findViewById(R.id.laytolak);
        tolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        imgback = findViewById(R.id.imgback2);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        tolak2 = findViewById(R.id.laytolak2);
        tolak2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        terima = findViewById(R.id.layterima);
        terima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting starts from the moment of acceptance, not from when the screen opened.
                startTime = SystemClock.uptimeMillis();
                // A delay of 0 runs the first counter update on the next pass of the message loop.
                handler.postDelayed(runnable, 0);
                layAtas.setVisibility(View.GONE);
                layBawah.setVisibility(View.VISIBLE);
                // The ringtone must be released before the field is reassigned. After this point
                // only the call-audio player is reachable through mediaPlayer.
                mediaPlayer.release();
                try {
                    mediaPlayer = new MediaPlayer();
                    // The offset and length from the descriptor pick out the asset's bytes within
                    // the package file. openFd only works for assets stored uncompressed.
                    AssetFileDescriptor descriptor = getAssets().openFd("bts_video/bts_4.mp4");
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),descriptor.getLength());
                    descriptor.close();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Preparation finishes in the background, and playback begins only in
                    // onPrepared.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });


        TextView fbname = findViewById(R.id.txtfbname);
        fbname.setText(VideoCallContactAdapter.strju);
        imageView = findViewById(R.id.fbimguser);
        imgGambrB = findViewById(R.id.imgback);

        // The same image is loaded into both the round avatar and the background view.
        Picasso.get().load(VideoCallContactAdapter.strGamr).into(imageView);
        Picasso.get().load(VideoCallContactAdapter.strGamr).into(imgGambrB);

        // Preloading lets a later decline find mInterstitialAd already set.
        if (Constant.IS_SHOW_ADMOB_ADS) {
            loadInterstitialAd();
        }

        if (Constant.IS_SHOW_FACEBOOK_ADS) {
        }

    }

    // Updates the elapsed call time shown as hh:mm:ss
    public Runnable runnable = new Runnable() {
        public void run() {
            millisecondTime = SystemClock.uptimeMillis() - startTime;
            updateTime = time_buff + millisecondTime;
            // For example, updateTime 3,725,000 gives 3725 s, then min 62 and seconds 5, then
            // hours 1 and min 2, which displays "01:02:05".
            seconds = (int) (updateTime / 1000);
            min = seconds / 60;
            seconds = seconds % 60;
            hours = min / 60;
            min = min % 60;
            // milliSeconds is computed but not part of the displayed text.
            milliSeconds = (int) (updateTime % 1000);
            txtCalling.setText(String.format("%02d", hours) + ":" + String.format("%02d", min) + ":" + String.format("%02d", seconds));
            // The runnable reposts itself with no delay, so it updates continuously until
            // onDestroy clears the handler.
            handler.postDelayed(this, 0);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling prevents onFinish from showing an ad on a destroyed activity; the call
        // timer stops with it, and the player is let go.
        cancleTimer();
        // A null token removes every pending post on this handler, which includes the counter
        // runnable and any delayed post from showAdWithDelay.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the countdown is cancelled. gameIsInProgress and timeInmillis are kept so onResume
        // can continue the countdown.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause cancels the countdown. It restarts here only when gameIsInProgress is set, as
        // startTimer does and onFinish undoes.
        if (gameIsInProgress) resumeTimer(timeInmillis);
    }

    /**
     * With an ad loaded, this returns at once and leaves navigation to the countdown's onFinish
     * and then the ad's dismiss callback. Without one, it requests an ad and leaves the screen
     * straight away.
     */
    public void showItemClickAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
            if (mInterstitialAd != null) {
                showProgressDialog();
                startTimer(TIME_AD_LOADING);
            } else {
                loadInterstitialAd();
                openNextScreen();
            }
        } else {
            openNextScreen();
        }
    }

    private void loadInterstitialAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs.
            InterstitialAd.load(this, Constant.ADMOB_INTER_ADS, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i("TAG", "onAdLoaded");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was dismissed.");
                            // This is where the ad path ends, leaving for the contact list after
                            // the user closes the ad.
                            openNextScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad failed to show.");
                            openNextScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("TAG", loadAdError.getMessage());
                    // With the field null, a later showItemClickAd skips the countdown and goes
                    // straight to openNextScreen.
                    mInterstitialAd = null;

                }
            });
        }
    }

    private void openNextScreen() {
        // The dialog is dismissed before finishing so that it is not left attached to the closing
        // activity.
        hideProgressDialog();
        startActivity(new Intent(FacebookVoiceCallActivity.this, VideoCallContactActivity.class));
        FacebookVoiceCallActivity.this.finish();
        mediaPlayer.stop();
    }

    private void showProgressDialog() {
        // One dialog instance is created lazily and reused on later calls.
        if (pd == null) {
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        // The user cannot dismiss the dialog, so the screen stays blocked until the countdown
        // ends.
        pd.setCancelable(false);
        pd.show();
    }

    private void pauseTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Called from onResume with the remaining time stored by onTick.
     */
    private void resumeTimer(long timeInmillis) {
        gameIsInProgress = true;
        this.timeInmillis = timeInmillis;
        startTimer(timeInmillis);
    }

    private void startTimer(long timeInmillis) {
        // Cancelling any earlier countdown first keeps two from running and each firing onFinish.
        if (countDownTimer != null) countDownTimer.cancel();
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;
        countDownTimer = new CountDownTimer(timeInmillis, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.i("TAG", "onTick: ****************** ");
                // With 1500 ms, the ticks report about 1500 and then about 500. A pause between
                // them resumes with only the remainder.
                FacebookVoiceCallActivity.this.timeInmillis = millisUntilFinished;
            }

            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");
                gameIsInProgress = false;
                // If the ad reference was cleared in the meantime, only the dialog is hidden and
                // the user stays on this screen.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(FacebookVoiceCallActivity.this);
                } else hideProgressDialog();
            }
        };
        if (countDownTimer != null) countDownTimer.start();
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    private void cancleTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * Recreates the handler if it is null, so a post never runs on a missing handler.
     */
    private Handler getHandleInstance() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * This is reached from the Facebook branch of back press and both decline controls. It posts
     * an empty runnable with a 1000 ms delay.
     */
    public void showAdWithDelay() {
        getHandleInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

}
