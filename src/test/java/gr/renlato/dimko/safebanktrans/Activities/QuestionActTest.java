/*
 * Plays quiz runs in QuestionAct under Robolectric and checks how each of the four question kinds
 * shows, colours and scores an answer: four buttons, seek bar, image grid, and drag and drop.
 * runUpTo orders the run so a question of the wanted kind comes second. answer works the screen's
 * own views for whichever kind is current. next advances the clock past the pause and dismisses
 * the explanation dialog. Tests read the activity's questions, currentIndex and results fields
 * directly, so each read must come after setup and after the main looper has run the step being
 * asserted.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import gr.renlato.dimko.safebanktrans.Java_Classes.QuestionHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.ResultHelper;
import gr.renlato.dimko.safebanktrans.R;

@RunWith(RobolectricTestRunner.class)
public class QuestionActTest {

    /**
     * Answer buttons and image answers, indexed 0 to 3 as the questions number their answers.
     */
    private static final int[] ANSWERS = {R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3};
    private static final int[] IMAGES = {R.id.imageAnswer0, R.id.imageAnswer1, R.id.imageAnswer2, R.id.imageAnswer3};
    /**
     * SLOTS[i] is the progress image of question i, so the ten slots match the ten questions a run
     * lasts.
     */
    private static final int[] SLOTS = {R.id.progressImageQ1, R.id.progressImageQ2, R.id.progressImageQ3,
            R.id.progressImageQ4, R.id.progressImageQ5, R.id.progressImageQ6, R.id.progressImageQ7,
            R.id.progressImageQ8, R.id.progressImageQ9, R.id.progressImageQ10};

    /** Opens a run and, by ordering its questions, brings one of the category on screen second. */
    private static QuestionAct runUpTo(String category) {
        QuestionAct act = Robolectric.buildActivity(QuestionAct.class).setup().get();
        // Starts at 1 because question 0 is already on screen after setup; swapping a matching
        // question into index 1 makes it the next one shown. If no question of that kind sits at
        // index 1 or later, the order stays as it was and the assertion below fails.
        for (int i = 1; i < act.questions.size(); i++) {
            if (act.questions.get(i).getCategory().equals(category)) {
                Collections.swap(act.questions, 1, i);
                break;
            }
        }
        // Answering the first question right and moving on leaves one right answer, which the
        // tests count on: the four-choice test reads 1/10 and the right-answer tests expect 2
        // right out of 2.
        answer(act, true);
        next(act);
        assertEquals(category, current(act).getCategory());
        return act;
    }

    private static QuestionHelper current(QuestionAct act) {
        return act.questions.get(act.currentIndex);
    }

    /** Answers the question on screen, right or wrong, through its own views; returns the one used. */
    private static View answer(QuestionAct act, boolean right) {
        QuestionHelper q = current(act);
        View used = null;
        switch (q.getCategory()) {
            case "simple":
                for (int id : ANSWERS) {
                    Button b = act.findViewById(id);
                    // Takes the first button whose match against the right answer equals the
                    // wanted outcome; for a wrong pick that is the first button not holding the
                    // right answer.
                    if (used == null && q.getRightAnswer().equals(b.getText().toString()) == right) used = b;
                }
                used.performClick();
                break;
            case "seekbar":
                ((SeekBar) act.findViewById(R.id.seekBar)).setProgress(Integer.parseInt(q.getRightAnswer()) + (right ? 0 : 1));
                used = act.findViewById(R.id.fab);
                used.performClick();
                break;
            case "imagebutton":
                int rightImage = Integer.parseInt(q.getImageRightAnswer());
                // The right answer is an image index from 0 to 3, and a wrong pick takes the next
                // one with wrap-around, so right image 3 gives a wrong pick of image 0.
                used = act.findViewById(IMAGES[right ? rightImage : (rightImage + 1) % 4]);
                used.performClick();
                break;
            case "dragdrop":
                // When the right answer is answer0 and the wanted outcome is right, drag button 0
                // is used; a mismatch in either flips it, so a wrong pick with answer0 right drags
                // button 1.
                boolean first = q.getRightAnswer().equals(q.getAnswer0());
                used = act.findViewById(first == right ? R.id.dragButtonAnswer0 : R.id.dragButtonAnswer1);
                drag(act, used);
                break;
        }
        return used;
    }

    private static void drag(QuestionAct act, View choice) {
        shadowOf(getMainLooper()).idle(); // lays the new screen out: a drag shadow needs a size
        // A press on the choice comes first, then a drop on the target that carries the choice as
        // the event's local state.
        choice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        act.findViewById(R.id.rightAswerButton).dispatchDragEvent(
                DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, choice, null, null, null, null, false));
    }

    /** Waits out the 1.5 s pause, then presses Continue on the explanation dialog if it shows. */
    private static void next(QuestionAct act) {
        // 1.5 s matches the pause after an answer; image questions show no dialog, so a dialog
        // from an earlier question may still be the latest, which is why isShowing is checked.
        shadowOf(getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.continueBT).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    private static int color(int colorId) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), colorId);
    }

    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The explanation dialog: its verdict band, text and video. */
    private static void assertDialog(QuestionAct act, QuestionHelper q, int verdict) {
        shadowOf(getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(q.getAfterQuestion(), ((TextView) dialog.findViewById(R.id.confirmQuestionTV)).getText().toString());
        // Each question's dialog video is a raw resource named v plus the question id; an
        // identifier of 0 means none exists.
        int video = act.getResources().getIdentifier("v" + q.getId(), "raw", act.getPackageName());
        assertNotEquals(0, video);
        assertEquals("android.resource://" + act.getPackageName() + "/" + video,
                shadowOf((VideoView) dialog.findViewById(R.id.videoView)).getVideoURIString());
        ArrayList<View> verdictViews = new ArrayList<>();
        // The verdict string must appear on exactly one view of the dialog.
        dialog.getWindow().getDecorView().findViewsWithText(verdictViews, act.getString(verdict), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, verdictViews.size());
    }

    @Test
    public void fourChoiceQuestionShowsItsAnswersAndColoursAWrongPick() {
        QuestionAct act = runUpTo("simple");
        QuestionHelper q = current(act);
        HashSet<String> shown = new HashSet<>();
        for (int id : ANSWERS) shown.add(((Button) act.findViewById(id)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList(q.getAnswer0(), q.getAnswer1(), q.getAnswer2(), q.getAnswer3())), shown);
        // The counter shows the right answers so far: one, from the first question.
        assertEquals("1/10", ((TextView) act.findViewById(R.id.statsTextView1)).getText().toString());

        Button picked = (Button) answer(act, false);
        assertEquals(color(R.color.WrongChoice), background(picked));
        for (int id : ANSWERS) {
            Button b = act.findViewById(id);
            if (q.getRightAnswer().equals(b.getText().toString())) assertEquals(color(R.color.RightChoice), background(b));
            else if (b != picked) assertEquals(color(R.color.ButtonBackround), background(b));
            assertFalse(b.isClickable());
        }
        assertEquals(1, act.results.getNumOfWrong());
        assertEquals(2, act.results.getCondition()[1]);
        assertDialog(act, q, R.string.wrong);
    }

    @Test
    public void seekBarQuestionFollowsTheBarAndScoresTheRightValue() {
        QuestionAct act = runUpTo("seekbar");
        QuestionHelper q = current(act);
        SeekBar bar = act.findViewById(R.id.seekBar);
        // Moving the bar updates its number label at once, before any answer.
        bar.setProgress(17);
        assertEquals("17", ((TextView) act.findViewById(R.id.SeekBarNumberTextView)).getText().toString());

        answer(act, true);
        assertFalse(act.findViewById(R.id.fab).isClickable());
        assertEquals(color(R.color.RightChoice), background(act.findViewById(R.id.relativeLayoutSeekBar)));
        assertEquals(2, act.results.getNumOfRight());
        assertEquals(2, act.results.getNumOfQuestions());
        assertDialog(act, q, R.string.right);
    }

    @Test
    public void imageQuestionShowsTheDatabaseImagesAndMovesOnWithoutADialog() {
        QuestionAct act = runUpTo("imagebutton");
        QuestionHelper q = current(act);
        // The image buttons use as backgrounds the very drawables the question holds.
        assertSame(q.getImage0(), act.findViewById(R.id.imageAnswer0).getBackground());
        assertSame(q.getImage3(), act.findViewById(R.id.imageAnswer3).getBackground());

        View picked = answer(act, false);
        assertEquals(R.drawable.wrong_image, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertEquals(1, act.results.getNumOfWrong());
        Dialog before = ShadowDialog.getLatestDialog();
        // No new dialog appears after the pause; the run moves straight on to question 2, marks
        // question 1 wrong in its slot and shows the play mark on the next.
        shadowOf(getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(2, act.currentIndex);
        assertEquals(R.drawable.wrong_condition, shadowOf(((ImageView) act.findViewById(SLOTS[1])).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play, shadowOf(((ImageView) act.findViewById(SLOTS[2])).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dragAndDropScoresTheDroppedChoiceOnce() {
        QuestionAct act = runUpTo("dragdrop");
        QuestionHelper q = current(act);
        View dropped = answer(act, true);
        // The dropped choice hides, its text fills the target, and the target's layout takes the
        // right-answer colour.
        assertEquals(View.INVISIBLE, dropped.getVisibility());
        assertEquals(q.getRightAnswer(), ((Button) act.findViewById(R.id.rightAswerButton)).getText().toString());
        assertEquals(color(R.color.RightChoice), background(act.findViewById(R.id.lin)));
        assertEquals(2, act.results.getNumOfRight());
        assertEquals(2, act.results.getNumOfQuestions());
        assertDialog(act, q, R.string.right);
    }

    @Test
    public void backDuringARunAsksBeforeLeaving() {
        QuestionAct act = Robolectric.buildActivity(QuestionAct.class).setup().get();
        // Back opens an exit popup; No closes it and leaves the same question on screen, while Yes
        // finishes and opens the main menu.
        act.onBackPressed();
        PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        exit.getContentView().findViewById(R.id.NoButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(act.isFinishing());
        assertEquals(current(act).getQuestion(), ((TextView) act.findViewById(R.id.questionTextView)).getText().toString());

        act.onBackPressed();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.YesButton).performClick();
        assertTrue(act.isFinishing());
        assertEquals(MainMenuAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenAnswersEndTheRunInTheResultScreen() {
        QuestionAct act = Robolectric.buildActivity(QuestionAct.class).setup().get();
        for (int i = 0; i < 10; i++) {
            assertEquals(i, act.currentIndex);
            assertEquals(current(act).getQuestion(), ((TextView) act.findViewById(R.id.questionTextView)).getText().toString());
            // Answers alternate right and wrong, starting with right, so before answer i the
            // number right is (i + 1) / 2 in integer division: before answer 3, answers 0 and 2
            // were right, and 4 / 2 = 2.
            assertEquals((i + 1) / 2 + "/10", ((TextView) act.findViewById(R.id.statsTextView1)).getText().toString());
            for (int slot = 0; slot < 10; slot++) {
                // Slots up to the current question show and the rest stay hidden; before answer 0
                // only slot 0 is visible.
                assertEquals(slot <= i ? View.VISIBLE : View.INVISIBLE, act.findViewById(SLOTS[slot]).getVisibility());
            }
            answer(act, i % 2 == 0);
            next(act);
        }
        // The tenth answer finishes the run and hands its ResultHelper, 5 right and 5 wrong of 10,
        // to the result screen under the resultClass key.
        assertTrue(act.isFinishing());
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(ResultAct.class.getName(), result.getComponent().getClassName());
        ResultHelper rs = result.getParcelableExtra("resultClass");
        assertEquals(10, rs.getNumOfQuestions());
        assertEquals(5, rs.getNumOfRight());
        assertEquals(5, rs.getNumOfWrong());
    }
}
