/*
 * Shows aggregated statistics for the user name held in SharedPreferencesHelper, read from
 * DataBaseHelper after the database has been created and opened in onCreate. initializeActivity
 * reads six values, fills the text views and wires the back and overflow buttons. It runs again
 * after the overflow context-menu item deletes all of the user's statistics, so the screen then
 * shows the emptied values. The helper stays open for the activity's life and is closed in
 * onDestroy.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;
import gr.renlato.dimko.safebanktrans.R;

import java.io.IOException;

public class StatsAct extends Activity {
    private DataBaseHelper myDbHelper;
    private SharedPreferencesHelper pref;
    /**
     * Questions per game, used to turn times played into the total number of answers for the
     * percentages.
     */
    private final int numberOfQuestions = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        pref = new SharedPreferencesHelper(getApplicationContext());

        myDbHelper = new DataBaseHelper(this);

        // A failed copy or create is only logged, and openDataBase still runs afterwards.
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        myDbHelper.openDataBase();
        initializeActivity();
    }

    private void initializeActivity() {
        String name = pref.getUserName();
        int timesPlay = myDbHelper.getTimesPlay(name);
        int rightAnswers = myDbHelper.getRightSum(name);
        int wrongAnswers = myDbHelper.getWrongSum(name);
        int highScore = myDbHelper.getHighScore(name);
        int winsNum = myDbHelper.getWinsNum(name);

        TextView userNametv = (TextView) findViewById(R.id.statsPlayerNameTV);
        TextView timesPlayTV = (TextView) findViewById(R.id.statsTimePlayTV);
        TextView rightSumTV =  (TextView) findViewById(R.id.rightSumTV);
        TextView wrongSumTV =  (TextView) findViewById(R.id.wrongSumTV);
        TextView rightPercentageTV =  (TextView) findViewById(R.id.rightPercentageTV);
        TextView wrongPercentageTV =  (TextView) findViewById(R.id.wrongPercentageTV);
        TextView highestScoreTv =  (TextView) findViewById(R.id.highestScoreTv);
        TextView winsNumTV =  (TextView) findViewById(R.id.statswinsNumTv1);

        timesPlayTV.setText(Integer.toString(timesPlay));
        userNametv.setText(name);
        rightSumTV.setText(rightAnswers+"");
        wrongSumTV.setText(wrongAnswers+"");
        // Percent = answers / (timesPlay × 10), truncated: 3 games with 24 right gives 24/30 =
        // 80%. With timesPlay 0, a zero sum gives NaN, which casts to 0, and a positive sum gives
        // Infinity, which casts to Integer.MAX_VALUE.
        rightPercentageTV.setText((int)((rightAnswers/((double)timesPlay*numberOfQuestions))*100)+"%");
        wrongPercentageTV.setText((int)((wrongAnswers/((double)timesPlay*numberOfQuestions))*100)+"%");
        highestScoreTv.setText(highScore+"/10");
        winsNumTV.setText(winsNum+"");

        // button for returning the the main menu
        ImageButton ib = (ImageButton) findViewById(R.id.usefullInfoBack);
        final ImageButton overflowButton = (ImageButton) findViewById(R.id.overflowButton);
        // Like onBackPressed, this finishes the screen, so it leaves the back stack.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(StatsAct.this, MainMenuAct.class);
                startActivity(intent);
                finish();
            }
        };

        ib.setOnClickListener(onClickListener);

        // Registering on each click and then calling openContextMenu makes a tap, not only a long
        // press, open the menu built in onCreateContextMenu.
        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(overflowButton);
                openContextMenu(overflowButton);
            }
        });
    }

    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The single item's id is the overflow button's own id, which is what
        // onContextItemSelected switches on.
        if (v.getId() == R.id.overflowButton) {
            menu.add(0, v.getId(), 0, R.string.deleteAll);
        }
    }

    @Override
    public boolean	onContextItemSelected (MenuItem item){
        switch (item.getItemId()) {
            case R.id.overflowButton:
                // After deleting, initializeActivity re-reads every value and replaces the
                // listeners on the same buttons.
                myDbHelper.removeAllStatistics(pref.getUserName());
                Toast.makeText(getApplicationContext(),R.string.deleteAllRows,Toast.LENGTH_LONG).show();
                initializeActivity();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainMenuAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The helper is closed before super.onDestroy, matching the openDataBase call in onCreate.
        myDbHelper.close();
        super.onDestroy();
    }
}
