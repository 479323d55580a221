/*
 * Shows a simulated incoming video call: the default ringtone plays on loop, a caller name and
 * picture are read from static fields of VideoCallContactAdapter, and the front camera previews on
 * a SurfaceView once camera permission is granted. Tapping layterima stops the ringtone, moves the
 * camera preview to the second SurfaceView and plays a video from the app's own resources in the
 * VideoView. The other three click targets and Back go through one ad choice before opening
 * VideoCallContactActivity. With AdMob ads on, an interstitial is preloaded in onCreate. If one is
 * ready when the user leaves, a progress dialog and a 1500 ms CountDownTimer run, then the ad
 * shows, and its dismissal or show failure opens the next screen.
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

/**
 * Acts as the SurfaceHolder.Callback itself, so the camera opens and closes with whichever surface
 * surfaceHolder points to when the callback is added.
 */
public class TelegramVideoCallActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static String TAG = "TelegramVideoCallActivity";

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed after release, so a non-null value
     * means the camera is open.
     */
    public Camera camera;
    public ImageView btnAdduser;
    private RelativeLayout cancel;
    public LinearLayout layAtas, layBawah;
    public RelativeLayout laytolak;
    private ProgressDialog pd;
    public TextView txtCalling, txtNameuser;
    public CircleImageView circleImageView;
    private MediaPlayer mediaPlayer;
    /**
     * Remaining countdown time, overwritten by each onTick, so a resume restarts from the most
     * recent tick value rather than from the exact moment of the pause.
     */
    private long timeInmillis;
    /**
     * Stays true across onPause, because pauseTimer only cancels the timer, and turns false only
     * in onFinish.
     */
    private boolean gameIsInProgress;
    private CountDownTimer countDownTimer;
    /**
     * How long, in milliseconds, the loading dialog stays up before the interstitial is shown.
     */
    private long TIME_AD_LOADING = 1500;
    /**
     * Non-null only between onAdLoaded and the ad's dismissal, show failure or a load failure;
     * showItemClickAd uses it to decide whether an ad is ready.
     */
    private InterstitialAd mInterstitialAd;
    private VideoView videoView;
    private SurfaceView surfaceView,surfaceView2;
    /**
     * Starts as surfaceView's holder and is reassigned to surfaceView2's holder on layterima, so
     * the permission callback registers on whichever holder is current at grant time.
     */
    private SurfaceHolder surfaceHolder;
    private Handler handler;

    /**
     * Cancels without touching gameIsInProgress; onDestroy uses it so that onFinish cannot try to
     * show an ad after the activity is gone.
     */
    private void cancleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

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
     * The load is asynchronous and the method returns at once. The full-screen callback is
     * attached before any show, so both dismissal and a failed show end in openNextScreen.
     */
    private void loadInterstitialAd() {
        if (Constant.IS_SHOW_ADMOB_ADS) {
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
                    // Clearing the field sends the next showItemClickAd down the no-ad path, which
                    // starts a fresh load.
                    Log.i("TAG", loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * The dialog is dismissed before finish() so it is not still showing on a finishing activity.
     * The ringtone is only stopped here; onDestroy releases the player.
     */
    private void openNextScreen() {
        hideProgressDialog();
        Intent intent = new Intent(this, VideoCallContactActivity.class);
        startActivity(intent);
        finish();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Opens this app's details page in system settings. Any failure, such as no activity handling
     * the intent, is only printed.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 123);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Cancels but keeps gameIsInProgress and timeInmillis, which is what lets onResume restart the
     * countdown.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Storage read and camera are always requested; write storage is added only below Android 10
     * (Q). onSameThread delivers the listener calls on the calling thread, here the main thread.
     */
    private void requestPermission() {
        Collection<String> permisson = new ArrayList<String>();
        permisson.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permisson.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permisson.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(this)
                .withPermissions(permisson)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Log.i("TAG", "onPermissionsChecked: IF");
                            // The callback only covers later surface changes. Calling
                            // surfaceCreated directly starts the preview now when the surface
                            // already exists as the grant arrives; else the callback opens it.
                            surfaceHolder.addCallback(TelegramVideoCallActivity.this);
                            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                                surfaceCreated(surfaceHolder);
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                            Log.i(TelegramVideoCallActivity.TAG, "onPermissionsChecked: DENIED");
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without showing a rationale lets the system permission prompt
                        // appear again straight away.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    // Any Dexter request error also falls back to the settings dialog.
                    @Override
                    public void onError(DexterError error) {
                        Log.i(TelegramVideoCallActivity.TAG, "onError: Error ");
                        showSettingsDialog();

                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Creates a new CountDownTimer with the saved remaining time; startTimer sets gameIsInProgress
     * again.
     */
    private void resumeTimer(long timeInMilli) {
        gameIsInProgress = true;
        timeInmillis = timeInMilli;
        startTimer(timeInmillis);
    }

    /**
     * Reuses one dialog instance. It cannot be cancelled by Back or an outside touch, so it stays
     * up until the timer's onFinish or openNextScreen hides it.
     */
    private void showProgressDialog() {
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

    /**
     * Cancelling first keeps at most one countdown running. Example: showItemClickAd passes 1500,
     * so onFinish fires about 1.5 s later and shows the ad. If the ad was cleared meanwhile, the
     * dialog is just hidden and the user stays on this screen.
     */
    private void startTimer(long timeInMilli) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Marks the countdown as running, so onResume restarts it after a pause.
        gameIsInProgress = true;

        countDownTimer = new CountDownTimer(timeInMilli, 1000) {
            @Override
            public void onFinish() {
                Log.i("TAG", "onFinish: ****************");
                gameIsInProgress = false;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(TelegramVideoCallActivity.this);
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("TAG", "onTick: ****************** ");
                timeInmillis = millisUntilFinished;
            }
        };

        if (countDownTimer != null)
            countDownTimer.start();

    }

    /**
     * Does not call super, so Back never simply closes the screen. It takes the same branch as the
     * click targets, and the AdMob flag wins when both ad flags are set.
     */
    @Override
    public void onBackPressed() {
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

        setContentView(R.layout.activity_telegram_video_call);

        // MediaPlayer.create returns null when it cannot prepare the URI, hence the null checks
        // before start and setLooping.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }

        layAtas = findViewById(R.id.atas);
        layBawah = findViewById(R.id.bawah);

        videoView = findViewById(R.id.videoView);
        Uri videoUri =  Uri.parse("android.resource://" + getPackageName() + "/2131755011");
        // Only the source is set here; playback starts when layterima is tapped.
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();

        surfaceView= findViewById(R.id.surfaceView);
        surfaceView2=findViewById(R.id.surfaceView2);
        // Until layterima is tapped, only surfaceView is shown, so only its surface can trigger
        // surfaceCreated.
        surfaceView2.setVisibility(View.GONE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        // Created eagerly here, so getHandleInstance just returns this instance.
        handler = new Handler();

        txtCalling = findViewById(R.id.txtcall);
        txtNameuser = findViewById(R.id.txtname);
        circleImageView = findViewById(R.id.imguser);
        btnAdduser=findViewById(R.id.adduser);
        // INVISIBLE rather than GONE keeps its layout space until it is shown on accept.
        btnAdduser.setVisibility(View.INVISIBLE);

        cancel = findViewById(R.id.layclose2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        RelativeLayout laypesan = findViewById(R.id.laypesan);
        laypesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        laytolak = findViewById(R.id.layclose);
        laytolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.IS_SHOW_ADMOB_ADS) {
                    showItemClickAd();
                } else if (Constant.IS_SHOW_FACEBOOK_ADS) {
                    showAdWithDelay();
                } else {
                    openNextScreen();
                }
            }
        });

        // Switches the screen from the ringing layout to the in-call layout; the order of the hide
        // and show calls does not matter, as all run in one click.
        RelativeLayout layTerima = findViewById(R.id.layterima);
        layTerima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                txtCalling.setVisibility(View.GONE);
                txtNameuser.setVisibility(View.GONE);
                circleImageView.setVisibility(View.GONE);
                btnAdduser.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.GONE);
                surfaceView2.setVisibility(View.VISIBLE);

                // From here the camera callbacks follow surfaceView2; surfaceView was hidden
                // above, so its surface goes away and its destroy callback frees the camera first.
                // Without the camera permission the camera is not opened at all.
                surfaceHolder= surfaceView2.getHolder();
                if (ContextCompat.checkSelfPermission(TelegramVideoCallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    surfaceHolder.addCallback(TelegramVideoCallActivity.this);
                }
                surfaceHolder.setFormat(PixelFormat.OPAQUE);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

                // Starts the VideoView at the same moment the layout swaps from layAtas to
                // layBawah.
                videoView.start();
                layAtas.setVisibility(View.GONE);
                layBawah.setVisibility(View.VISIBLE);
                laytolak.setVisibility(View.VISIBLE);
            }
        });

        // The caller picture and name are read from VideoCallContactAdapter's static fields once,
        // at creation; Picasso loads the image asynchronously into the view.
        circleImageView = findViewById(R.id.imguser);
        Picasso.get().load(VideoCallContactAdapter.strGamr).into(circleImageView);
        txtNameuser.setText(VideoCallContactAdapter.strju);

        // Asked only after surfaceHolder is set up, because the grant callback registers on it and
        // may call surfaceCreated at once.
        requestPermission();

        // Preloading here gives the ad time to arrive before the user leaves the screen.
        if (Constant.IS_SHOW_ADMOB_ADS) {
            loadInterstitialAd();
        }

        if (Constant.IS_SHOW_FACEBOOK_ADS) {

        }

    }

    /**
     * Cancelling the timer stops a pending onFinish from showing an ad, and releasing the player
     * frees the ringtone's resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancleTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Stops the countdown while the screen is hidden; onResume brings it back.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }

    /**
     * Restarts only a countdown that had not yet reached onFinish.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gameIsInProgress)
            resumeTimer(timeInmillis);
    }

    /**
     * Posts a task to the shared handler with a 1000 ms delay.
     */
    public void showAdWithDelay() {
        getHandleInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * With an ad ready, the route to the next screen is dialog, 1500 ms timer, ad shown,
     * dismissal, then openNextScreen. Without one, a new load starts and the screen is left
     * immediately without waiting for it.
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
        // front camera, portrait preview
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera.setParameters(camera.getParameters());
        // Rotates the preview by 90 degrees for the portrait layout.
        camera.setDisplayOrientation(90);

        try {
            // If setPreviewDisplay or startPreview throws, the error is only logged; the camera
            // stays open and surfaceDestroyed still releases it.
            camera.setPreviewDisplay(holder);
            camera.startPreview();

        } catch (Exception e){
            Log.e(TAG, "surfaceCreated: the preview could not start", e);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        camera.stopPreview();
        camera.release();
        camera = null;

    }

}
