/*
 * Stores and applies the choice of what tapping a user thumbnail does, kept under the key
 * thumb_click_action in the galsanor_pref preferences: "I" opens the conversation, and an absent
 * value opens the photo view. The static helpers are shared, so PhotoGridActivity and this list
 * activity build and handle the same context menu, and ThumbClickListener acts on the choice
 * through openThumbAction.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.galsanor.android.ImViewActivity;
import com.galsanor.android.PhotoViewActivity;
import com.galsanor.android.R;

/**
 * Context menu for choosing what a click on a chatter thumbnail does.
 */
public class ChatterContextMenu extends BaseListActivity{

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ChatterContextMenu.populateMenu(this, menu, v);
    }

    /**
     * Checks the second menu item when the stored action is "I" and the first item otherwise,
     * including when nothing has been stored yet; this relies on the inflated menu resource having
     * at least two items in that order.
     */
    public static void populateMenu(Activity activity, ContextMenu menu, View view) {
        menu.setHeaderTitle("Select click action");

        activity.getMenuInflater().inflate(R.menu.context_group_chatter_list, menu);

        String action = view.getContext().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).
                getString("thumb_click_action", null);

        if ("I".equals(action)) {
            menu.getItem(1).setChecked(true);
        } else {
            menu.getItem(0).setChecked(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        return ChatterContextMenu.handleMenuItem(this, menuItem);
    }

    /**
     * Only the two action items change the preference, and choosing the photo action removes the
     * key instead of writing a value, which openThumbAction reads the same way. commit writes
     * synchronously. Every item, including any other, is reported as handled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem menuItem) {
        if ((menuItem.getItemId() == R.id.itemShowConversation) || (menuItem.getItemId() == R.id.itemShowPhotosIfAny)) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).edit();
            if (menuItem.getItemId() == R.id.itemShowConversation) {
                editor.putString("thumb_click_action", "I");
            } else {
                editor.remove("thumb_click_action");
            }
            editor.commit();
        }
        return true;
    }

    public static void openThumbAction(Context context, View view, UserItem user) {
        // A photo view opens only when the action is not "I" and the user has a positive photo id;
        // with photo id 0 or a negative id the conversation opens even if photos were chosen.
        boolean openPhoto = false;
        String action = view.getContext().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).
                getString("thumb_click_action", null);
        if (!"I".equals(action))  openPhoto = true;
        if (user.getPhotoId() <= 0) openPhoto = false;

        if (openPhoto) {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("user_id", user.getId());
            context.startActivity(intent);
        } else {
            // The conversation screen gets the name and photo details along with the id, while the
            // photo screen gets only the id.
            Intent intent = new Intent(context, ImViewActivity.class);
            intent.putExtra("user_id", user.getId());
            intent.putExtra("username", user.getName());
            intent.putExtra("photo_id", user.getPhotoId());
            intent.putExtra("photo_hash", user.getPhotoHash());
            context.startActivity(intent);
        }
    }
}
