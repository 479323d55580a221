package com.jalvodex.videocall.ui.activity;

/**
 * Voice call of the third app: it behaves as the WhatsApp voice call does.
 */
public class TelegramVoiceCallActivity extends WhatsAppVoiceCallActivity {
}
