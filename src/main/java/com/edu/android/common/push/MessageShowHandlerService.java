/*
 * Turns an incoming push payload into a system notification. The entry method a either hands the
 * payload to handleMessageDirectly or, by default, posts it to the main looper, where
 * handlePushPayload parses the JSON into a PushMessage and, when an image is wanted, waits for the
 * subclass's loadImage callback. showNotification then asks the subclass for the tap Intent and
 * builds the Notification through buildNotification and createStyledNotification, which set
 * channel, icon, priority, sound, vibration and style. It posts the result under tag "app_notify"
 * with the message id. Most methods first call PatchProxy.proxy and return its result instead when
 * isSupported is true.
 */
package com.edu.android.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.l;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.message.a.g;
import com.ss.android.newmedia.message.MessageReceiverService;

import org.json.JSONObject;

public abstract class MessageShowHandlerService extends MessageReceiverService {

    /**
     * Passed to the PatchProxy.proxy calls of this class; the anonymous classes declare and pass
     * their own.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Main-thread handler that is only used to post Runnables here; its handleMsg does nothing
     * with messages.
     */
    private static WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
        }
    });

    /**
     * Assigned on each showNotification call just before posting; nothing else reads it.
     */
    private NotificationManager notificationManager;


    /**
     * Entry point for a received message. It logs the arguments, then calls handleMessageDirectly
     * synchronously when shouldDeferToHandler returns false, or otherwise posts handlePushPayload
     * to the main thread. The parameters are final so the Runnable can capture them.
     */
    @Override
    public void a(final Context context, final int type, final String obj, final int from, final String extra) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), obj, new Integer(from), extra}, this, quickRedirect, false, 1614).isSupported)
            return;
        Logger.d("MessageShowHandlerService", "onHandMessage() called with: type = [" + type + "], obj = [" + obj + "]" + ", from = [" + from + "], extra = [" + extra + "]");
        if (!shouldDeferToHandler()) {
            handleMessageDirectly(context, type, obj, from, extra);
            return;

        }
        // Posting to the main looper means handlePushPayload, and so the loadImage request, always
        // starts on the main thread whatever thread called a.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1624).isSupported)
                    return;
                handlePushPayload(context, type, obj, from, extra);
            }
        });
    }

    /**
     * A subclass returns false to take over all handling in handleMessageDirectly; the default
     * sends every message through handlePushPayload.
     */
    public boolean shouldDeferToHandler() {
        return true;
    }

    /**
     * Does nothing by default, so a subclass that returns false from shouldDeferToHandler must
     * override this or messages go nowhere.
     */
    public void handleMessageDirectly(Context context, int type, String obj, int from, String extra) {
    }

    /**
     * Parses obj as JSON into a PushMessage; a malformed string throws, is printed, and no
     * notification appears. type, from and extra are not used here.
     */
    public void handlePushPayload(final Context context, int type, String obj, int from, String extra) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), obj, new Integer(from), extra}, this, quickRedirect, false, 1615).isSupported)
            return;
        try {
            final PushMessage message = new PushMessage(new JSONObject(obj));
            // With imageType 0 or an empty imageUrl no image is loaded and the notification is
            // shown at once with a null bitmap; e.g. imageType 1 with imageUrl "" still ends as a
            // big-text notification.
            if (message.imageType == 0 || TextUtils.isEmpty(message.imageUrl)) {
                showNotification(context, message, null);
                return;
            }

            // The notification is shown only when the subclass calls onImageReady; a null bitmap
            // passed back makes createStyledNotification fall back to big text.
            loadImage(message.imageUrl, new ImageLoadCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onImageReady(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1626).isSupported)
                        return;
                    showNotification(context, message, bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null Intent from buildIntent and a non-null Notification from buildNotification;
     * if either is null the method returns without posting.
     */
    public void showNotification(Context context, PushMessage pushMessage, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{context, pushMessage, bitmap}, this, quickRedirect, false, 1616).isSupported)
            return;

        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = buildIntent(context, pushMessage);
            if (notificationIntent == null) return;

            Notification notification = buildNotification(context, pushMessage, bitmap);
            if (notification == null) return;
            // The message id is the request code, so each id gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id arrives again; notify with
            // the same tag and id then replaces the shown notification.
            PendingIntent contentIntent = PendingIntent.getActivity(context, pushMessage.id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
            notificationManager.notify("app_notify", pushMessage.id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the Intent started when the notification is tapped; returning null suppresses the
     * notification.
     */
    public abstract Intent buildIntent(Context context, PushMessage pushMessage);

    /**
     * Fills in a default title, channel id and channel name, makes sure the channel exists,
     * configures the builder, then ORs sound and vibrate defaults onto the built Notification.
     * Returns null when the channel can't be ensured or an exception is caught.
     */
    private Notification buildNotification(Context context, PushMessage pushMessage, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pushMessage, bitmap}, this, quickRedirect, false, 1617);
        if (result.isSupported) {
            return (Notification) result.result;
        }
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When l.a returns true for the title, the app's label resource replaces it; this
            // changes the PushMessage itself, so later steps see the label.
            if (l.a(pushMessage.title)) {
                pushMessage.title = context.getString(pkg.applicationInfo.labelRes);
            }

            String channelId = pushMessage.channelId;
            if (l.a(channelId)) {
                channelId = getDefaultChannelId();
            }

            String channelName = pushMessage.channelName;
            if (l.a(channelName)) {
                channelName = getDefaultChannelName(context);
            }

            // From Android O a notification needs an existing channel, so a failure here stops the
            // whole notification.
            if (!ensureChannel(context, channelId, channelName)) {
                return null;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            final long when = System.currentTimeMillis();

            final String appName = pushMessage.title;
            builder.setTicker(appName).setAutoCancel(true);
            builder.setWhen(when);

            // Errors while choosing the small icon are reported and swallowed so the rest of the
            // notification is still built.
            try {
                applySmallIcon(context, builder);
            } catch (Throwable t) {
                com.bytedance.article.common.monitor.stack.b.a(t);
                t.printStackTrace();
            }

            if (pushMessage.useLed) {
                // LED in the given ARGB color, on for 1000 ms and off for 2500 ms.
                builder.setLights(0xFF00FF00, 1000, 2500);
            }
            // Only above API 20, for level below 2 (e.g. 0 or 1) and a message that isn't muted,
            // is priority raised to high, together with an empty vibrate pattern.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && pushMessage.level < 2 && !pushMessage.isMute()) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setVibrate(new long[]{});
            }

            // Sound and vibration flags are added after building, so they apply whichever style
            // was chosen.
            Notification notification = createStyledNotification(builder, context, pushMessage, bitmap);

            // set voice
            if (pushMessage.useSound && !pushMessage.isMute()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            // set vibrate
            if (pushMessage.useVibrate && !pushMessage.isMute()) {
                try {
                    final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (Logger.debug()) {
                        Logger.d("MessageShowHandlerService", "getRingerMode = " + audioManager.getRingerMode());
                    }

                    // Vibration is added only in normal or vibrate ringer mode; in silent mode it
                    // stays off even when the message asks for it.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                        case AudioManager.RINGER_MODE_VIBRATE:
                            if (Logger.debug()) {
                                Logger.d("MessageShowHandlerService", "set DEFAULT_VIBRATE ");
                            }
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                            break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Chooses the status-bar icon: status_icon_l above API 20, otherwise status_icon.
     */
    private static void applySmallIcon(Context context, NotificationCompat.Builder builder) {
        if (PatchProxy.proxy(new Object[]{context, builder}, null, quickRedirect, true, 1618).isSupported) {
            return;
        }

        int icon = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.drawable.status_icon_l : R.drawable.status_icon;

        // fall back to the app icon when the status icon drawable is missing
        if (context != null && (!g.c() || !g.b())
                && context.getApplicationContext().getResources().getDrawable(icon) == null) {
            // Reached only when context is non-null, g.c() and g.b() are not both true, and
            // getDrawable returned null for the chosen icon.
            icon = context.getApplicationInfo().icon;
        }

        builder.setSmallIcon(icon);
    }

    /**
     * Dispatches on imageType: 1 gives big picture, 2 large icon, and 0 or any other value big
     * text. A null or recycled bitmap forces 0 first, so the two image styles always receive a
     * usable bitmap.
     */
    public Notification createStyledNotification(NotificationCompat.Builder builder, Context context, PushMessage pushMessage, Bitmap bitmap) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context, pushMessage, bitmap}, this, quickRedirect, false, 1619);
        if (result.isSupported) {
            return (Notification) result.result;
        }
        // Returns null when any of builder, context or pushMessage is missing.
        if (builder == null || context == null || pushMessage == null) {
            return null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            pushMessage.imageType = 0;
        }
        switch (pushMessage.imageType) {
            case 0:
            default:
                return buildBigTextNotification(builder, context, pushMessage.title, pushMessage.text, bitmap);
            case 1:
                return buildBigPictureNotification(builder, context, pushMessage.title, pushMessage.text, bitmap);
            case 2:
                return buildLargeIconNotification(builder, context, pushMessage.title, pushMessage.text, bitmap);
        }
    }


    /**
     * Big-text layout: the content is used both as collapsed text and expanded text, with the app
     * icon decoded as the large icon; the bitmap argument is unused. If the package lookup or
     * decode fails, no large icon is set.
     */
    public static Notification buildBigTextNotification(NotificationCompat.Builder builder, Context context, final String title, final String content, final Bitmap bitmap) {
        Notification notification;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context, title, content, bitmap}, null, quickRedirect, true, 1620);
        if (result.isSupported) {
            return (Notification) result.result;
        }

        Bitmap largeIcon = null;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            Resources res = context.getResources();
            Bitmap icon = BitmapFactory.decodeResource(res, pkg.applicationInfo.icon);
            largeIcon = icon;
        } catch (Exception e) {
            largeIcon = null;
        }
        String text = content;
        NotificationCompat.Builder mBuilder = builder
                .setContentTitle(title)
                .setContentText(text);

        // BigTextStyle is applied only from API 16; below that the plain title and text remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        if (largeIcon != null && !largeIcon.isRecycled()) {
            mBuilder.setLargeIcon(largeIcon);
        }

        // build() from API 16, getNotification() on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }
        return notification;
    }

    /**
     * Big-picture layout: the bitmap is both the expanded picture and the collapsed large icon,
     * and the app icon becomes the expanded large icon. Below API 16 no style or bitmap is
     * applied, leaving title and text only.
     */
    public static Notification buildBigPictureNotification(NotificationCompat.Builder builder, Context context, final String title, final String content, final Bitmap bitmap) {
        Notification notification;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context, title, content, bitmap}, null, quickRedirect, true, 1621);
        if (result.isSupported) {
            return (Notification) result.result;
        }

        Bitmap largeIcon = null;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            Resources res = context.getResources();
            Bitmap icon = BitmapFactory.decodeResource(res, pkg.applicationInfo.icon);
            largeIcon = icon;
        } catch (Exception e) {
            largeIcon = null;
        }
        String text = content;
        NotificationCompat.Builder mBuilder = builder
                .setContentTitle(title)
                .setContentText(text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(text)
                    .setBigContentTitle(title);
            if (largeIcon != null && !largeIcon.isRecycled()) {
                bigPictureStyle.bigLargeIcon(largeIcon);
            }
            mBuilder.setStyle(bigPictureStyle)
                    .setLargeIcon(bitmap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }
        return notification;
    }

    /**
     * Large-icon layout: title, text and the bitmap as large icon, with no expanded style.
     */
    public static Notification buildLargeIconNotification(NotificationCompat.Builder builder, Context context, final String title, final String content, final Bitmap bitmap) {
        Notification notification;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context, title, content, bitmap}, null, quickRedirect, true, 1622);
        if (result.isSupported) {
            return (Notification) result.result;
        }

        String text = content;
        NotificationCompat.Builder mBuilder = builder
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(bitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.build();
        } else {
            notification = mBuilder.getNotification();
        }
        return notification;
    }

    /**
     * The subclass fetches the image at bannerUrl and must call callback.onImageReady to show the
     * notification; showNotification then runs on whatever thread makes that call.
     */
    public abstract void loadImage(String bannerUrl, ImageLoadCallback callback);

    public interface ImageLoadCallback {
        void onImageReady(Bitmap bitmap);
    }

    /**
     * Returns true below API 26, where channels don't exist. From O, an empty id or name or a
     * missing NotificationManager returns false; otherwise a channel that isn't registered yet is
     * created with high importance, badge, vibration and lights. A channel already registered
     * under that id is left unchanged, including its name.
     */
    private static boolean ensureChannel(Context context, String channel, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel, name}, null, quickRedirect, true, 1623);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(name)) return false;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return false;

        if (manager.getNotificationChannel(channel) == null) {
            NotificationChannel nChannel = new NotificationChannel(channel, name, NotificationManager.IMPORTANCE_HIGH);
            nChannel.setShowBadge(true);
            nChannel.enableVibration(true);
            nChannel.enableLights(true);
            manager.createNotificationChannel(nChannel);
        }
        return true;
    }

    private static String getDefaultChannelName(Context context) {
        // Fixed name used when the message carries no channelName; context is not used.
        return "默认通知";
    }

    private static String getDefaultChannelId() {
        // Fixed id used when the message carries no channelId.
        return "push";
    }
}
