/*
 * Shows the saved history as a list of name and score rows and lets the user delete one row or the
 * whole history. initializeActivity reads every row through DataBaseHelper into ListItem objects,
 * which UsersAdapter turns into list rows. A long press on a row, or a tap on the overflow button,
 * opens a context menu whose item id is the id of the view that raised it. onContextItemSelected
 * branches on that id to delete from the database, then calls initializeActivity again so the list
 * is rebuilt from the database. The back button and the back arrow both start MainMenuAct anew and
 * finish this screen.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This Class is the activity of  History Screen. This History screen shows a list
 * view and the records of each user with top names
 * A user can delete one item or an entire list
 */

public class HistoryAct extends Activity {

    /**
     * The Task when created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initializeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Method For a list view and for Context Menu
     * <p/>
     * The List View contains a history of "name" and "score"  of top plays
     * the history can be deleted either the whole list or onle one item of the list
     */
    private void initializeActivity() {
        // create a new db object and get the user data
        final DataBaseHelper myDbHelper = new DataBaseHelper(this);
        // createDataBase runs before openDataBase. An IOException is only printed, and the open
        // and the read still go ahead.
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        myDbHelper.openDataBase();
        // Each String[] in the list holds the name at index 0 and the score at index 1, as the
        // ListItem built below reads them.
        ArrayList<String[]> historyArrayList = myDbHelper.getHistory(); // return a list with the user data
        // The database is closed as soon as the rows are read, because the list keeps everything
        // the screen needs.
        myDbHelper.close();

        // Construct the data source
        ArrayList<ListItem> arrayOfUsers = new ArrayList<>();

        // Create the adapter to convert the array to views
        UsersAdapter adapter = new UsersAdapter(this, arrayOfUsers);

        // Attach the adapter to a ListView
        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter is attached while still empty. Each adapter.add below updates the ListView.
        listView.setAdapter(adapter);

        // fill the list view with items
        for (int i = 0; i < historyArrayList.size(); i++) {
            // For example, a row {"Nick", "8"} becomes a ListItem with name "Nick" and score "8",
            // shown in that order.
            ListItem newUser = new ListItem(historyArrayList.get(i)[0], historyArrayList.get(i)[1]);
            adapter.add(newUser);
        }

        //Find the Buttons
        final ImageButton ib = (ImageButton) findViewById(R.id.usefullInfoBack);
        final ImageButton ib2 = (ImageButton) findViewById(R.id.overflowButton);

        // menu listener
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MainMenuAct is started because MainMenuAct finishes itself when it opens
                // this screen, so none is left below this one to return to.
                Intent intent = new Intent(HistoryAct.this, MainMenuAct.class);
                startActivity(intent);
                finish();
            }
        };

        ib.setOnClickListener(onClickListener);

        // listener for the Item points
        registerForContextMenu(listView);
        ib2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is registered at each tap and its menu is opened at once, so a plain
                // tap shows the delete-all menu without a long press.
                registerForContextMenu(ib2);
                openContextMenu(ib2);
            }
        });
    }

    /**
     * The method to create the content context menu - two views that they have a context menu
     * (".1" the list with the items and ".2" the button with the action menu item")
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The view's own id is used as the menu item id, so onContextItemSelected can tell a list
        // row from the overflow button.
        if (v.getId() == R.id.listview) {
            menu.add(0, v.getId(), 0, R.string.delete);
        } else if (v.getId() == R.id.overflowButton) {
            menu.add(0, v.getId(), 0, R.string.deleteAll);
        }
    }

    /**
     * The method to handle the selected context menu item
     * (".1" one item of the list and ".2" the whole list")
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // create a new DB object
        final DataBaseHelper myDbHelper = new DataBaseHelper(this);

        switch (item.getItemId()) {
            case R.id.listview: {

                // get the item according to its number on list view
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The row to delete is found by the name and score text shown in the pressed row,
                // not by its position in the adapter.
                String textName = ((TextView) info.targetView.findViewById(R.id.nameTextView)).getText().toString();
                String textScore = ((TextView) info.targetView.findViewById(R.id.recordTextView)).getText().toString();
                myDbHelper.removeHistoryLine(textName, textScore);
                Toast.makeText(getApplicationContext(), R.string.deleteRowDatabase, Toast.LENGTH_LONG).show();
                // This rebuilds the whole screen: a new adapter filled from the database, and new
                // listeners.
                initializeActivity();
                break;
            }

            case R.id.overflowButton:
                myDbHelper.removeAllHistory();
                Toast.makeText(getApplicationContext(), R.string.deleteAllRows, Toast.LENGTH_LONG).show();
                initializeActivity();

                break;
        }
        // This closes the helper created at the top of this method, whichever branch ran.
        myDbHelper.close();
        return true;
    }

    /**
     * The on Back Pressed ( Phone Back Button )
     * This override it goes to the MainMenuActivity
     */
    @Override
    public void onBackPressed() {
        // This does the same as the back arrow, for the same reason.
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

    /**
     * The Holder class for the List View
     */
    public class ListItem {
        public String name;   // List view name
        public String score;  // List view score

        public ListItem(String name, String score) {
            this.name = name;
            this.score = score;
        }
    }

    /**
     * The List View Adapter
     */
    public class UsersAdapter extends ArrayAdapter<ListItem> {
        public UsersAdapter(Context context, ArrayList<ListItem> history) {
            // The resource id is 0 because getView inflates its own row layout and never uses a
            // default one.
            super(context, 0, history);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Get the data item for this position
            ListItem list = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A recycled row view is reused as it is, and a new one is inflated only when none
                // is given. Both text views are then overwritten, so no old values stay on screen.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_history, parent, false);
            }

            // Lookup view for data population
            TextView nameTv = (TextView) convertView.findViewById(R.id.nameTextView);
            TextView scoreTv = (TextView) convertView.findViewById(R.id.recordTextView);

            // Populate the data into the template view using the data object
            nameTv.setText(list.name);
            scoreTv.setText(list.score);
            // Return the completed view to render on screen
            return convertView;
        }
    }
}
