/*
 * Lists help entries from DataBaseHelper in a ListView whose first row is always a video player
 * and whose other rows show an icon, a question and an answer. The question and answer texts and
 * the icons come from two parallel lists and are combined into ListItem objects for InfoAdapter.
 * InfoAdapter's getView fills the videoview and mediaController fields, which the scroll listener
 * then uses to pause playback and hide the controls. The back button and Back both finish the
 * screen after starting the main menu.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.R;

import java.io.IOException;
import java.util.ArrayList;

public class UsefullInfoAct extends Activity {


    /**
     * Both stay null until row 0 is first bound, which is why the scroll listener checks them
     * before use.
     */
    private VideoView videoview;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usefull_info);

        initializeActivity();
    }

    private void initializeActivity() {
        // Local helper: it is created, opened and used only while the list is built.
        DataBaseHelper myDbHelper = new DataBaseHelper(this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        myDbHelper.openDataBase();

        ArrayList<String[]> usefullInfo = myDbHelper.getUsefullInfoData();
        ArrayList<Drawable> usefullInfoIcon = myDbHelper.getUsefullInfoDataIcon(this);

        // Construct the data source
        ArrayList<ListItem> arrayOfInfo = new ArrayList<ListItem>();
        // Create the adapter to convert the array to views
        InfoAdapter adapter = new InfoAdapter(this, arrayOfInfo);
        // Attach the adapter to a ListView
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // Add item to adapter
        for (int i = 0; i < usefullInfo.size(); i++) {
            ListItem newItem = new ListItem(usefullInfo.get(i)[0], usefullInfo.get(i)[1], usefullInfoIcon.get(i));
            adapter.add(newItem);
        }

        // Any change of scroll state, whether a drag starts, a fling starts or scrolling stops,
        // pauses the video and hides its controls.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (videoview != null){
                    videoview.pause();
                }
                if (mediaController != null){
                    mediaController.hide();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                isScrollCompleted();
            }

            private void isScrollCompleted() {
            }
        });

        // button for returning the the main menu
        ImageButton ib = (ImageButton) findViewById(R.id.usefullInfoBack);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(UsefullInfoAct.this, MainMenuAct.class);
                startActivity(intent);
                finish();
            }
        };

        ib.setOnClickListener(onClickListener);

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
        super.onDestroy();
    }


    /**
     * Inflates its own row layouts, so ArrayAdapter gets 0 as its resource id. convertView is
     * never reused, so each bind inflates a fresh row.
     */
    public class InfoAdapter extends ArrayAdapter<ListItem> {
        public InfoAdapter(Context context, ArrayList<ListItem> info) {
            super(context, 0, info);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Get the data item for this position
            ListItem list = getItem(position);
            View view;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row 0 ignores its ListItem and shows a fixed drawable with the bundled video. Each
            // time it is rebound, videoview points to the newly inflated VideoView.
            if (position == 0) {
                view = inflater.inflate(R.layout.list_view_video, parent, false);
                ImageView icon = (ImageView) view.findViewById(R.id.iconIV);
                icon.setImageDrawable(ContextCompat.getDrawable(UsefullInfoAct.this, R.drawable.mastercard));

                videoview = (VideoView) view.findViewById(R.id.videoView);
                // Builds an android.resource URI of the form package name plus raw resource id, so
                // the video plays from the APK's raw resources.
                String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.video_source;


                //use a media controller only if we had not instantiate if before
                if (mediaController == null) {
                    mediaController = new MediaController(UsefullInfoAct.this);
                }

                videoview.setMediaController(mediaController);

                videoview.setVideoURI(Uri.parse(uriPath));
                videoview.requestFocus();

                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    // Show the video paused near its first frame
                    public void onPrepared(MediaPlayer mp) {
                        // Start, pause and then seek to 100 ms makes the player draw a frame
                        // instead of a blank surface, without playing.
                        videoview.start();
                        videoview.pause();
                        videoview.seekTo(100);
                        // The controller is anchored only once the video has a size, so it can be
                        // placed against a laid-out VideoView.
                        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                mediaController.setAnchorView(videoview);
                            }
                        });
                    }
                });
            } else {
                // Populate the data into the template view using the data object
                view = inflater.inflate(R.layout.list_view_info, parent, false);

                ImageView icon = (ImageView) view.findViewById(R.id.iconIV);
                TextView question = (TextView) view.findViewById(R.id.questionTextView);
                TextView answer = (TextView) view.findViewById(R.id.answerTextView);

                icon.setImageDrawable(list.icon);
                question.setText(list.question);
                answer.setText(list.answer);
            }
            return view;
        }
    }
    /**
     * Plain holder for one row; for position 0, the adapter does not read its fields.
     */
    public class ListItem {
        public String question;
        public String answer;
        public Drawable icon;

        public ListItem(String qn,String an,Drawable ic){
            question=qn;
            answer=an;
            icon = ic;
        }
    }

}
