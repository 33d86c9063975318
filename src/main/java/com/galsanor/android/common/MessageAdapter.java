/*
 * Turns a list of InstantMessage objects into chat rows for a list view: each row shows the text
 * in a bubble whose drawable and alignment depend on whether the user sent it, and a message
 * tagged <shout> is drawn in larger text.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsanor.android.R;

import java.util.List;

public final class MessageAdapter extends ArrayAdapter {

    Context context;
    /**
     * The same list reference given to ArrayAdapter; getView reads items from it by position.
     */
    List messages;

    public MessageAdapter(Context context, List objects) {
        super(context, android.R.id.content, objects);
        this.context = context;
        messages = objects;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so the text size,
        // gravity and bubble set for one message never carry over to another row.
        convertView = inflater.inflate(R.layout.listitem_im, null);
        convertView.setOnClickListener(null);
        InstantMessage m = (InstantMessage) messages.get(position);
        LinearLayout l = (LinearLayout) convertView.findViewById(R.id.layoutListItem);
        l.setBackgroundColor(Color.parseColor("#109D5B"));
        TextView msgView = (TextView) convertView.findViewById(R.id.textMessage);
        msgView.setText(m.message);
        if ("<shout>".equals(m.tag))
            msgView.setTextSize(40F);
        if (m.fromMe) {
            msgView.setBackgroundResource(R.drawable.bubble_me);
            // The user's own messages go on the right; other messages keep the layout's gravity.
            l.setGravity(Gravity.RIGHT);
        } else {
            msgView.setBackgroundResource(R.drawable.bubble_other);
        }
        return convertView;
    }
}
