/*
 * Lets the user pick call kind, source and delay for a contact whose title and picture are read
 * from VideoCallContactAdapter, then opens the matching call screen after a permission check and
 * an optional interstitial ad. The Start button sets SELECT_TYPE to VIDEO_CALL and asks for
 * permissions. Once all are granted, showItemClickAd either opens the next screen directly or
 * shows a spinner, runs a short countdown and shows the loaded ad, whose dismissal or failure
 * calls openNextScreen. Back presses skip the ad and go straight to openNextScreen with BACK. The
 * radio choices live in static fields that openNextScreen and openCallScreen read, and the
 * countdown is cancelled on pause and restarted on resume from its last saved time.
 */
package com.jalvodex.videocall.ui.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.squareup.picasso.Picasso;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.core.Constant.Constant;
import com.jalvodex.videocall.core.ads.AdvertiseHandler;
import com.jalvodex.videocall.ui.adapter.VideoCallContactAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class ListContactActivity extends AppCompatActivity {

    public static final String TAG = "ListContactActivity";

    private FrameLayout frameLayout;

    /**
     * True while the ad countdown runs; onResume uses it to restart the timer after onPause
     * cancelled it.
     */
    private boolean gameIsInProgress;
    /**
     * Remaining countdown time, updated on each tick and passed back to startTimer on resume.
     */
    private long timeInmillis;
    /**
     * Length of the spinner countdown before the interstitial is shown, 1.5 seconds, with a tick
     * interval of one second.
     */
    private long TIME_AD_LOADING = 1500;

    private ProgressDialog pd;

    /**
     * Holds a loaded interstitial until it is shown; null means none is ready, and showItemClickAd
     * then loads one and moves on without an ad.
     */
    private InterstitialAd mInterstitialAd;
    private CountDownTimer countDownTimer;

    private ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager = null;

    /**
     * Chooses what openNextScreen does: BACK performs the normal back navigation, VIDEO_CALL opens
     * a call screen. Static, so it is shared by every instance in the process.
     */
    public static int SELECT_TYPE = 1;
    public static final int BACK = 1;
    public static final int VIDEO_CALL = 2;
    private RadioGroup rgCall;
    private RadioGroup rgFrom;
    private RadioGroup rgTime;

    /**
     * Current choices from the three radio groups: rdVid is 1 for video or 2 for voice, rdForm is
     * 1 to 3 for the source, and rdTime is the delay in seconds, with 1 meaning now. Static, so
     * they keep the last values across instances.
     */
    public static int rdVid = 1;
    public static int rdForm = 1;
    public static int rdTime = 1;
    /**
     * Message shown as a toast when the call is scheduled for later; it is set together with
     * rdTime.
     */
    public static String statusTime = "Wait for 2 seconds";

    private void cancleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    private void loadFacebookBannerAds() {
        Log.i("TAG", "loadFacebookBannerAds: *****************");
    }

    /**
     * Loads one interstitial, and only when AdMob ads are on. The full-screen callback clears the
     * field on dismissal or show failure, so a used ad is not shown twice, and then continues to
     * openNextScreen.
     */
    private void loadInterstitialAd() {
        if (!Constant.IS_SHOW_ADMOB_ADS) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Constant.ADMOB_INTER_ADS, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On load failure the field stays null, so a later Start press opens the next
                // screen with no ad.
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Both the back route and the call route end here: it hides the spinner, asks for an in-app
     * review, then acts on SELECT_TYPE.
     */
    private void openNextScreen() {
        hideProgressDialog();
        requestReviewFlow();
        if (SELECT_TYPE == BACK) {
            // Calls the superclass, since the overridden onBackPressed would land back in this
            // method again.
            super.onBackPressed();
        } else if (SELECT_TYPE == VIDEO_CALL) {
            // rdForm picks one of three pairs of call screens, and rdVid picks voice (2) or video
            // (any other value); an rdForm outside 1 to 3 opens nothing. FLAG_ACTIVITY_NEW_TASK
            // lets the screen also start from the alarm's PendingIntent, outside this activity.
            if (rdForm ==1){
                if (rdVid == 2){
                Intent intent = new Intent(this, WhatsAppVoiceCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openCallScreen(intent);
            } else if (rdVid == 1) {
                    Intent intent = new Intent(this, WhatsAppVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }else {
                    Intent intent = new Intent(this, WhatsAppVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }
            }
            else if(rdForm == 2){
                if (rdVid == 2){
                    Intent intent = new Intent(this, FacebookVoiceCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                } else if (rdVid == 1) {
                    Intent intent = new Intent(this, FacebookVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }else {
                    Intent intent = new Intent(this, FacebookVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }
            }
            else if (rdForm == 3){
                if (rdVid == 2){
                    Intent intent = new Intent(this, TelegramVoiceCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                } else if (rdVid == 1) {
                    Intent intent = new Intent(this, TelegramVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }else {
                    Intent intent = new Intent(this, TelegramVideoCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openCallScreen(intent);
                }
            }
        }
    }

    /**
     * The immediate option opens the call screen now. Any other delay shows its wait message,
     * closes this screen, and has the alarm manager open the call screen when the delay is over.
     */
    private void openCallScreen(Intent intent) {
        if (rdTime == 1) {
            startActivity(intent);
            return;
        }
        Calendar cal = Calendar.getInstance();
        // rdTime counts seconds, so an rdTime of 10 puts the alarm ten seconds after now.
        cal.add(Calendar.SECOND, rdTime);
        // FLAG_IMMUTABLE is required for pending intents on Android 12 and later. With request
        // code 0 and an equal intent, a new schedule reuses the same PendingIntent, and set() then
        // replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        Toast.makeText(this,statusTime, Toast.LENGTH_SHORT).show();
        // Closes this screen, so only the call screen appears when the alarm goes off.
        finish();
    }

    /**
     * Opens this app's system details page, so the user can grant permissions by hand.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 123);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Asks for storage read and camera access; write access to storage is added only below Android
     * 10, where it still applies.
     */
    private void requestPermission() {
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // onSameThread delivers the callbacks on the thread that called check, here the main
        // thread of the click handler.
        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // Only a full grant moves on to the ad and the call. A plain denial does
                        // nothing, so the user can press Start again to be asked once more.
                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "onPermissionsChecked: IF");
                            showItemClickAd();
                        }

                        // Permanently denied permissions can no longer be requested, so the user
                        // is sent to the settings dialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                            Log.i(TAG, "onPermissionsChecked: DENIED");
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on to the system prompt without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.i(TAG, "onError: Error ");
                        showSettingsDialog();
                    }
                })
                .onSameThread().check();

    }

    /**
     * Builds a new review manager on each call and, if the request succeeds, launches the review
     * flow; the Play library decides whether a dialog really appears.
     */
    private void requestReviewFlow() {
        reviewManager = ReviewManagerFactory.create(this);
        if (reviewManager != null) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        launchReviewFlow();
                    } else {
                        reviewInfo = null;
                        Log.i(TAG, "onComplete: Error ");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
                }
            });
        }
    }

    /**
     * Restarts the countdown with the remaining time saved by the last tick.
     */
    private void resumeTimer(long timeInmillis) {
        gameIsInProgress = true;
        this.timeInmillis = timeInmillis;
        startTimer(timeInmillis);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused. The user cannot cancel it, so it stays until
        // openNextScreen or the timer end hides it.
        if (pd == null) pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }


    /**
     * Replaces any running countdown, so at most one timer exists.
     */
    private void startTimer(long timeInmillis) {
        if (countDownTimer != null) countDownTimer.cancel();
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;
        countDownTimer = new CountDownTimer(timeInmillis, 1000) {
            @Override
            public void onTick(long l) {
                Log.i("TAG", "onTick: ****************** ");
                // Saves the remaining time for onResume.
                ListContactActivity.this.timeInmillis = l;
            }

            @Override
            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");

                gameIsInProgress = false;
                // When the ad is ready it is shown, and its callbacks open the next screen;
                // otherwise the spinner is hidden.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(ListContactActivity.this);
                } else {
                    hideProgressDialog();
                }
            }
        }.start();

    }

    /**
     * Runs only after requestReviewFlow has stored both the manager and the review info; the
     * callbacks only log the outcome.
     */
    public void launchReviewFlow() {
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.i(TAG, "onComplete: Review Completed, Thank You!");
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    Log.i(TAG, "onSuccess: Thanks for the feedback!");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
                }
            });
        }
    }

    /**
     * Sends the back press through openNextScreen, which starts the review request before leaving.
     */
    @Override
    public void onBackPressed() {
        SELECT_TYPE = BACK;
        openNextScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_contact);
        TextView txtju = findViewById(R.id.txtjudul);
        rgCall = findViewById(R.id.list_action);
        frameLayout = findViewById(R.id.ad_view_container);
        // The Facebook flag wins over AdMob; when it is set, no AdMob banner or interstitial is
        // loaded here.
        if (Constant.IS_SHOW_FACEBOOK_ADS) {
            loadFacebookBannerAds();
        } else if (Constant.IS_SHOW_ADMOB_ADS) {
            AdvertiseHandler.getInstance().loadAdaptiveBannerAds(ListContactActivity.this,frameLayout);
            loadInterstitialAd();
        }
        rgCall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Radio ids map to the numbers openNextScreen compares: video is 1, voice is 2.
                switch (i){
                    case R.id.rd_vid:
                        rdVid = 1;
                        break;
                    case R.id.rd_voic:
                        rdVid = 2;
                        break;
                }
            }
        });
         rgFrom = findViewById(R.id.lict_form);
        rgFrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Source ids map to rdForm 1, 2 or 3, each of which opens a different pair of call
                // screens.
                switch (i){
                    case R.id.rdwa:
                        rdForm = 1;
                        break;
                    case R.id.rdfb:
                        rdForm = 2;
                        break;
                    case R.id.rdduo:
                        rdForm = 3;
                        break;
                }
            }
        });
        rgTime = findViewById(R.id.list_time);
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each delay option sets the seconds for openCallScreen and the matching toast
                // text together.
                switch (i){
                    case R.id.rd1:
                        rdTime = 1;
                        statusTime = "Wait for 2 seconds";
                        break;
                    case R.id.rd10:
                        rdTime = Constant.TIMER_1;
                        statusTime = "Wait for 10 seconds";
                        break;
                    case R.id.rd30:
                        rdTime = Constant.TIMER_2;
                        statusTime = "Wait for 30 seconds";
                        break;
                    case R.id.rd60:
                        rdTime = Constant.TIMER_3;
                        statusTime = "Wait for 1 minutes";
                        break;
                    case R.id.rd300:
                        rdTime = Constant.TIMER_4;
                        statusTime = "Wait for 5 minutes";
                        break;
                }
            }
        });
        // Title and header image come from static fields of VideoCallContactAdapter, which must be
        // set before this screen opens.
        txtju.setText(VideoCallContactAdapter.strju);
        Picasso.get().load(VideoCallContactAdapter.strGamr).into((CircleImageView) findViewById(R.id.imageheader));
        Button btnStart = findViewById(R.id.tblstart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the flow as a call before the permission check, so the later
                // openNextScreen opens a call screen.
                SELECT_TYPE = VIDEO_CALL;
                requestPermission();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so onFinish cannot show an ad for a destroyed screen.
        cancleTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the countdown but leaves gameIsInProgress set, so onResume restarts it.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameIsInProgress) {
            resumeTimer(timeInmillis);
        }
    }


    /**
     * With AdMob off, the next screen opens at once. With an ad ready, a spinner shows for
     * TIME_AD_LOADING before the ad. Without one, loading starts for a later press and the next
     * screen opens now.
     */
    public void showItemClickAd() {
        if (!Constant.IS_SHOW_ADMOB_ADS) {
            openNextScreen();
            return;
        }

        if (mInterstitialAd != null) {
            showProgressDialog();
            startTimer(TIME_AD_LOADING);
        } else {
            loadInterstitialAd();
            openNextScreen();
        }
    }

}
