/*
 * Runs the home screen jobs through real input. Before each test the declaration preference is
 * stored as agreed, the plug-in manager is rebuilt for the test's application and touch mode is
 * on. Helpers build HomeActivity, advance the main looper by virtual time and dispatch synthetic
 * touch and key events to the window's decor view, and after each gesture settle applies the
 * workspace's page scroll by hand. Drags and swipes are built from single touch events. Saved
 * shortcuts are read back from the home content provider as container/page/x/y strings, which lets
 * tests check what a drop, delete or restart left in storage.
 */
package com.drasato.health.gofitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.velrelor.old.views.CellLayout;
import com.velrelor.old.views.Workspace;
import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The home screen jobs, each run the way a user reaches it: from the launcher or the home screen,
 * by touches, clicks and keys on the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Expected data string of each store intent that wallpaperAppLinksOpenMarketPage triggers from
     * three different views.
     */
    static final String MARKET = "market://details?id=com.velrelor.wallpapers.lite";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With the agreement stored, building HomeActivity does not stop on the declaration
        // dialog; declarationShownUntilAgreed clears it again to see that dialog.
        agree(app);
        freshPlugIns(app);
        // Touch mode, as on a device used by finger; the drawer starts drags only in it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The plug-in manager is a process-wide singleton made by the first test's application; each
     * test gets one bound to its own application, as a fresh process would.
     */
    static void freshPlugIns(Context c) throws Exception {
        // Reflection sets the private static sInstance to null, so the following init builds a
        // manager bound to c instead of keeping the previous test's one.
        java.lang.reflect.Field f = PlugInManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        PlugInManager.init(c);
    }

    static void agree(Context c) {
        // commit writes synchronously, so the value is stored before any activity is built.
        c.getSharedPreferences("record", Context.MODE_PRIVATE).edit().putString("declare", "true").commit();
    }

    static void idle(long ms) {
        // Advances the main looper's virtual clock by ms and runs every task that falls due in
        // that span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first idle runs startup work posted during setup; settle then finishes the scroll to
        // the start page.
        idle(500);
        settle(home);
        return home;
    }

    /** Lets the workspace finish its page scroll, as the next frame would. */
    static void settle(HomeActivity home) {
        idle(500);
        // The workspace applies its scroller's position in computeScroll, which a frame would
        // call; without this call its scrollX would not reach the target page.
        home.findViewById(R.id.pages).computeScroll();
    }

    static void touch(Activity a, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at window coordinates, with down and event time both now and no meta
        // state.
        MotionEvent e = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        // Sent to the decor view, so the whole view tree routes it as it would a real touch, down
        // to the drawer, workspace or delete zone.
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    static int[] centre(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        // Window coordinates of the view's middle, with integer halves: a 75 px wide view at x 10
        // gives 10 + 37 = 47.
        return new int[] {l[0] + v.getWidth() / 2, l[1] + v.getHeight() / 2};
    }

    /** A point inside cell (x, y) of a 4 x 4 grid with the page-0 paddings. */
    static int[] cellPoint(CellLayout layout, int x, int y) {
        int[] l = new int[2];
        layout.getLocationInWindow(l);
        int w = layout.getWidth() - 8, h = layout.getHeight() - 48;
        // The grid is the layout less 4 px on each side and 48 px of height, starting 8 px down,
        // and a cell's middle lies at (2i + 1)/8 of it along each axis. For a 488 x 648 layout at
        // (0, 0), cell (2, 2) gives x = 4 + 480 * 5 / 8 = 304 and y = 8 + 600 * 5 / 8 = 383.
        return new int[] {l[0] + 4 + w * (2 * x + 1) / 8, l[1] + 8 + h * (2 * y + 1) / 8};
    }

    /** Long-presses a view, moves the finger through the given points and lifts it. */
    static void drag(Activity a, View from, int[]... path) {
        touch(a, MotionEvent.ACTION_DOWN, centre(from));
        // Holding still for 1500 ms of looper time lets the long press begin the drag before the
        // finger moves.
        idle(1500);
        for (int[] p : path) {
            move(a, p);
        }
        // The finger lifts at the last point; an empty path makes path[path.length - 1] throw.
        touch(a, MotionEvent.ACTION_UP, path[path.length - 1]);
        idle(500);
    }

    static void move(Activity a, int[] p) {
        // The move is sent twice at the same point, and settle then runs 500 ms of timers, so a
        // hold at the workspace edge can turn the page, as
        // dragFromDrawerAddsShortcutKeptAfterRestart needs.
        touch(a, MotionEvent.ACTION_MOVE, p);
        touch(a, MotionEvent.ACTION_MOVE, p);
        settle((HomeActivity) a);
    }

    static void swipe(Activity a, int fromX, int toX, int y) {
        touch(a, MotionEvent.ACTION_DOWN, new int[] {fromX, y});
        // Steps 20 px toward toX with 10 ms between moves, so the moves carry time as well as
        // distance. The loop ends only when x equals toX exactly, so toX - fromX must be a
        // multiple of 20: 40 to 300 is 13 steps, 120 to 200 is 4.
        for (int x = fromX; x != toX; x += Integer.signum(toX - fromX) * 20) {
            idle(10);
            touch(a, MotionEvent.ACTION_MOVE, new int[] {x, y});
        }
        touch(a, MotionEvent.ACTION_UP, new int[] {toX, y});
        settle((HomeActivity) a);
    }

    static View shortcut(CellLayout layout, String name) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            // Every child is read as a TextView, and the name compared is its shown label.
            if (name.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    /** The cells (container/page/x/y) of the saved rows whose key is like keyLike. */
    static List<String> rows(Context c, String keyLike) {
        List<String> out = new ArrayList<String>();
        // plug_in_package is matched with SQL LIKE, so '%' in keyLike stands for any run of
        // characters, as in "%YogaActivity".
        Cursor cur = c.getContentResolver().query(Home.ShortcutsColumns.CONTENT_URI,
                new String[] {"container", "page", "x", "y"}, "plug_in_package LIKE ?", new String[] {keyLike}, null);
        while (cur.moveToNext()) {
            // Each row becomes a string such as "2/1/1/1", which the tests compare whole.
            out.add(cur.getInt(0) + "/" + cur.getInt(1) + "/" + cur.getInt(2) + "/" + cur.getInt(3));
        }
        cur.close();
        return out;
    }

    static GridView openDrawer(HomeActivity home) {
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer);
        int[] h = centre(drawer.getHandle());
        // A tap, down and up at the handle's centre, opens the drawer; the idle lets it finish
        // opening before isOpened is checked.
        touch(home, MotionEvent.ACTION_DOWN, h);
        touch(home, MotionEvent.ACTION_UP, h);
        idle(1000);
        assertTrue(drawer.isOpened());
        return (GridView) home.findViewById(R.id.plugIns);
    }

    static View entry(GridView grid, String name) {
        // Only children the grid has created, its visible entries, are searched, so an entry
        // scrolled out of view gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            if (name.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    @Test
    public void launcherShowsSplashThenHomeScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the splash activity, loaded by class name so the test does not
        // depend on which class the launcher entry uses.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertNotNull(splash.findViewById(R.id.welcome_layout));
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing is started by 1.9 s, but by 3.9 s the splash has started HomeActivity and is
        // finishing, so the hand-off falls between those times.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle(home);
        Workspace pages = (Workspace) home.findViewById(R.id.pages);
        // Three pages, starting on the middle one, whose layout holds four shortcuts.
        assertEquals(3, pages.getPageCount());
        assertEquals(1, pages.getPageIndex());
        assertEquals(4, pages.getDropLayout(1).getChildCount());
    }

    @Test
    public void declarationShownUntilAgreed() {
        // Clearing the record preferences removes the agreement setUp stored, so the dialog must
        // appear.
        app.getSharedPreferences("record", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView eula = (TextView) dialog.findViewById(R.id.txtEula);
        assertTrue(eula.getText().toString().contains("terms"));
        // Declining the declaration finishes the home screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting keeps the home screen open and stores declare as "true".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(home.isFinishing());
        assertEquals("true", app.getSharedPreferences("record", Context.MODE_PRIVATE).getString("declare", null));

        // reset forgets the last dialog, so a dialog shown by the third home screen would be seen
        // here; none must be.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerListsPlugInsAndStartsThem() {
        HomeActivity home = startHome();
        GridView grid = openDrawer(home);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((PlugInProxy) grid.getAdapter().getItem(i)).getPlugInName());
        }
        // Ten plug-ins, and sorting a copy case-insensitively and comparing it shows the adapter
        // already lists them in that order.
        assertEquals(10, names.size());
        List<String> sorted = new ArrayList<String>(names);
        java.util.Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
        assertTrue(names.contains("Workout") && names.contains("Contact us") && names.contains("Calendar"));
        TextView workout = (TextView) entry(grid, "Workout");
        // Index 1 of getCompoundDrawables() is the top drawable, the icon above the label.
        assertNotNull(workout.getCompoundDrawables()[1]);

        grid.performItemClick(workout, grid.indexOfChild(workout), 0);
        // The Workout click starts WorkoutActivity through the application, so the application's
        // shadow holds the intent.
        assertEquals(WorkoutActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View contact = entry(grid, "Contact us");
        grid.performItemClick(contact, grid.indexOfChild(contact), 0);
        Intent mail = shadowOf(app).getNextStartedActivity();
        // Contact us starts a SENDTO mail intent with the app's default subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
        assertEquals(app.getString(R.string.default_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void savedShortcutsShownAndUnknownRowsDeleted() {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("container", 1);
        v.put("page", 0);
        v.put("x", 3);
        v.put("y", 3);
        // A saved row whose plug-in package matches no installed plug-in, in cell (3, 3) of page
        // 0.
        v.put("plug_in_package", "com.example.gone/com.example.gone.Main");
        app.getContentResolver().insert(Home.ShortcutsColumns.CONTENT_URI, v);

        HomeActivity home = startHome();
        Workspace pages = (Workspace) home.findViewById(R.id.pages);
        CellLayout left = pages.getDropLayout(0);
        for (String name : new String[] {"My fitness", "Diet", "BMI", "Contact us", "About", "Calendar"}) {
            assertNotNull(name, shortcut(left, name));
        }
        // Page 0 holds exactly the six default shortcuts, so the unknown row added no view.
        assertEquals(6, left.getChildCount());
        assertNotNull(shortcut(pages.getDropLayout(1), "Workout"));
        // Loading the home screen also removed the unknown row from the provider.
        assertTrue(rows(app, "com.example.gone%").isEmpty());

        shortcut(left, "Contact us").performClick();
        assertEquals("mailto:contact@mail.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void dragFromDrawerAddsShortcutKeptAfterRestart() {
        HomeActivity home = startHome();
        Workspace pages = (Workspace) home.findViewById(R.id.pages);
        GridView grid = openDrawer(home);
        CellLayout left = pages.getDropLayout(0);
        touch(home, MotionEvent.ACTION_DOWN, centre(entry(grid, "Workout")));
        // The long press on a drawer entry starts a drag with the drawer open.
        idle(1500);
        // Held at the left edge the workspace turns to page 0, where the entry is dropped.
        move(home, new int[] {5, 300});
        assertEquals(0, pages.getPageIndex());
        // The drop at cell (2, 2) of page 0 must place the view there and save the row 1/0/2/2.
        move(home, cellPoint(left, 2, 2));
        touch(home, MotionEvent.ACTION_UP, cellPoint(left, 2, 2));
        idle(500);

        View added = shortcut(left, "Workout");
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) added.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(2, lp.cellY);
        assertTrue(rows(app, "%WorkoutActivity").contains("1/0/2/2"));

        home.finish();
        // A new HomeActivity reloads the shortcut from the provider, so it survives the restart.
        HomeActivity again = startHome();
        assertNotNull(shortcut(((Workspace) again.findViewById(R.id.pages)).getDropLayout(0), "Workout"));
    }

    @Test
    public void shortcutDeletedOnDeleteZoneOrMovedToFreeCell() {
        HomeActivity home = startHome();
        CellLayout main = ((Workspace) home.findViewById(R.id.pages)).getDropLayout(1);
        View deleteZone = home.findViewById(R.id.delete_zone);
        // The delete zone stays hidden until a drag starts.
        assertEquals(View.GONE, deleteZone.getVisibility());

        touch(home, MotionEvent.ACTION_DOWN, centre(shortcut(main, "Cardio")));
        idle(1500);
        assertEquals(View.VISIBLE, deleteZone.getVisibility());
        int[] bin = centre(deleteZone);
        // Two moves onto the zone and a lift there drop the shortcut on it, which removes both its
        // view and its saved row and hides the zone again.
        touch(home, MotionEvent.ACTION_MOVE, bin);
        touch(home, MotionEvent.ACTION_MOVE, bin);
        touch(home, MotionEvent.ACTION_UP, bin);
        idle(500);
        assertNull(shortcut(main, "Cardio"));
        assertTrue(rows(app, "%CardioActivity").isEmpty());
        assertEquals(View.GONE, deleteZone.getVisibility());

        // Cardio's cell (1, 1) is free now: Yoga moves there from (0, 1).
        int[] free = {centre(shortcut(main, "Workout"))[0], centre(shortcut(main, "Yoga"))[1]};
        // The target point takes Workout's column and Yoga's row, which is the cell Cardio left
        // free.
        drag(home, shortcut(main, "Yoga"), free);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) shortcut(main, "Yoga").getLayoutParams();
        assertEquals(1, lp.cellX);
        assertEquals(1, lp.cellY);
        // Yoga keeps a single saved row, moved to the new cell.
        assertEquals(java.util.Arrays.asList("2/1/1/1"), rows(app, "%YogaActivity"));
    }

    @Test
    public void workspaceHasThreePagesChangedBySwiping() {
        HomeActivity home = startHome();
        Workspace pages = (Workspace) home.findViewById(R.id.pages);
        assertEquals(1, pages.getPageIndex());
        // A rightward swipe from x 40 to 300 turns back one page; scrollX is the page index times
        // the workspace width.
        swipe(home, 40, 300, 300);
        assertEquals(0, pages.getPageIndex());
        assertEquals(0, pages.getScrollX());
        swipe(home, 300, 40, 300);
        swipe(home, 300, 40, 300);
        assertEquals(2, pages.getPageIndex());
        assertEquals(2 * pages.getWidth(), pages.getScrollX());
        // A short drag that holds still before the lift snaps back to the page.
        touch(home, MotionEvent.ACTION_DOWN, new int[] {100, 300});
        // Moves of 15 px every 60 ms take the finger 60 px, then six more moves at 160 over 300 ms
        // hold it still, so the speed at the lift is near zero and the short distance alone must
        // not turn the page.
        for (int x = 115; x <= 160; x += 15) {
            idle(60);
            touch(home, MotionEvent.ACTION_MOVE, new int[] {x, 300});
        }
        for (int t = 0; t < 300; t += 50) {
            idle(50);
            touch(home, MotionEvent.ACTION_MOVE, new int[] {160, 300});
        }
        touch(home, MotionEvent.ACTION_UP, new int[] {160, 300});
        settle(home);
        assertEquals(2, pages.getPageIndex());
        assertEquals(2 * pages.getWidth(), pages.getScrollX());
        // Set from code, with the page count set again: the workspace stays one screen wide and pages.
        int width = pages.getWidth();
        // Setting the page count again must not widen the workspace, and setPageIndex(1) must
        // scroll it to exactly one width.
        pages.setPageCount(3);
        pages.setPageIndex(1);
        settle(home);
        assertEquals(width, pages.getWidth());
        assertEquals(width, pages.getScrollX());
        // A short fling still turns the page.
        swipe(home, 120, 200, 300);
        // From page 1 the 80 px swipe lands on page 0.
        assertEquals(0, pages.getPageIndex());
    }

    static void back(Activity a) {
        // Down then up of KEYCODE_BACK, as one key press dispatches; the idle lets anything the
        // press starts finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    @Test
    public void backClosesDrawerThenConfirmBarThenAsksToExit() {
        HomeActivity home = startHome();
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.drawer);
        openDrawer(home);
        // The first back closes the open drawer and leaves the activity running.
        back(home);
        assertFalse(drawer.isOpened());

        // The set-wallpaper button shows the confirm bar, and back hides it as INVISIBLE, not
        // GONE.
        home.findViewById(R.id.btn_set_wallpaper).performClick();
        View bar = home.findViewById(R.id.confirmBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        back(home);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(home.isFinishing());

        // With nothing left to close, back shows the exit question, and the activity stays open
        // until it is answered.
        back(home);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.exit_application_message), shadowOf(exit).getMessage().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void wallpaperAppLinksOpenMarketPage() {
        HomeActivity home = startHome();
        home.findViewById(R.id.btn_download_velrelor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The download button asks first; only the positive answer starts the VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());

        // The home screen's image opens the same page without a dialog.
        home.findViewById(R.id.HomeRightVelrelorImageView).performClick();
        assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());

        // The About screen's image opens the same page too.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.AboutVelrelorImageView).performClick();
        assertEquals(MARKET, shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutFromDrawerShowsVersionAndMenuGoesHome() {
        HomeActivity home = startHome();
        GridView grid = openDrawer(home);
        View about = entry(grid, "About");
        grid.performItemClick(about, grid.indexOfChild(about), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        String text = ((TextView) screen.findViewById(R.id.txtVersion)).getText().toString();
        // The version text must end with the version name; text is also the failure message, so a
        // mismatch shows it.
        assertTrue(text, text.endsWith("v1.4"));

        shadowOf(screen).clickMenuItem(R.id.menu_jump_home_page);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the intent return to an existing home screen and drop the
        // activities above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
