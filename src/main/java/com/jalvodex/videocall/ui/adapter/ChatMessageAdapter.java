/*
 * Binds chat rows from a Cursor to a RecyclerView, one row per cursor position. getItemViewType
 * reads each row's sender to pick the user or the bot layout, onCreateViewHolder inflates that
 * layout, and onBindViewHolder fills the message and timestamp. The cursor is shared state: both
 * reading methods move it to the position they are asked for, and swapCur replaces it and redraws
 * the whole list.
 */
package com.jalvodex.videocall.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.ui.util.ChatConstants;

/**
 * Shows the rows of chat_data, in the cursor's order. The user's messages and the bot's use
 * their own row layouts, and each row's itemView tag is its _id as a Long.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {
    private static final int USER = 0;
    private static final int CHAT_BOT = 1;
    private final Context context;
    /**
     * May be null, and then the list shows no rows.
     */
    private Cursor cursor;

    public ChatMessageAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * Shows a fresh cursor and closes the one it replaces.
     */
    public void swapCur(Cursor newCursor) {
        // The old cursor is closed here, so a caller must not read it after handing over a new
        // one.
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Moving first is needed because the cursor stays wherever the last call left it.
        cursor.moveToPosition(position);
        String sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
        // Any sender other than ChatConstants.USER gets the bot layout, and that includes the
        // bot's own value.
        return ChatConstants.USER.equals(sender) ? USER : CHAT_BOT;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == USER ? R.layout.item_chat_user : R.layout.item_chat_bot;
        return new MessageViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        cursor.moveToPosition(position);
        holder.message.setText(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        holder.timestamp.setText(cursor.getString(cursor.getColumnIndexOrThrow("timestamp")));
        // getLong is boxed to a Long, so the row with _id 7 is tagged 7L.
        holder.itemView.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView timestamp;

        MessageViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.txtmessage);
            timestamp = itemView.findViewById(R.id.txttimestamp);
        }
    }
}
