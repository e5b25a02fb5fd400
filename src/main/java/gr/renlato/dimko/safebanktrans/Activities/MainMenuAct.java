/*
 * Main screen: the start button, history, info, share and a navigation drawer whose content
 * depends on whether a user is signed in. onCreate opens one DataBaseHelper that stays open until
 * onDestroy, and the sign-up and log-in popups use it to check and store credentials.
 * initializeNavigationDrawer picks one of two layouts from sharedpref.checkUser() and must run
 * before any view is looked up. A successful sign-up, log-in or logout starts a fresh MainMenuAct
 * and finishes this one, so the drawer is built again for the new state. Every screen opened from
 * here finishes this activity, and those screens return by starting it again.
 */
package gr.renlato.dimko.safebanktrans.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gr.renlato.dimko.safebanktrans.Java_Classes.DataBaseHelper;
import gr.renlato.dimko.safebanktrans.Java_Classes.SharedPreferencesHelper;
import gr.renlato.dimko.safebanktrans.R;

import java.io.IOException;

/**
 * This Class is the activity of Main Activity. This MainScreen shows Buttons and the Sliding
 * Menu ready to Login and Sign up an user
 * A user can strat a new game, look at the history screen or more usefull information or can share the
 * app with any sharing app
 * <p>
 * The menu button is "NAVIGATION DRAWER"
 */

public class MainMenuAct extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    // Layers
    private DrawerLayout drawer;
    // Preference helper
    private SharedPreferencesHelper sharedpref;
    // Database helper
    private DataBaseHelper myDbHelper;

    /**
     * The Task when created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences helper is built first because the drawer layout choice and the
        // first-time check both read it.
        sharedpref = new SharedPreferencesHelper(getApplicationContext());
        myDbHelper = new DataBaseHelper(this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The database stays open for the whole life of the activity, because the sign-up and
        // log-in listeners query it later. onDestroy closes it.
        myDbHelper.openDataBase();
        // This call also sets the content view through initializeNavigationDrawer. So the rules
        // popup, and anything else that needs the layout, must come after it.
        initializeActivity();
        // The rules popup appears until the user accepts the rules
        if (sharedpref.checkIfFirstTime()) {
            // Every onCreate checks this flag again, including the restarts after log-in or
            // sign-up, so the popup keeps appearing until it is accepted.
            initializeRulesPopup();
        }
    }

    /**
     * The Rules popup of the first open. Accepting the rules closes it for good
     */
    private void initializeRulesPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.pop_up_rules, null);
        // The last argument makes the full-screen popup focusable, so it takes input and the main
        // screen behind it cannot be touched.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupView.findViewById(R.id.acceptRulesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is saved before the popup closes, so the next checkIfFirstTime
                // call sees it.
                sharedpref.userIntroFinish();
                popupWindow.dismiss();
            }
        });

        // display the popup window once the main screen is attached
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                // showAtLocation needs the window token of an attached window, which is not there
                // yet during onCreate, so the call is posted to run later.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * The Method For Initialize the Activity
     * <p>
     * Method to init Navigation Drawer and the Buttons
     * The user can start a new game, look to the history screen , look more informations,
     * share the app across any other sharing app or open the Navigation Drawer
     */
    private void initializeActivity() {

        // init Navigation Drawer
        drawer = initializeNavigationDrawer();

        // Buttons - Linear Layout
        final LinearLayout playButtonLL = (LinearLayout) findViewById(R.id.playButtonLL);
        final LinearLayout InfoButtonLL = (LinearLayout) findViewById(R.id.InfoButtonLL);
        final LinearLayout HistoryButtonLL = (LinearLayout) findViewById(R.id.HistoryButtonLL);
        final LinearLayout ShareLL = (LinearLayout) findViewById(R.id.ShareLL);
        // menu button
        final ImageButton menuButton = (ImageButton) findViewById(R.id.menuButton);
        // MainTextView
        TextView tx = (TextView) findViewById(R.id.MainTitleTextView);
        // The title font is loaded from the app's assets folder every time the screen is built.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/newfont.ttf");
        tx.setTypeface(face);
        // Button menu listener
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all five buttons and branches on the id of the view that was
                // clicked.
                switch (v.getId()) {

                    case R.id.playButtonLL:
                        startActivity(new Intent(MainMenuAct.this, QuestionAct.class));
                        // This activity finishes itself, so the screen that opens must start
                        // MainMenuAct again to come back.
                        finish();
                        break;

                    case R.id.HistoryButtonLL:
                        startActivity(new Intent(MainMenuAct.this, HistoryAct.class));
                        finish();
                        break;

                    case R.id.InfoButtonLL:
                        startActivity(new Intent(MainMenuAct.this, UsefullInfoAct.class));
                        finish();
                        break;

                    case R.id.ShareLL:
                        // Sharing opens the system chooser and leaves this activity running, so no
                        // finish() is called here.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Safe Contactless Transcations");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.appShareLink));
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;

                    case R.id.menuButton:
                        drawer.openDrawer(GravityCompat.START);
                        break;
                }
            }
        };

        // Buttons - Listener
        menuButton.setOnClickListener(onClickListener);
        playButtonLL.setOnClickListener(onClickListener);
        InfoButtonLL.setOnClickListener(onClickListener);
        HistoryButtonLL.setOnClickListener(onClickListener);
        ShareLL.setOnClickListener(onClickListener);
    }

    /**
     * Method to init Navigation Drawer
     * If the <b>sharedpref.checkUser()</b> gives true, then there is no user because the side menu
     * includes "log in" and "sign up" dropdow.
     * Otherwise,  This menu shows dropdow menu items ( - statistics, - share, - logout )
     */
    private DrawerLayout initializeNavigationDrawer() {

        // side menu Different Activity with or without logged user
        if (sharedpref.checkUser()) {
            // When checkUser() is true, the signed-out layout is used, with drawer_layout and
            // nav_view. Otherwise the other layout is used, and its ids end in after_log_in. Both
            // branches set the drawer field and return it.
            setContentView(R.layout.activity_side_menu);

            // For Hamburger Icon
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // No toolbar is passed. The toggle is used as the drawer listener, and syncState lines
            // up its indicator with the current drawer state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, null, R.string.app_name, R.string.app_name);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // For The Side Menu
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Return drawer Layer ( the Navigation Drawer )
            return drawer;
        } else {
            setContentView(R.layout.activity_side_menu_after_sign_in);

            // For Hamburger Icon
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout_after_log_in);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, null, R.string.app_name, R.string.app_name);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // For The Side Menu
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_after_log_in);
            navigationView.setNavigationItemSelectedListener(this);

            // Get the user name
            View hView = navigationView.getHeaderView(0);
            TextView headerTV = (TextView) hView.findViewById(R.id.headerTV1);
            headerTV.setText(sharedpref.getUserName());

            // Return drawer Layer ( the Navigation Drawer )
            return drawer;
        }
    }

    /**
     * The on Back Pressed ( Phone Back Button )
     * If the Navigation Drawer is open and the user presses the return button, then the Navigation
     * Drawer closes and remains on the main screen.
     * <p>
     * If the Navigation Drawer  is closed and no longer opened and the user presses the Key back
     * button, then he / she is asked to exit the application or stay.
     */
    @Override
    public void onBackPressed() {
        // The drawer field is always set during onCreate, so it is ready here. An open drawer
        // takes the back press first.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //Inflate a popup layout
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.pop_up_exit, null);
            // The exit popup is full screen and focusable, so the user must press Yes or No.
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            // Find the button in the popup layout
            Button btnLeave = (Button) popupView.findViewById(R.id.YesButton);
            Button btnStay = (Button) popupView.findViewById(R.id.NoButton);

            View.OnClickListener popUpOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View popupView) {
                    switch (popupView.getId()) {
                        case R.id.YesButton:
                            popupWindow.dismiss();
                            // finishAffinity finishes this activity and any below it in the same
                            // task, which closes the app.
                            finishAffinity();
                            break;

                        case R.id.NoButton:
                            popupWindow.dismiss();
                            break;
                    }
                }
            };

            btnLeave.setOnClickListener(popUpOnClickListener);
            btnStay.setOnClickListener(popUpOnClickListener);

            //display the popup window
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Side Menu Buttons
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle Hamburger View Actions
        int id = item.getItemId();

        // Only the layout picked in initializeNavigationDrawer decides which of these item ids can
        // appear, so each branch matches an item from one of the two menus.
        if (id == R.id.singUp) {
            //instantiate the popup.xml layout file
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.pop_up_sign_up, null);
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A transparent background lets the popup layout's own design show over the screen
            // behind it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Find Names
            final EditText signUpName = (EditText) popupView.findViewById(R.id.signUpName);
            final EditText signUpPassword = (EditText) popupView.findViewById(R.id.signUpPassword);
            final EditText signUpConfirmPassword = (EditText) popupView.findViewById(R.id.signUpConfirmPassword);
            Button signUpButton = (Button) popupView.findViewById(R.id.signUpButton);

            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the User Name and password
                    String sign_up_name = signUpName.getText().toString();
                    String sign_up_password = signUpPassword.getText().toString();
                    String sign_up_confirm_password = signUpConfirmPassword.getText().toString();

                    // The checks run in order and stop at the first failure. For example, name
                    // "ana", password "1", confirm "2" shows only the passwordConfrim toast and
                    // never calls the database.
                    if (sign_up_name.equals("")) { // sign up name can't  be empty
                        Toast.makeText(getApplicationContext(), R.string.signUpname, Toast.LENGTH_LONG).show();
                    } else if (!sign_up_password.equals(sign_up_confirm_password)) { // pass and confim  pass must be the same
                        Toast.makeText(getApplicationContext(), R.string.passwordConfrim, Toast.LENGTH_LONG).show();
                    } else if (myDbHelper.checkUserData(sign_up_name, sign_up_password)) { // correct name and pass
                        myDbHelper.insertUserData(sign_up_name, sign_up_password);
                        Toast.makeText(getApplicationContext(), R.string.signupMessage, Toast.LENGTH_LONG).show(); // signUp message
                        sharedpref.userLogin(sign_up_name, sign_up_password); // insert to shared pref
                        popupWindow.dismiss();
                        // The activity restarts itself because the drawer layout is chosen only in
                        // onCreate. The new instance reads the stored login and builds the
                        // signed-in drawer.
                        Intent intent = new Intent(MainMenuAct.this, MainMenuAct.class);
                        startActivity(intent);
                        finish();
                    } else { // wrong credentals  message
                        Toast.makeText(getApplicationContext(), R.string.nameIsUsed, Toast.LENGTH_LONG).show(); // name is used
                    }
                }
            });

            //display the popup window
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        } else if (id == R.id.logIn) {

            //instantiate the popup.xml layout file
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.pop_up_log_in, null);
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Find Names
            final EditText logInName = (EditText) popupView.findViewById(R.id.logInName);
            final EditText loginPassword = (EditText) popupView.findViewById(R.id.logInPassword);
            Button logInButton = (Button) popupView.findViewById(R.id.logInButton);

            logInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the User Name and password
                    String log_in_name = logInName.getText().toString();
                    String log_in_password = loginPassword.getText().toString();

                    // Log-in succeeds only if the database accepts the credentials and checkUser()
                    // is still true, the same check that picks the signed-out drawer layout.
                    if (myDbHelper.checkLogIn(log_in_name, log_in_password) && sharedpref.checkUser()) {
                        sharedpref.userLogin(log_in_name, log_in_password); // insert to shared pref
                        popupWindow.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.loginMessage, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(MainMenuAct.this, MainMenuAct.class);
                        startActivity(intent);
                        finish();
                    } else { // wrong credentals  message
                        Toast.makeText(getApplicationContext(), R.string.wrongUserOrPass, Toast.LENGTH_LONG).show();
                        // Both fields are cleared after a failed attempt, so the user has to type
                        // the name and password again.
                        logInName.setText("");
                        loginPassword.setText("");
                    }
                }
            });

            //display the popup window
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.nav_share) {

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Safe Contactless Transcations");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.appShareLink));
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.stats) {

            // The main menu finishes after opening the stats screen, as it does for the other
            // screens.
            startActivity(new Intent(this, StatsAct.class));
            finish();

        } else if (id == R.id.logout) {

            // Logout User
            sharedpref.userLogout();
            // Message Logout
            Toast.makeText(getApplicationContext(), R.string.logoutMessage, Toast.LENGTH_LONG).show();
            // goto Main Activity
            Intent intent = new Intent(this, MainMenuAct.class);

            // Logout clears the stored user before the restart, so the new instance finds
            // checkUser() true and shows the signed-out drawer.
            startActivity(intent);
            finish();
        }

        // This runs for every item, including those that just called finish(), and closes the
        // drawer before the screen changes.
        drawer.closeDrawer(GravityCompat.START);

        return true;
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
        // The helper opened in onCreate is closed before super.onDestroy.
        myDbHelper.close();
        super.onDestroy();
    }
}
