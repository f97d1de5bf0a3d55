/*
 * Static one-line wrappers over JobInfo.Builder, NotificationChannel, receiver registration,
 * AudioFocusRequest and Configuration, so callers reach these framework methods through one class.
 * None keeps state, and most apply their setting straight to the object passed in.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Thin wrappers around framework calls that need API 26 or newer. */
public abstract class SystemApiCompat {

    public static void setStorageNotLowFlag(JobInfo.Builder b, boolean v) {
        b.setRequiresStorageNotLow(v);
    }

    public static NotificationChannel createSocialChannel() {
        // The social channel uses id dy_social with importance 3, the framework's
        // IMPORTANCE_DEFAULT level.
        return new NotificationChannel("dy_social", "互动提醒", 3);
    }

    /**
     * Unlike createSocialChannel, id, name and importance all come from the caller.
     */
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // 4 == Context.RECEIVER_NOT_EXPORTED
        return context.registerReceiver(receiver, filter, 4);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    /**
     * Copies an existing request's settings into a new builder, so a variant can be built without
     * changing the original.
     */
    public static AudioFocusRequest.Builder copyAudioFocusRequestBuilder(AudioFocusRequest req) {
        return new AudioFocusRequest.Builder(req);
    }

    public static void noOpOne() {}

    public static void setSocialChannelDescription(NotificationChannel ch) {
        ch.setDescription("关注的作者更新、评论和回复");
    }

    /**
     * Same as setStorageNotLowFlag with true.
     */
    public static void requireStorageNotLow(JobInfo.Builder b) {
        b.setRequiresStorageNotLow(true);
    }

    public static void setBatteryNotLowFlag(JobInfo.Builder b, boolean v) {
        b.setRequiresBatteryNotLow(v);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // colorMode is a bit field; this replaces the whole value rather than merging flags.
        configuration.colorMode = colorMode;
    }

    public static void abandonAudioFocus(AudioManager am, AudioFocusRequest req) {
        am.abandonAudioFocusRequest(req);
    }

    public static void noOpTwo() {}

    public static void enableLights(NotificationChannel ch) {
        ch.enableLights(true);
    }
}
