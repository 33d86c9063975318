/*
 * Builds each favorite row from a UserListItem: its name, a coloured status line, a thumb and a
 * VIP badge. The list passed in is kept by reference and read by position.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.graphics.Color;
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

public final class FavoriteListAdapter extends ArrayAdapter {
	Context context;
	List items;

	public FavoriteListAdapter(Context context, List items) {
		// The base's resource argument goes unused, because getView builds every row itself.
		super(context, android.R.id.content, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call and convertView is never reused. This is why no
		// field needs resetting between rows.
		View rowView = inflater.inflate(R.layout.listitem_partner, null);
		
		UserListItem item = (UserListItem) items.get(position);

		TextView textViewName = (TextView) rowView.findViewById(R.id.textListUsername);
		textViewName.setText(item.getName());
		
		TextView textViewDescription = (TextView) rowView.findViewById(R.id.textListDescription);
		// Checked in this order: a deleted member who is also flagged online shows "[Deleted
		// account]", and online wins over away.
		if (item.deleted) {
			textViewDescription.setText("[Deleted account]");
			int color = Color.parseColor("#990000");
			textViewDescription.setTextColor(color);
		} else if(item.online) {
			textViewDescription.setText("Online!");
			int color = Color.parseColor("#109D5B");
			textViewDescription.setTextColor(color);
		} else if (item.away) {
			textViewDescription.setText("Away!");
			int color = Color.parseColor("#888888");
			textViewDescription.setTextColor(color);
		} else {
			textViewDescription.setText("");
		}
		
		NetworkImageView imgViewThumb = (NetworkImageView) rowView.findViewById(R.id.imageListThumb);
		// Negative photo id shows the private placeholder, zero the no-photo one, and positive
		// loads the thumb. A null URL clears any request, so the default image shows.
		if(item.getPhotoId() < 0) {
			imgViewThumb.setDefaultImageResId(R.drawable.ic_private_photo);
			imgViewThumb.setImageUrl(null, null);
		} else if(item.getPhotoId() == 0) {
			imgViewThumb.setDefaultImageResId(R.drawable.ic_no_photo);
			imgViewThumb.setImageUrl(null, null);
		} else {
			// false selects the kept image cache rather than the temporary one.
			ImageLoader loader = ImageCacheManager.getInstance(context, false).imageLoader;
			imgViewThumb.setImageUrl(item.getThumbUrl(), loader);
		}
		
		ImageView extraImgView = (ImageView) rowView.findViewById(R.id.imageExtra);
		extraImgView.setImageResource(R.drawable.ic_vip);
		// INVISIBLE rather than GONE keeps the badge's space, so rows stay the same width.
		if(item.showsVipBadge()) {
			extraImgView.setVisibility(View.VISIBLE);
		} else {
			extraImgView.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
	}
	

}
