/*
 * Gives the app a SQLite database that ships prebuilt as an asset. On first construction the asset
 * file is copied byte for byte into the app's database folder, and after that one read-write
 * handle, myDataBase, stays open for the account, score and statistics methods. The list readers
 * instead go through the helper's own getWritableDatabase and turn rows of the usefull, score,
 * questions and imageQuestions tables into arrays, drawables or QuestionHelper objects. Accounts
 * keep a salted PBKDF2 hash, and game results are folded into per-account counters by
 * read-then-update steps. Every method that touches myDataBase relies on the constructor having
 * opened it first.
 */
package gr.renlato.dimko.safebanktrans.Java_Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DataBaseHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/gr.renlato.dimko.safebanktrans/databases/";
    /**
     * Used both as the asset name to copy from and as the on-disk name given to the helper, so the
     * asset and the database file always share this name.
     */
    private static String DB_NAME = "question.db";
    /**
     * Opened by openDataBase and replaced on every later call, including the calls inside
     * insertUserData and checkUserData; close() shuts it.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade, so the framework never builds or migrates
        // tables; the whole schema comes from the copied asset.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // The folder comes from the platform rather than the literal above. It must be set before
        // createDataBase, because checkDataBase and copyDataBase both build their paths from
        // DB_PATH.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        try {
            // The file must exist before openDataBase runs, since that call opens with
            // OPEN_READWRITE only and throws if the file is missing instead of creating it.
            createDataBase();
        }catch (IOException e)
        {
            e.printStackTrace();
        }
        openDataBase();
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
        // Existence is tested by opening the file, so a file that is present but cannot be opened
        // as SQLite counts as missing and is overwritten by the asset copy.
        boolean dbExist = checkDataBase();
        if(!dbExist){
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getWritableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy becomes an Error that escapes the constructor, so construction
                // stops instead of going on with an empty database.
                throw new Error("Error copying database");
            }
        }
    }
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try{
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException, for example because no file exists yet, leaves checkDB null,
            // and the method then reports that the database does not exist.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }catch(SQLiteException e){
        }
        if(checkDB != null){
            // The probe handle is closed at once; only whether the open succeeded matters.
            checkDB.close();
        }
        return checkDB != null;
    }
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. A 2500-byte asset is written as
        // chunks of 1024, 1024 and 452 bytes, and FileOutputStream replaces any file already at
        // the target path.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    /**
     * Closes the previous handle before replacing it, so this field never holds more than one open
     * handle. Throws an SQLException subclass if the file cannot be opened.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        if(myDataBase != null){
            myDataBase.close();}
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
    @Override
    public synchronized void close() {
        if(myDataBase != null){
            myDataBase.close();}
        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {}
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    //Add a row in database for the last game
    public void insertHistoryLine(String name, String score){
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("score", score);
        // Goes through myDataBase, so the constructor's openDataBase must already have run.
        // Columns other than name and score get the table's defaults.
        myDataBase.insert("score", null, cv);
    }

    //Get data about usefull information
    public ArrayList<String[]> getUsefullInfoData(){
        // Returns one two-element array per usefull row, holding columns 1 and 2 by position, with
        // column 0 skipped. Rows come in the order SQLite returns them, and an empty table gives
        // an empty list.
        ArrayList<String[]> usefullInfoArrayList = new ArrayList<String[]>();
        // Reads through the helper's connection, not myDataBase. Both point at the same file,
        // because DB_PATH is the parent folder of the helper's database path.
        SQLiteDatabase usefullInfoDb = this.getWritableDatabase();
        Cursor getUsefullInfoDataCursor = usefullInfoDb.rawQuery("SELECT * FROM usefull",null);

        // moveToFirst is false when there are no rows, which skips the do-while; otherwise the
        // loop would read a row that does not exist.
        if(getUsefullInfoDataCursor.moveToFirst()){
            do {
                usefullInfoArrayList.add(new String[]{getUsefullInfoDataCursor.getString(1),getUsefullInfoDataCursor.getString(2)});
            } while (getUsefullInfoDataCursor.moveToNext());
        }
        getUsefullInfoDataCursor.close();

        return usefullInfoArrayList;
    }

    //Get data about usefull icon information
    public ArrayList<Drawable> getUsefullInfoDataIcon(Context context){
        // Walks the same usefull rows as getUsefullInfoData, so icon i pairs with text pair i as
        // long as the table does not change between the two calls.
        ArrayList<Drawable> usefullInfoArrayListIcon = new ArrayList<>();
        SQLiteDatabase usefullInfoIconDb = this.getWritableDatabase();
        Cursor getUsefullInfoDataCursor = usefullInfoIconDb.rawQuery("SELECT * FROM usefull",null);

        if(getUsefullInfoDataCursor.moveToFirst()){
            do {
                //First the image
                byte[] imageb = getUsefullInfoDataCursor.getBlob(3);
                // Column 3 must hold a non-null blob. Bytes that decodeByteArray cannot decode
                // give a null bitmap, which still produces a drawable, just an empty one.
                Drawable image = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(imageb, 0, imageb.length));

                usefullInfoArrayListIcon.add(image);
            } while (getUsefullInfoDataCursor.moveToNext());
        }
        getUsefullInfoDataCursor.close();

        return usefullInfoArrayListIcon;
    }

    //Get data about history game
    public ArrayList<String[]> getHistory(){
        // Returns [column 1, column 2] for each score row, in query order; insertHistoryLine fills
        // these as name and score, and removeHistoryLine takes the same pair to delete.
        ArrayList<String[]> historyArrayList = new ArrayList<String[]>();
        SQLiteDatabase historyDb = this.getWritableDatabase();
        Cursor historyCursor = historyDb.rawQuery("SELECT * FROM score",null);

        if(historyCursor.moveToFirst()){
            do {
                historyArrayList.add(new String[]{historyCursor.getString(1),historyCursor.getString(2)});
            } while (historyCursor.moveToNext());
        }
        historyCursor.close();

        return historyArrayList;
    }

    //Get data and make them questions
    public ArrayList<QuestionHelper> getDatabaseData(Context context){
        // Builds one list with all text questions first, then all image questions, each in query
        // order. Ids come from column 0 of their own table, and nothing here makes them unique
        // across the two tables.
        ArrayList <QuestionHelper>list = new ArrayList<>();
        QuestionHelper q;
        int id;
        SQLiteDatabase data = this.getWritableDatabase();
        // One eight-slot buffer is reused for every row. QuestionHelper receives the String
        // references, so overwriting a slot later does not change questions already built.
        String[] returnedValues = new String[8];
        Cursor getDatabaseDataCursor = data.rawQuery("SELECT * FROM questions",null);

        //GET TEXT QUESTIONS
        if(getDatabaseDataCursor.moveToFirst()){
            do {
                //First the ID of each question
                id = getDatabaseDataCursor.getInt(0);
                //Now every value of the strings
                returnedValues[0] = getDatabaseDataCursor.getString(1);
                returnedValues[1] = getDatabaseDataCursor.getString(2);
                returnedValues[2] = getDatabaseDataCursor.getString(3);
                returnedValues[3] = getDatabaseDataCursor.getString(4);
                returnedValues[4] = getDatabaseDataCursor.getString(5);
                returnedValues[5] = getDatabaseDataCursor.getString(6);
                returnedValues[6] = getDatabaseDataCursor.getString(7);
                // Columns 1 to 8 map in order to question, the four answers, right answer,
                // category and afterQuestion, matching the order of the nine-argument constructor.
                returnedValues[7] = getDatabaseDataCursor.getString(8);
                //Now time to create the question
                q = new QuestionHelper(id,returnedValues[0],returnedValues[1],returnedValues[2],returnedValues[3],returnedValues[4],returnedValues[5],returnedValues[6],returnedValues[7]);
                list.add(q);
            } while (getDatabaseDataCursor.moveToNext());
        }

        //GET IMAGES
        getDatabaseDataCursor.close();
        // The text cursor is closed before the variable is reused, so only one cursor from this
        // method is open at a time.
        getDatabaseDataCursor = data.rawQuery("SELECT * FROM imageQuestions",null);
        if(getDatabaseDataCursor.moveToFirst()){
            do {
                //First the ID of each image question
                id = getDatabaseDataCursor.getInt(0);
                //String is the question
                returnedValues[0] = getDatabaseDataCursor.getString(1);


                //First the image
                byte[] image0b = getDatabaseDataCursor.getBlob(2);
                // Columns 2 to 5 each hold one answer image. Every blob is decoded while loading,
                // so all image questions sit in memory as drawables once this returns.
                Drawable image0 = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(image0b, 0, image0b.length));
                //Second the image
                byte[] image1b = getDatabaseDataCursor.getBlob(3);
                Drawable image1 = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(image1b, 0, image1b.length));
                //Third the image
                byte[] image2b = getDatabaseDataCursor.getBlob(4);
                Drawable image2 = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(image2b, 0, image2b.length));
                //Fourth the image
                byte[] image3b = getDatabaseDataCursor.getBlob(5);
                Drawable image3 = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(image3b, 0, image3b.length));

                //The right image
                returnedValues[5] = getDatabaseDataCursor.getString(6);
                //The category of the question
                returnedValues[6] = getDatabaseDataCursor.getString(7);
                //Now time to create the question
                q = new QuestionHelper(id,returnedValues[0],image0,image1,image2,image3,returnedValues[5],returnedValues[6]);
                // Only slots 0, 5 and 6 are filled for an image row; slot 5 is column 6 and slot 6
                // is column 7. The eight-argument constructor leaves the text answers and
                // afterQuestion null.
                list.add(q);
            } while (getDatabaseDataCursor.moveToNext());
        }

        getDatabaseDataCursor.close();

        return list;
    }
    //Delete a specefic history inline
    public void removeHistoryLine(String name, String score){
        // Deletes every score row whose name and score both equal the arguments, so identical
        // duplicate entries are all removed together.
        myDataBase.delete("score","name=? AND score =?",new String[]{name, score});
    }
    //Delete every history inline
    public void removeAllHistory(){
        // Empties score but keeps the table, so insertHistoryLine works again straight away.
        myDataBase.execSQL("delete from score");
    }

    //Insert userData in AccountDatabase
    public boolean insertUserData(String name, String password){
        // Returns true when checkUserData found the name free. The new row starts with all five
        // counters at 0.
        boolean userIsAvailableBoolean = false;
        openDataBase();//open
        if(checkUserData(name,password)){
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            byte[] salt = new byte[16];
            // Each account gets a fresh 16-byte random salt, Base64-encoded without line breaks.
            // hashPassword returns "salt:hash", so the salt is stored inside the password column
            // itself.
            new SecureRandom().nextBytes(salt);
            cv.put("password", hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP)));
            cv.put("highscore",0);
            cv.put("timesplay",0);
            cv.put("rightsum",0);
            cv.put("wrongsum",0);
            cv.put("winsnum",0);
            myDataBase.insert("account", null, cv);
            userIsAvailableBoolean = true;
        }
        return userIsAvailableBoolean;
    }

    //Check if the userName is still free
    public boolean checkUserData(String name, String password){
        // True when no account row has exactly this name; insertUserData calls it before writing.
        boolean userIsAvailableBoolean = false;

        openDataBase();//open
            String userDataCheckQuery = "SELECT * FROM 'account' WHERE name = ?";
            String userDataArray[] = {name};
            Cursor useDataCursor = myDataBase.rawQuery(userDataCheckQuery, userDataArray);
            if(useDataCursor.getCount() >=1) {
                //NAME ALREADY TAKEN
                useDataCursor.close();
            }else{
                //NAME IS FREE
                useDataCursor.close();
                userIsAvailableBoolean = true;
            }
        return userIsAvailableBoolean;
    }

    //Check if there is a same userName stored with same password
    public boolean checkLogIn(String name, String password){
        boolean userIsAvailableBoolean = false;

            //The stored password is "salt:hash", so the given one is hashed with the user's salt
            String salt = "";
            // Uses myDataBase without reopening it. For an unknown name the salt stays empty, the
            // second query has no row with that name to match, and the result is false.
            Cursor saltCursor = myDataBase.rawQuery("SELECT password FROM 'account' WHERE name = ?", new String[]{name});
            if (saltCursor.moveToFirst()) {
                // The piece before the first ':' is the Base64 salt. The Base64 alphabet has no
                // ':', so this piece is always the whole salt.
                salt = saltCursor.getString(0).split(":")[0];
            }
            saltCursor.close();
            String userCheckPlayerAvailableQuery = "SELECT * FROM 'account' WHERE name = ? AND password = ?";
            // The check is exact string equality in SQL. With salt "abc", the stored value must
            // equal "abc:" followed by the hash, character for character.
            String userDataArray[] = {name,hashPassword(password, salt)};
            Cursor userAvailableCursor = myDataBase.rawQuery(userCheckPlayerAvailableQuery,userDataArray);
            if (userAvailableCursor.getCount() >= 1) {
                userIsAvailableBoolean = true;
                userAvailableCursor.close();
            } else {
                //EMPTY CURSOR
                userIsAvailableBoolean = false;
                userAvailableCursor.close();
            }
        return userIsAvailableBoolean;
    }

    //Hash a password with its salt (PBKDF2), kept as "salt:hash" so the account holds no plain password
    private static String hashPassword(String password, String salt){
        try {
            // The salt bytes given to PBKDF2 are the salt text plus ':'. Base64 text is ASCII, so
            // the default charset does not change them. With 10000 iterations and a 256-bit key,
            // the result is 32 bytes, which encode to 44 Base64 characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), (salt + ":").getBytes(), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Turns a missing algorithm into an unchecked exception, which reaches the caller of
            // insertUserData or checkLogIn.
            throw new IllegalStateException(e);
        }
    }

    //Check if there is a new score for user
    public boolean searchForHighScore(String name, String highScore){
        boolean highScoreExits = false;
        // SQLite does the comparison. The result is true only when the account exists and its
        // highscore is below the given value, so an unknown name gives false. The value is bound
        // as text, so the comparison follows the column's declared type in the shipped file.
        String newHighScoreQuery ="SELECT * FROM 'account' WHERE name = ? AND highscore < ?";
        String newHighScoreArray[] = {name,highScore};
        Cursor newHighScoreCursor = myDataBase.rawQuery(newHighScoreQuery,newHighScoreArray);
        if (newHighScoreCursor.getCount() >= 1) {
            highScoreExits =true;
            newHighScoreCursor.close();
        } else {
            //EMPTY CURSOR
            highScoreExits =false;
            newHighScoreCursor.close();
        }
        return highScoreExits;
    }

    //Insert the new high score of the player in the account
    public void insertNewHighScore(String name, String highScore){
        ContentValues cv = new ContentValues();
        cv.put("highscore", highScore);
        // Overwrites highscore without comparing; the comparison lives in searchForHighScore. An
        // unknown name updates zero rows.
        myDataBase.update("account",cv,"name=?",new String[]{name});
    }

    //Fill the statisctics in the database
    public void fillStats(String name, int numOfRight, int numOfWrong){
        // Read-modify-write: each getter runs its own query, then one update writes the new
        // totals. Example: timesplay 4, rightsum 30, wrongsum 10, then a game with 10 right and 0
        // wrong gives 5, 40 and 10, and winsnum rises by one.
        int timesPlay = getTimesPlay(name) + 1;
        int wrongSum = getWrongSum(name) + numOfWrong;
        int rightSum = getRightSum(name) + numOfRight;
        int winsNum = getWinsNum(name);
        ContentValues cv = new ContentValues();
        cv.put("timesplay", timesPlay);
        cv.put("rightsum", rightSum);
        cv.put("wrongsum", wrongSum);
        // Only exactly 10 right counts as a win. Otherwise winsnum is left out of the update, so
        // its stored value is kept.
        if(numOfRight == 10)//check if person win
            cv.put("winsnum", winsNum + 1);
        myDataBase.update("account",cv,"name=?",new String[]{name});
    }

    //Get the timesplay session from the database
    public int getTimesPlay(String name){
        // Needs an existing account. With no row, moveToFirst is false and reading the column
        // throws. getColumnIndex finds the column by name, so here column order in the table does
        // not matter.
        int timesPlay = 0;

        String getTimesPlayQuery = "SELECT * FROM 'account' WHERE name = ? ";
        String getTimesPlayArray[] = {name};
        Cursor getTimesPlayCursor = myDataBase.rawQuery(getTimesPlayQuery, getTimesPlayArray);
        getTimesPlayCursor.moveToFirst();
        timesPlay = getTimesPlayCursor.getInt(getTimesPlayCursor.getColumnIndex("timesplay"));
        getTimesPlayCursor.close();

        return timesPlay;
    }

    //Get the Rightsum session from the database
    public int getRightSum(String name){
        // Same lookup as getTimesPlay, for the rightsum column.
        int rightSum = 0;

        String getRightSumQuery = "SELECT * FROM 'account' WHERE name = ? ";
        String getRightSumArray[] = {name};
        Cursor getRightSumCursor = myDataBase.rawQuery(getRightSumQuery, getRightSumArray);
        getRightSumCursor.moveToFirst();
        rightSum = getRightSumCursor.getInt(getRightSumCursor.getColumnIndex("rightsum"));
        getRightSumCursor.close();

        return rightSum;
    }

    //Get the highscore session from the database
    public int getHighScore(String name){
        // Same lookup as getTimesPlay, for the highscore column.
        int highScore = 0;

        String getHighScoreQuery = "SELECT * FROM 'account' WHERE name = ? ";
        String getHighScoreArray[] = {name};
        Cursor getHighScoreCursor = myDataBase.rawQuery(getHighScoreQuery, getHighScoreArray);
        getHighScoreCursor.moveToFirst();
        highScore = getHighScoreCursor.getInt(getHighScoreCursor.getColumnIndex("highscore"));
        getHighScoreCursor.close();

        return highScore;
    }

    //Get the wrongsum session from the database
    public int getWrongSum(String name){
        // Same lookup as getTimesPlay, for the wrongsum column.
        int wrongSum = 0;

        String getWrongSumQuery = "SELECT * FROM 'account' WHERE name = ? ";
        String getWrongSumArray[] = {name};
        Cursor getWrongSumCursor = myDataBase.rawQuery(getWrongSumQuery, getWrongSumArray);
        getWrongSumCursor.moveToFirst();
        wrongSum = getWrongSumCursor.getInt(getWrongSumCursor.getColumnIndex("wrongsum"));
        getWrongSumCursor.close();

        return wrongSum;
    }

    //Get the winsnum session from the database
    public int getWinsNum(String name){
        // Same lookup as getTimesPlay, for the winsnum column; fillStats reads it before deciding
        // whether to add a win.
        int winsNum = 0;

        String getWinsNumQuery = "SELECT * FROM 'account' WHERE name = ? ";
        String getWinsNumArray[] = {name};
        Cursor winsNumCursor= myDataBase.rawQuery(getWinsNumQuery, getWinsNumArray);
        winsNumCursor.moveToFirst();
        winsNum = winsNumCursor.getInt(winsNumCursor.getColumnIndex("winsnum"));
        winsNumCursor.close();

        return winsNum;
    }

    //Set every stat for a user to 0
    public void removeAllStatistics(String name){
        // Resets the same five counters that insertUserData starts at 0. Name and password stay,
        // so the account can still log in.
        ContentValues cv = new ContentValues();
        cv.put("highscore", 0);
        cv.put("timesplay", 0);
        cv.put("rightsum", 0);
        cv.put("wrongsum", 0);
        cv.put("winsnum", 0);
        myDataBase.update("account",cv,"name=?",new String[]{name});
    }

}
