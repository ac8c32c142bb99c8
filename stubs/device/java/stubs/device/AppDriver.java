/*
 * Device stand-in: drives the real app under Robolectric (its host here) the way a person would.
 * It starts the app from its own Application and launcher, follows the intents that the app itself
 * starts from screen to screen, lists what the screen shows, taps, types, presses a field's
 * keyboard action key, scrolls, goes back and saves screenshots. The device (stubs.device.Device)
 * and the tests use it; it must run inside a Robolectric test (lazy application, native graphics).
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppDriver {

    /** One running activity and the request code it was started with (-1 for none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Application app;
    private String lastToast;
    private File recordDir;
    private int recorded;

    /** Creates the app's own Application, then starts its launcher activity and settles. */
    public static AppDriver start() {
        return boot().launchApp();
    }

    /** Creates the app's own Application (XMApp) and runs its start; no activity yet. */
    public static AppDriver boot() {
        SoLoader.setInTestMode();
        forgetProcessSingletons();
        // A device with its shared storage mounted and 3 GB free (Robolectric reports no space).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 800000, 800000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 800000, 800000);
        // Its gallery holds one photo, photo.png, a plain red square.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        File photo = new File(MediaStoreStandIn.pictures(), "photo.png");
        if (!photo.exists()) {
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        AppDriver driver = new AppDriver();
        driver.app = RuntimeEnvironment.getApplication();
        // As on a device, starting an intent that no activity here handles throws
        // ActivityNotFoundException to the app.
        shadowOf(driver.app).checkActivities(true);
        // As on a device, broadcasts reach the receivers that the manifest declares (Robolectric
        // delivers them only to receivers registered in code).
        PackageManager packages = driver.app.getPackageManager();
        try {
            for (ActivityInfo receiver : packages.getPackageInfo(driver.app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                for (IntentFilter filter : shadowOf(packages).getIntentFiltersForReceiver(new ComponentName(receiver.packageName, receiver.name))) {
                    driver.app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).newInstance(), filter);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return driver;
    }

    /**
     * Under Robolectric every test creates the Application again in the same class loader, where a
     * device would start a new process; library singletons that refuse a second set-up are dropped.
     */
    private static void forgetProcessSingletons() {
        try {
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            // The app's database, activity records and cached preferences belong to the process, too.
            Field database = XMDatabaseManager.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
            Field activities = ActivityRecordMgr.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(ActivityRecordMgr.getInstance())).clear();
            Field preferences = DefaultSharePrefUtils.class.getDeclaredField("prefs");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as the home screen does, and settles. */
    public AppDriver launchApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launch(launch, -1);
        settle();
        return this;
    }

    public Application getApplication() {
        return app;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Events since the last call: activities started and finished, toasts shown. */
    public List<String> takeEvents() {
        List<String> copy = new ArrayList<>(events);
        events.clear();
        return copy;
    }

    /**
     * Lets the main looper, the app's delayed tasks (four to six seconds of device time) and its
     * background requests finish, following each activity that the app starts or finishes.
     */
    public void settle() {
        int quiet = 0;
        for (int round = 0; round < 200 && (round < 16 || quiet < 12); round++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= followIntents();
            busy |= requestsInFlight();
            busy |= popFinished();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (round < 24) {
                // Device time moves on 250 ms in each of the first 24 rounds, 6 s in all, whether
                // or not anything waits for it. A device moves its clock on its own.
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && ShadowToast.getLatestToast() != null && !toast.equals(lastToast)) {
                lastToast = toast;
                events.add("toast: " + toast);
            }
            // Stops once at least 16 rounds have run and 12 rounds in a row were quiet, or after
            // 200 rounds even if the app is still busy.
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** True while an OkHttp or RxJava worker thread of the app is running (not parked). */
    private static boolean requestsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // A worker counts as busy only while it is RUNNABLE. A thread blocked on a socket read
            // counts as idle, so a request still waiting on the server may be missed.
            if ((name.startsWith("OkHttp") || name.startsWith("Rx")) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean followIntents() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
        }
        List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
        Activity top = current();
        if (top != null) {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
                forResults.add(r);
            }
        }
        Collections.reverse(started);
        for (Intent intent : started) {
            int requestCode = -1;
            for (ShadowActivity.IntentForResult r : forResults) {
                if (r.intent == intent) {
                    requestCode = r.requestCode;
                }
            }
            launch(intent, requestCode);
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                events.add("not handled on this device: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            events.add("no such activity: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        try {
            int launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
            // A singleTask or singleInstance activity is only brought forward with the screens
            // above it cleared; task affinity plays no part, unlike Android.
            if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
            } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
            }
        } catch (PackageManager.NameNotFoundException e) {
            events.add("not in the manifest: " + component.getClassName());
            return;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroyTop();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
                    if (!clearTop && i != stack.size() - 1) {
                        break;
                    }
                    while (stack.size() - 1 > i) {
                        destroyTop();
                    }
                    Entry existing = stack.get(i);
                    existing.controller.newIntent(intent);
                    resume(existing);
                    events.add("new intent: " + type.getSimpleName());
                    return;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        events.add("started: " + type.getSimpleName());
    }

    private boolean popFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            if (!wasTop || stack.isEmpty()) {
                finish(entry, false);
            } else {
                // As on a device: the closing screen pauses, the one below comes back, then the
                // closing one stops, so the app does not pass through the background.
                entry.controller.pause();
                Entry caller = stack.get(stack.size() - 1);
                if (entry.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(caller.controller.get()).receiveResult(entry.intent,
                            finished.getResultCode(), finished.getResultIntent());
                }
                caller.controller.restart();
                resume(caller);
                finish(entry, true);
            }
        }
        return changed;
    }

    private void resume(Entry entry) {
        entry.controller.resume().visible();
    }

    private void destroyTop() {
        Entry entry = stack.remove(stack.size() - 1);
        entry.controller.get().finish();
        finish(entry, false);
    }

    private void finish(Entry entry, boolean paused) {
        if (recordDir != null) {
            // The screen's last frame, for screens that pass by themselves, such as the splash ad.
            File file = new File(recordDir, ++recorded + "-" + entry.controller.get().getClass().getSimpleName() + ".png");
            try {
                draw(Collections.singletonList(entry.controller.get().getWindow().getDecorView()), file);
                events.add("recorded: " + file);
            } catch (IOException e) {
                events.add("not recorded: " + e);
            }
        }
        try {
            if (!paused) {
                entry.controller.pause();
            }
            entry.controller.stop().destroy();
        } catch (RuntimeException e) {
            entry.controller.destroy();
        }
        events.add("finished: " + entry.controller.get().getClass().getSimpleName());
    }

    /** Every window on the screen, bottom first: activities, dialogs, popups. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) views.get(instance))) {
                View root = (View) view;
                if (root.getVisibility() == View.VISIBLE && root.getWindowToken() != null) {
                    roots.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity top = current();
        if (roots.isEmpty() && top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        return roots;
    }

    /** The windows that belong to the top activity (its own window, its dialogs and popups). */
    public List<View> topWindows() {
        List<View> all = windows();
        Activity top = current();
        if (top == null) {
            return all;
        }
        View decor = top.getWindow().getDecorView();
        int index = all.indexOf(decor);
        return index < 0 ? all : all.subList(index, all.size());
    }

    /** A description of the screen: the activity, then each visible view that has an id or text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = current();
        out.append("activity: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
        for (View root : topWindows()) {
            if (top == null || root != top.getWindow().getDecorView()) {
                out.append("window: ").append(root.getClass().getSimpleName()).append('\n');
            }
            describe(root, 1, out);
        }
        return out.toString();
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = text(view);
        if (id != null || text != null) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view.isClickable()) {
                out.append(" [clickable]");
            }
            if (view.isSelected()) {
                out.append(" [selected]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
            if (view instanceof EditText && ((EditText) view).getHint() != null) {
                return "(hint) " + ((EditText) view).getHint();
            }
            return null;
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        return null;
    }

    /**
     * Finds a visible view by id name or by its exact text, in the top window first; a key
     * {@code <id-name|text>#<n>} names the n-th of the views that share that id or text, counted
     * from 1 in the order that {@link #screen()} lists them.
     */
    public View find(String key) {
        List<View> roots = new ArrayList<>(topWindows());
        Collections.reverse(roots);
        for (View root : roots) {
            View found = find(root, key);
            if (found != null) {
                return found;
            }
        }
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(key);
        if (!nth.matches()) {
            return null;
        }
        List<View> all = new ArrayList<>();
        for (View root : topWindows()) {
            findAll(root, nth.group(1), all);
        }
        int n = Integer.parseInt(nth.group(2));
        return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
    }

    private void findAll(View view, String key, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (key.equals(idName(view)) || key.equals(text(view))) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAll(group.getChildAt(i), key, out);
            }
        }
    }

    private View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (key.equals(idName(view)) || key.equals(text(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view (or its nearest clickable ancestor, or its list row), else a notification in the
     * status bar by its title; false when not found.
     */
    public boolean tap(String key) {
        View view = find(key);
        if (view == null) {
            return tapNotification(key);
        }
        View target = view;
        while (target != null && !target.isClickable()) {
            ViewParent parent = target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            target = parent instanceof View ? (View) parent : null;
        }
        (target == null ? view : target).performClick();
        settle();
        return true;
    }

    /** Types text into a field; false when not found. */
    public boolean type(String key, String text) {
        View view = find(key);
        if (!(view instanceof TextView)) {
            return false;
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        settle();
        return true;
    }

    /**
     * Presses the keyboard's action key (search, go, done...) on a field: the action that the soft
     * keyboard sends through the field's input connection; false when not found.
     */
    public boolean action(String key) {
        View view = find(key);
        if (!(view instanceof TextView)) {
            return false;
        }
        view.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection connection = view.onCreateInputConnection(info);
        if (connection == null) {
            return false;
        }
        // As a keyboard does: the field's own action id when it names a label, else its IME action.
        connection.performEditorAction(info.actionLabel != null ? info.actionId
                : info.imeOptions & EditorInfo.IME_MASK_ACTION);
        settle();
        return true;
    }

    /** Scrolls a list or pager to a position; false when not found. */
    public boolean scroll(String key, int position) {
        View view = find(key);
        if (view instanceof RecyclerView) {
            // Moved as a swipe moves it (settling, then idle, each step a scroll of its listeners),
            // so a list's scroll listeners, such as load-more at its end, see it; then laid out
            // afresh at that position.
            RecyclerView list = (RecyclerView) view;
            list.smoothScrollToPosition(position);
            int frames = 0;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            } while (++frames < 600 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            list.scrollToPosition(position);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(position);
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(position);
        } else if (view != null) {
            view.scrollTo(0, position);
        } else {
            return false;
        }
        settle();
        return true;
    }

    /** Ends every activity, as the end of the process would. */
    public void close() {
        while (!stack.isEmpty()) {
            destroyTop();
        }
        // What the closing screens sent is answered while its server is still there.
        settle();
    }

    /**
     * The back key goes to the topmost window that takes focus, as on a device: an open focusable
     * popup or dialog over the activity gets it first (a popup closes), else the activity.
     */
    public void back() {
        Activity top = current();
        View focused = null;
        for (View root : topWindows()) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (!(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                focused = root;
            }
        }
        if (focused != null && top != null && focused != top.getWindow().getDecorView()) {
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            // Calls onBackPressed directly, with no key event, so an activity that handles back
            // only in onKeyDown does not see it here, unlike on a device.
            top.onBackPressed();
        }
        settle();
    }

    private boolean tapNotification(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
                // What its PendingIntent does: start the activity from the app.
                app.startActivity(shadowOf(notification.contentIntent).getSavedIntent());
                settle();
                return true;
            }
        }
        return false;
    }

    /** Saves a PNG of the top activity's window with its dialogs and popups drawn over it. */
    public void shot(File file) throws IOException {
        draw(topWindows(), file);
    }

    /** From now on saves a PNG of each screen as it closes into the folder; null stops. */
    public void record(File dir) {
        recordDir = dir;
    }

    private static void draw(List<View> roots, File file) throws IOException {
        View base = roots.get(0);
        Rect screen = new Rect(0, 0, Math.max(1, base.getWidth()), Math.max(1, base.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            // Each window where the window manager puts it: by its gravity, x and y and margins on
            // the screen, over the dim it asks for (Robolectric lays a window out at its own size
            // but reports a dialog's window at 0,0).
            Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
            if (root != base && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
                }
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), screen,
                        Math.round(params.x + params.horizontalMargin * screen.width()),
                        Math.round(params.y + params.verticalMargin * screen.height()), frame);
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
