/*
 * Counts one quiz round's questions, right and wrong answers, and keeps a per-question outcome
 * array. It can be passed between Android components as a Parcel. writeToParcel and CREATOR must
 * use the same field order: three ints, then the array.
 */
package gr.renlato.dimko.safebanktrans.Java_Classes;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultHelper implements Parcelable{
    /**
     * Ten slots, all 0 at start. setCondition with an index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] condition = new int[10];
    private int numOfQuestions;
    private int numOfRight;
    private int numOfWrong;

    public ResultHelper() {
        this.numOfQuestions = 0;
        this.numOfRight = 0;
        this.numOfWrong = 0;
        for(int i=0;i<10;i++){
            this.condition[i] = 0;
        }
    }

    /**
     * createFromParcel replaces the default array with the one that was written, so a round trip
     * keeps the array's real length and values.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ResultHelper createFromParcel(Parcel in) {
            //Creating a result object from passed data
            ResultHelper rs = new ResultHelper();
            rs.numOfQuestions = in.readInt();
            rs.numOfRight = in.readInt();
            rs.numOfWrong = in.readInt();
            rs.condition = in.createIntArray();
            return rs;
        }

        @Override
        public ResultHelper[] newArray(int size) {
            return new ResultHelper[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //Write all data to Parcel
        dest.writeInt(numOfQuestions);
        dest.writeInt(numOfRight);
        dest.writeInt(numOfWrong);
        dest.writeIntArray(condition);

    }
    @Override
    public int describeContents() {
        return 0;
    }
    public int getNumOfRight() {
        return numOfRight;
    }

    public int getNumOfWrong() {
        return numOfWrong;
    }

    public int getNumOfQuestions() {
        return numOfQuestions;
    }

    /**
     * Returns the live array, so a caller's changes alter this object.
     */
    public int[] getCondition() {return condition;}

    public void setCondition(int i,int condition){
        this.condition[i] = condition;
    }

    public void increaseNumOfRight(){
        numOfRight++;
    }
    public void increaseNumOfWrong(){
        numOfWrong++;
    }

    public void increaseNumOfQuestions(){
        numOfQuestions++;
    }
}
