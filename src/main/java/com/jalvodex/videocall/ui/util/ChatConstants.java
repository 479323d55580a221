package com.jalvodex.videocall.ui.util;

/**
 * Names shared by the chat screen: the sender values stored in chat_data, and the preferences
 * file and key that remember the speech toggle.
 */
public class ChatConstants {
    public static final String USER = "user";
    public static final String CHAT_BOT = "bot";
    public static final String SHARED_PREFERENCES = "chat_preferences";
    public static final String WAS_SPEECH_ALLOWED = "was_speech_allowed";
}
