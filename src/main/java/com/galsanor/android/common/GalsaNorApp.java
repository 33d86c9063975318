/*
 * Keeps process-wide, in-memory state that activities and services share through the Application
 * object: the last notification shown, whether an app screen is visible, the selected message
 * thread with an optional message to prefill, a send cooldown, and various timestamps, ids and
 * flags. None of it is persisted, so every value returns to its default when the process restarts.
 * Most members are plain getters and setters; canSend and isInForeground are the only ones that
 * compute a result.
 */
package com.galsanor.android.common;

import android.app.Application;

import com.weirdtown.android.TimeUtils;

/**
 * Global app state singleton
 */
public class GalsaNorApp extends Application {
    /**
     * Notification summary made of a count, a single name and whether others are included;
     * setNotification replaces all three together, and clearNotification resets them to 0, null
     * and false.
     */
    private int notifiedCount = 0;
    private String notifiedName = null;
    private boolean notifiedOthers = false;

    public final int getNotifiedCount() { return notifiedCount; }
    public final String getNotifiedName() { return notifiedName; }
    public final boolean hasNotifiedOthers() { return notifiedOthers; }

    public final void clearNotification() {
        notifiedCount = 0;
        notifiedName = null;
        notifiedOthers = false;
    }
    public final void setNotification(int count, String name, boolean others) {
        notifiedCount = count;
        notifiedName = name;
        notifiedOthers = others;
    }

    /**
     * MessageAwarePreferenceActivity sets this in onCreate and onResume and clears it in onPause;
     * isInForeground reads it.
     */
    private boolean visible;
    public final void markVisible() { visible = true; }
    public final void markHidden() { visible = false; }
    public final boolean isVisible() { return visible; }

    private long pollInterval = 0;
    public final long getPollInterval() { return pollInterval; }
    public final void setPollInterval(long pollInterval) { this.pollInterval = pollInterval; }

    private int threadId = 0;
    private String pendingMessage = null;
    private String threadKey = null;
    private boolean threadFlagged = false;

    public final int getThreadId() { return threadId; }
    public final String getPendingMessage() { return pendingMessage; }
    public final boolean isThreadFlagged() { return threadFlagged; }

    public final void selectThread(int threadId) {
        selectThreadFlagged(threadId, false);
    }
    /**
     * Each thread selection resets the pending message and threadKey, so a message prepared for an
     * earlier thread is never carried over to a new one.
     */
    public final void selectThreadFlagged(int threadId, boolean flagged) {
        this.threadId = threadId;
        pendingMessage = null;
        threadKey = null;
        threadFlagged = flagged;
    }
    /**
     * Same reset as selectThreadFlagged, except that it keeps a message for the new thread and
     * always clears the flagged state.
     */
    public final void selectThreadWithMessage(int threadId, String pendingMessage){
        this.threadId = threadId;
        this.pendingMessage = pendingMessage;
        this.threadKey = null;
        threadFlagged = false;
    }

    private long lastCheck = 0;
    private static final long LONGEST_CHECK_MS = 120 * 1000; // 2 mins

    /**
     * True while a screen is marked visible; otherwise the answer comes from TimeUtils.hasElapsed
     * applied to the time of the last markChecked call and the two-minute limit.
     */
    public final boolean isInForeground() {
        return isVisible() || TimeUtils.hasElapsed(lastCheck, LONGEST_CHECK_MS);
    }

    /**
     * MessageAwarePreferenceActivity.onResume calls this, so lastCheck holds the wall-clock time
     * of a resume.
     */
    public final void markChecked() {
        lastCheck = System.currentTimeMillis();
    }

    private int viewedPartnerId = 0;
    public final int getViewedPartnerId() { return viewedPartnerId;}
    public final void setViewedPartnerId(int viewedPartnerId) { this.viewedPartnerId = viewedPartnerId; }

    private int shownPartnerId = 0;
    public final int getShownPartnerId() { return shownPartnerId; }
    public final void setShownPartnerId(int shownPartnerId) { this.shownPartnerId = shownPartnerId; }

    private long sendTime = 0;
    public final void setSendTime(long time) { sendTime = time; }

    /**
     * Allows sending when no send time was recorded, when the clock reads earlier than the
     * recorded time, or when more than 180000 ms (three minutes) have passed. With sendTime T, a
     * check at T + 180000 returns false and one at T + 180001 returns true.
     */
    public final boolean canSend() {
        if (sendTime == 0) {
            return true;
        }

        long now = System.currentTimeMillis();

        if (now < sendTime) {
            return true;
        }

        return now - sendTime > 180000L;
    }

    private long cacheTime = 0;
    public final long getCacheTime() { return cacheTime; }
    public final void setCacheTime(long time) { cacheTime = time; }

    private long lastRequest = 0;
    public final long getLastRequest() { return lastRequest; }
    public final void setLastRequest (long lastRequest) { this.lastRequest = lastRequest; }

    private long lastPollTime = 0;
    public final long getLastPollTime() { return lastPollTime; }
    public final void setLastPollTime(long lastPollTime) { this.lastPollTime = lastPollTime; }

    private long reminderTime = 0;
    public final long getReminderTime() { return reminderTime; }
    public final void setReminderTime(long reminderTime) { this.reminderTime = reminderTime; }

    private long lastPruneTime = 0;
    public final long getLastPruneTime() { return lastPruneTime; }
    public final void setLastPruneTime(long lastPruneTime) { this.lastPruneTime = lastPruneTime; }

    private boolean cardShown = false;
    public final boolean isCardShown() { return cardShown; }
    public final void setCardShown(boolean enabled) { cardShown = enabled; }

    private boolean lockscreenHintDue = false;
    public final boolean isLockscreenHintDue() { return lockscreenHintDue; }
    public final void setLockscreenHintDue(boolean enabled) { lockscreenHintDue = enabled; }

    private int pendingUserId = 0;
    public final int getPendingUserId() { return pendingUserId; }
    public final void setPendingUserId(int pendingUserId) { this.pendingUserId = pendingUserId; }


    private boolean logInRequired = false;
    public final boolean isLogInRequired() { return logInRequired; }
    public final void setLogInRequired(boolean logInRequired) { this.logInRequired = logInRequired; }
    
    private boolean loggedOut;
    public final boolean isLoggedOut() { return loggedOut; }
    public final void setLoggedOut(boolean loggedOut) { this.loggedOut = loggedOut; }

    private boolean paused;
    public final boolean isPaused() { return paused; }
    public final void setPaused(boolean paused) { this.paused = paused; }

    private int dismissedAnnouncementId;
    public final int getDismissedAnnouncementId() { return dismissedAnnouncementId; }
    public final void setDismissedAnnouncementId(int dismissedAnnouncementId) { this.dismissedAnnouncementId = dismissedAnnouncementId; }
}
