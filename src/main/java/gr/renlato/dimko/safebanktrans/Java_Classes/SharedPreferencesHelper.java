/*
 * Wraps the app's private preferences file, which holds login state and the first-run rule flag.
 * One editor is taken at construction and reused, each change is saved with a blocking commit, and
 * reads go to pref directly.
 */
package gr.renlato.dimko.safebanktrans.Java_Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

        public SharedPreferencesHelper(Context context) {
            this.pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            this.editor = pref.edit();
            editor.commit();
        }

        public void userLogin(String userName,String userPassword){
            editor.putBoolean("loginBoolean",true);
            editor.putString("userName",userName);
            //The password is not kept, and one that an older version kept is removed
            editor.remove("userPassword");
            editor.commit();
        }
        /**
         * After logout, getUserName returns null.
         */
        public void userLogout(){
            editor.putBoolean("loginBoolean",false);
            editor.remove("userName");
            editor.remove("userPassword");
            editor.commit();
        }

        public Boolean checkUser(){
            // Returns the opposite of the stored flag: false while logged in, true when logged out
            // or when the flag was never written.
            if(pref.getBoolean("loginBoolean",false)){
                return false;
            }else{
                return true;
            }
        }

        public String getUserName(){
            return pref.getString("userName", null);
        }

        //For the RuleDialog which appears every first time you open the app
        public boolean checkIfFirstTime(){
            // Defaults to true when the key was never written, so a new install keeps returning
            // true until userIntroFinish runs.
            return pref.getBoolean("isFirstTime",true);
        }

        //If the user accept the rule then change the pref configuration
        public void userIntroFinish(){
            editor.putBoolean("isFirstTime",false);
            editor.commit();
        }
}
