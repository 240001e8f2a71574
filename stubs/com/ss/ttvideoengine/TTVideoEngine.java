// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls. The play clock runs on the wall clock from play()
// and stops at the duration read from the source (a URL's through MediaMetadataRetriever, a video id's from its play
// information, a video model's from the play information it holds; 0 when it can't be read, then it runs until
// stopped). Events reach the listener on the main thread, as the engine posts them.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_ERROR = 3;
    /** Error code when play() finds no source set. */
    public static final int ERROR_NO_SOURCE = -9990;
    /** Error code when the play information of a video id can't be fetched. */
    public static final int ERROR_FETCH = -9999;

    private static final Map<Integer, String> stringValues = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> intValues = new ConcurrentHashMap<>();
    private static final Map<String, Long> tasks = new ConcurrentHashMap<>();
    private static volatile boolean dataLoaderStarted;
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder().callTimeout(5, java.util.concurrent.TimeUnit.SECONDS).build();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineListener listener;
    private TTVNetClient netClient;
    private DataSource dataSource;
    private String videoId;
    private String url;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private Object tag;
    private String playAuthToken;
    private Resolution resolution = Resolution.Undefine;
    private Map<String, Resolution> resolutionMap;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int loadState;
    private boolean prepared;
    private boolean preparing;
    private boolean shouldPlay;
    private boolean released;
    private boolean looping;
    private boolean mute;
    private float volume = -1f;
    private float speed = 1f;
    private int startTime;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /** Play position at clockStart. */
    private int position;
    private long clockStart;
    private final Runnable completion = this::complete;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
    }

    public TTVideoEngine(Context context, int type, Map<String, Object> params) {
        this(context, type);
    }

    // global settings

    public static void setStringValue(int key, String value) {
        stringValues.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        intValues.put(key, value);
    }

    /**
     * Only raises a flag here; the real SDK starts its data loader, which caches and preloads
     * media for the engine.
     */
    public static void startDataLoader(Context context) throws Exception {
        dataLoaderStarted = true;
    }

    public static boolean isDataLoaderStarted() {
        return dataLoaderStarted;
    }

    /** Notes a preload of a video id; the stand-in loads nothing ahead. */
    public static void addTask(PreloaderVidItem item) {
        tasks.put(item.mVideoId, item.mPreloadSize);
    }

    /** Notes a preload of a URL under a cache key; the stand-in loads nothing ahead. */
    public static void addTask(String key, String videoId, String url, long size) {
        tasks.put(key, size);
    }

    /** Drops the preload noted for a video id. */
    public static void cancelPreloadTask(String videoId) {
        tasks.remove(videoId);
    }

    public static boolean hasTask(String key) {
        return tasks.containsKey(key);
    }

    public static void setTTDNSServerHost(String host) {
        stringValues.put(-1, host);
    }

    public static void configBoeSuffix(String suffix) {
        stringValues.put(-2, suffix);
    }

    public static void setDNSType(int main, int backup) {
        intValues.put(-1, main);
        intValues.put(-2, backup);
    }

    // sources and options

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setNetworkClient(TTVNetClient client) {
        this.netClient = client;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public int getIntOption(int key) {
        Integer v = intOptions.get(key);
        return v == null ? 0 : v;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setPlayAuthToken(String token) {
        this.playAuthToken = token;
    }

    public void setDataSource(DataSource source) {
        this.dataSource = source;
    }

    public void setVideoID(String videoId) {
        newSource();
        this.videoId = videoId;
    }

    public void setVideoModel(VideoModel model) {
        newSource();
        this.videoId = model == null ? null : model.getVideoRefStr(2);
        if (model != null && model.getVideoRef() != null) duration = (int) (model.getVideoRef().getDuration() * 1000);
    }

    public void setDirectURL(String url) {
        newSource();
        this.url = url;
    }

    public void setDirectUrlUseDataLoader(String url, String key) {
        setDirectURL(url);
    }

    public void setLocalURL(String path) {
        setDirectURL(path);
    }

    public void setResolutionMap(Map<String, Resolution> map) {
        this.resolutionMap = map;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    /** DASH is played for a video id with the DASH option (17) on; a direct URL is never DASH. */
    public boolean isDashSource() {
        return url == null && videoId != null && getIntOption(17) == 1;
    }

    /**
     * The surface is only kept here and nothing is ever drawn on it, whereas the real engine
     * renders the decoded frames onto the surface it is given.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Only stored in this stub, which plays no audio; the real engine mutes its audio output.
     */
    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Only the larger of the two channel volumes is kept, and no audio is affected, whereas the
     * real engine applies the volume to its audio output.
     */
    public void setVolume(float left, float right) {
        this.volume = Math.max(left, right);
    }

    public float getVolume() {
        return volume < 0 ? getMaxVolume() : volume;
    }

    public float getMaxVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 1f : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setPlaybackParams(PlaybackParams params) {
        int now = getCurrentPlaybackTime();
        this.speed = params.getSpeed();
        restartClock(now);
        if (playbackState == PLAYBACK_STATE_PLAYING) scheduleCompletion();
    }

    // playing

    /** Prepares the source if needed, then plays. */
    public void play() {
        if (released) return;
        shouldPlay = true;
        if (prepared) {
            startPlaying();
            return;
        }
        prepare();
    }

    /** Fetches what the source needs; plays when ready if play() was called. */
    public void prepare() {
        if (released || prepared || preparing) return;
        preparing = true;
        post(() -> { if (listener != null) listener.onPrepare(this); });
        if (url != null) {
            readMetadata(url);
            onSourceReady();
        } else if (videoId != null && dataSource != null) {
            Map<String, String> params = new HashMap<>();
            params.put("video_id", videoId);
            if (playAuthToken != null) params.put("play_auth_token", playAuthToken);
            if (netClient == null) fetchPlayInfo(params);
            else netClient.startTask(dataSource.apiForFetcher(params, 1), (json, error) -> main.post(() -> {
                if (error != null || json == null) fail(error != null ? error : new Error("kTTVideoErrorDomainFetchingInfo", ERROR_FETCH, "no play info"));
                else onPlayInfo(json);
            }));
        } else if (videoId != null) {
            onSourceReady();
        } else {
            fail(new Error("kTTVideoErrorDomainVideoOwnPlayer", ERROR_NO_SOURCE, "no source set"));
        }
    }

    /**
     * With no client handed in, the engine's own client fetches the play information (a plain GET of the source's
     * URL, at the stand-in backend on this machine as every request of the app, so at once). Where none answers it
     * (or the source can't give its URL), the video plays with no length, as one whose length can't be read.
     */
    private void fetchPlayInfo(Map<String, String> params) {
        JSONObject json = null;
        try (Response r = OK_HTTP.newCall(new Request.Builder().url(com.bytedance.ttnet.f.redirect(dataSource.apiForFetcher(params, 1))).build()).execute()) {
            if (r.isSuccessful()) json = new JSONObject(r.body().string());
        } catch (IOException | JSONException | RuntimeException e) {
            json = null;
        }
        if (json != null) onPlayInfo(json);
        else onSourceReady();
    }

    private void onPlayInfo(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) data = json;
        VideoRef ref = new VideoRef();
        ref.extractFields(data);
        duration = (int) (ref.getDuration() * 1000);
        onSourceReady();
    }

    private void onSourceReady() {
        if (released) return;
        preparing = false;
        prepared = true;
        position = startTime;
        post(() -> {
            if (listener == null) return;
            listener.onPrepared(this);
            if (videoWidth > 0) listener.onVideoSizeChanged(this, videoWidth, videoHeight);
        });
        setLoadState(LOAD_STATE_PLAYABLE);
        if (shouldPlay) startPlaying();
    }

    private void startPlaying() {
        if (playbackState == PLAYBACK_STATE_PLAYING) return;
        boolean first = playbackState == PLAYBACK_STATE_STOPPED;
        if (first && position >= duration && duration > 0) position = 0;
        restartClock(position);
        setPlaybackState(PLAYBACK_STATE_PLAYING);
        if (first) post(() -> { if (listener != null) listener.onRenderStart(this); });
        scheduleCompletion();
    }

    public void pause() {
        shouldPlay = false;
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        position = getCurrentPlaybackTime();
        main.removeCallbacks(completion);
        setPlaybackState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        shouldPlay = false;
        main.removeCallbacks(completion);
        position = startTime;
        if (playbackState != PLAYBACK_STATE_STOPPED) setPlaybackState(PLAYBACK_STATE_STOPPED);
    }

    public void release() {
        stop();
        released = true;
        listener = null;
    }

    public void releaseAsync() {
        release();
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        boolean ok = prepared && msec >= 0 && (duration <= 0 || msec <= duration);
        if (ok) {
            restartClock(msec);
            if (playbackState == PLAYBACK_STATE_PLAYING) scheduleCompletion();
        }
        if (seekListener != null) post(() -> seekListener.onCompletion(ok));
    }

    public int getCurrentPlaybackTime() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return position;
        int now = position + (int) ((SystemClock.uptimeMillis() - clockStart) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getLoadState() {
        return loadState;
    }

    public boolean isStarted() {
        return prepared && playbackState != PLAYBACK_STATE_STOPPED;
    }

    public boolean isShouldPlay() {
        return shouldPlay;
    }

    public boolean isReleased() {
        return released;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    // internals

    private void newSource() {
        main.removeCallbacks(completion);
        videoId = null;
        url = null;
        prepared = false;
        preparing = false;
        duration = 0;
        position = 0;
        if (playbackState != PLAYBACK_STATE_STOPPED) setPlaybackState(PLAYBACK_STATE_STOPPED);
    }

    private void readMetadata(String source) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) r.setDataSource(source, new HashMap<>());
            else r.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
            duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void restartClock(int at) {
        position = at;
        clockStart = SystemClock.uptimeMillis();
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        if (duration > 0) main.postDelayed(completion, (long) Math.max(0, (duration - getCurrentPlaybackTime()) / speed));
    }

    private void complete() {
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        if (looping) {
            restartClock(0);
            scheduleCompletion();
            return;
        }
        position = duration;
        shouldPlay = false;
        setPlaybackState(PLAYBACK_STATE_STOPPED);
        post(() -> { if (listener != null) listener.onCompletion(this); });
    }

    private void fail(Error error) {
        preparing = false;
        setLoadState(LOAD_STATE_ERROR);
        setPlaybackState(PLAYBACK_STATE_ERROR);
        post(() -> { if (listener != null) listener.onError(error); });
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        post(() -> { if (listener != null) listener.onPlaybackStateChanged(this, state); });
    }

    private void setLoadState(int state) {
        loadState = state;
        post(() -> { if (listener != null) listener.onLoadStateChanged(this, state); });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
