package com.jalvodex.videocall.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.core.ads.AdvertiseHandler;
import com.jalvodex.videocall.ui.adapter.BtsContactAdapter;
import com.jalvodex.videocall.ui.adapter.VideoCallContactAdapter;

/**
 * The app's start and the screen every call screen returns to: the contacts to call, the same
 * contacts to chat with, and the privacy policy.
 */
public class VideoCallContactActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_contact);
        // The ad loaders build their views from this context, so it is set before any screen
        // loads an ad.
        AdvertiseHandler.getInstance().initAdvertiseHandler(getApplicationContext());

        Resources res = getResources();
        String[] names = res.getStringArray(R.array.contact_names);
        String[] pictures = res.getStringArray(R.array.contact_pictures);

        RecyclerView rvContact = findViewById(R.id.rvcontact);
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        rvContact.setAdapter(new VideoCallContactAdapter(this, names, pictures,
                res.getStringArray(R.array.contact_videos), res.getStringArray(R.array.contact_voices)));

        RecyclerView rvChat = findViewById(R.id.rvchat);
        rvChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChat.setAdapter(new BtsContactAdapter(this, names, pictures));

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoCallContactActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }
}
