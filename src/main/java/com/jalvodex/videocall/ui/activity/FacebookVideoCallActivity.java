package com.jalvodex.videocall.ui.activity;

/**
 * Video call of the second app: it behaves as the WhatsApp video call does.
 */
public class FacebookVideoCallActivity extends WhatsAppVideoCallActivity {
}
