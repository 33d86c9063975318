/*
 * Pages through users' photos in a ViewPager, with one fullscreen network image per page.
 * instantiateItem inflates a page, loads the user's photo URL through the shared image cache's
 * loader, makes a tap toggle the fullscreen controller, and adds the page to the pager.
 * destroyItem removes the page again. The page view is also the key object the pager hands back,
 * and isViewFromObject compares it by identity.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.R;
import com.galsanor.android.util.FullscreenController;
import com.galsanor.android.image.ImageCacheManager;

import java.util.ArrayList;

public final class FullscreenImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private FullscreenController listener;
    /**
     * Each element is cast to FlaggedUser when its page is built, so every entry must be one.
     */
    private ArrayList photos;
    private LayoutInflater inflater;
 
    public FullscreenImagePagerAdapter(Activity activity, FullscreenController listener, ArrayList photos) {
        this.activity = activity;
        this.listener = listener;
        this.photos = photos;
    }
 
    @Override
    public final int getCount() {
        return photos.size();
    }
 
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The object is the page view returned by instantiateItem, so the layout's root must be a
        // RelativeLayout or this cast throws.
        return view == ((RelativeLayout) object);
    }
    

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page and kept only in this field.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View itemView = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
        
        BaseUser photo = (FlaggedUser) photos.get(position);
        NetworkImageView imgDisplay = (NetworkImageView) itemView.findViewById(R.id.imgDisplay);
        
        ImageLoader loader = ImageCacheManager.getInstance(this.activity.getApplicationContext(), true).imageLoader;
        imgDisplay.setImageUrl(photo.buildPhotoUrl(true), loader);

        // The click listener receives this adapter's controller, so any tap on the image toggles
        // fullscreen.
        imgDisplay.setOnClickListener(new FullscreenClickListener(this, this.listener));
        
        ((ViewPager) container).addView(itemView);
 
        // Returning the view makes it its own key for isViewFromObject and destroyItem.
        return itemView;
    }
 
    // Removes a page view from the pager
    @Override
  	public final void destroyItem(ViewGroup container, int position, Object object) {
          ((ViewPager) container).removeView((RelativeLayout) object);
  	}
}
