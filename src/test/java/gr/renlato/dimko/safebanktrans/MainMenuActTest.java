package gr.renlato.dimko.safebanktrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import gr.renlato.dimko.safebanktrans.Activities.MainMenuAct;
import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.QuestionHelper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActTest {

    @Test
    public void openingTheAppShowsTheMenuAndCopiesTheDatabase() {
        MainMenuAct act = Robolectric.buildActivity(MainMenuAct.class).setup().get();

        TextView title = act.findViewById(R.id.MainTitleTextView);
        assertEquals(act.getString(R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());
        for (int id : new int[]{R.id.playButtonLL, R.id.InfoButtonLL, R.id.HistoryButtonLL, R.id.ShareLL, R.id.menuButton}) {
            assertTrue(act.findViewById(id).hasOnClickListeners());
        }
        ArrayList<QuestionHelper> questions = new DataBaseHelper(act).getDatabaseData(act);
        assertEquals(12, questions.size());
    }
}
