/*
 * Robolectric tests for two home-screen rules and one shortcut-row update. The first stores
 * "false" under "declare", starts HomeActivity, cancels the dialog that appears and expects the
 * activity to finish. The second drags the Yoga shortcut onto Workout's cell and expects Yoga to
 * keep its cell, its visibility and its single stored row. The third points Yoga's proxy at its
 * stored row, replaces it with Cardio, and checks that Cardio takes over the row and the shortcut
 * id. Every test starts from the same application and HomeJobsTest's plug-in setup, so they need
 * no run order.
 */
package com.drasato.health.gofitness;

import static com.drasato.health.gofitness.HomeJobsTest.centre;
import static com.drasato.health.gofitness.HomeJobsTest.drag;
import static com.drasato.health.gofitness.HomeJobsTest.rows;
import static com.drasato.health.gofitness.HomeJobsTest.shortcut;
import static com.drasato.health.gofitness.HomeJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.tallevo.health.bnht.R;
import com.velrelor.old.views.CellLayout;
import com.velrelor.old.views.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the home jobs rest on: what counts as agreement, and that a shortcut never lands on a
 * taken cell.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HomeJobsTest.freshPlugIns(app);
    }

    @Test
    public void onlyStoredTrueCountsAsAgreedAndBackOnDeclarationLeaves() {
        // The string "false" is stored rather than a boolean, and it must still count as not
        // agreed, so the declaration dialog shows at launch.
        app.getSharedPreferences("record", Context.MODE_PRIVATE).edit().putString("declare", "false").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling stands for Back on the dialog; the idle before the check lets the activity
        // react before isFinishing is read.
        dialog.cancel();
        HomeJobsTest.idle(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dropOnTakenCellKeepsShortcutAndRow() {
        // Agreement is stored first, unlike the test above, so the home screen opens without the
        // declaration in the way.
        HomeJobsTest.agree(app);
        HomeActivity home = startHome();
        // Page 1 is the layout that holds both the Yoga and Workout shortcuts the test looks up.
        CellLayout main = ((Workspace) home.findViewById(R.id.pages)).getDropLayout(1);
        View yoga = shortcut(main, "Yoga");
        // The drop point is the centre of a cell Workout already holds.
        drag(home, yoga, centre(shortcut(main, "Workout")));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) yoga.getLayoutParams();
        // Yoga must stay at cell (0,1), stay visible and keep its one row "2/1/0/1", so the
        // refused drop neither moves, hides nor duplicates it.
        assertEquals(0, lp.cellX);
        assertEquals(1, lp.cellY);
        assertEquals(View.VISIBLE, yoga.getVisibility());
        assertEquals(java.util.Arrays.asList("2/1/0/1"), rows(app, "%YogaActivity"));
    }

    @Test
    public void replacedShortcutRowTakesTheNewKeyInPlace() {
        com.velrelor.plugin.PlugInManager plugIns = com.velrelor.plugin.PlugInManager.getInstance();
        com.velrelor.plugin.PlugInProxy yoga = plugIns.getPlugIn("com.tallevo.health.bnht/com.drasato.health.gofitness.YogaActivity");
        com.velrelor.plugin.PlugInProxy cardio = plugIns.getPlugIn("com.tallevo.health.bnht/com.drasato.health.gofitness.CardioActivity");
        // Yoga's stored row is found by its key in plug_in_package; moveToFirst expects that row
        // to exist.
        android.database.Cursor c = app.getContentResolver().query(Home.ShortcutsColumns.CONTENT_URI, new String[] {"_id"},
                "plug_in_package = ?", new String[] {yoga.getKey()}, null);
        c.moveToFirst();
        // replaceItem below is checked against this id, so the proxy must carry its row id before
        // the replace.
        yoga.setShortcutId(c.getLong(0));
        c.close();
        Home.Shortcuts.replaceItem(app, yoga, cardio);
        // Cardio now lists Yoga's former "2/1/0/1" row next to "2/1/1/1", and no Yoga row is left,
        // so the row was rewritten in place rather than added.
        assertEquals(java.util.Arrays.asList("2/1/0/1", "2/1/1/1"), rows(app, "%CardioActivity"));
        assertEquals(yoga.getShortcutId(), cardio.getShortcutId());
        assertTrue(rows(app, "%YogaActivity").isEmpty());
    }
}
