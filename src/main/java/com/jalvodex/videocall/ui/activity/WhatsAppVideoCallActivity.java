/*
 * Simulates an incoming video call with the caller's name and picture from
 * VideoCallContactAdapter, a looping default ringtone, and automatic answering after three
 * seconds. Answering swaps in a bundled video and a front-camera preview, which this class drives
 * as the SurfaceHolder.Callback once the camera permission is granted. Ending the call or pressing
 * back stops the ringtone and, if an AdMob interstitial is loaded, shows a spinner and starts a
 * 1500 ms countdown whose end shows the ad. The ad's callbacks, or the no-ad path, call
 * openNextScreen. The countdown state in timeInmillis and gameIsInProgress lets onPause stop it
 * and onResume restart it.
 */
package com.jalvodex.videocall.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhatsAppVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * BACK and START_CALL are the two values written to the static SELECT_TYPE, by the back press
     * and the end-call buttons respectively; being static, SELECT_TYPE outlives this instance.
     */
    public static final int BACK = 1;
    public static int SELECT_TYPE = BACK;
    public static final int START_CALL = 2;
    public static String TAG = "WhatsAppVideoCallActivity";
    public LinearLayout layAtas;
    public LinearLayout layBawah;
    public TextView txtCalling;
    public TextView txtNameuser;
    public CircleImageView circleImageView;
    public ImageView imgAdduser;

    private InterstitialAd mInterstitialAd;
    /**
     * Length in milliseconds of the countdown that runs between showing the spinner and showing
     * the interstitial.
     */
    private long TIME_AD_LOADING = 1500;
    /**
     * Milliseconds left on the current countdown, refreshed on every tick, so onResume can restart
     * from where the countdown stopped.
     */
    private long timeInmillis;
    private ProgressDialog pd;
    private MediaPlayer mediaPlayer;
    private VideoView videoView;
    public RelativeLayout layTolak;
    private Handler handler;
    private CountDownTimer countDownTimer;
    /**
     * True from startTimer until the countdown finishes; onPause leaves it set, and that is what
     * makes onResume restart the timer.
     */
    private boolean gameIsInProgress;
    private SurfaceView surfaceView, surfaceView2;
    /**
     * Points at surfaceView's holder until the call is answered, then at surfaceView2's holder.
     */
    private SurfaceHolder holder;
    private Camera camera;

    private RelativeLayout layTerima;

    /**
     * Called from onDestroy; unlike the countdown's own finish, it does not clear
     * gameIsInProgress.
     */
    private void cancleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * onCreate already assigns handler, so this normally returns that same instance rather than
     * creating one.
     */
    private Handler getHandleInstance() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, so
     * showItemClickAd only takes the ad path after a load has completed.
     */
    private void loadInterstitialAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,Constant.ADMOB_INTER_ADS, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Both dismissal and failure to show clear the used ad and
                                    // continue to the next screen, so the user is never left on
                                    // this screen after an ad attempt.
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
                            Log.i("TAG", loadAdError.getMessage());
                            mInterstitialAd = null;

                        }
                    });
        }
    }

    /**
     * The spinner is hidden before finishing so the dialog does not outlive its activity window;
     * the ringtone is stopped as well because openNextScreen can be reached straight from
     * showItemClickAd.
     */
    private void openNextScreen() {
        hideProgressDialog();
        Intent i = new Intent(WhatsAppVideoCallActivity.this, VideoCallContactActivity.class);
        startActivity(i);
        finish();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Opens this package's app-details screen, where the user can grant permissions by hand; any
     * Throwable from starting it is only printed.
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

    private void requestPermission() {
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        // WRITE_EXTERNAL_STORAGE is requested only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "onPermissionsChecked: IF");
                            // surfaceCreated is not raised again for a surface that already
                            // exists, so when the surface is already valid it is called directly
                            // to start the preview.
                            holder.addCallback(WhatsAppVideoCallActivity.this);
                            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                                surfaceCreated(holder);
                            }
                        }
                        // This check is separate from the grant check, so a mix of granted and
                        // permanently denied permissions still leads to the settings dialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                            Log.i(TAG, "onPermissionsChecked: DENIED");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request simply continues without showing any explanation to the
                        // user.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Log.i(TAG, "onError: Error ");
                showSettingsDialog();
            }
        }).onSameThread()
                .check();
    }

    /**
     * Restarts with the remaining time, e.g. a pause at 800 ms left gives a fresh 800 ms
     * countdown.
     */
    private void resumeTimer(long timeInmillis) {
        gameIsInProgress = true;
        this.timeInmillis = timeInmillis;
        startTimer(timeInmillis);
    }

    private void showProgressDialog() {


        // One dialog is created and reused; it cannot be cancelled by back or outside touches, so
        // the user waits for the countdown to finish.
        if (pd == null) {
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }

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

    // Shows the loaded interstitial once the countdown ends
    private void startTimer(long timeInmillis) {
        // Cancelling first keeps only one countdown alive when startTimer is called again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;
        // With the default 1500 ms and a 1000 ms interval, onTick fires once at the start with
        // about 1500 ms left and onFinish follows about 1.5 s later.
        countDownTimer = new CountDownTimer(timeInmillis, 1000) {
            @Override
            public void onTick(long l) {
                Log.i("TAG", "onTick: ****************** ");
                WhatsAppVideoCallActivity.this.timeInmillis = l;
            }

            @Override
            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");
                // Cleared before showing the ad: the ad covers this activity and triggers onPause
                // and onResume, which then must not restart the countdown.
                gameIsInProgress = false;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(WhatsAppVideoCallActivity.this);
                } else {
                    // Without an ad only the spinner is removed here.
                    hideProgressDialog();
                }
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen is left only through the ad or navigation
        // path below.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        SELECT_TYPE = BACK;
        if (Constant.IS_SHOW_ADMOB_ADS) {
            showItemClickAd();
        } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
            showAdWithDelay();
        } else {
            openNextScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_video_call);

        // MediaPlayer.create returns null when the default ringtone cannot be prepared, hence the
        // null checks around every later use of mediaPlayer.
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), notificationUri);

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }

        this.layAtas = findViewById(R.id.atas);
        this.layBawah = findViewById(R.id.bawah);
        this.videoView = findViewById(R.id.videoView);

        Log.i("TAG", "onCreate: str " + VideoCallContactAdapter.strvideo);

        // The bundled raw resource w1 is addressed by an android.resource URI; it is set now but
        // only started when the call is answered.
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.w1));

        this.videoView.requestFocus();
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView2 = findViewById(R.id.surfaceView2);

        // The second preview surface stays hidden until the call is answered.
        surfaceView2.setVisibility(View.GONE);

        this.holder = surfaceView.getHolder();
        this.holder.setFormat(PixelFormat.OPAQUE);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        // Created here so the delayed auto-answer can be posted below and onDestroy can remove it.
        this.handler = new Handler();

        this.txtCalling = findViewById(R.id.txtcall);
        this.txtNameuser = findViewById(R.id.txtname);
        this.circleImageView = findViewById(R.id.imguser);
        this.imgAdduser = findViewById(R.id.adduser);

        this.imgAdduser.setVisibility(View.INVISIBLE);
        RelativeLayout layTolak2 = findViewById(R.id.layclose2);

        // Both end-call layouts run the same steps: mark START_CALL, silence the ringtone, then
        // take the ad path or navigate.
        layTolak2.setOnClickListener(v -> {
            SELECT_TYPE = START_CALL;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            if (Constant.IS_SHOW_ADMOB_ADS) {
                showItemClickAd();
            } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                showAdWithDelay();
            } else {
                openNextScreen();
            }
        });
        this.layTolak = findViewById(R.id.layclose);
        this.layTolak.setOnClickListener(v -> {
            SELECT_TYPE = START_CALL;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            if (Constant.IS_SHOW_ADMOB_ADS) {
                showItemClickAd();
            } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                showAdWithDelay();
            } else {
                openNextScreen();
            }
        });
        this.layTerima = findViewById(R.id.layterima);

        // Answer the call automatically after three seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                // performClick runs the accept listener assigned just below; that listener is in
                // place long before the three-second delay elapses.
                layTerima.performClick();
            }
        }, 3000);

        this.layTerima.setOnClickListener(view -> {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            txtCalling.setVisibility(View.GONE);
            txtNameuser.setVisibility(View.GONE);
            circleImageView.setVisibility(View.GONE);
            // The add-user icon, hidden in onCreate, appears only once the call is connected.
            imgAdduser.setVisibility(View.VISIBLE);

            surfaceView.setVisibility(View.GONE);
            surfaceView2.setVisibility(View.VISIBLE);

            // Hiding surfaceView destroys its surface, so where the callback was registered on it,
            // surfaceDestroyed releases the camera before surfaceView2's new surface reopens it in
            // surfaceCreated.
            holder = surfaceView2.getHolder();
            // Without the camera permission the camera is not opened at all.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                holder.addCallback(WhatsAppVideoCallActivity.this);
            }
            holder.setFormat(PixelFormat.OPAQUE);
            holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

            if (videoView != null) {
                videoView.start();
            }
            layAtas.setVisibility(View.GONE);
            layBawah.setVisibility(View.VISIBLE);
            this.layTolak.setVisibility(View.VISIBLE);

        });

        // Looks up the same view again before loading the caller's picture into it.
        circleImageView = findViewById(R.id.imguser);
        // The caller's picture URL and name come from static fields on VideoCallContactAdapter.
        Picasso.get().load(VideoCallContactAdapter.strGamr).into(circleImageView);
        txtNameuser.setText(VideoCallContactAdapter.strju);

        // Starts the permission request, which attaches the camera preview when granted; when
        // AdMob is enabled the ad load starts too, so an ad may be ready by the time the call
        // ends.
        requestPermission();
        if (Constant.IS_SHOW_ADMOB_ADS) {
            loadInterstitialAd();

        }
        if (Constant.IS_SHOW_FACEBOOK_ADS) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancleTimer();
        // Passing null drops every pending message and runnable, including the auto-answer if it
        // has not run yet.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the countdown is cancelled; gameIsInProgress and timeInmillis keep their values for
        // onResume.
        pauseTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameIsInProgress) {
            resumeTimer(timeInmillis);
        }
    }

    public void showAdWithDelay() {

        getHandleInstance().postDelayed(() -> {

        }, 1000);
    }

    /**
     * With an ad ready, navigation is deferred to the ad's dismissal or failure callbacks after
     * the countdown; with no ad ready, a new load is requested and the next screen opens at once
     * without waiting for it.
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the front-facing camera; the 90-degree display rotation matches a portrait screen.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera.setParameters(camera.getParameters());
        camera.setDisplayOrientation(90);
        try {
            // If attaching the preview or starting it throws, the error is logged and no preview
            // is shown.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "surfaceCreated: the preview could not start", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping and releasing the camera frees it for the next surfaceCreated call; clearing
        // the field drops the released instance.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

}
