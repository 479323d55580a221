/*
 * Simulates an incoming voice call. The screen rings with the default ringtone and shows a contact
 * name and image read from static fields on VideoCallContactAdapter. After two seconds it
 * "answers": the ringtone player is released, an asset clip plays, and a runnable on the shared
 * handler shows the elapsed time. Hanging up or pressing back stops the audio. If an AdMob
 * interstitial is already loaded, a spinner shows during a 1.5 second countdown, the countdown
 * then shows the ad, and the ad's dismiss callback opens the contact list. Without a loaded ad,
 * the contact list opens at once.
 */
package com.jalvodex.videocall.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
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

public class WhatsAppVoiceCallActivity extends AppCompatActivity {
    /**
     * Shared by the two-second answer delay and the self-reposting call timer, so removing its
     * callbacks stops both.
     */
    private Handler handler;
    /**
     * Only updateTime is given 0L explicitly; the other longs start at zero as Java fields anyway.
     */
    private long millisecondTime, startTime, timeBuff, updateTime = 0L;
    private int sec,min,milliSeconds,hours;
    private CircleImageView circleImageView;
    private MediaPlayer mediaPlayer;
    public TextView txtCalling;
    private RelativeLayout layCancel,layMain;
    public ImageView imageView;
    public LinearLayout layAtas;
    public LinearLayout layBawah;
    public RelativeLayout layRolak;
    /* 
    AdMob Interstitial Ad.
    */

    private InterstitialAd mInterstitialAd;
    /**
     * True while the ad countdown should be running, so onResume knows to restart it after onPause
     * cancelled it.
     */
    private boolean gameIsInProgress;
    /**
     * Milliseconds left on the ad countdown, updated on each tick and handed to resumeTimer.
     */
    private long timeInmillis;
    private CountDownTimer countDownTimer;
    // delay before the loaded Interstitial Ad is shown
    private long TIME_AD_LOADING= 1500;
    private ProgressDialog pd;
    public static String TAG = "FacebookVoiceCallActivity";


    @Override
    public void onResume() {
        super.onResume();

        // resume timer
        if (gameIsInProgress) {
            resumeTimer(timeInmillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        pauseTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Keeps onFinish from touching the activity after it is destroyed; the answer and the
        // call timer stop with it, and the player is let go.
        cancleTimer();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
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
        // Not cancelable, so the user cannot back out while the countdown before the ad is
        // running.
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * The single exit path, reached directly, from showItemClickAd, or from the ad's dismiss and
     * failure callbacks.
     */
    private void openNextScreen() {
        hideProgressDialog();

        if(mediaPlayer!=null) {
            mediaPlayer.stop();
        }
        Intent intent_main = new Intent(this, VideoCallContactActivity.class);
        startActivity(intent_main);
        // Finishing removes this call screen from the back stack, so back from the contact list
        // does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        layAtas = findViewById(R.id.atas);
        layBawah= findViewById(R.id.bawah);
        txtCalling = findViewById(R.id.txtcall);
        imageView= findViewById(R.id.imguser2);
        layCancel=findViewById(R.id.layclose2);
        layRolak= findViewById(R.id.layclose);
        layMain= findViewById(R.id.laypesan);
        if (Constant.IS_SHOW_ADMOB_ADS) {
            loadInterstitialAd();
        }
        if (Constant.IS_SHOW_FACEBOOK_ADS) {
        }
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


            handler = new Handler();
            layRolak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        layCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer!=null) {
                    mediaPlayer.stop();
                }
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    // show admob ad
                    showItemClickAd();

                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    // show facebook ad
                    showAdWithDelay();

                } else {
                    // no ad
                    openNextScreen();
                }
            }
        });


        // MediaPlayer.create returns null when the ringtone cannot be created, hence the null
        // checks before start and setLooping.
        mediaPlayer= MediaPlayer.create(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (mediaPlayer!=null){
            mediaPlayer.start();
        }
        if (mediaPlayer!=null){
            // Looping keeps the ringtone going until the answer runnable releases this player.
            mediaPlayer.setLooping(true);
        }
        TextView textView= findViewById(R.id.txtname);
        textView.setText(VideoCallContactAdapter.strju);

        circleImageView= findViewById(R.id.imguser);

        Picasso.get().load(VideoCallContactAdapter.strGamr).into(circleImageView);

        RelativeLayout layter= findViewById(R.id.layterima);


        // after a short ring, "answer" the call: start the call timer and play the voice clip
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The call clock counts from the moment of answering, not from when the screen
                // opened.
                startTime = SystemClock.uptimeMillis();
                // Starts the timer loop; runnable reposts itself from then on.
                handler.postDelayed(runnable, 0);

                Picasso.get().load(VideoCallContactAdapter.strGamr).into(imageView);
                String str = VideoCallContactAdapter.strVoice;

                // The looping ringtone must be released before the field is replaced. Otherwise its
                // only reference is lost while it keeps playing.
                if(mediaPlayer!=null) {
                    mediaPlayer.release();
                }

                Log.i("TAG", "run: str =============  "+str);

                try {

                        mediaPlayer = new MediaPlayer();
                    // openFd gives a descriptor plus an offset and length into the packaged file,
                    // and all three must be passed to setDataSource.
                    AssetFileDescriptor afd = getAssets().openFd("bts_video/bts_2.mp4");
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                    afd.getLength());
                            // Once setDataSource has returned, the caller may close its
                            // descriptor.
                            afd.close();


                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        // Preparation runs in the background, and playback begins in the listener
                        // below once it completes.
                        mediaPlayer.prepareAsync();

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer player) {
                                if(player!=null) {
                                    player.start();
                                }
                            }
                        });

                } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                    // Failures are only logged, so the call timer keeps running with no clip
                    // playing.
                    e.printStackTrace();
                }

            }
        }, 2000);

        layter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        }


    public Runnable runnable = new Runnable() {

        public void run() {

            // The time is re-read on every pass. For example, updateTime = 3725400 gives sec =
            // 3725, min = 62, sec = 5, hours = 1, min = 2, shown as "01:02:05".
            millisecondTime = SystemClock.uptimeMillis() - startTime;

            updateTime = timeBuff + millisecondTime;

            sec = (int) (updateTime / 1000);
            min = sec / 60;
            sec = sec % 60;
            hours= min/60;
            min = min % 60;
            milliSeconds = (int) (updateTime % 1000);

            txtCalling.setText("" + String.format("%02d", hours) + ":"
                    + String.format("%02d", min) + ":"
                    + String.format("%02d", sec) );

            // A zero delay reschedules the update on every pass of the main looper, and it keeps
            // going until onDestroy removes the handler's callbacks.
            handler.postDelayed(this, 0);
        }

    };
    /**
     * Back behaves like the hang-up button: it stops the audio and goes through the same
     * ad-or-exit choice.
     */
    @Override
    public void onBackPressed() {
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
        }
        if (Constant.IS_SHOW_ADMOB_ADS) {
            showItemClickAd();

        } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
            showAdWithDelay();

        } else {
            openNextScreen();
        }
    }

    public void showAdWithDelay() {
        getHandleInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * Creates the handler lazily in case it is requested before onCreate has assigned it.
     */
    private Handler getHandleInstance() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }
    public void showItemClickAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
            // A loaded ad is shown only after the TIME_AD_LOADING countdown finishes in
            // startTimer.onFinish.
            if (mInterstitialAd != null) {
                showProgressDialog();
                startTimer(TIME_AD_LOADING);
            } else {
                // With no ad ready, a new load is started for later, but the screen moves on
                // immediately instead of waiting for it.
                loadInterstitialAd();
                openNextScreen();
            }
        } else {
            openNextScreen();
        }
    }


    private void loadInterstitialAd() {

        if (Constant.IS_SHOW_ADMOB_ADS) {
            // loading ad request
            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous, and mInterstitialAd stays null until onAdLoaded runs.
            InterstitialAd.load(this, Constant.ADMOB_INTER_ADS, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");

                            // Both dismissal and failure to show clear the field and open the next
                            // screen, so a shown ad is never reused.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");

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
                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            // Leaving the field null makes showItemClickAd take the direct
                            // openNextScreen path.
                            mInterstitialAd = null;

                        }
                    });
        }
    }


    private void startTimer(long timeInmillis) {
        // Cancelling any earlier countdown prevents two timers from both reaching onFinish and
        // showing the ad twice.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;

        // With a 1500 ms total and a 1000 ms interval, onFinish fires roughly one and a half
        // seconds after start.
        countDownTimer = new CountDownTimer(timeInmillis, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.i("TAG", "onTick: ****************** ");
                // Saves the remaining time so a pause and resume continue with what is left rather
                // than the full delay.
                WhatsAppVoiceCallActivity.this.timeInmillis = millisUntilFinished;
            }

            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");
                gameIsInProgress = false;

                // If the ad was cleared in the meantime, the spinner is only hidden, and the
                // activity stays where it is.
                if (mInterstitialAd != null)
                    mInterstitialAd.show(WhatsAppVoiceCallActivity.this);
                else
                    hideProgressDialog();
            }
        };

        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * A CountDownTimer cannot be resumed, so a fresh one is started with the saved remaining
     * milliseconds.
     */
    private void resumeTimer(long timeInmillis) {
        this.gameIsInProgress = true;
        this.timeInmillis = timeInmillis;
        startTimer(timeInmillis);
    }

    /**
     * Leaves gameIsInProgress unchanged so that the next onResume restarts the countdown.
     */
    private void pauseTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Same body as pauseTimer, but called from onDestroy so no countdown outlives the activity.
     */
    private void cancleTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


}
