package com.jalvodex.videocall.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.jalvodex.videocall.ui.activity.ChatActivity;

/**
 * The same contacts, to chat with. A tap keeps the contact's picture and name in the static
 * fields, which the chat and its video call read, and opens the chat.
 */
public class BtsContactAdapter extends VideoCallContactAdapter {
    public static String strgra;
    public static String strjud;

    public BtsContactAdapter(Context context, String[] names, String[] pictures) {
        super(context, names, pictures, null, null);
    }

    @Override
    protected void open(int position) {
        strgra = pictures[position];
        strjud = names[position];
        context.startActivity(new Intent(context, ChatActivity.class));
    }
}
