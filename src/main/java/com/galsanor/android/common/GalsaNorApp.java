package com.galsanor.android.common;

import android.app.Application;

import com.weirdtown.android.TimeUtils;

/**
 * Global app state singleton
 */
public class GalsaNorApp extends Application {
    private int selectedId = 0;
    private String selectedName = null;
    private boolean selectedFlag = false;

    public final int getSelectedId() { return selectedId; }
    public final String getSelectedName() { return selectedName; }
    public final boolean isSelectedFlag() { return selectedFlag; }

    public final void clearSelection() {
        selectedId = 0;
        selectedName = null;
        selectedFlag = false;
    }
    public final void setSelection(int id, String name, boolean flag) {
        selectedId = id;
        selectedName = name;
        selectedFlag = flag;
    }

    private boolean visible;
    public final void markVisible() { visible = true; }
    public final void markHidden() { visible = false; }
    public final boolean isVisible() { return visible; }

    private long lastSeen = 0;
    public final long getLastSeen() { return lastSeen; }
    public final void setLastSeen(long lastSeen) { this.lastSeen = lastSeen; }

    private int threadId = 0;
    private String threadTitle = null;
    private String threadKey = null;
    private boolean threadFlagged = false;

    public final int getThreadId() { return threadId; }
    public final String getThreadTitle() { return threadTitle; }
    public final boolean isThreadFlagged() { return threadFlagged; }

    public final void selectThread(int threadId) {
        selectThreadFlagged(threadId, false);
    }
    public final void selectThreadFlagged(int threadId, boolean flagged) {
        this.threadId = threadId;
        threadTitle = null;
        threadKey = null;
        threadFlagged = flagged;
    }
    public final void selectThreadWithTitle(int threadId, String threadTitle){
        this.threadId = threadId;
        this.threadTitle = threadTitle;
        this.threadKey = null;
        threadFlagged = false;
    }

    private long lastCheck = 0;
    private static final long LONGEST_CHECK_MS = 120 * 1000; // 2 mins

    public final boolean needsRefresh() {
        return isVisible() || TimeUtils.hasElapsed(lastCheck, LONGEST_CHECK_MS);
    }

    public final void markChecked() {
        lastCheck = System.currentTimeMillis();
    }

    private int pageNumber = 0;
    public final int getPageNumber() { return pageNumber;}
    public final void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    private int totalCount = 0;
    public final int getTotalCount() { return totalCount; }
    public final void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    private long lastRefresh = 0;
    public final void setLastRefresh(long time) { lastRefresh = time; }

    public final boolean isRefreshDue() {
        if (lastRefresh == 0) {
            return true;
        }

        long now = System.currentTimeMillis();

        if (now < lastRefresh) {
            return true;
        }

        return now - lastRefresh > 180000L;
    }

    private long cacheTime = 0;
    public final long getCacheTime() { return cacheTime; }
    public final void setCacheTime(long time) { cacheTime = time; }

    private long lastRequest = 0;
    public final long getLastRequest() { return lastRequest; }
    public final void setLastRequest (long lastRequest) { this.lastRequest = lastRequest; }

    private long lastSave = 0;
    public final long getLastSave() { return lastSave; }
    public final void setLastSave(long lastSave) { this.lastSave = lastSave; }

    private long syncTime = 0;
    public final long getSyncTime() { return syncTime; }
    public final void setSyncTime(long syncTime) { this.syncTime = syncTime; }

    private long syncStart = 0;
    public final long getSyncStart() { return syncStart; }
    public final void setSyncStart(long syncStart) { this.syncStart = syncStart; }

    private boolean locationEnabled = false;
    public final boolean isLocationEnabled() { return locationEnabled; }
    public final void setLocationEnabled(boolean enabled) { locationEnabled = enabled; }

    private boolean filterEnabled = false;
    public final boolean isFilterEnabled() { return filterEnabled; }
    public final void setFilterEnabled(boolean enabled) { filterEnabled = enabled; }

    private int sortMode = 0;
    public final int getSortMode() { return sortMode; }
    public final void setSortMode(int sortMode) { this.sortMode = sortMode; }


    private boolean newestFirst = false;
    public final boolean isNewestFirst() { return newestFirst; }
    public final void setNewestFirst(boolean newestFirst) { this.newestFirst = newestFirst; }
    
    private boolean dirty;
    public final boolean isDirty() { return dirty; }
    public final void setDirty(boolean dirty) { this.dirty = dirty; }

    private boolean paused;
    public final boolean isPaused() { return paused; }
    public final void setPaused(boolean paused) { this.paused = paused; }

    private int unreadCount;
    public final int getUnreadCount() { return unreadCount; }
    public final void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
