package app.ui;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.ResolvingDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function2;

public final class PlayerPool {
    public final Context ctx;
    public final Function2 callback;
    /**
     * Players keyed by slot. Insertion order is kept, so pauseAll and releaseAll visit them in the
     * order the slots were added.
     */
    public final LinkedHashMap players = new LinkedHashMap();
    /**
     * -1 means no slot is current. playAt starts playback only for the slot equal to this value.
     */
    public int current = -1;
    public final DefaultDataSource.Factory dataSourceFactory;

    public PlayerPool(Context context, MainCallback callback) {
        this.ctx = context;
        this.callback = callback;
        // Every HTTP request goes through UrlResolver(0) before it opens. Non-HTTP URIs are still
        // handled by DefaultDataSource.
        ResolvingDataSource.Factory resolvingDataSourceFactory = new ResolvingDataSource.Factory(
                new DefaultHttpDataSource.Factory(),
                new UrlResolver(0));
        this.dataSourceFactory = new DefaultDataSource.Factory(context, resolvingDataSourceFactory);
    }

    // 地址里带 hls=1 参数时按 HLS 流播放
    public static MediaItem buildMediaItem(String url) {
        // Matches hls=1 only as a whole query parameter. "?hls=1" and "&hls=1&x=2" match, but
        // "hls=10" and "&xhls=1" do not.
        boolean isHlsRequest = Pattern.compile("[?&]hls=1(&|$)").matcher(url).find();
        MediaItem mediaItem;
        if (isHlsRequest) {
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(url);
            // The explicit HLS MIME type makes the media source factory treat the stream as HLS
            // even when the URL has no playlist extension.
            mediaItem = builder.setMimeType("application/x-mpegURL").build();
        } else {
            mediaItem = MediaItem.fromUri(url);
        }
        return mediaItem;
    }

    // 每个槽只创建一个播放器，已存在则不再创建
    public final void addPlayer(int slot, String url) {
        // If the slot already has a player, the new url is ignored. Use playAt to change what a
        // slot plays.
        if (players.get(slot) != null) return;
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(2000, 15000, 300, 800);
        DefaultLoadControl loadControl = loadControlBuilder.build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(ctx)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory));
        ExoPlayer exoPlayer = builder.build();
        // The mute flag is read only when the player is created. Later flag changes are not
        // applied here.
        boolean muted = ((Boolean) FlagHolder.FLAG_HOLDER.muted.getValue()).booleanValue();
        exoPlayer.setVolume(muted ? 0.0f : 1.0f);
        // Loops the single item.
        exoPlayer.setRepeatMode(1);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(3)
                .build();
        // true lets the player manage audio focus itself.
        exoPlayer.setAudioAttributes(audioAttributes, true);
        MediaItem mediaItem = buildMediaItem(url);
        exoPlayer.setMediaItem(mediaItem);
        // The player is prepared but paused, so it buffers ahead without making sound.
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(false);
        players.put(slot, exoPlayer);
        Integer boxedSlot = Integer.valueOf(slot);
        // Called after put, so getPlayer(slot) already returns this player inside the callback.
        callback.invoke(boxedSlot, exoPlayer);
    }

    /**
     * Does nothing for a slot without a player. Replaces its item and starts at startMs, but plays
     * only if the slot is current. Other slots just buffer.
     */
    public final void playAt(String url, int slot, long startMs) {
        ExoPlayer player = (ExoPlayer) players.get(slot);
        if (player == null) return;
        MediaItem mediaItem = buildMediaItem(url);
        player.setMediaItem(mediaItem, startMs);
        player.prepare();
        boolean shouldPlay = (slot == current);
        player.setPlayWhenReady(shouldPlay);
    }

    public final ExoPlayer getPlayer(int slot) {
        return (ExoPlayer) players.get(slot);
    }

    public final void pauseAll() {
        for (ExoPlayer player : (Iterable<ExoPlayer>) players.values()) {
            player.setPlayWhenReady(false);
        }
    }

    public final void releaseAll() {
        for (ExoPlayer player : (Iterable<ExoPlayer>) players.values()) {
            player.release();
        }
        // Players are released before the map is cleared, so no released player stays reachable
        // through getPlayer.
        players.clear();
        current = -1;
    }
}
