/*
 * Supplies the cells of a photo grid from a list holding three kinds of entries: the shared
 * loadMoreSentinel, null placeholders and ordinary UserItem objects. Every cell is a fresh square
 * view of the given column width. User cells load the thumbnail through the Volley image cache,
 * show age, sex, a country flag and an ignored marker, and run the chosen thumb action via
 * ThumbClickListener when tapped.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.GroupChatterListGridActivity;
import com.galsanor.android.R;
import com.galsanor.android.image.ImageCacheManager;

import java.util.List;

/**
 * Adapter class for photo grids.
 */
public final class PhotoGridAdapter extends BaseAdapter {

    /**
     * Compared by identity rather than by content, so only this exact object produces the
     * load-more cell; any other UserItem built with the empty constructor is drawn as a normal
     * user.
     */
    public static UserItem loadMoreSentinel = new UserItem();

    public PhotoGridAdapter(Activity activity, List items, int columnWidth) {
        this.activity= activity;
        this.items = items;
        this.columnWidth = columnWidth;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reordered or items are inserted.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;

        UserItem user = (UserItem) this.items.get(position);

        // Load more button
        if (user == loadMoreSentinel) {
            view = inflater.inflate(R.layout.griditem_load_more, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageLoadMore);

            view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));

            // The cast requires the activity to be a GroupChatterListGridActivity whenever the
            // sentinel is in the list; any other activity type would throw ClassCastException
            // here.
            GroupChatterListGridActivity ctx = (GroupChatterListGridActivity) activity;

            imageView.setOnClickListener(new LoadMoreClickListener(this, ctx));

            // Empty space
        } else if (user == null) {
            // A null entry produces a blank square that keeps the grid's columns aligned.
            view = inflater.inflate(R.layout.griditem_dummy, null);
            view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));

            // Regular item
        } else {
            view = inflater.inflate(R.layout.griditem_user, null);

            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.mainImage);

            ImageLoader loader = ImageCacheManager.getInstance(activity, true).imageLoader;

            // Photo id 0 shows the no-photo drawable and a negative id the private-photo drawable,
            // and clearing the URL makes the view display that default. Only a positive id
            // requests the thumbnail.
            if (user.getPhotoId() == 0) {
                imageView.setDefaultImageResId(R.drawable.ic_no_photo);
                imageView.setImageUrl(null, null);
            } else if (user.getPhotoId() < 0) {
                imageView.setDefaultImageResId(R.drawable.ic_private_photo);
                imageView.setImageUrl(null, null);
            } else {
                imageView.setImageUrl(user.getThumbUrl(), loader);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));

            // Click listener
            imageView.setOnClickListener(new ThumbClickListener(this, activity, imageView, user));

            // Lets a long press on the thumbnail open the activity's context menu, which
            // PhotoGridActivity fills through ChatterContextMenu.
            activity.registerForContextMenu(imageView);

            TextView ageView = (TextView) view.findViewById(R.id.textAge);
            ageView.setText(String.valueOf(user.age));

            ImageView sexView = (ImageView) view.findViewById(R.id.imageSex);
            if (user.male) {
                sexView.setImageResource(R.drawable.ic_male);
            } else {
                sexView.setImageResource(R.drawable.ic_female);
            }

            ImageView flagView = (ImageView) view.findViewById(R.id.imageFlag);

            String flagDrawable;
            // Flag ids 1 to 233 map to the drawables flag_1 to flag_233. Zero, negatives such as
            // the -1 that UsersResponseHandler uses as its parse fallback, and larger ids all use
            // flag_234. The name is resolved at run time, so the drawable must exist in the
            // package.
            if ((user.flagId > 0) && (user.flagId <= 233)) {
                flagDrawable = "flag_" + user.flagId;
            } else {
                flagDrawable = "flag_234";
            }
            flagView.setImageResource(activity.getResources().getIdentifier(flagDrawable, "drawable", activity.getPackageName()));

            ImageView ignoredView = (ImageView) view.findViewById(R.id.imageImIgnored);
            if (user.imIgnored) {
                ignoredView.setVisibility(View.VISIBLE);
            } else {
                ignoredView.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private Activity activity;
    private List items;

    private int columnWidth;
}
