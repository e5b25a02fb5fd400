/*
 * Opens ResultAct with a ResultHelper built the way a quiz run builds one, then checks what the
 * screen shows, which popup it offers and what it writes to the database. Guests get a save popup
 * that stores a history row under a typed name. A logged-in user's run goes into both the
 * statistics and the history. The high-score popup shows for a first 10/10 run but not for a lower
 * one after it. Each result call builds a fresh activity, so popup returns the window the latest
 * run opened, or an earlier one if it opened none.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.ResultHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;
import gr.renlato.dimko.safebanktrans.R;

@RunWith(RobolectricTestRunner.class)
public class ResultActTest {

    /** Opens the result screen as QuestionAct does at the end of a run. */
    private static ResultAct result(int right, int total) {
        ResultHelper rs = new ResultHelper();
        // The first right questions count as right and the rest as wrong, so result(7, 10) gives 7
        // right, 3 wrong and 10 asked.
        for (int i = 0; i < total; i++) {
            rs.increaseNumOfQuestions();
            if (i < right) rs.increaseNumOfRight(); else rs.increaseNumOfWrong();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultAct.class).putExtra("resultClass", rs);
        ResultAct act = Robolectric.buildActivity(ResultAct.class, intent).setup().get();
        // Lets the activity post its popup before the test fetches it.
        shadowOf(getMainLooper()).idle();
        return act;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(ResultAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String nextScreen(ResultAct act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guestSavesTheScoreUnderANameAndCancelSavesNothing() {
        ResultAct act = result(7, 10);
        assertEquals("7 / 10", text(act, R.id.PercentageTextView));
        // 7 of 10 shows as 7 / 10 and 70%, and the bar's maximum and progress carry the same two
        // numbers.
        assertEquals("70%", text(act, R.id.RightAnswerTextView));
        ProgressBar bar = act.findViewById(R.id.ResultHorizontalProgressBar);
        assertEquals(10, bar.getMax());
        assertEquals(7, bar.getProgress());

        PopupWindow save = popup();
        assertTrue(save.isShowing());
        assertEquals("7 / 10", ((TextView) save.getContentView().findViewById(R.id.ScoreTextView)).getText().toString());
        // Saving with an empty name only shows a toast and keeps the popup open.
        save.getContentView().findViewById(R.id.saveButton).performClick();
        assertEquals(act.getString(R.string.nameInsertForRecord), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isShowing());
        ((EditText) save.getContentView().findViewById(R.id.editTextTitle)).setText("maria");
        save.getContentView().findViewById(R.id.saveButton).performClick();
        assertFalse(save.isShowing());
        ArrayList<String[]> history = new DataBaseHelper(act).getHistory();
        assertEquals(1, history.size());
        assertArrayEquals(new String[]{"maria", "7/10"}, history.get(0));

        ResultAct again = result(3, 10);
        // Cancel closes the second run's popup without adding a history row.
        popup().getContentView().findViewById(R.id.cancelButton).performClick();
        assertFalse(popup().isShowing());
        assertEquals(1, new DataBaseHelper(act).getHistory().size());

        again.findViewById(R.id.PlayAgainButton).performClick();
        assertEquals(QuestionAct.class.getName(), nextScreen(again));
        assertTrue(again.isFinishing());
        act.findViewById(R.id.ReturnToMainMenuButton).performClick();
        assertEquals(MainMenuAct.class.getName(), nextScreen(act));
        ResultAct back = result(0, 10);
        back.onBackPressed();
        assertEquals(MainMenuAct.class.getName(), nextScreen(back));
    }

    @Test
    public void loggedInRunIsRecordedAndABetterScoreShowsTheHighScorePopup() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.insertUserData("eleni", "1234");
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).userLogin("eleni", "1234");

        result(10, 10);
        PopupWindow highScore = popup();
        assertTrue(highScore.isShowing());
        assertEquals("10/10", ((TextView) highScore.getContentView().findViewById(R.id.newHighScore)).getText().toString());
        // The high-score popup closes on its own within 3 s.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(highScore.isShowing());

        result(4, 10);
        // A 4 of 10 run after a 10 of 10 opens no new popup. Totals over the two runs: 2 plays, 10
        // + 4 = 14 right, 0 + 6 = 6 wrong, one win and a best of 10.
        assertSame(highScore, popup());
        assertEquals(2, db.getTimesPlay("eleni"));
        assertEquals(14, db.getRightSum("eleni"));
        assertEquals(6, db.getWrongSum("eleni"));
        assertEquals(1, db.getWinsNum("eleni"));
        assertEquals(10, db.getHighScore("eleni"));
        ArrayList<String[]> history = db.getHistory();
        assertArrayEquals(new String[]{"eleni", "10/10"}, history.get(0));
        assertArrayEquals(new String[]{"eleni", "4/10"}, history.get(1));
    }

    @Test
    public void messageBandsSplitAt70And99Percent() {
        // 9 / 13 is about 69.2%, below the 70% edge whichever way it is rounded; 49 / 50 is 98%
        // and still shares the middle message with 70%.
        String low = text(result(9, 13), R.id.ResultMessageTextView);       // 69%
        String middle = text(result(7, 10), R.id.ResultMessageTextView);    // 70%
        assertEquals(middle, text(result(49, 50), R.id.ResultMessageTextView)); // 98%
        String top = text(result(99, 100), R.id.ResultMessageTextView);     // 99%
        assertFalse(low.equals(middle) || middle.equals(top) || low.equals(top));
        assertTrue(low.startsWith("Δεν"));
        assertTrue(top.startsWith("Συγχαρητήρια"));
    }
}
