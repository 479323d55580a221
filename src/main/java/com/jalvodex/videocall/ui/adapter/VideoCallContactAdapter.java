/*
 * Lists contacts from parallel arrays, one row per name, each showing the name and a picture
 * loaded by Picasso. A tap on a row calls open with the holder's current position. open copies
 * that contact's entries into the public static fields and starts ListContactActivity, which reads
 * them. Subclasses change only open, so they keep this binding and layout but send taps elsewhere.
 */
package com.jalvodex.videocall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.R;
import com.jalvodex.videocall.ui.activity.ListContactActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The contacts to call. A tap keeps the contact in the static fields, which the call setup and
 * the call screens read, and opens the call setup.
 */
public class VideoCallContactAdapter extends RecyclerView.Adapter<VideoCallContactAdapter.ContactViewHolder> {
    /**
     * These are static so the next screen can read the chosen contact. open overwrites all four on
     * each tap.
     */
    public static String strju;
    public static String strGamr;
    public static String strvideo;
    public static String strVoice;

    protected final Context context;
    /**
     * names sets the row count, so pictures needs at least as many entries. For this class's open,
     * videos and voices need as many too.
     */
    protected final String[] names;
    protected final String[] pictures;
    /**
     * Only open reads videos and voices. A subclass that passes null for them therefore overrides
     * open, as BtsContactAdapter does.
     */
    private final String[] videos;
    private final String[] voices;

    public VideoCallContactAdapter(Context context, String[] names, String[] pictures, String[] videos, String[] voices) {
        this.context = context;
        this.names = names;
        this.pictures = pictures;
        this.videos = videos;
        this.voices = voices;
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        holder.name.setText(names[position]);
        Picasso.get().load(pictures[position]).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of taking the bind's parameter, because
                // a holder that is recycled or moved may show another row by then.
                open(holder.getAdapterPosition());
            }
        });
    }

    protected void open(int position) {
        strju = names[position];
        strGamr = pictures[position];
        strvideo = videos[position];
        strVoice = voices[position];
        context.startActivity(new Intent(context, ListContactActivity.class));
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CircleImageView picture;

        ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtcontact);
            picture = itemView.findViewById(R.id.imgcontact);
        }
    }
}
