/*
 * Shows one chat thread with a partner, loading the partner and their messages from the local
 * ChatDatabase and binding a title header with name and photo. onCreate takes the partner from the
 * database or from intent extras. It sends the user home when neither source gives a partner, and
 * to the profile screen when the partner is the logged-in user. onStart/onStop and
 * onResume/onPause record on the application object which partner is shown and viewed, resetting
 * each to 0, and later resumes reload messages and clear a matching notification. The options menu
 * opens related screens, forces a refresh, or posts a status query, and holdingStatusRequest
 * refuses a second query until clearStatusRequest resets it.
 */
package com.galsanor.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.common.BaseListActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.MessageAdapter;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.OfflineView;
import com.galsanor.android.common.RecentView;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.image.ImageCacheManager;
import com.galsanor.android.service.ImGetService;
import com.galsanor.android.service.MyScheduleReceiver;
import com.weirdtown.android.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImViewActivity extends BaseListActivity {
	/**
	 * Opened in onCreate and reused by onResume and the status query to reread the partner and the
	 * message list.
	 */
	ChatDatabase database;
	ImPartner partner;
	/**
	 * Raw list of InstantMessage objects as ChatDatabase.getMessages returns them; it is replaced,
	 * not edited, on each reload.
	 */
	ArrayList messages;
	EditText messageInput;
	/**
	 * Kept so stopRefreshAnimation can remove exactly the callback that startRefreshAnimation
	 * posted.
	 */
	Runnable refreshRunnable;
	/**
	 * True from the moment a status query is posted; while set, another status menu choice only
	 * shows a toast.
	 */
	boolean holdingStatusRequest = false;
	/**
	 * Copied from the recent-view record's profileStatus in onCreate, and read by
	 * onPrepareOptionsMenu to pick which profile item stays.
	 */
	int relationship = 0;
	/**
	 * Request code handed to startActivityForResult when opening the shout screen.
	 */
	private static int requestCode = 1;
	
	/**
	 * Supplies the ImViewBroadcastReceiver instance held in the receiver field below.
	 */
	@Override
	protected final BroadcastReceiver createReceiver(){
		return receiver;
	}
	
	/**
	 * Lets onResume skip reloading on the first resume, because onCreate has just loaded the
	 * partner and messages.
	 */
	private boolean firstResume = true;
	private BroadcastReceiver receiver = new ImViewBroadcastReceiver(this);
	
	/**
	 * Static helper that clears the pending-status flag so the next status menu choice posts a new
	 * query.
	 */
	static void clearStatusRequest(ImViewActivity activity){
		activity.holdingStatusRequest = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title layout to take effect.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_im_view);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_user);
        
        GalsaNorApp app = (GalsaNorApp) this.getApplicationContext();
        SharedPreferences pref = this.getSharedPreferences("galsanor_pref", MODE_PRIVATE);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when "user_id" is absent, so the lookup below then asks the
        // database for partner 0.
        int partnerId = extras.getInt("user_id");
        String username, photoHash;
		int photoId;
        database = new ChatDatabase(this);
        boolean inDb = true, fromTrigger = false;
        // A null result means the partner is not stored yet, so it is rebuilt from the extras
        // instead.
        partner = database.getPartner(partnerId);
        if(partner == null){
        	inDb = false;
        	username = extras.getString("username");
  		   	// Without a username no partner can be built, so the activity returns to the home
  		   	// screen and finish plus return stop the rest of onCreate.
  		   	if(username == null){
  		   		Intent im = new Intent(this.getApplicationContext(), HomeActivity.class);
  		   		im.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		   		startActivity(im);
  		   		finish();
  		   		return;
  		   	}
  		   	// True for any from_page other than exactly "favorite_list", including a missing one;
  		   	// it is passed through bindHeader to ImageCacheManager.getInstance.
  		   	fromTrigger = ! "favorite_list".equals(extras.getString("from_page"));
  		   	photoId = extras.getInt("photo_id");
  		   	photoHash = extras.getString("photo_hash");
  		   	// Built only in memory with both flags false, and inDb is false here, so the
  		   	// flag-clearing update below skips it.
  		   	partner = new ImPartner(partnerId, username, photoId, photoHash, false, false, -1, null, null, null, null);
        }
        
        // Reads this partner's recent-view record, keeps its profileStatus for the menu, and
        // writes the record back.
        RecentView record = database.getRecentView(partner.getId());
        relationship = record.profileStatus;
        database.saveRecentView(record);
        String name = pref.getString("username", null);
        // A match with the saved login name means the chat is with oneself, so this screen
        // finishes and the profile screen opens instead; a missing saved name never matches.
        if(partner.getName().equals(name)){
        	finish();
        	//Show self profile
        	intent = new Intent(getApplicationContext(), ProfileViewActivity.class);
        	intent.putExtra("user_id", partner.getId());
        	startActivity(intent);
        }else{
        	ListView listView = (ListView) findViewById(android.R.id.list);
        	// Always-scroll transcript mode plus stacking from the bottom keep the last rows in
        	// view each time refreshMessages swaps the adapter.
        	listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        	listView.setStackFromBottom(true);
        	
        	bindHeader(this, partner, true, fromTrigger);
        	
        	messageInput = (EditText) findViewById(R.id.editTextMessage);
        	messageInput.setOnKeyListener(new ImViewSendKeyListener(this, app, partnerId));

        	messages = database.getMessages(partnerId);
        	refreshMessages();
        	// Flags are cleared and written back only for a stored partner, since a rebuilt one
        	// has nothing to update.
        	boolean alert = partner.newFlag || partner.unreadFlag;
        	if(inDb && alert){
        		partner.unreadFlag = partner.newFlag = false;
        		database.updatePartner(partner);
        	}

        	// Offline, an alerted thread is recorded as an OfflineView with the partner's current
        	// id and read time. Online, the thread is selected on the app and the refresh
        	// animation runs only when rescheduleNow returns true.
        	if(! com.weirdtown.android.TimeUtils.isOnline(this)){
            	if(alert){
    		   		OfflineView mark = new OfflineView(partnerId, partner.currentId, partner.getReadTime());
    		   		database.saveOfflineView(mark);
    		   	}
        	}else{
        		app.selectThread(partnerId);    		
        		if(MyScheduleReceiver.rescheduleNow(this))
        			startRefreshAnimation();        		
        	}
        }
	}
	
	/**
	 * Sets the refresh drawable and posts ImViewAnimationRunnable on the image view's queue,
	 * storing it so it can be removed later.
	 */
	final void startRefreshAnimation(){
		ImageView view = (ImageView) findViewById(R.id.imageRefresh);
		view.setBackgroundResource(R.drawable.image_refresh);
		refreshRunnable = new ImViewAnimationRunnable(this, view);
		view.post(refreshRunnable);
	}
	
	/**
	 * Static counterpart that removes the posted runnable, if one was ever created, and puts the
	 * ic_dummy drawable back.
	 */
	static void stopRefreshAnimation(ImViewActivity activity){
		ImageView view = (ImageView) activity.findViewById(R.id.imageRefresh);
		if(activity.refreshRunnable != null)
			view.removeCallbacks(activity.refreshRunnable);
		view.setBackgroundResource(R.drawable.ic_dummy);
	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and reinflated on every prepare, so items removed on an earlier call
        // reappear before this call's removals run.
        menu.clear();
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.im_view, menu);
        // Removes items to match the relationship. 0 shows only the plain profile, 1 (has a
        // profile) shows the full profile (the mini one is removed), and any other value shows
        // the mini profile.
        if(partner == null || partner.getPhotoId() <= 0)
        	menu.removeItem(R.id.itemViewPhotos);
        if(relationship == 0){
        	menu.removeItem(R.id.itemViewMiniProfile);
        	menu.removeItem(R.id.itemViewFullProfile);
        }else{
        	menu.removeItem(R.id.itemViewProfile);
        	if(relationship == 1)
        		menu.removeItem(R.id.itemViewMiniProfile);
        	else
        		menu.removeItem(R.id.itemViewFullProfile);
        }
        return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Home and History run even offline; every other item needs ServerRequest.checkOnline to
	    // return true, and checkOnline is evaluated only for those other items. Either way the
	    // call ends in the superclass.
	    if(item.getItemId() == R.id.itemHome 
	    		|| item.getItemId() == R.id.itemHistory
	    		|| ServerRequest.checkOnline(this)){
		    if(item.getItemId() == R.id.itemHome){
		    	Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
		    }else if(item.getItemId() == R.id.itemViewPhotos){
		    	Intent intent = new Intent(getApplicationContext(), PhotoViewActivity.class);
		    	intent.putExtra("user_id", partner.getId());
		    	intent.putExtra("from_im_view", true);				
				startActivity(intent);
		    }else if(item.getItemId() == R.id.itemViewProfile
		    		|| item.getItemId() == R.id.itemViewMiniProfile
		    		|| item.getItemId() == R.id.itemViewFullProfile){
				Intent intent = new Intent(getApplicationContext(), ProfileViewActivity.class);
				intent.putExtra("user_id", partner.getId());				
				intent.putExtra("from_im_view", true);
				startActivity(intent);
		    }else if(item.getItemId() == R.id.itemSentStatus
		    		|| item.getItemId() == R.id.itemReceivedStatus){
		    	// A query is already pending, so this choice only shows a toast and sends nothing.
		    	if(holdingStatusRequest){
		    		Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
		    		return super.onOptionsItemSelected(item);
		    	}		    	
		    	boolean sent = item.getItemId() == R.id.itemSentStatus;
		    	ImViewStatusResponseHandler statusListener = new ImViewStatusResponseHandler(this, sent);
		    	// Re-read the partner so the status query uses the stored current id and update date
		    	// rather than the copy loaded at creation.
		    	ImPartner pending = database.getPartner(partner.getId());
		    	if(pending != null)
		    		partner = pending;
		    		
				// last_update is epoch milliseconds, sent only when updateDate is set; for
				// example, a date one second past the epoch is sent as "1000". sent_status=Y is
				// added only for the sent-status item.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
			    params.add(new BasicNameValuePair("partner_id", String.valueOf(partner.getId())));
			    params.add(new BasicNameValuePair("current_id", String.valueOf(partner.currentId)));
			    if(partner.updateDate != null){
				    String time = String.valueOf(partner.updateDate.getTime());
				    params.add(new BasicNameValuePair("last_update", time));
			    }
			    if(sent)
			    	params.add(new BasicNameValuePair("sent_status", "Y"));
			    ServerRequest.postWithLogin(this, "/android/im_check_status", params, statusListener);
			    // Set only after the post call returns, so the check above refuses repeats until
			    // clearStatusRequest runs.
			    holdingStatusRequest = true;
		    }else if(item.getItemId() == R.id.itemRefresh){
		    	// Marks the thread as selected and flagged on the app; the toast shows when
		    	// rescheduleNow returns false, and the animation runs when it returns true.
		    	if(partner != null){
		    		((GalsaNorApp) getApplicationContext()).selectThreadFlagged(partner.getId(), true);
		    		if(!MyScheduleReceiver.rescheduleNow(this))
				    	Toast.makeText(this, "Refreshed!", Toast.LENGTH_LONG).show();		    		
		    		else
		    			startRefreshAnimation();
		    	}
		    }else if(item.getItemId() == R.id.itemHistory){
		    	// A null or empty message list shows a dialog instead of opening the history
		    	// screen.
		    	if(messages == null || messages.size() == 0){
		    		DialogHelper.showDialog(this, false, "Your message history list is empty.");
		    	}else{
			    	Intent intent = new Intent(getApplicationContext(), ImHistoryListActivity.class);
			    	intent.putExtra("user_id", partner.getId());
			    	startActivity(intent);
		    	}
		    }else if(item.getItemId() == R.id.itemShout){
		    	Intent intent = new Intent(getApplicationContext(), ImShoutActivity.class);
		    	intent.putExtra("user_id", partner.getId());
		    	intent.putExtra("username", partner.getName());
		    	intent.putExtra("photo_id", partner.getPhotoId());
		    	intent.putExtra("photo_hash", partner.getPhotoHash());
				// Passes the partner's id, name and photo fields so the shout screen can identify
				// the partner without a database lookup.
				startActivityForResult(intent, requestCode);
		    }

	    }
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a new MessageAdapter around the current list object, so each reload must call this
	 * for the screen to show the new list.
	 */
	public final void refreshMessages(){
		setListAdapter(new MessageAdapter(this, messages));
	}
	
	// Date of the latest message whose sent flag matches the given one
	static Date findLastMessageDate(ImViewActivity activity, boolean sent){
		// Walks backward and returns the first match, which is the last matching entry in list
		// order. For example, with [mine, theirs, mine] and sent false, it returns the middle
		// message's time. An empty list or no match gives null.
		for(int i = activity.messages.size() - 1; i >= 0; i--){
			InstantMessage message = (InstantMessage) activity.messages.get(i);
			if(sent == message.fromMe)
				return message.creationTime;
		}
		return null;
	}

	@Override
	protected void onStart(){
		((GalsaNorApp) this.getApplicationContext()).setShownPartnerId(partner.getId());
		super.onStart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Stops a ringtone ImGetService may be playing, now that the thread is on screen.
		ImGetService.stopRingtone();
		GalsaNorApp app = (GalsaNorApp) this.getApplicationContext();
		// Cleared back to 0 in onPause, so this id marks the thread only while the screen is in
		// the foreground.
		app.setViewedPartnerId(partner.getId());
		// Taken before firstResume is cleared, because the poll decision at the end depends on
		// whether this is the first resume.
		boolean first = firstResume;
		if(! firstResume){
	        // Messages and partner may have changed while paused. A stored partner with newFlag
	        // set has both flags cleared and written back, and the thread is selected before the
	        // field is replaced.
	        messages = database.getMessages(partner.getId());
	        ImPartner pending = database.getPartner(partner.getId());
	        if(pending != null){
	        	if(pending.newFlag){
		        	pending.newFlag = false;
		        	pending.unreadFlag = false;
		        	database.updatePartner(pending);
		        	((GalsaNorApp) this.getApplicationContext()).selectThread(partner.getId());
	        	}
	        	partner = pending;
	        }
	        refreshMessages();
		}
		firstResume = false;
		// The status-bar notification is cancelled only when the app has not notified about others
		// and its notified name equals this partner's name.
		if(! app.hasNotifiedOthers()){
			String selectedName = partner.getName();
			if(selectedName.equals(app.getNotifiedName())){
		    	NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    	manager.cancel(ImGetService.notificationId);
		    	app.clearNotification();
			}
		}
		// Resets the app's reminder time to 0 on every resume.
		app.setReminderTime(0);
	    // Offline, no poll is forced and no alarm is rescheduled.
	    if(com.weirdtown.android.TimeUtils.isOnline(this)){
	    	// Force an immediate poll only on a later resume when getPollInterval is 0. Otherwise just
	    	// reschedule the regular alarm.
	    	if(app.getPollInterval() == 0 && ! first){
	    		app.selectThread(partner.getId());    		
	    		if(MyScheduleReceiver.rescheduleNow(this))
	    			startRefreshAnimation();
	    	}else
	    		HomeActivity.rescheduleAlarm(this);
	    }
	}
	
	@Override
	protected void onPause(){
		((GalsaNorApp) this.getApplicationContext()).setViewedPartnerId(0);
		super.onPause();
	}

	@Override
	protected void onStop(){
	    ((GalsaNorApp) this.getApplicationContext()).setShownPartnerId(0);
		super.onStop();
	}
	
    /**
     * Static so other screens can reuse the header. Clickable adds profile and photo click
     * listeners. A photo id above 0 loads partner.getThumbUrl through a loader picked by
     * fromTrigger, 0 shows the no-photo image, and below 0 the private-photo image.
     */
    public static void bindHeader(Activity activity, ImPartner partner, boolean clickable, boolean fromTrigger){
        TextView textTitle = (TextView) activity.findViewById(R.id.textTitleUsername);
        textTitle.setText(partner.getName());
        if(clickable)
        	textTitle.setOnClickListener(new ImViewProfileClickListener(activity, partner));
        
		NetworkImageView imageView = (NetworkImageView) activity.findViewById(R.id.header);
		int photoID = partner.getPhotoId();
	    if(photoID > 0){
	    	ImageLoader loader = ImageCacheManager.getInstance(activity, fromTrigger).imageLoader;
	    	imageView.setImageUrl(partner.getThumbUrl(), loader);
			if(clickable)
				imageView.setOnClickListener(new ImViewPhotoClickListener(activity, partner));
	    }
		else if(photoID == 0){
			imageView.setDefaultImageResId(R.drawable.ic_no_photo_tiny);
			// Passing a null URL drops any earlier URL so NetworkImageView shows the default image
			// set on the line above.
			imageView.setImageUrl(null, null);
		}else{
			imageView.setDefaultImageResId(R.drawable.ic_private_photo_tiny);
			imageView.setImageUrl(null, null);
		}
		
		ImageView btnMenu = (ImageView) activity.findViewById(R.id.btnMenu);
		// The menu button listener is set whatever clickable is.
		btnMenu.setOnClickListener(new ActivityMenuClickListener(activity));

    }

}
