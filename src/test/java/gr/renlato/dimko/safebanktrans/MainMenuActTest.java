/*
 * Checks the main menu under Robolectric: its buttons, the first-run rules popup, the navigation
 * drawer, sign-up, log-in, log-out and sharing. Each open builds MainMenuAct afresh, but the
 * database and shared preferences persist between builds in one test, so a later open sees earlier
 * users and flags. Log-in, sign-up and log-out ask the menu to start itself again, and reopen
 * builds that requested activity so the test can check the drawer that follows. The popup helpers
 * act on the latest popup window, so each must follow the action that opened it.
 */
package gr.renlato.dimko.safebanktrans;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import gr.renlato.dimko.safebanktrans.Activities.HistoryAct;
import gr.renlato.dimko.safebanktrans.Activities.MainMenuAct;
import gr.renlato.dimko.safebanktrans.Activities.QuestionAct;
import gr.renlato.dimko.safebanktrans.Activities.UsefullInfoAct;
import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.QuestionHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActTest {

    private static MainMenuAct open() {
        return Robolectric.buildActivity(MainMenuAct.class).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    private static MainMenuAct reopen(MainMenuAct act) {
        // Fails unless the last start request was for the main menu, then hands that intent to the
        // new activity.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainMenuAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuAct.class, next).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void select(MainMenuAct act, int navId, int itemId) {
        NavigationView nav = act.findViewById(navId);
        // Runs the drawer item's action directly, as a tap on it would.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    private static void type(int id, String text) {
        ((EditText) popup().getContentView().findViewById(id)).setText(text);
    }

    private static void click(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    private static void assertToast(MainMenuAct act, int stringId) {
        assertEquals(act.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheAppShowsTheMenuAndCopiesTheDatabase() {
        MainMenuAct act = open();

        TextView title = act.findViewById(R.id.MainTitleTextView);
        assertEquals(act.getString(R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());
        int[] buttons = {R.id.playButtonLL, R.id.InfoButtonLL, R.id.HistoryButtonLL};
        Class<?>[] screens = {QuestionAct.class, UsefullInfoAct.class, HistoryAct.class};
        for (int i = 0; i < buttons.length; i++) {
            act.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
        ArrayList<QuestionHelper> questions = new DataBaseHelper(act).getDatabaseData(act);
        // The question database copied on first open holds 12 questions.
        assertEquals(12, questions.size());
    }

    @Test
    public void rulesShowOnTheFirstOpenUntilAccepted() {
        open();
        PopupWindow rules = popup();
        assertTrue(rules.isShowing());
        assertNotNull(rules.getContentView().findViewById(R.id.acceptRulesButton));

        // Dismissing without accepting keeps the first-time flag, so the next open shows a new
        // rules popup.
        rules.dismiss();
        open();
        assertTrue(popup() != rules && popup().isShowing());

        click(R.id.acceptRulesButton);
        assertFalse(popup().isShowing());
        // Once accepted, a later open reports it is no longer the first time, and the latest
        // popup, the accepted one, stays closed.
        assertFalse(new SharedPreferencesHelper(open()).checkIfFirstTime());
        assertFalse(popup().isShowing());
    }

    /** The host draws no frames: lets the drawer's slide run to its end as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Ten frames of 100 ms give the slide a full second; computeScroll advances it one step
        // per frame.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonOpensTheDrawerAndBackClosesItBeforeTheExitPopup() {
        MainMenuAct act = open();
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        act.findViewById(R.id.menuButton).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back closes the open drawer; only the next one asks about leaving.
        act.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        act.onBackPressed();
        click(R.id.NoButton);
        assertFalse(popup().isShowing());
        assertFalse(act.isFinishing());

        act.onBackPressed();
        click(R.id.YesButton);
        assertTrue(act.isFinishing());
    }

    @Test
    public void signUpRefusesEachWrongEntryThenLogsTheNewUserIn() {
        new DataBaseHelper(open()).insertUserData("eleni", "1234");
        MainMenuAct act = open();
        select(act, R.id.nav_view, R.id.singUp);

        // Errors are checked in order: an empty form, then mismatched passwords, then a taken
        // name. Fields keep their text between clicks, so each step retypes only what changes.
        click(R.id.signUpButton);
        assertToast(act, R.string.signUpname);

        type(R.id.signUpName, "nikos");
        type(R.id.signUpPassword, "abc");
        type(R.id.signUpConfirmPassword, "abd");
        click(R.id.signUpButton);
        assertToast(act, R.string.passwordConfrim);

        type(R.id.signUpName, "eleni");
        type(R.id.signUpConfirmPassword, "abc");
        click(R.id.signUpButton);
        assertToast(act, R.string.nameIsUsed);

        type(R.id.signUpName, "nikos");
        click(R.id.signUpButton);
        assertToast(act, R.string.signupMessage);
        assertTrue(new DataBaseHelper(act).checkLogIn("nikos", "abc"));
        Cursor stored = new DataBaseHelper(act).getWritableDatabase()
                .rawQuery("SELECT password FROM account WHERE name = ?", new String[]{"nikos"});
        stored.moveToFirst();
        // The password stored in the account table must differ from the typed one.
        assertNotEquals("abc", stored.getString(0));
        stored.close();

        MainMenuAct loggedIn = reopen(act);
        NavigationView nav = loggedIn.findViewById(R.id.nav_view_after_log_in);
        assertEquals("nikos", ((TextView) nav.getHeaderView(0).findViewById(R.id.headerTV1)).getText().toString());
        assertNotNull(nav.getMenu().findItem(R.id.stats));
    }

    @Test
    public void logInNeedsTheRightPasswordAndLogOutReturnsToTheGuestMenu() {
        new DataBaseHelper(open()).insertUserData("eleni", "1234");
        MainMenuAct act = open();
        select(act, R.id.nav_view, R.id.logIn);

        type(R.id.logInName, "eleni");
        type(R.id.logInPassword, "9999");
        click(R.id.logInButton);
        assertToast(act, R.string.wrongUserOrPass);
        // A failed log-in clears both fields.
        assertEquals("", ((EditText) popup().getContentView().findViewById(R.id.logInName)).getText().toString());
        assertEquals("", ((EditText) popup().getContentView().findViewById(R.id.logInPassword)).getText().toString());

        type(R.id.logInName, "eleni");
        type(R.id.logInPassword, "1234");
        click(R.id.logInButton);
        assertToast(act, R.string.loginMessage);
        assertEquals("eleni", new SharedPreferencesHelper(act).getUserName());
        // Log-in stores the user name but writes no userPassword key to the MyPref preferences.
        assertFalse(act.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("userPassword"));

        MainMenuAct loggedIn = reopen(act);
        select(loggedIn, R.id.nav_view_after_log_in, R.id.logout);
        assertToast(loggedIn, R.string.logoutMessage);
        // After log-out checkUser reports true again, and the reopened menu shows the guest
        // drawer.
        assertTrue(new SharedPreferencesHelper(act).checkUser());
        assertNotNull(reopen(loggedIn).findViewById(R.id.nav_view));
    }

    @Test
    public void shareButtonAndDrawerShareOfferTheAppLink() {
        MainMenuAct act = open();
        act.findViewById(R.id.ShareLL).performClick();
        assertShare(act);

        // Logging in through the preferences alone is enough for the next open to show the
        // logged-in drawer.
        new SharedPreferencesHelper(act).userLogin("eleni", "1234");
        MainMenuAct loggedIn = open();
        select(loggedIn, R.id.nav_view_after_log_in, R.id.nav_share);
        assertShare(loggedIn);
        // The drawer share starts only the chooser, and nothing else is queued after it.
        assertNull(shadowOf(loggedIn).getNextStartedActivity());
    }

    private static void assertShare(MainMenuAct act) {
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(act.getString(R.string.appShareLink), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
