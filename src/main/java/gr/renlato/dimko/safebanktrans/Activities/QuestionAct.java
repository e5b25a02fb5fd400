package gr.renlato.dimko.safebanktrans.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.QuestionHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.ResultHelper;
import gr.renlato.dimko.safebanktrans.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class QuestionAct extends AppCompatActivity {

    DataBaseHelper myDbHelper;
    ArrayList<QuestionHelper> questions;
    ResultHelper results;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//Sets up the question activity
        super.onCreate(savedInstanceState);
        myDbHelper = new DataBaseHelper(this);
        // An IOException from createDataBase is only printed; openDataBase still runs afterwards.
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        myDbHelper.openDataBase();
        questions = myDbHelper.getDatabaseData(getApplicationContext());
        // A run ends after ten questions, so only the first ten of the shuffled list are asked and
        // the database must supply at least ten.
        Collections.shuffle(questions);//Shuffle the list of questinos so every time
        // the test starts with different question order
        results = new ResultHelper();
        currentIndex = 0;

        // A category other than these four leaves no layout set on the first screen.
        if(questions.get(currentIndex).getCategory().equals("simple"))//Check the category of
            // the questions and starts the question activity with the query on that category
            initializeActivity(currentIndex);
        else if(questions.get(currentIndex).getCategory().equals("seekbar"))
            initializeActivitySeekBar(currentIndex);
        else if(questions.get(currentIndex).getCategory().equals("imagebutton"))
            initializeActivityImage(currentIndex);
        else if(questions.get(currentIndex).getCategory().equals("dragdrop"))
            initializeActivityDragAndDrop(currentIndex);
    }

    /**
     * Method to fill the top bar with the results of the user
     */
    private void initializeQuestionImageBar(){

        // The ten views match the ten questions of one run, so currentIndex must stay below 10 and
        // condition must hold at least currentIndex + 1 entries.
        ArrayList<ImageView> questionImageArrList =new ArrayList<ImageView>();
        int[] condition = results.getCondition();
        //Array with the state of every question
        //Stays by default 0, when right answer 1, when wrong answer 2

        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ1));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ2));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ3));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ4));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ5));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ6));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ7));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ8));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ9));
        questionImageArrList.add((ImageView)findViewById(R.id.progressImageQ10));

        // Only slots 0 to currentIndex are made visible; later slots keep their layout visibility.
        // Example: at currentIndex 3, slots 0 to 2 show right or wrong and slot 3 shows the play
        // icon, because its state stays 0 until it is answered.
        for(int j=0;j<currentIndex+1;j++){
            if(condition[j]==2){
                //Sets the image resource depending on the state of each question
                questionImageArrList.get(j).setImageResource(R.drawable.wrong_condition);
                questionImageArrList.get(j).setVisibility(View.VISIBLE);
            }else if(condition[j]==1){
                questionImageArrList.get(j).setImageResource(R.drawable.right_condition);
                questionImageArrList.get(j).setVisibility(View.VISIBLE);
            }else{
                questionImageArrList.get(j).setImageResource(R.drawable.play);
                questionImageArrList.get(j).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the texviews,buttons of an activity, that it's
     * category is a simple question with 4 possible answers
     * @param index int Index to know the question and the answers
     */
    private void initializeActivity(int index){

        // setContentView replaces the whole view tree, so every view below is looked up again and
        // the listeners go on the new buttons.
        setContentView(R.layout.activity_question);
        initializeQuestionImageBar();

        TextView question = (TextView) findViewById(R.id.questionTextView);
        TextView stat1 = (TextView)findViewById(R.id.statsTextView1);

        //keeps the question and gives it to Textview
        question.setText(questions.get(index).getQuestion());
        // The "/10" matches the fixed run length of ten questions.
        stat1.setText(results.getNumOfRight()+"/10");

        ArrayList<String> randomSequence = new ArrayList<String>(4);
        Button answer0 = (Button)findViewById(R.id.answer0);
        Button answer1 = (Button)findViewById(R.id.answer1);
        Button answer2 = (Button)findViewById(R.id.answer2);
        Button answer3 = (Button)findViewById(R.id.answer3);

        answer0.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.ButtonBackround));
        answer1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.ButtonBackround));
        answer2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.ButtonBackround));
        answer3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.ButtonBackround));
        //Reset background of the buttons, in case we play the same activity on every question

        //Random the answer so we don't know if it's A,B,C,D always
        randomSequence.add(questions.get(index).getAnswer0());
        randomSequence.add(questions.get(index).getAnswer1());
        randomSequence.add(questions.get(index).getAnswer2());
        randomSequence.add(questions.get(index).getAnswer3());

        // After the shuffle, a button's position says nothing about correctness, which is why the
        // click handler compares texts.
        Collections.shuffle(randomSequence);

        answer0.setText(randomSequence.get(0));
        answer1.setText(randomSequence.get(1));
        answer2.setText(randomSequence.get(2));
        answer3.setText(randomSequence.get(3));

        //OnClickListener for every one of the answer buttons
        answer0.setOnClickListener(onClickListener);
        answer1.setOnClickListener(onClickListener);
        answer2.setOnClickListener(onClickListener);
        answer3.setOnClickListener(onClickListener);
        answer0.setClickable(true);
        answer1.setClickable(true);
        answer2.setClickable(true);
        answer3.setClickable(true);

    }
    /**
     * Fills the texviews,buttons of an activity, that it's
     * category is a simple question with a seekbar for an answer
     * @param index int Index to know the question and the answers
     */
    private void initializeActivitySeekBar(final int index){

        setContentView(R.layout.activity_question_seek_bar);
        initializeQuestionImageBar();

        TextView stat1 = (TextView)findViewById(R.id.statsTextView1);
        stat1.setText(results.getNumOfRight()+"/10");

        //Initialize the question title in the textview
        TextView question = (TextView)findViewById(R.id.questionTextView);
        question.setText(questions.get(index).getQuestion());

        final TextView seekBarTextView = (TextView)findViewById(R.id.SeekBarNumberTextView);
        final SeekBar sb = (SeekBar) findViewById(R.id.seekBar);
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The label follows every progress change, so it always shows the value that the FAB will
        // compare.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                //Sets the progress of the seekbar as a String
                seekBarTextView.setText(progress+"");

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, like the answer buttons, so a second tap during the 1.5 s delay
                // cannot count the question again.
                fab.setClickable(false);
                // The seekbar question is counted on submit, like the button and image questions.
                results.increaseNumOfQuestions();
                // The progress is compared as text, so the stored right answer must be a plain
                // decimal integer. Progress 7 matches "7" but not "07" or "7.0".
                if((sb.getProgress()+"").equals(questions.get(index).getRightAnswer())){
                    results.increaseNumOfRight();
                    results.setCondition(index,1);
                    answerCorrectSeekBar(1);//Call method to change layout
                }else{
                    results.increaseNumOfWrong();
                    results.setCondition(index,2);
                    answerCorrectSeekBar(0);
                }
            }
        });
    }
    /**
     * Fills the texviews,buttons of an activity, that it's
     * category is a simple question with 4 possible images for
     * an answer
     * @param index int Index to know the question and the answers
     */
    private void initializeActivityImage(int index){

        setContentView(R.layout.activity_question_images);
        initializeQuestionImageBar();

        TextView question = (TextView) findViewById(R.id.questionTextView);
        question.setText(questions.get(index).getQuestion());

        TextView stat1 = (TextView)findViewById(R.id.statsTextView1);
        stat1.setText(results.getNumOfRight()+"/10");

        ImageButton ib0 = (ImageButton)findViewById(R.id.imageAnswer0);
        ImageButton ib1 = (ImageButton)findViewById(R.id.imageAnswer1);
        ImageButton ib2 = (ImageButton)findViewById(R.id.imageAnswer2);
        ImageButton ib3 = (ImageButton)findViewById(R.id.imageAnswer3);

//Set the image for the corresponded ImageButton(ib)
        ib0.setBackground(questions.get(index).getImage0());
        ib1.setBackground(questions.get(index).getImage1());
        ib2.setBackground(questions.get(index).getImage2());
        ib3.setBackground(questions.get(index).getImage3());

        ib0.setOnClickListener(onClickListenerImageButton);
        ib1.setOnClickListener(onClickListenerImageButton);
        ib2.setOnClickListener(onClickListenerImageButton);
        ib3.setOnClickListener(onClickListenerImageButton);
        ib0.setClickable(true);
        ib1.setClickable(true);
        ib2.setClickable(true);
        ib3.setClickable(true);

    }
    /**
     * Fills the texviews,buttons of an activity, that it's
     * category is a question with dragndrop function for the
     * answers
     * @param index int Index to know the question and the answers
     */
    private void initializeActivityDragAndDrop(int index){

        setContentView(R.layout.activity_question_drag_and_drop);
        initializeQuestionImageBar();

        TextView question = (TextView) findViewById(R.id.questionTextView);
        question.setText(questions.get(index).getQuestion());

        TextView stat1 = (TextView)findViewById(R.id.statsTextView1);
        stat1.setText(results.getNumOfRight()+"/10");

        Button rightAnswerButton = (Button)findViewById(R.id.rightAswerButton);
        Button dragButtonAnswer0 = (Button)findViewById(R.id.dragButtonAnswer0);
        Button dragButtonAnswer1 = (Button)findViewById(R.id.dragButtonAnswer1);

        dragButtonAnswer0.setText(questions.get(index).getAnswer0());
        dragButtonAnswer1.setText(questions.get(index).getAnswer1());

        rightAnswerButton.setOnDragListener(new DragListener());

        dragButtonAnswer0.setOnTouchListener(new ChoiceTouchListener());
        dragButtonAnswer1.setOnTouchListener(new ChoiceTouchListener());

        // Drag and drop counts the question when the screen is built, not on the drop. The other
        // three types count it only when an answer is given.
        results.increaseNumOfQuestions();
    }
    /**
     * OnClickListener gia ola ta buttons,kaloume thn answerCorrect()
     * me bool orisma gia normal h dragndrop
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //The four answer buttons
            Button b0= (Button)findViewById(R.id.answer0);
            Button b1= (Button)findViewById(R.id.answer1);
            Button b2= (Button)findViewById(R.id.answer2);
            Button b3= (Button)findViewById(R.id.answer3);

            // All four buttons are disabled first, so a second tap during the 1.5 s delay cannot
            // count the question again or post a second activityJump.
            b0.setClickable(false);
            b1.setClickable(false);
            b2.setClickable(false);
            b3.setClickable(false);

            // The answers were shuffled onto the buttons, so the right button is found by matching
            // text. This needs getRightAnswer to equal one answer text exactly and the four texts
            // to differ; with two equal texts the first match in b0 to b3 order wins.
            String rightAnswer = questions.get(currentIndex).getRightAnswer();
            Button rightButton = null;
            int rightButtonNum = 0;
            if(rightAnswer.equals(b0.getText())){
                rightButton =b0;
                rightButtonNum=0;
            }
            else if(rightAnswer.equals(b1.getText())){
                rightButton =b1;
                rightButtonNum=1;
            }
            else if(rightAnswer.equals(b2.getText())){
                rightButton =b2;
                rightButtonNum=2;
            }
            else if(rightAnswer.equals(b3.getText())){
                rightButton =b3;
                rightButtonNum=3;
            }

            switch (v.getId()) {

                case R.id.answer0:

                    results.increaseNumOfQuestions();

                    if(rightButtonNum == 0){
                        // A right answer passes the pressed button as both arguments; only the
                        // first one is colored.
                        answerCorrect(b0,b0,1,false);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        //Set the state of the current to right-true
                    }else{
                        answerCorrect(b0,rightButton,0,false);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;
                case R.id.answer1:

                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getRightAnswer().equals(b1.getText())){
                        answerCorrect(b1,b1,1,false);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        //Set the state of the current to right-true
                    }else{
                        answerCorrect(b1,rightButton,0,false);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;
                case R.id.answer2:
                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getRightAnswer().equals(b2.getText())){
                        answerCorrect(b2,b2,1,false);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        //Set the state of the current to right-true
                    }else{
                        answerCorrect(b2,rightButton,0,false);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;
                case R.id.answer3:
                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getRightAnswer().equals(b3.getText())){
                        answerCorrect(b3,b3,1,false);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        //Set the state of the current to right-true
                    }else{
                        answerCorrect(b3,rightButton,0,false);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }

                    break;
            }

        }
    };
    /**
     * OnClickListener gia ta ImageButtons tis eikonwn
     */
    private View.OnClickListener onClickListenerImageButton = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            ImageButton ib0= (ImageButton)findViewById(R.id.imageAnswer0);
            ImageButton ib1= (ImageButton)findViewById(R.id.imageAnswer1);
            ImageButton ib2= (ImageButton)findViewById(R.id.imageAnswer2);
            ImageButton ib3= (ImageButton)findViewById(R.id.imageAnswer3);

            ib0.setClickable(false);
            ib1.setClickable(false);
            ib2.setClickable(false);
            ib3.setClickable(false);

            switch (v.getId()) {
                case R.id.imageAnswer0:

                    results.increaseNumOfQuestions();

                    // The image right answer is the position of the correct ImageButton as a
                    // string, "0" to "3". The images are not shuffled, so the stored position
                    // always points at the same button.
                    if(questions.get(currentIndex).getImageRightAnswer().equals("0")){
                        answerCorrectImages(ib0,1);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        break;
                    }else{
                        answerCorrectImages(ib0,0);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                        break;
                    }

                case R.id.imageAnswer1:

                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getImageRightAnswer().equals("1")){
                        answerCorrectImages(ib1,1);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        break;
                    }else{
                        answerCorrectImages(ib1,0);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;

                case R.id.imageAnswer2:

                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getImageRightAnswer().equals("2")){
                        answerCorrectImages(ib2,1);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        break;
                    }else{
                        answerCorrectImages(ib2,0);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;

                case R.id.imageAnswer3:

                    results.increaseNumOfQuestions();

                    if(questions.get(currentIndex).getImageRightAnswer().equals("3")){
                        answerCorrectImages(ib3,1);

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);
                        break;
                    }else{
                        answerCorrectImages(ib3,0);

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);
                    }
                    break;
            }
        }
    };
    /**
     * Colors the pressed button (or the drag and drop layout) as right or wrong,
     * waits 1.5 sec and then calls activityJump() to show the dialog
     * @param b Button, the pressed button or the drop target
     * @param bRight Button, the button with the right answer, null for drag and drop
     * @param rightWrong int, 1 if the answer is right, otherwise 0
     * @param DragNDrop boolean, true for a drag and drop question
     */
    private void answerCorrect(Button b,Button bRight,int rightWrong,boolean DragNDrop){

        boolean rightWrongBoolean;

        // Drag and drop colors the whole lin layout instead of a button. On a wrong answer with a
        // known right button, the pressed one turns wrong and the right one turns right.
        if(rightWrong == 1){

            if(DragNDrop){
                LinearLayout lin=  (LinearLayout) findViewById(R.id.lin);
                lin.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.RightChoice));

            }else{
                b.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.RightChoice));

            }
            rightWrongBoolean = true;
        }
        else{
            if(bRight != null){
                b.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.WrongChoice));
                bRight.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.RightChoice));

            }else{
                if(DragNDrop){
                    LinearLayout lin=  (LinearLayout) findViewById(R.id.lin);
                    lin.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.WrongChoice));

                }else{
                    b.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.WrongChoice));
                }
            }
            rightWrongBoolean = false;
        }

        final boolean isRight=rightWrongBoolean;//==true gia swsto alliws false
        // new Handler() binds to the current thread's looper, the main one here, so activityJump
        // runs on the UI thread 1500 ms later, after the color has been seen.
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            @Override
            public void run() {

                activityJump(isRight,false);

            }
        }, 1500);
    }
    /**
     * Colors the background of the seekbar layout as right or wrong,
     * waits 1.5 sec and then calls activityJump()
     * @param rightWrong int, 1 if the answer is right, otherwise 0
     */
    private void answerCorrectSeekBar(int rightWrong){

        boolean rightWrongBoolean;

        if(rightWrong == 1){
            findViewById(R.id.relativeLayoutSeekBar)
                    .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.RightChoice));
            rightWrongBoolean = true;
        }
        else{
            findViewById(R.id.relativeLayoutSeekBar)
                    .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.WrongChoice));
            rightWrongBoolean = false;
        }
        final boolean isRight=rightWrongBoolean;//==true gia swsto alliws false
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            @Override
            public void run() {

                activityJump(isRight,false);

            }
        }, 1500);
    }
    /**
     * Sets right_image or wrong_image as background of the pressed image,
     * waits 1.5 sec and then calls activityJump()
     * @param b ImageButton, to button pou patithike
     * @param wichImage int, 1 if the answer is right, otherwise 0
     */
    private void answerCorrectImages(ImageButton b,int wichImage){

        boolean rightWrongBoolean;

        if(wichImage == 1){
            b.setBackgroundResource(R.drawable.right_image);
            rightWrongBoolean = true;
        }
        else{
            b.setBackgroundResource(R.drawable.wrong_image);
            rightWrongBoolean = false;
        }
        final boolean isRight=rightWrongBoolean;//==true gia swsto alliws false
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            @Override
            public void run() {

                // Image questions pass true, which skips the explanation dialog and moves straight
                // to the next question.
                activityJump(isRight,true);

            }
        }, 1500);
    }
    /**
     * Kalite apo answer methodous,
     * to teliko Dialog me to video kai to keimeno,
     * for image questions goes straight to the next question
     * @param rightWrong Boolean, true an einai right,alliws false
     * @param ifImage Boolean, true if is an qustion with ImaheButtons
     */

    private void activityJump(boolean rightWrong,boolean ifImage){
        // The run was left during the 1.5 s delay: no dialog or screen on a finished activity
        if(isFinishing()){
            return;
        }

        if(!ifImage){

            // android.R.style.Theme together with the MATCH_PARENT params below makes the dialog
            // fill the screen.
            final Dialog dialog = new Dialog(this, android.R.style.Theme);
            // requestWindowFeature must come before any setContentView on the dialog, or the
            // window rejects it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This layout is replaced below by the right or wrong one.
            dialog.setContentView(R.layout.pop_up_after_question_correct);
            // Not cancelable: back and outside taps do nothing, so only Continue moves on.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.MainBackround)));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.copyFrom(dialog.getWindow().getAttributes());
            dialog.getWindow().setAttributes(lp);

            if (rightWrong) {
                dialog.setContentView(R.layout.pop_up_after_question_correct);
            } else {
                dialog.setContentView(R.layout.pop_up_after_question_wrong);
            }

            final VideoView videoview = (VideoView) dialog.findViewById(R.id.videoView);
            //Finds the video of the question by its id

            int resourceId = getResources().getIdentifier("v" + questions.get(currentIndex).getId(), "raw", getPackageName());
            // The video is looked up by name in res/raw as "v" plus the question id, so id 12
            // gives v12 and every question needs such a file. getIdentifier returns 0 when none
            // exists.
            String uri = "android.resource://" + getPackageName() + "/" + resourceId;
            videoview.setVideoURI(Uri.parse(uri));
            videoview.requestFocus();
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The video plays muted and loops for as long as the dialog is open.
                    mp.setVolume(0, 0);
                    mp.setLooping(true);
                    videoview.start();
                }
            });

            //Setting the explanation text for a question
            TextView afterQuestionTV = (TextView) dialog.findViewById(R.id.confirmQuestionTV);
            afterQuestionTV.setText(questions.get(currentIndex).getAfterQuestion());

            Button continueBT = (Button) dialog.findViewById(R.id.continueBT);

            View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View popupView) {
                    switch (popupView.getId()) {
                        case R.id.continueBT:
                                // The tenth answer ends the run: index 10 leads to ResultAct
                                // instead of another question.
                                currentIndex++;
                                if(currentIndex>=10){// An exoun teleiwsei ola ta ekrwth arxikopoieitai h currentIndex = 0;
                                    currentIndex =0;

                                    Intent intent = new Intent(QuestionAct.this, ResultAct.class);
                                    // putExtra with this object needs ResultHelper to be
                                    // Serializable or Parcelable. The extra may hold this very
                                    // object, so the next run gets a new one instead of a reset.
                                    intent.putExtra("resultClass", results);
                                    startActivity(intent);
                                    results = new ResultHelper();
                                    finish();
                                    dialog.dismiss();
                                    break;
                                }
                                else if(questions.get(currentIndex).getCategory().equals("simple")){
                                    initializeActivity(currentIndex);
                                    dialog.dismiss();
                                    break;
                                }
                                else if(questions.get(currentIndex).getCategory().equals("imagebutton")){
                                    initializeActivityImage(currentIndex);
                                    dialog.dismiss();
                                    break;
                                }else if(questions.get(currentIndex).getCategory().equals("dragdrop")){
                                    initializeActivityDragAndDrop(currentIndex);
                                    dialog.dismiss();
                                    break;
                                }else{
                                    initializeActivitySeekBar(currentIndex);
                                    dialog.dismiss();
                                    break;
                                }
                    }
                }

            };

            continueBT.setOnClickListener(popUpOnClickListener);

            dialog.show();
        }else if(ifImage){
            currentIndex++;
            // Same end of run and dispatch as the dialog's Continue button, but without waiting
            // for a tap.
            if(currentIndex >=10){// An exoun teleiwsei ola ta ekrwth arxikopoieitai h currentIndex = 0;
                currentIndex =0;

                Intent intent = new Intent(QuestionAct.this, ResultAct.class);
                intent.putExtra("resultClass", results);
                startActivity(intent);
                results = new ResultHelper();
                finish();
            }else if(questions.get(currentIndex).getCategory().equals("simple")){
                initializeActivity(currentIndex);
            }
            else if(questions.get(currentIndex).getCategory().equals("imagebutton")){
                initializeActivityImage(currentIndex);
            }
            else if(questions.get(currentIndex).getCategory().equals("dragdrop")){
                initializeActivityDragAndDrop(currentIndex);
            }else{
                initializeActivitySeekBar(currentIndex);
            }
       }
    }
    /**
     * Otan patithei h back button ston pinaka
     * Dimioyrgei popup window me 2 epilogis gia exit h continue
     */
    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so back alone never leaves the quiz; leaving takes
        // the YesButton in this popup.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_exit, null);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the question screen.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        Button btnStay = (Button)popupView.findViewById(R.id.NoButton);

        Button btnLeave = (Button)popupView.findViewById(R.id.YesButton);

        View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View popupView) {
                switch (popupView.getId()) {
                    case R.id.NoButton:
                        // NoButton only closes the popup, and the current question stays as it
                        // was.
                        popupWindow.dismiss();
                        break;
                    case R.id.YesButton:
                        // YesButton opens the main menu and finishes this activity; nothing from
                        // this run is passed on.
                        startActivity(new Intent(QuestionAct.this, MainMenuAct.class));
                        popupWindow.dismiss();
                        finish();
                        break;
                }
            }
        };

        btnLeave.setOnClickListener(popUpOnClickListener);
        btnStay.setOnClickListener(popUpOnClickListener);

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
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
     * Gia drag and drop
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip carries nothing; the drop listener reads the dragged view from the
                // local state instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                // startDragAndDrop exists from API 24, and older versions use startDrag. Below
                // JELLY_BEAN no drag starts, but the touch is still consumed by returning true.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(data, shadowBuilder, view, 0);
                }
                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    view.startDrag(data, shadowBuilder, view, 0);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Drag listener gia ta messa sto drag and drop
     */
    private class DragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DROP:
                    // Get view

                    View view = (View) event.getLocalState();
                    // The local state is the dragged button itself, passed as the third argument
                    // of startDrag or startDragAndDrop. It is hidden once dropped, so the used
                    // choice leaves the screen.
                    view.setVisibility(View.INVISIBLE);
                    // Get target
                    Button dropTarget = (Button)v;
                    // Get dropped
                    Button dropped = (Button)view;

                    // The dropped button's text is compared with the right answer, so the two drag
                    // texts must differ for a drop to be scored unambiguously.
                    if(dropped.getText().equals(questions.get(currentIndex).getRightAnswer())){
                        Button dragButtonAnswer0 = (Button)findViewById(R.id.dragButtonAnswer0);
                        Button dragButtonAnswer1 = (Button)findViewById(R.id.dragButtonAnswer1);

                        // Removing the touch listeners from both choices stops a second drag, so
                        // one drop scores the question exactly once.
                        dragButtonAnswer0.setOnTouchListener(null);
                        dragButtonAnswer1.setOnTouchListener(null);
                        dropTarget.setText(dropped.getText());

                        results.increaseNumOfRight();
                        results.setCondition(currentIndex,1);

                        answerCorrect(dropTarget,null,1,true);

                        //Set the state of the current to right-true

                    }else{

                        Button dragButtonAnswer0 = (Button)findViewById(R.id.dragButtonAnswer0);
                        Button dragButtonAnswer1 = (Button)findViewById(R.id.dragButtonAnswer1);

                        dragButtonAnswer0.setOnTouchListener(null);
                        dragButtonAnswer1.setOnTouchListener(null);
                        dropTarget.setText(dropped.getText());

                        results.increaseNumOfWrong();
                        results.setCondition(currentIndex,2);

                        answerCorrect(dropTarget,null,0,true);

                    }
                    break;

                default:
                    break;
            }
            // Returning true for every action, ACTION_DRAG_STARTED included, is what keeps this
            // button signed up for the drag. Returning false at the start would mean it never
            // receives ACTION_DROP.
            return true;
        }
    }
}
