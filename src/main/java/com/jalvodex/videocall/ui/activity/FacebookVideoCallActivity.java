package com.jalvodex.videocall.ui.activity;

import android.os.Bundle;

/**
 * Video call of the second app: it behaves as the WhatsApp video call does, under its own name.
 */
public class FacebookVideoCallActivity extends WhatsAppVideoCallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtCalling.setText("Messenger video call");
    }
}
