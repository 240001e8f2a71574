package startrunner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import com.bytedance.sdk.account.impl.LocalAccountService;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.daliketang.app.EduApplication;
import com.edu.stubserver.BackendServer;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric: the host creates the program's application, then the launcher activity,
 * an activity class, or a deep link (start.target); then performs the user's steps (start.steps, one per line:
 * "tap @id/name", "tap Some text" (a view's text, or the tag of a view whose word is only in its picture), "touch @id/name" or "touch Some text", "drag @id/name" or "drag Some text" (a finger's stroke through the
 * view's centre), "type @id/name=text" (a text field; "type =text" an empty one), "sms [@id/name]", "allow" or "deny" (the user's answer
 * to the permission ask on top, a platform fragment's or the top screen's own), "back", "wait 1000", "game APPID {json}" (the running mini-game's
 * message to the app, which the engine stand-in's channel sends for the game), "page FUNC {json}" (the shown web page's call to
 * the app's bridge, which Robolectric's web view, running no page script, leaves to the runner); where several views match a step, it
 * takes the one on screen (a pager's current page), as under a finger) and prints
 * the visible views after each step, saving a PNG of the screen into start.out. With start.data (a folder of JSON
 * answers, one file a path) the backend stand-in answers the app's requests. The screen is a 411x731dp phone held upright unless
 * start.qualifiers gives other Robolectric qualifiers (w731dp-h411dp-land for a class room). Screens stack as on a
 * phone: a finished screen's result goes to the screen below that started it for one, which then resumes. It asserts
 * nothing. Run it through start/run.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartRunner.App.class, qualifiers = "w411dp-h731dp-port", shadows = StartRunner.LoadedWebView.class)
public class StartRunner {
    /**
     * The program's application. The launcher and a deep link start as on a first start (the app asks for the privacy
     * notice; its link handler opens the main screen until then). An activity class is a screen that only the app
     * itself opens, which it does once the notice is accepted: for one, the phone is one whose user accepted it on an
     * earlier start, so the app's start sets its services up (the network among them) as it does then.
     */
    public static class App extends EduApplication {
        @Override
        public void onCreate() {
            String target = System.getProperty("start.target", "").trim();
            if (!target.isEmpty() && !isLink(target)) {
                PreferenceStore.getAppPrefs(this).edit().putBoolean("privacy_protection_shown", true).commit();
            }
            super.onCreate();
        }
    }

    /**
     * The phone's web view, which finishes each page load it is given: Robolectric's loads nothing and tells its clients
     * nothing, so a screen waiting for its page (a loading dialog that the page's finish closes) waited for ever. Each
     * load here tells the clients of a page loaded (started, progress, page-finished last), as a phone's once loaded.
     */
    @Implements(android.webkit.WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        public LoadedWebView() {
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // how each screen on the stack was started: its intent and request code (-1 unless started for a result)
    private final Map<Activity, ShadowActivity.IntentForResult> started = new HashMap<>();
    // the fragments' permission asks that wait for an answer, the last on top, each with the screen that made it
    private final Deque<Map.Entry<Activity, ShadowActivity.IntentForResult>> asks = new ArrayDeque<>();
    // the top screen's own ask last answered: once answered, its prompt is gone
    private ShadowActivity.PermissionsRequest answered;
    private final File out = new File(System.getProperty("start.out", "target/start"));
    private int shot;
    private Bitmap frame;
    private int gameMessages;
    private int pageCalls;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        String qualifiers = System.getProperty("start.qualifiers", "").trim();
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        // the phone's storage has room (Robolectric reports none unless told, so the app's downloads, the courseware's
        // page images among them, would find the disk full): 4 GB free
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        // the phone's microphone, as the tests give it: a quiet room heard in real time (Robolectric's own answers each
        // read at once, so a recorder's reads took all its buffers before anything listened, and no audio was pushed)
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int perSecond = record.getSampleRate() * record.getChannelCount() * (record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
                try {
                    Thread.sleep(size * 1000L / perSecond);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // and its speaker: Robolectric's media player decodes no file and refuses a clip whose length it is not told, so
        // each clip is a short sound (300 ms), as the tests tell it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            URI backend = URI.create(BackendServer.start(new File(data)));
            System.out.println("backend stand-in at " + backend);
            // the app's own downloads through java.net (the courseware's page images) reach the stand-in too: a plain
            // http address that the data names is answered from the data's file of that path
            System.setProperty("http.proxyHost", backend.getHost());
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        }
        String target = System.getProperty("start.target", "").trim();
        Intent intent = intentFor(target);
        open(new ShadowActivity.IntentForResult(intent, -1));
        settle();
        show("start " + (target.isEmpty() ? "(launcher)" : target));
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            perform(step);
            show(step);
        }
    }

    // a deep link names its scheme before any query; an activity's query may hold a link as an extra (url=https://...)
    static boolean isLink(String target) {
        return target.split("\\?", 2)[0].contains("://");
    }

    private Intent intentFor(String target) {
        Application app = ApplicationProvider.getApplicationContext();
        if (target.isEmpty()) return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (isLink(target)) return new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.getPackageName());
        // an activity class, with its extras as a query: Name?key=value&... (whole numbers and true/false typed, or the
        // type the screen reads given as key:long=5, key:string=5, key:int, key:boolean, key:double)
        String[] parts = target.split("\\?", 2);
        Intent intent = new Intent().setClassName(app, parts[0]);
        for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? Uri.decode(kv[1]) : "";
            String[] key = kv[0].split(":", 2);
            String type = key.length > 1 ? key[1]
                    : value.matches("-?\\d{1,9}") ? "int" : value.equals("true") || value.equals("false") ? "boolean" : "string";
            switch (type) {
                case "int": intent.putExtra(key[0], Integer.parseInt(value)); break;
                case "long": intent.putExtra(key[0], Long.parseLong(value)); break;
                case "double": intent.putExtra(key[0], Double.parseDouble(value)); break;
                case "boolean": intent.putExtra(key[0], Boolean.parseBoolean(value)); break;
                case "string": intent.putExtra(key[0], value); break;
                default: throw new IllegalArgumentException("unknown extra type: " + kv[0]);
            }
        }
        return intent;
    }

    // As Android does: the screen below pauses, the new one comes up, and the one below stops.
    private void open(ShadowActivity.IntentForResult start) throws Exception {
        Intent intent = start.intent;
        Application app = ApplicationProvider.getApplicationContext();
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // a fragment's permission ask, which Android puts to the user through the permission controller's screen:
            // it waits for the user's allow or deny
            asks.push(new AbstractMap.SimpleEntry<>(current(), start));
            System.out.println("asks for " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            return;
        }
        // a screen of another app (a component of another package) opens only where an installed app answers it
        String name = intent.getComponent() != null && (info != null || app.getPackageName().equals(intent.getComponent().getPackageName()))
                ? intent.getComponent().getClassName() : info != null ? info.activityInfo.name : null;
        if (name == null) {
            System.out.println("no activity for " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> below = stack.peek();
        boolean held = holdFrames();
        try {
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // a screen opened over another stands in its task, not at its root (Robolectric takes each for a task's root)
            if (below != null && !clearsTask(intent)) shadowOf(controller.get()).setIsTaskRoot(false);
            controller.setup();
            stack.push(controller);
            started.put(controller.get(), start);
            if (below != null) below.stop();
        } finally {
            releaseFrames(held);
        }
        idle(0);
    }

    // A screen started in a task cleared for it (FLAG_ACTIVITY_NEW_TASK with CLEAR_TASK, as the app's main tab is
    // started from a link): the screens of the task finish, and the new one stands at its root.
    private boolean clearsTask(Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & flags) != flags) return false;
        for (ActivityController<? extends Activity> screen : stack) screen.get().finish();
        return true;
    }

    // Robolectric's lifecycle calls idle the main looper until nothing falls due, and each frame there moves the clock
    // on by itself, so an endless animation (a class room's loading dots, which start as the room comes up, even as
    // the first screen, and run on while it pauses or finishes) kept them running for ever. Frames wait for the clock
    // during those calls (the runner's waits move it); the answer is whether they waited before.
    private static boolean holdFrames() {
        boolean held = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        return held;
    }

    // frames go back to as they were; one that a screen asked for while they were held falls due now, so the screen
    // that came up is laid out and drawn before its picture
    private static void releaseFrames(boolean held) {
        ShadowChoreographer.setPaused(held);
        if (ShadowChoreographer.getNextVsyncTimeNanos() == 0) return;
        long wait = ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis() + 1;
        if (wait > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
    }

    private void perform(String step) throws Exception {
        Activity activity = current();
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (activity != null) {
                activity.onBackPressed();
            }
        } else if (step.startsWith("open ")) {
            open(new ShadowActivity.IntentForResult(intentFor(step.substring(5).trim()), -1));
        } else if (step.equals("allow") || step.equals("deny")) {
            // the user's "Allow" or "Deny" on the permission prompt on top, a fragment's ask or else the top screen's
            // own last ask: allowed, the permissions are granted; the answer goes to the screen (and fragment) that
            // asked, as Android hands it back
            Map.Entry<Activity, ShadowActivity.IntentForResult> ask = asks.poll();
            ShadowActivity.PermissionsRequest asked = ask != null || activity == null ? null : shadowOf(activity).getLastRequestedPermission();
            if (asked == answered) asked = null;
            else if (asked != null) answered = asked;
            String[] permissions = ask != null ? ask.getValue().intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
                    : asked != null ? asked.requestedPermissions : null;
            if (permissions == null) {
                System.out.println("no permission was asked");
            } else {
                // each answer PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1)
                int[] answers = new int[permissions.length];
                if (step.equals("allow")) shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(permissions);
                else Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
                if (ask == null) activity.onRequestPermissionsResult(asked.requestCode, permissions, answers);
                else shadowOf(ask.getKey()).receiveResult(ask.getValue().intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
            }
        } else if (step.startsWith("wait ")) {
            idle(Long.parseLong(step.substring(5).trim()));
        } else if (step.startsWith("tap ")) {
            View view = find(step.substring(4).trim());
            if (view == null) {
                System.out.println("no view for: " + step);
                return;
            }
            // the touch goes to the first clickable view under the finger, which does nothing with it while disabled
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.isEnabled()) view.performClick();
            else System.out.println("disabled: " + step);
        } else if (step.startsWith("touch ") || step.startsWith("drag ")) {
            // a finger's tap: a down and an up at the view's centre, through the screen's touch dispatch, so that a
            // screen reading touches (a class room's mask) sees them, where a tap only clicks; or its stroke (drag):
            // through the view's centre from its upper left quarter to its lower right one, 40 moves with the looper
            // idled between them
            boolean drag = step.startsWith("drag ");
            View view = find(step.substring(step.indexOf(' ') + 1).trim());
            View root = root();
            if (view == null) {
                System.out.println("no view for: " + step);
                return;
            }
            int[] at = new int[2], from = new int[2];
            view.getLocationInWindow(at);
            root.getLocationInWindow(from);
            float x = at[0] - from[0] + view.getWidth() / 2f, y = at[1] - from[1] + view.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            if (!drag) {
                root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
            for (int i = 0; drag && i <= 41; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 41 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float along = Math.min(i, 40) / 80f - 0.25f;
                root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action,
                        x + view.getWidth() * along, y + view.getHeight() * along, 0));
                idle(16);
            }
        } else if (step.startsWith("type ")) {
            String arg = step.substring(5);
            int eq = arg.indexOf('=');
            View view = find(arg.substring(0, eq).trim(), EditText.class);
            if (view instanceof TextView) ((TextView) view).setText(arg.substring(eq + 1));
            else System.out.println("no text field for: " + step);
        } else if (step.equals("sms") || step.startsWith("sms ")) {
            // the code the account stand-in last sent, as the user reads it off the phone, typed key by key into the
            // named field or, without one, the field with focus (which a code split over boxes moves on)
            String code = LocalAccountService.get().lastCodeSent();
            View named = step.length() > 4 ? find(step.substring(4).trim()) : null;
            for (int i = 0; code != null && i < code.length(); i++) {
                View field = named != null ? named : root() == null ? null : root().findFocus();
                if (!(field instanceof EditText)) {
                    System.out.println("no text field for: " + step);
                    break;
                }
                ((EditText) field).getText().append(code.charAt(i));
                idle(0);
            }
            if (code == null) System.out.println("no code was sent");
        } else if (step.startsWith("game ")) {
            // the running game's message to the app ("game APPID {json}"): the mini-game engine stand-in runs no game,
            // so its message channel plays the game's side, as the game's script would send it
            String[] arg = step.substring(5).trim().split(" ", 2);
            com.tt.xs.miniapp.MiniAppContext game = com.tt.xs.miniapphost.MiniAppManager.getInst().getMiniAppContext(arg[0]);
            if (game == null) System.out.println("no game runs: " + arg[0]);
            else com.lanrotec.game.GameMessageChannel.of(game.getJsRuntimeManager().getCurrentRuntime().getContext())
                    .receiveFromGame(++gameMessages, new org.json.JSONObject(arg[1]), null);
        } else if (step.startsWith("page ")) {
            // the shown web page's call to the app's bridge ("page FUNC {json}"): Robolectric's web view runs no page
            // script, so the call goes through the bridge as the page's script would make it
            String[] arg = step.substring(5).trim().split(" ", 2);
            android.webkit.WebView page = webPage(root());
            if (page == null) System.out.println("no web page shows");
            else com.bytedance.sdk.bridge.js.JsBridgeManager.INSTANCE.delegateMessage(page, "bytedance://dispatch?func=" + arg[0]
                    + "&params=" + java.net.URLEncoder.encode(arg.length > 1 ? arg[1] : "{}", "UTF-8") + "&callback_id=" + (++pageCalls), null);
        } else {
            System.out.println("unknown step: " + step);
        }
        idle(0);
        settle();
    }

    // Opens the screens the app started, then closes those that finished, as Android does: a finished screen's result
    // goes to the screen below when that one started it for a result (request code 0 or more), and the screen that
    // comes back to the top restarts and resumes.
    private void settle() throws Exception {
        ShadowActivity.IntentForResult next;
        while (current() != null && (next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            open(next);
        }
        if (stack.stream().noneMatch(screen -> screen.get().isFinishing())) return;
        boolean held = holdFrames();
        boolean uncovered = false;
        try {
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> below = it.next();
                if (below != stack.peek() && below.get().isFinishing()) {
                    it.remove();
                    started.remove(below.get());
                    below.destroy();
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> top = stack.pop().pause();
                ShadowActivity.IntentForResult start = started.remove(top.get());
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null && start != null && start.requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(top.get());
                    System.out.println("result " + shadow.getResultCode() + " of " + top.get().getClass().getName() + " to "
                            + below.get().getClass().getName() + " (request " + start.requestCode + ")");
                    shadowOf(below.get()).receiveResult(start.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                top.stop().destroy();
                uncovered = true;
            }
            if (uncovered && !stack.isEmpty()) stack.peek().restart().resume();
        } finally {
            releaseFrames(held);
        }
        if (uncovered && !stack.isEmpty()) {
            idle(0);
            settle();
        }
    }

    // A wait lets real time pass too, in small steps, so answers that the app's own threads fetch (the network) reach
    // the main looper within it; the looper's clock moves with it. Each step runs only the tasks due within its 20 ms
    // (a thousand at most) and then sets the clock to the step's end, so a screen with an endless animation, whose
    // frames keep falling due (Robolectric's own idle would run them for ever), still ends its wait.
    private void idle(long millis) throws InterruptedException {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        do {
            long until = SystemClock.uptimeMillis() + 20;
            for (int tasks = 0; tasks < 1000; tasks++) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > until) break;
                looper.runOneTask();
            }
            drawFrame();
            if (SystemClock.uptimeMillis() < until) ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
            if (millis > 0) Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    // The newest dialog that shows over the top screen: one that a screen below opened stays behind the screens above it.
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return null;
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity && context != current() ? null : dialog;
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        Activity activity = current();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    // As under a finger, where several views match, the one on screen (a pager's current page, not a neighbour that
    // the pager has moved away); else the first
    private View find(String what) {
        return find(what, View.class);
    }

    // of one kind only (typing, as under a finger, goes into a text field, not a label)
    private View find(String what, Class<? extends View> kind) {
        View root = root();
        List<View> found = new ArrayList<>();
        if (root != null) find(root, what, found);
        found.removeIf(view -> !kind.isInstance(view));
        for (View view : found) if (view.getGlobalVisibleRect(new Rect())) return view;
        return found.isEmpty() ? null : found.get(0);
    }

    private void find(View view, String what, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = textOf(view);
        if (what.startsWith("@id/") ? what.substring(4).equals(idName(view))
                : text != null ? what.contentEquals(text)
                : what.equals(view.getTag())) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), what, found);
        }
    }

    /** The text a view shows: a TextView's, or a TickerView's (the PK board's scores), else null. */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText();
        if (view instanceof TickerView) return ((TickerView) view).getText();
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // the web view on top of the screen (the last drawn), if one shows
    private static android.webkit.WebView webPage(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            android.webkit.WebView page = webPage(((ViewGroup) view).getChildAt(i));
            if (page != null) return page;
        }
        return null;
    }

    private static void collectTextures(View view, List<View> textures) {
        if (view instanceof TextureView && view.getVisibility() == View.VISIBLE) textures.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTextures(((ViewGroup) view).getChildAt(i), textures);
        }
    }

    // As a phone draws a frame when the screen has changed, each step of a wait draws the screen if it has (the picture
    // is not kept): a drawable that animates from its first drawing, such as Fresco's fade-in of a picture that has
    // loaded, runs on through the wait, where drawn only for the PNG it would always show its first frame.
    private void drawFrame() {
        View root = root();
        if (root == null || !root.isDirty() || root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(root, frame);
    }

    // As the phone's frame does, the drawing's time is the clock's (the window's drawing time, which Robolectric leaves
    // where it was), so a view's animation, such as a video player's bars sliding in, moves on with the clock.
    private static void draw(View root, Bitmap bitmap) {
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bitmap));
    }

    private void show(String title) throws Exception {
        Activity activity = current();
        System.out.println("=== " + title + " -> " + (activity == null ? "(no activity)" : activity.getClass().getName()));
        View root = root();
        if (root == null) return;
        print(root, "");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // a TextureView shows nothing on a software canvas and leaves the whole picture blank: it is left out
            List<View> textures = new ArrayList<>();
            collectTextures(root, textures);
            for (View texture : textures) texture.setVisibility(View.INVISIBLE);
            draw(root, bitmap);
            for (View texture : textures) texture.setVisibility(View.VISIBLE);
            File png = new File(out, String.format("screen-%02d.png", shot++));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("(screen saved to " + png + ")");
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) line.append(" @id/").append(id);
        CharSequence text = textOf(view);
        if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
        if (view instanceof EditText && ((EditText) view).getHint() != null) line.append(" hint=\"").append(((EditText) view).getHint()).append('"');
        boolean leaf = !(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0;
        if (id != null || view instanceof TextView || leaf) System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
