/*
 * Shows the outcome of a finished quiz round from a ResultHelper passed in the launching Intent:
 * score, percentage, a vertical progress bar and a message picked by percentage band. Depending on
 * pref.checkUser(), it either opens a name-entry popup or records stats, history and a possible
 * high score for the stored user name through DataBaseHelper. The popups are built in code, and
 * because onCreate runs before the window is attached, they are shown from a Runnable posted to
 * the decor view. Both buttons and Back leave this screen with finish(), so it never stays on the
 * back stack.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.ResultHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;
import gr.renlato.dimko.safebanktrans.R;

public class ResultAct extends AppCompatActivity {

    /**
     * Parcelable result of the round; its right-answer and question counts drive every number
     * shown and stored here.
     */
    private ResultHelper rs;
    private SharedPreferencesHelper pref;
    private DataBaseHelper myDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        //Get resultClass from past activity
        Intent intent = getIntent();
        // The launching activity must put a ResultHelper under the "resultClass" key, because
        // initializeActivity reads it at once.
        rs = intent.getParcelableExtra("resultClass");

        pref = new SharedPreferencesHelper(getApplicationContext());
        myDbHelper = new DataBaseHelper(getApplicationContext());

        initializeActivity();
    }

    /**
     * Runs the storage side first (popup or stats and high score), then binds the views, then adds
     * the history line, and finally wires the two navigation buttons.
     */
    public void initializeActivity() {
        int numOfRight = rs.getNumOfRight();
        int numOfQuestions = rs.getNumOfQuestions();

        // When checkUser() is true, nothing is written here; a history line is only added if the
        // user saves a name in the popup.
        if(pref.checkUser()) {
            nameEntryPopup();
        }else{
            String userName = pref.getUserName();
            String score = Integer.toString(numOfRight);

            // Stats are filled before the high-score check, and the score is passed to the
            // high-score methods as a decimal string.
            myDbHelper.fillStats(userName,numOfRight,numOfQuestions-numOfRight);
            boolean highscore = myDbHelper.searchForHighScore(userName,score);

            if (highscore) {
                myDbHelper.insertNewHighScore(userName, score);
                highScorePopup();
            }
        }

        TextView tx= (TextView)findViewById(R.id.PercentageTextView);
        TextView tx1 = (TextView)findViewById(R.id.RightAnswerTextView);
        Typeface tp = Typeface.createFromAsset(getAssets(), "fonts/Metal.ttf");
        tx.setTypeface(tp);
        tx1.setTypeface(tp);

        ProgressBar pb = (ProgressBar)findViewById(R.id.ResultHorizontalProgressBar);
        tx.setText(numOfRight+" / "+numOfQuestions);

        // The count is converted to double so the division is not integer division, and the cast
        // truncates: 2 of 3 gives 66.66…, so 66%. If numOfQuestions were 0, 0/0.0 is NaN and the
        // cast yields 0.
        int percentage = (int)((numOfRight/(double)numOfQuestions)*100);
        tx1.setText(percentage+"%");

        // Rotating the horizontal bar by -90 degrees makes it fill upward, from 0 to
        // numOfQuestions.
        pb.setRotation(-90);
        pb.setMax(numOfQuestions);
        pb.setProgress(numOfRight);

        ImageButton PlayAgainButton = (ImageButton) findViewById(R.id.PlayAgainButton);
        ImageButton ReturnToMainMenuButton = (ImageButton) findViewById(R.id.ReturnToMainMenuButton);
        TextView ResultMessageTextView = (TextView) findViewById(R.id.ResultMessageTextView);

        // Bands: below 70, 70 to 98, and 99 or more. For a 10-question round, 6/10 falls in the
        // first band, 7/10 and 9/10 in the middle, and only 10/10 in the last.
        if (percentage < 70) {
            ResultMessageTextView.setText("Δεν είσαστε έτοιμος να πραγματοποιήσετε τραπεζικές συναλλαγές με ασφάλεια");
        } else if (percentage >= 70 && percentage < 99) {
            ResultMessageTextView.setText("Λίγο ακόμα και θα είσαστε έτοιμος να πραγματοποιήσετε τραπεζικές συναλλαγές με ασφάλεια");
        }else{
            ResultMessageTextView.setText("Συγχαρητήρια είσαστε έτοιμος να πραγματοποιήσετε τραπεζικές συναλλαγές με ασφάλεια");
        }

        // Same condition as the earlier branch, negated, so the history line is only written for
        // the stored user name, after the stats and high-score step.
        if (!pref.checkUser()) {
            String userName = pref.getUserName();
            myDbHelper.insertHistoryLine(userName,numOfRight + "/" + numOfQuestions);
        }

        // Each button starts its target and finishes this activity, so Back from the next screen
        // cannot return to an already recorded result.
        View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
            public void onClick(View popupView) {
                switch (popupView.getId()) {
                    case R.id.PlayAgainButton:
                        startActivity(new Intent(ResultAct.this, QuestionAct.class));
                        finish();
                        break;

                    case R.id.ReturnToMainMenuButton:
                        startActivity(new Intent(ResultAct.this, MainMenuAct.class));
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };
        PlayAgainButton.setOnClickListener(popUpOnClickListener);
        ReturnToMainMenuButton.setOnClickListener(popUpOnClickListener);
    }

    /**
     * Back goes to the main menu instead of the previous question screen, and this screen is
     * finished.
     */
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
        super.onDestroy();
    }

    /**
     * Full-screen focusable popup that lets the user attach a name to this result; its displayed
     * total is fixed at 10 rather than numOfQuestions.
     */
    private void nameEntryPopup() {
        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.pop_up_result, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        //Define objects that are displaying on the popup window
        final EditText name = (EditText) popupView.findViewById(R.id.editTextTitle);
        TextView score = (TextView) popupView.findViewById(R.id.ScoreTextView);
        final Button cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
        final Button saveButton = (Button) popupView.findViewById(R.id.saveButton);

        //Show the score on the popup window
        score.setText(rs.getNumOfRight()+" / 10");

        View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
            public void onClick(View popupView) {
                switch (popupView.getId()) {
                    case R.id.cancelButton:
                        popupWindow.dismiss();
                        break;

                    case R.id.saveButton:
                        // An empty name only shows a toast and leaves the popup open; a non-empty
                        // one is written as a history line in the form right/total, then the popup
                        // closes.
                        if(name.getText().toString().equals("")){
                            Toast.makeText(getApplicationContext(),R.string.nameInsertForRecord,Toast.LENGTH_LONG).show();
                        }else{
                            myDbHelper.insertHistoryLine(name.getText().toString(),rs.getNumOfRight()+"/"+rs.getNumOfQuestions());
                            popupWindow.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        cancelButton.setOnClickListener(popUpOnClickListener);
        saveButton.setOnClickListener(popUpOnClickListener);

        // Post a runnable to show the popup window once the result screen is attached
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Announces a new high score; it closes on Continue or by itself after a delay.
     */
    private void highScorePopup() {
        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.pop_up_result_logedin, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        //Define objects that are displaying on the popup window
        final Button continueButton = (Button) popupView.findViewById(R.id.continueButton);
        final TextView newHighScore = (TextView) popupView.findViewById(R.id.newHighScore);

        newHighScore.setText(rs.getNumOfRight()+"/10");

        //Define on click listener for popup objects
        View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
            public void onClick(View popupView) {
                switch (popupView.getId()) {

                    case R.id.continueButton:
                        popupWindow.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        continueButton.setOnClickListener(popUpOnClickListener);
        // Post a runnable to show the popup window once the result screen is attached
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });

        // The timer is posted on the popup's own view and fires 3000 ms after posting, whether or
        // not Continue was pressed first.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 3000L);

    }
}
