/*
 * Plays a video call with the contact last tapped in the chat list. onCreate fills the name and
 * picture from the static fields that BtsContactAdapter.open sets, then starts raw/w1 in the
 * VideoView. The hang-up button and Back both end in onBackPressed, which opens the contact list
 * and finishes this screen.
 */
package com.jalvodex.videocall.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.ui.adapter.BtsContactAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The video call that the chat opens: the chat contact's name and picture, and the contact video
 * playing at once. Hanging up or back returns to the contact list.
 */
public class SimpleVideocallActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_videocall);
        TextView txtName = findViewById(R.id.txtname);
        txtName.setText(BtsContactAdapter.strjud);
        Picasso.get().load(BtsContactAdapter.strgra).into((CircleImageView) findViewById(R.id.imguser));

        VideoView videoView = findViewById(R.id.videoView);
        // An android.resource URI of the form package/id reaches the raw resource without a file
        // path.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.w1));
        videoView.start();

        findViewById(R.id.layclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh contact list rather than returning, since the chat has already finished
        // itself when it opens this call.
        startActivity(new Intent(this, VideoCallContactActivity.class));
        finish();
    }
}
