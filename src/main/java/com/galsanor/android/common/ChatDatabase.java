/*
 * Keeps the app's chat state on the device in one SQLite database with five tables: chat partners,
 * their messages, favorite users, a capped list of recently viewed profiles and a queue of offline
 * views. Each instance method other than the two SQLiteOpenHelper callbacks opens the database
 * with getWritableDatabase, does its work and closes it before returning, reads included. In the
 * combined partner-and-message calls the partner row is inserted or conditionally updated first,
 * and only when that succeeds are messages added and that partner's history trimmed to a limit.
 * Private helpers read columns by name to rebuild ImPartner, InstantMessage and UserListItem
 * objects, while the recent and offline view methods build their objects inline.
 */
package com.galsanor.android.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.dates.CalendarDays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public final class ChatDatabase extends SQLiteOpenHelper {
    /**
     * Column lists handed to query so the cursor readers can look columns up by name; each list
     * must contain every column its reader asks for.
     */
    private static final String[] partnerColumns = {"user_id", "username", "photo_id", "photo_hash", "new_flag", "unopen_flag", "current_id", "device_refresh_time", "received_time", "update_time", "creation_time"};
    private static final String[] messageColumns = {"im_id", "partner_id", "message", "tag", "sender", "creation_time", "creation_days"};
    private static final String[] favoriteColumns = {"user_id", "username", "photo_id", "photo_hash", "online_flag", "deleted_flag", "vip_flag"};
    /**
     * Used only by getRecentView.
     */
    private static final String[] recentViewColumns = {"recent_view_id", "user_id", "profile_status", "device_refresh_time"};
    /**
     * Used only by takeOfflineViews.
     */
    private static final String[] offlineViewColumns = {"user_id", "current_id", "received_time"};
    
    /**
     * Removes the file under the same name the constructor opens, so the next ChatDatabase builds
     * fresh tables through onCreate.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase("galsanor.db");
    }
    
    public ChatDatabase(Context context) {
        // The last argument is the schema version; SQLiteOpenHelper runs onCreate when no file
        // exists and onUpgrade when the stored version is lower than this one.
        super(context, "galsanor.db", null, 19);
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // user_id is the INTEGER PRIMARY KEY, so a second insert for the same user conflicts;
        // insertPartner relies on that conflict to tell new partners from known ones.
        db.execSQL("CREATE TABLE im_partners ( user_id INTEGER PRIMARY KEY, username TEXT, photo_id INTEGER, photo_hash TEXT, new_flag INTEGER, unopen_flag INTEGER, current_id NUMERIC, device_refresh_time TIMESTAMP, received_time TIMESTAMP, update_time TIMESTAMP, creation_time TIMESTAMP)");
        // AUTOINCREMENT keeps im_id growing with each insert, so a lower id means an earlier
        // insert; trimMessages and getMessages depend on that ordering.
        db.execSQL("CREATE TABLE ims ( im_id INTEGER PRIMARY KEY AUTOINCREMENT, partner_id INTEGER, message TEXT, tag TEXT, sender INTEGER, creation_time TIMESTAMP,  creation_days INTEGER)");
        // Serves lookups by partner alone and by partner plus day, as in getMessagesOnDay and
        // getDayCounts.
        db.execSQL("CREATE INDEX ims_idx on ims (partner_id, creation_days)");
        db.execSQL("CREATE TABLE favorites ( user_id INTEGER PRIMARY KEY, username TEXT, photo_id INTEGER, photo_hash TEXT, online_flag INTEGER, deleted_flag INTEGER, vip_flag INTEGER)");
        // user_id is not unique here, so saveRecentView deletes a user's old rows itself before
        // inserting; recent_view_id records insertion order.
        db.execSQL("CREATE TABLE recent_views ( recent_view_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, profile_status INTEGER, device_refresh_time TIMESTAMP)");
        db.execSQL("CREATE INDEX recent_views_idx on recent_views (user_id)");
        // user_id as primary key makes a second view for the same user fail in saveOfflineView,
        // which keeps the first.
        db.execSQL("CREATE TABLE offline_views ( user_id INTEGER PRIMARY KEY, current_id INTEGER, received_time TIMESTAMP)");
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored chats, favorites and views: every table is
        // dropped and onCreate rebuilds them empty, with nothing carried over.
        db.execSQL("DROP TABLE IF EXISTS offline_views");
        db.execSQL("DROP TABLE IF EXISTS recent_views");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS ims");
        db.execSQL("DROP TABLE IF EXISTS im_partners");
        onCreate(db);
    }

    
    /**
     * Upserts each partner: on a conflict insertWithOnConflict with CONFLICT_IGNORE returns -1,
     * and then updatePartnerRow refreshes only name, photo and the two flags, leaving current_id
     * and the timestamps as stored. An empty list just opens and closes the database.
     */
    public final void savePartners(List partners) {
        SQLiteDatabase db = getWritableDatabase();
        for (Iterator iterator = partners.iterator(); iterator.hasNext();) {
            ImPartner partner = (ImPartner)iterator.next();
            if (insertPartner(db, partner) <= 0L) {
                updatePartnerRow(db, partner);
            }
        }
        
        db.close();
    }
       
    /**
     * Returns the number of rows changed, 0 when no partner with that id is stored; only name,
     * photo and flags are written.
     */
    public final int updatePartner(ImPartner partner) {
        SQLiteDatabase db = getWritableDatabase();
        int ret = updatePartnerRow(db, partner);
        db.close();
        return ret;
    }
    /**
     * Writes every column but only while the stored current_id still equals id; a caller holding
     * an outdated id gets 0 and the row is left alone.
     */
    public final int updatePartnerIfCurrent(ImPartner partner, int id) {
        SQLiteDatabase db = getWritableDatabase();
        int ret = updatePartnerRowIfCurrent(db, partner, id);
        db.close();
        return ret;
    }

    /**
     * Builds a full row; column names differ from the getters: device_refresh_time comes from
     * getStartTime, received_time from getReadTime and creation_time from lastSeenDate.
     */
    private static long insertPartner(SQLiteDatabase db, ImPartner partner) {
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(partner.getId()));
        values.put("username", partner.getName());
        values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
        values.put("photo_hash", partner.getPhotoHash());
        values.put("new_flag", Integer.valueOf(partner.newFlag ? 1 : 0));
        values.put("unopen_flag", Integer.valueOf(partner.unreadFlag ? 1 : 0));
        values.put("current_id", Integer.valueOf(partner.currentId));
        values.put("device_refresh_time", Long.valueOf(partner.getStartTime()));
        values.put("received_time", Long.valueOf(partner.getReadTime()));
        // updateDate and lastSeenDate are dereferenced without checks, so both must be non-null
        // here and in updatePartnerRowIfCurrent.
        values.put("update_time", Long.valueOf(partner.updateDate.getTime()));
        values.put("creation_time", Long.valueOf(partner.lastSeenDate.getTime()));
        // An existing row is left untouched
        return db.insertWithOnConflict("im_partners", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
    
    /**
     * Touches only profile fields and the two flags; the other columns keep the values from the
     * first insert or the last conditional update.
     */
    private static int updatePartnerRow(SQLiteDatabase db, ImPartner partner) {
        ContentValues values = new ContentValues();
        values.put("username", partner.getName());
        values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
        values.put("photo_hash", partner.getPhotoHash());
        values.put("new_flag", Integer.valueOf(partner.newFlag ? 1 : 0));
        values.put("unopen_flag", Integer.valueOf(partner.unreadFlag ? 1 : 0));
        return db.update("im_partners", values, "user_id = ?", new String[] {String.valueOf(partner.getId())});
    }
    
    /**
     * The WHERE clause matches the old current_id argument while the row receives
     * partner.currentId, so a successful call moves the row to the new id. Example: stored 7,
     * called with current_id 7 and partner.currentId 8, it returns 1 and stores 8; a repeat with
     * current_id 7 then returns 0.
     */
    private static int updatePartnerRowIfCurrent(SQLiteDatabase db, ImPartner partner, int current_id) {
        ContentValues values = new ContentValues();
        values.put("username", partner.getName());
        values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
        values.put("photo_hash", partner.getPhotoHash());
        values.put("new_flag", Integer.valueOf(partner.newFlag ? 1 : 0));
        values.put("unopen_flag", Integer.valueOf(partner.unreadFlag ? 1 : 0));
        values.put("current_id", Integer.valueOf(partner.currentId));
        values.put("device_refresh_time", Long.valueOf(partner.getStartTime()));
        values.put("received_time", Long.valueOf(partner.getReadTime()));
        values.put("update_time", Long.valueOf(partner.updateDate.getTime()));
        values.put("creation_time", Long.valueOf(partner.lastSeenDate.getTime()));
        return db.update("im_partners", values, "user_id = ? AND current_id = ?", new String[] {String.valueOf(partner.getId()), String.valueOf(current_id)});
    }
    
    /**
     * Returns every partner, most recently updated first by update_time; an empty table gives an
     * empty list.
     */
    public final ArrayList getPartners() {
        ArrayList partners;
        SQLiteDatabase db;
        Cursor c;
        partners = new ArrayList();
        db = getWritableDatabase();
        c = db.query("im_partners", partnerColumns, null, null, null, null, "update_time DESC");
        ImPartner partner;
        // Each partner is added in the loop's update clause, after the body has built it.
        for (; c.moveToNext(); partners.add(partner)) {
            partner = partnerFromCursor(c);
        }
        
        c.close();
        db.close();
        return partners;
    }
    
    /**
     * Returns null when no row has that user_id; as it is the primary key, at most one row can
     * match.
     */
    public final ImPartner getPartner(int id) {
        String id_str = String.valueOf(id);
        ImPartner ret = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("im_partners", partnerColumns, "user_id = ?", new String[] {id_str}, null, null, null);
        if (c.moveToFirst()) {
            ret = partnerFromCursor(c);
        }
        c.close();
        db.close();
        return ret;
    }
    
    /**
     * Flags are true only for the stored value 1. received_time and device_refresh_time stored as
     * 0 come back as null, while update_time and creation_time always become Date objects, so a 0
     * there yields the epoch.
     */
    private static ImPartner partnerFromCursor(Cursor c) {
        int user_id = c.getInt(c.getColumnIndex("user_id"));
        String username = c.getString(c.getColumnIndex("username"));
        int photo_id = c.getInt(c.getColumnIndex("photo_id"));
        String photo_hash = c.getString(c.getColumnIndex("photo_hash"));
        boolean new_flag = c.getInt(c.getColumnIndex("new_flag")) == 1;
        boolean unopen_flag = c.getInt(c.getColumnIndex("unopen_flag")) == 1;
        int current_id = c.getInt(c.getColumnIndex("current_id"));
        Date received_time = (c.getLong(c.getColumnIndex("received_time")) == 0L ? null : new Date(c.getLong(c.getColumnIndex("received_time"))));
        Date device_refresh_time = (c.getLong(c.getColumnIndex("device_refresh_time")) == 0L ? null : new Date(c.getLong(c.getColumnIndex("device_refresh_time"))));
        Date update_time = new Date(c.getLong(c.getColumnIndex("update_time")));
        Date created_time = new Date(c.getLong(c.getColumnIndex("creation_time")));
        // The constructor takes device_refresh_time before received_time, the reverse of the order
        // they are read above.
        return new ImPartner(user_id, username, photo_id, photo_hash, new_flag, unopen_flag, current_id, device_refresh_time, received_time, update_time, created_time);
    }
    
    /**
     * Removes only the partner row; its messages in ims stay until deleteMessages or
     * deletePartnerIfFewMessages removes them.
     */
    public final void deletePartner(int partner_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("im_partners", "user_id = ?", new String[] {String.valueOf(partner_id)});
        db.close();
    }
    
    /**
     * A negative threshold always deletes; otherwise deletion happens only when the partner has
     * fewer than threshold messages. Example: threshold 5 with 3 stored messages deletes, while
     * threshold 0 never deletes since no count is below zero. Deleting removes both the partner
     * row and all its messages, and the return value says whether that happened.
     */
    public final boolean deletePartnerIfFewMessages(int partner_id, int threshold) {
        SQLiteDatabase db;
        Cursor c;
        boolean do_delete;
        db = getWritableDatabase();
        do_delete = false;
        if (threshold < 0) {
            do_delete = true; 
        } else {
            
            // COUNT(*) without GROUP BY always yields exactly one row, so moveToFirst needs no
            // check.
            c = db.rawQuery("SELECT COUNT(*) FROM ims WHERE partner_id = " + partner_id, null);
            c.moveToFirst();
            int count = c.getInt(0);
            c.close();
            do_delete = false;
            
            if (count < threshold) {
                do_delete = true;
            }
        }
        
        if (do_delete) {
            db.delete("im_partners", "user_id = ?", new String[] {String.valueOf(partner_id)});
            db.delete("ims", "partner_id = ?", new String[] {String.valueOf(partner_id)});
        }
        db.close();
        return do_delete;
    }
    
    /**
     * Messages are written only when the partner row is newly inserted; if that user is already
     * stored the insert is ignored, no messages are written and false is returned.
     */
    public final boolean savePartnerWithMessages(ImPartner partner, ArrayList messages, int max_message_count) {
        SQLiteDatabase db = getWritableDatabase();
        boolean success = false;
        if (insertPartner(db, partner) > 0L) {
            insertMessages(db, messages, max_message_count);
            success = true;
        }
        db.close();
        return success;
    }
    
    /**
     * Messages are appended only when the stored current_id matched; when partner.currentId
     * differs from current_id, a second call with the same old current_id returns false and adds
     * nothing.
     */
    public final boolean updatePartnerWithMessages(ImPartner partner, int current_id, ArrayList messages, int max_message_count) {
        SQLiteDatabase db = getWritableDatabase();
        boolean success = false;
        if (updatePartnerRowIfCurrent(db, partner, current_id) > 0) {
            insertMessages(db, messages, max_message_count);
            success = true;
        }
        db.close();
        return success;
    }
    
    /**
     * Inserts each message in list order, then trims the history of the first message's partner
     * only, so the list must hold a single partner's messages. A message without creationTime gets
     * neither creation_time nor creation_days, leaving both NULL.
     */
    private static void insertMessages(SQLiteDatabase db, ArrayList messages, int max_message_count) {
        for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
            InstantMessage message = (InstantMessage)iterator.next();
            ContentValues values = new ContentValues();
            values.put("partner_id", Integer.valueOf(message.partnerId));
            values.put("message", message.message);
            values.put("tag", message.tag);
            values.put("sender", Integer.valueOf(message.fromMe ? 1 : 0));
            if (message.creationTime != null) {
                long creation_date = message.creationTime.getTime();
                values.put("creation_time", Long.valueOf(creation_date));
                // the day is taken from the device clock unless the message time is two days or more away from it
                long now = System.currentTimeMillis();
                if (Math.abs(now - creation_date) >= 172800000L) {
                    now = creation_date;
                }
                
                // Example: a message stamped one hour before now is filed under today's date,
                // while one stamped three days ago is filed under its own date. Date parts come
                // from the default time zone, and the GregorianCalendar rebuilt from them is
                // midnight of that day before CalendarDays.toDayNumber turns it into the stored
                // creation_days value.
                Calendar message_calendar = Calendar.getInstance();
                message_calendar.setTime(new Date(now));
                int y = message_calendar.get(Calendar.YEAR);
                int m = message_calendar.get(Calendar.MONTH);
                int d = message_calendar.get(Calendar.DAY_OF_MONTH);
                
                int dfe = CalendarDays.toDayNumber(new GregorianCalendar(y, m, d));
                values.put("creation_days", Integer.valueOf(dfe));
            }
            db.insert("ims", null, values);
        }

        // Skipped for an empty list, which has no first message to take a partner id from.
        if (messages.size() > 0) {
            int user_id = ((InstantMessage)messages.get(0)).partnerId;
            trimMessages(db, user_id, max_message_count);
        }
    }
    
    /**
     * Deletes the partner's lowest im_id, one row per pass, until max_message_count remain; with
     * AUTOINCREMENT ids that is the earliest inserted. Example: 105 stored with a limit of 100
     * runs five passes.
     */
    private static void trimMessages(SQLiteDatabase db, int user_id, int max_message_count) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM ims WHERE partner_id = " + user_id, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        if (count > max_message_count) {
            for (int remove_left = count - max_message_count; remove_left > 0; remove_left--) {
                Cursor minc = db.rawQuery("SELECT MIN(im_id) FROM ims WHERE partner_id = " + user_id, null);
                if (minc.moveToFirst()) {
                    int min_im_id = minc.getInt(0);
                    db.delete("ims", "im_id = ?", new String[] {String.valueOf(min_im_id)});
                }
                minc.close();
            }

        }
    }
    
    /**
     * Takes the 100 highest im_id values, newest first, then reverses the list so callers get them
     * oldest to newest; older messages beyond those 100 are not returned.
     */
    public final ArrayList getMessages(int partner_id) {
        ArrayList messages = new ArrayList();
        String partner_id_str = String.valueOf(partner_id);
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("ims", messageColumns, "partner_id = ?", new String[] {partner_id_str}, null, null, "im_id DESC", "100");
        for (; c.moveToNext(); messages.add(messageFromCursor(c)));
        c.close();
        db.close();
        Collections.reverse(messages);
        return messages;
    }
    
    /**
     * Matches the stored creation_days exactly, so days must be computed the same way
     * insertMessages computes it; no ordering is requested, and messages with no creation time
     * never match.
     */
    public final ArrayList getMessagesOnDay(int partner_id, int days) {
        ArrayList messages = new ArrayList();
        String partner_id_str = String.valueOf(partner_id);
        String days_str = String.valueOf(days);
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("ims", messageColumns, "partner_id = ? AND creation_days = ?", new String[] {partner_id_str, days_str}, null, null, null);
        for (; c.moveToNext(); messages.add(messageFromCursor(c)));
        c.close();
        db.close();
        return messages;
    }
    
    /**
     * The sender column maps back to fromMe only for the value 1; creation_time is always turned
     * into a Date.
     */
    private static InstantMessage messageFromCursor(Cursor c) {
        int im_id = c.getInt(c.getColumnIndex("im_id"));
        int partner_id = c.getInt(c.getColumnIndex("partner_id"));
        String message = c.getString(c.getColumnIndex("message"));
        String tag = c.getString(c.getColumnIndex("tag"));
        boolean from_me = c.getInt(c.getColumnIndex("sender")) == 1;
        Date creation_time = new Date(c.getLong(c.getColumnIndex("creation_time")));
        return new InstantMessage(im_id, partner_id, message, tag, from_me, creation_time);
    }
    
    /**
     * Largest number of messages held by any single partner, taken over one COUNT per partner
     * group; returns 0 when ims is empty.
     */
    public final int getMaxMessageCount() {
        int max_count = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM ims GROUP BY partner_id", null);
        while (c.moveToNext()) {
            int count = c.getInt(0);
            if (count > max_count) {
                max_count = count;
            }
        }
        c.close();
        db.close();
        return max_count;
    }
    
    /**
     * Leaves the partner row in place; of the methods here, only deletePartnerIfFewMessages
     * removes a partner and its messages together.
     */
    public final void deleteMessages(int partner_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("ims", "partner_id = ?", new String[] {String.valueOf(partner_id)});
        db.close();
    }
    
    /**
     * One DayCount per distinct creation_days value for the partner, holding how many messages
     * fall on that day; no ORDER BY is given, so row order is whatever SQLite returns.
     */
    public final ArrayList getDayCounts(int partner_id) {
        ArrayList day_counts = new ArrayList();
        String partner_id_str = String.valueOf(partner_id);
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT creation_days, COUNT(im_id) AS count FROM ims WHERE partner_id = ? GROUP BY creation_days", new String[] {partner_id_str});
        while (c.moveToNext()) {
            int days = c.getInt(c.getColumnIndex("creation_days"));
            int count = c.getInt(c.getColumnIndex("count"));
            day_counts.add(new DayCount(days, count));
        }

        c.close();
        db.close();
        return day_counts;
    }

    /**
     * Replaces the whole favorites table: all rows are deleted first, so an empty list clears it.
     * If the list repeats a user_id, the second insert fails on the primary key and db.insert
     * returns -1 without throwing, so the first entry stays.
     */
    public final void saveFavorites(List favorites) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("favorites", null, null);
        for (Iterator iterator = favorites.iterator(); iterator.hasNext();) {
            UserListItem partner = (UserListItem)iterator.next();
            ContentValues values = new ContentValues();
            values.put("user_id", Integer.valueOf(partner.getId()));
            values.put("username", partner.getName());
            values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
            values.put("photo_hash", partner.getPhotoHash());
            // online takes precedence over away; insertFavorite and updateFavorite use the same
            // three-way encoding and favoriteFromCursor decodes it.
            values.put("online_flag", Integer.valueOf(partner.online ? AppConstants.statusOnline : (partner.away ? AppConstants.statusAway : AppConstants.statusOffline)));
            values.put("deleted_flag", Integer.valueOf(partner.deleted ? 1 : 0));
            values.put("vip_flag", Integer.valueOf(partner.showsVipBadge() ? 1 : 0));
            db.insert("favorites", null, values);
        }

        db.close();
    }  
    /**
     * Returns rows with no ORDER BY, in whatever order the table yields.
     */
    public final ArrayList getFavorites() {
        ArrayList favorites = new ArrayList();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("favorites", favoriteColumns, null, null, null, null, null);
        for (; c.moveToNext(); favorites.add(favoriteFromCursor(c)));
        c.close();
        db.close();
        return favorites;
    }
   
    /**
     * True when a row with that user_id exists; the fetched columns themselves are never read.
     */
    public final boolean isFavorite(int user_id) {
        String partner_id_str = String.valueOf(user_id);
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("favorites", favoriteColumns, "user_id = ?", new String[] {partner_id_str}, null, null, null);
        boolean flag;
        if (c.moveToFirst()) {
            flag = true; 
        } else {
            flag = false;
        }
        c.close();
        db.close();
        return flag;
    }
  
    /**
     * Returns null when the user is not a favorite.
     */
    public final UserListItem getFavorite(int user_id) {
        String partner_id_str = String.valueOf(user_id);
        UserListItem ret = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("favorites", favoriteColumns, "user_id = ?", new String[] {partner_id_str}, null, null, null);
        if (c.moveToFirst()) {
            ret = favoriteFromCursor(c); 
        }
        c.close();
        db.close();
        return ret;
    }
 
    private static UserListItem favoriteFromCursor(Cursor c) {
        int user_id = c.getInt(c.getColumnIndex("user_id"));
        String username = c.getString(c.getColumnIndex("username"));
        int photo_id = c.getInt(c.getColumnIndex("photo_id"));
        String photo_hash = c.getString(c.getColumnIndex("photo_hash"));
        int online_value = c.getInt(c.getColumnIndex("online_flag"));
        boolean online_flag, away_flag;
        // online_flag holds one of three states: statusOnline means online, statusAway means away,
        // and anything else means neither.
        if (online_value == AppConstants.statusOnline) {
            online_flag = true;
            away_flag = false;
        } else if (online_value == AppConstants.statusAway) {
            away_flag = true;
            online_flag = false;
        } else {
            away_flag = false;
            online_flag = false;
        }
            
        // Both flags count as true only for the stored value 1.
        boolean deleted_flag = c.getInt(c.getColumnIndex("deleted_flag")) == 1;
        boolean vip_flag = c.getInt(c.getColumnIndex("vip_flag")) == 1;
        return new UserListItem(user_id, username, photo_id, photo_hash, online_flag, away_flag, deleted_flag, vip_flag);
    }

    /**
     * Plain insert: if the user is already a favorite, the primary key conflict makes db.insert
     * return -1 and the stored row stays as it was; updateFavorite is the way to change it.
     */
    public final void insertFavorite(UserListItem partner) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(partner.getId()));
        values.put("username", partner.getName());
        values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
        values.put("photo_hash", partner.getPhotoHash());
        int online_status_value = AppConstants.statusOffline;
        if (partner.online) {
            online_status_value = AppConstants.statusOnline;
        } else if (partner.away) {
            online_status_value = AppConstants.statusAway;
        }
        
        values.put("online_flag", Integer.valueOf(online_status_value));
        values.put("deleted_flag", Integer.valueOf(partner.deleted ? 1 : 0));
        values.put("vip_flag", Integer.valueOf(partner.showsVipBadge() ? 1 : 0));
        db.insert("favorites", null, values);
        db.close();
    }
    
    /**
     * Returns the number of rows changed, 0 when the user is not in favorites; user_id itself is
     * never rewritten.
     */
    public final int updateFavorite(UserListItem partner) {
        SQLiteDatabase db = getWritableDatabase();
        int ret;
        ContentValues values = new ContentValues();
        values.put("username", partner.getName());
        values.put("photo_id", Integer.valueOf(partner.getPhotoId()));
        values.put("photo_hash", partner.getPhotoHash());
        values.put("online_flag", Integer.valueOf(partner.online ? AppConstants.statusOnline : (partner.away ? AppConstants.statusAway : AppConstants.statusOffline)));
        values.put("deleted_flag", Integer.valueOf(partner.deleted ? 1 : 0));
        values.put("vip_flag", Integer.valueOf(partner.showsVipBadge() ? 1 : 0));
        ret = db.update("favorites", values, "user_id = ?", new String[] {String.valueOf(partner.getId())});
        db.close();
        return ret;
    }

    public final void deleteFavorite(int user_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("favorites", "user_id = ?", new String[] {
            String.valueOf(user_id)
        });
        db.close();
    }

   
    /**
     * User ids newest first by recent_view_id; because saveRecentView re-inserts on every save, a
     * user sits at the position of their latest save.
     */
    public final ArrayList getRecentViewIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("recent_views", new String[] {
            "user_id"
        }, null, null, null, null, "recent_view_id DESC");
        for (; c.moveToNext(); ids.add(Integer.valueOf(c.getInt(c.getColumnIndex("user_id")))));
        c.close();
        db.close();
        return ids;
    }
   
    /**
     * Never returns null: with no stored row it returns a RecentView for partner_id with profile
     * status 0 and refresh time 0.
     */
    public final RecentView getRecentView(int partner_id) {
        String partner_id_str = String.valueOf(partner_id);
        SQLiteDatabase db = getWritableDatabase();
        RecentView ret = null;
        int user_id, profile_status;
        long device_refresh_time;
        Cursor c = db.query("recent_views", recentViewColumns, "user_id = ?", new String[] {partner_id_str}, null, null, null);
        if (c.moveToFirst()) {
            user_id = c.getInt(c.getColumnIndex("user_id"));
            profile_status = c.getInt(c.getColumnIndex("profile_status"));
            device_refresh_time = c.getLong(c.getColumnIndex("device_refresh_time"));
            ret = new RecentView(user_id, profile_status, device_refresh_time);
        }
        
        c.close();
        db.close();
        return ret != null ? ret : new RecentView(partner_id, 0, 0L); 
    }
   
    /**
     * Changes an existing entry without moving it in the recent order; when the user has no row
     * nothing is inserted.
     */
    public final void updateRecentView(RecentView item) {
        int user_id = item.userId;
        SQLiteDatabase db;
        ContentValues values;
        db = getWritableDatabase();
        values = new ContentValues();
        values.put("profile_status", Integer.valueOf(item.profileStatus));
        values.put("device_refresh_time", Long.valueOf(item.deviceRefreshTime));
        db.update("recent_views", values, "user_id = ?", new String[] {String.valueOf(user_id)});
        db.close();
    }
   
    /**
     * Delete then insert gives the user a new, highest recent_view_id, moving them to the front of
     * getRecentViewIds and keeping one row per user. The table is then capped at 20 rows by
     * removing the lowest ids one at a time; for example, 22 rows lose two.
     */
    public final void saveRecentView(RecentView item) {
        int user_id = item.userId;
        SQLiteDatabase db = getWritableDatabase();
        db.delete("recent_views", "user_id = ?", new String[] {String.valueOf(user_id)});
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(user_id));
        values.put("profile_status", Integer.valueOf(item.profileStatus));
        values.put("device_refresh_time", Long.valueOf(item.deviceRefreshTime));
        db.insert("recent_views", null, values);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM recent_views", null);
        c.moveToFirst();
        int count = c.getInt(0);
        if (count > 20) {
            for (int remove_left = count - 20; remove_left > 0; remove_left--) {
                Cursor minc = db.rawQuery("SELECT MIN(recent_view_id) FROM recent_views", null);
                long min_recent_view_id;
                if (minc.moveToFirst()) {
                    min_recent_view_id = minc.getLong(0);
                    db.delete("recent_views", "recent_view_id = ?", new String[] {String.valueOf(min_recent_view_id)});
                }
                minc.close();
            }

        }
        c.close();
        db.close();
    }
   
    /**
     * Keeps the first stored view for a user: a second save with the same user_id fails on the
     * primary key and the exception is dropped, so the old current_id and received_time remain.
     */
    public final void saveOfflineView(OfflineView item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(item.userId));
        values.put("current_id", Integer.valueOf(item.currentId));
        values.put("received_time", Long.valueOf(item.receivedTime));
        try {
            db.insertOrThrow("offline_views", null, values);
        } catch (SQLException sqlexception) {
            // nop
        }
        db.close();
    }
    
    /**
     * Drains the queue in batches: up to four rows are read, in no set order, then each is deleted
     * by user_id, so every stored row is returned exactly once. An empty list means the queue is
     * empty.
     */
    public final ArrayList takeOfflineViews() {
        ArrayList items = new ArrayList();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("offline_views", offlineViewColumns, null, null, null, null, null, "4");
        while (c.moveToNext()) {
            int user_id = c.getInt(c.getColumnIndex("user_id"));
            int current_id = c.getInt(c.getColumnIndex("current_id"));
            long received_time = c.getLong(c.getColumnIndex("received_time"));
            OfflineView item = new OfflineView(user_id, current_id, received_time);
            items.add(item);
        }
        // Rows are removed only after the cursor has been read to the end.
        for (int i = 0; i < items.size(); i++) {
            db.delete("offline_views", "user_id = ?", new String[] {String.valueOf(((OfflineView)items.get(i)).userId)});
        }
        c.close();
        db.close();
        return items;
    }
}
