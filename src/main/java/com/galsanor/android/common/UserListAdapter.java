/*
 * Builds list rows for users: a null entry becomes a load-more row, and each UserItem becomes a
 * row with its name, a thumbnail, an age-sex-location line and an ignored marker. The thumbnail
 * rules for zero, negative and positive photo ids match those of PhotoGridAdapter.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.R;
import com.galsanor.android.image.ImageCacheManager;

import java.util.List;

/**
 * Adapter for lists of users.
 */
public final class UserListAdapter extends ArrayAdapter {

    public UserListAdapter(Context context, List items) {
        super(context, android.R.id.content, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Items are cast to UserItem, so the list may hold only UserItem objects and nulls.
        UserItem user = (UserItem) this.items.get(position);

        View view;

        if (user == null) {
            view = inflater.inflate(R.layout.listitem_load_more, null);
        } else {
            view = inflater.inflate(R.layout.listitem_partner, null);

            // Set title
            TextView usernameView = (TextView) view.findViewById(R.id.textListUsername);
            usernameView.setText(user.getName());

            // Partner thumb
            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.imageListThumb);
            // A negative photo id shows the private-photo drawable and zero the no-photo drawable,
            // and clearing the URL makes the view display that default. Only a positive id loads
            // the thumbnail through the shared Volley cache.
            if (user.getPhotoId() < 0) {
                imageView.setDefaultImageResId(R.drawable.ic_private_photo);
                imageView.setImageUrl(null, null);
            } else if (user.getPhotoId() == 0) {
                imageView.setDefaultImageResId(R.drawable.ic_no_photo);
                imageView.setImageUrl(null, null);
            } else {
                ImageLoader loader = ImageCacheManager.getInstance(this.context, true).imageLoader;
                imageView.setImageUrl(user.getThumbUrl(), loader);
            }

            TextView descriptionView = (TextView) view.findViewById(R.id.textListDescription);
            String gender = user.male ? "M" : "F";
            // For a 25-year-old male the text reads "25 M " followed by the location.
            descriptionView.setText(user.age + " " + gender + " " + user.location);

            ImageView extraView = (ImageView) view.findViewById(R.id.imageExtra);
            // The ignored icon is always set and only its visibility changes; INVISIBLE keeps its
            // space, so every row lays out the same way.
            extraView.setImageResource(R.drawable.ic_im_ignored);
            if (user.imIgnored) {
                extraView.setVisibility(View.VISIBLE);
            } else {
                extraView.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private Context context;
    private List items;
}
