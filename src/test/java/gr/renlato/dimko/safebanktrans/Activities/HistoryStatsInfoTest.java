/*
 * Drives the history, statistics and useful-information screens under Robolectric against the
 * app's real database and checks what each lists and how it empties. Each test seeds rows through
 * DataBaseHelper, and for statistics a logged-in user through SharedPreferencesHelper, then builds
 * the activity so it reads them. It then acts through the screen's own views and context menus.
 * chooseContextItem must follow straight after a view opened a context menu.
 * assertBackOpensMainMenu closes every test because it finishes the activity.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;
import gr.renlato.dimko.safebanktrans.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryStatsInfoTest {

    /**
     * Each call wraps the application context in a new helper, so rows written through one
     * instance are read back through another from the same database.
     */
    private static DataBaseHelper db() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Picks the only item of the context menu that the screen just opened. */
    private static void chooseContextItem(Activity act, int titleId) {
        // Runs the queued main-thread work so the context menu dialog exists before it is fetched
        // as the latest dialog.
        shadowOf(getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compares the first item's title with the given string, so the test fails at once if a
        // different menu opened.
        assertEquals(act.getString(titleId), ((MenuItem) menu.getListView().getItemAtPosition(0)).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        // Lets the click's handler, with any toast or list refresh it posts, run before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertBackOpensMainMenu(Activity act) {
        // Back and the on-screen back view must each start the main menu; getNextStartedActivity
        // removes the intent it returns, so the second check sees only the view's start.
        act.onBackPressed();
        assertEquals(MainMenuAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        act.findViewById(R.id.usefullInfoBack).performClick();
        assertEquals(MainMenuAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsScoresAndDeletesOneThenAll() {
        db().insertHistoryLine("maria", "7/10");
        db().insertHistoryLine("nikos", "9/10");
        HistoryAct act = Robolectric.buildActivity(HistoryAct.class).setup().get();
        ListView list = act.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Rows get child views only after the main looper runs the layout pass; child 1 is the
        // second inserted row, so the list keeps insertion order.
        shadowOf(getMainLooper()).idle();
        assertEquals("nikos", text(list.getChildAt(1), R.id.nameTextView));
        assertEquals("9/10", text(list.getChildAt(1), R.id.recordTextView));

        // Deleting the first row must leave the other row both on screen and as the first database
        // entry.
        list.showContextMenuForChild(list.getChildAt(0));
        chooseContextItem(act, R.string.delete);
        assertEquals(act.getString(R.string.deleteRowDatabase), ShadowToast.getTextOfLatestToast());
        list = act.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("nikos", db().getHistory().get(0)[0]);

        // The overflow button opens a menu whose first item clears the whole history, both in the
        // list and in the database.
        act.findViewById(R.id.overflowButton).performClick();
        chooseContextItem(act, R.string.deleteAll);
        assertEquals(act.getString(R.string.deleteAllRows), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) act.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(0, db().getHistory().size());
        assertBackOpensMainMenu(act);
    }

    @Test
    public void statisticsShowTheUsersTotalsAndCanBeDeleted() {
        DataBaseHelper db = db();
        db.insertUserData("eleni", "1234");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).userLogin("eleni", "1234");
        // Two recorded games, 10 right then 6 right and 4 wrong, give the totals below: 2 plays,
        // 16 right and 4 wrong out of 20, so 16/20 = 80% and 4/20 = 20%.
        db.fillStats("eleni", 10, 0);
        db.insertNewHighScore("eleni", "10");
        db.fillStats("eleni", 6, 4);

        StatsAct act = Robolectric.buildActivity(StatsAct.class).setup().get();
        View screen = act.getWindow().getDecorView();
        assertEquals("eleni", text(screen, R.id.statsPlayerNameTV));
        assertEquals("2", text(screen, R.id.statsTimePlayTV));
        assertEquals("16", text(screen, R.id.rightSumTV));
        assertEquals("4", text(screen, R.id.wrongSumTV));
        assertEquals("80%", text(screen, R.id.rightPercentageTV));
        assertEquals("20%", text(screen, R.id.wrongPercentageTV));
        assertEquals("10/10", text(screen, R.id.highestScoreTv));
        assertEquals("1", text(screen, R.id.statswinsNumTv1));

        act.findViewById(R.id.overflowButton).performClick();
        chooseContextItem(act, R.string.deleteAll);
        // Deleting all statistics resets every total on the same view tree, without reopening the
        // activity.
        assertEquals("0", text(screen, R.id.statsTimePlayTV));
        assertEquals("0%", text(screen, R.id.rightPercentageTV));
        assertEquals("0/10", text(screen, R.id.highestScoreTv));
        assertEquals("0", text(screen, R.id.statswinsNumTv1));
        assertBackOpensMainMenu(act);
    }

    @Test
    public void usefulInformationShowsTheVideoThenTheStoredRows() {
        UsefullInfoAct act = Robolectric.buildActivity(UsefullInfoAct.class).setup().get();
        ListView list = act.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();

        // Adapter position 0 is the video row, which must point at the raw video resource through
        // an android.resource URI.
        View video = adapter.getView(0, null, list);
        assertEquals("android.resource://" + act.getPackageName() + "/" + R.raw.video_source,
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());

        // Reads the rows straight from the question.db file in the app's database path, in id
        // order, to compare them with the adapter.
        Cursor shipped = SQLiteDatabase.openDatabase(act.getDatabasePath("question.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT question, answer FROM usefull ORDER BY id", null);
        assertEquals(shipped.getCount(), adapter.getCount());
        // moveToFirst followed by moveToNext starts the comparison at position 1, matching adapter
        // positions past the video row one to one.
        shipped.moveToFirst();
        while (shipped.moveToNext()) {
            View row = adapter.getView(shipped.getPosition(), null, list);
            assertEquals(shipped.getString(0), text(row, R.id.questionTextView));
            assertEquals(shipped.getString(1), text(row, R.id.answerTextView));
            assertNotNull(((ImageView) row.findViewById(R.id.iconIV)).getDrawable());
        }
        shipped.close();
        assertBackOpensMainMenu(act);
    }
}
