/*
 * List adapter that turns ImPartner items into rows: the shared EMPTY_ITEM becomes a placeholder
 * row, and every other item gets a row whose background and caption show its new or unread state
 * and whose thumbnail depends on the sign of its photo id. Positive photo ids load through the
 * image cache's Volley ImageLoader; others show a local drawable. The adapter keeps its own
 * reference to the list passed in and reads rows from it directly.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.R;
import com.galsanor.android.image.ImageCacheManager;

import java.util.List;

public final class PartnerListAdapter extends ArrayAdapter {

	/** Item for empty row */
	public static final ImPartner EMPTY_ITEM = new ImPartner();

	Context context;
	List items;

	public PartnerListAdapter(Context context, List objects) {
		super(context, android.R.id.content, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Items are read from the same list handed to the superclass, so changes to that list show
		// up here; every element must be an ImPartner or the cast fails.
		ImPartner item = (ImPartner) this.items.get(position);

		View out = null;

		if (item == EMPTY_ITEM) {
			// placeholder row
			out = inflater.inflate(R.layout.listitem_partner_empty, null);
		} else {
			out = inflater.inflate(R.layout.listitem_partner, null);
			LinearLayout layoutListItem = (LinearLayout) out.findViewById(R.id.layoutListItem);

			// Unread and new flag, highlight list row
			if (item.newFlag)
				layoutListItem.setBackgroundColor(Color.parseColor("#9DD7BA"));
			else if (item.unreadFlag)
				layoutListItem.setBackgroundColor(Color.parseColor("#ABABAB"));

			// Set "username"
			TextView textUsername = (TextView) out.findViewById(R.id.textListUsername);
			textUsername.setText(item.getName());

			// Set "description"
			TextView textDescription = (TextView) out.findViewById(R.id.textListDescription);
			// newFlag wins over unreadFlag here as in the background above: an item with both
			// flags shows NEW! in red.
			if (item.newFlag) {
				textDescription.setText("NEW!");
				textDescription.setTextColor(Color.parseColor("#FF0000"));
			} else if (item.unreadFlag) {
				textDescription.setText("UNREAD!");
				textDescription.setTextColor(Color.parseColor("#666666"));
			} else {
				textDescription.setText("");
			}

			// Set photo: negative id is private, zero is no photo
			NetworkImageView imageView = (NetworkImageView) out.findViewById(R.id.imageListThumb);
			// Example: photo id -5 shows the private-photo drawable, 0 shows the no-photo
			// drawable, and 12 loads getThumbUrl(); a null URL makes the view show its default
			// image.
			if (item.getPhotoId() < 0) {
				imageView.setDefaultImageResId(R.drawable.ic_private_photo);
				imageView.setImageUrl(null, null);
			} else if (item.getPhotoId() == 0) {
				imageView.setDefaultImageResId(R.drawable.ic_no_photo);
				imageView.setImageUrl(null, null);
			} else {
				ImageLoader loader = ImageCacheManager.getInstance(context, false).imageLoader;
				imageView.setImageUrl(item.getThumbUrl(), loader);
			}
		}

		return out;
	}
}
