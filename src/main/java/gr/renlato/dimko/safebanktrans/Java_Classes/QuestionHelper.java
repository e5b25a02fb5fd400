/*
 * Holds one quiz question in one of two shapes. Text questions fill the four answer strings,
 * rightAnswer and afterQuestion, while image questions fill the four drawables and
 * imageRightAnswer. The fields of the other shape stay null, so callers tell the kind apart by
 * which group is set. id, question and category are shared, and every field is set once in a
 * constructor and only read afterwards.
 */
package gr.renlato.dimko.safebanktrans.Java_Classes;

import android.graphics.drawable.Drawable;

public class QuestionHelper {
    private String category;

    private int id;
    private String question;
    private String answer0;
    private String answer1;
    private String answer2;
    private String answer3;
    private String rightAnswer;
    private String afterQuestion;

    private Drawable image0;
    private Drawable image1;
    private Drawable image2;
    private Drawable image3;
    private String imageRightAnswer;

    /**
     * The argument order follows columns 0 to 8 of a questions row as read in getDatabaseData,
     * with category placed before afterQuestion.
     */
    public QuestionHelper(int id,String question,String answer0,String answer1,String answer2,String answer3,String rightAnswer,String category,String afterQuestion) {
        this.id = id;
        this.question = question;
        this.answer0 = answer0;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.rightAnswer = rightAnswer;
        this.category = category;
        this.afterQuestion = afterQuestion;
    }

    /**
     * Used for imageQuestions rows. The text answers, rightAnswer and afterQuestion stay null.
     */
    public QuestionHelper(int id,String question,Drawable image0,Drawable image1,Drawable image2,Drawable image3,String imageRightAnswer,String category) {
        this.id = id;
        this.question = question;
        this.image0 = image0;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.imageRightAnswer = imageRightAnswer;
        this.category = category;
    }

    public String getQuestion() {
        return question;
    }
    public String getAnswer0() {
        return answer0;
    }
    public String getAnswer1() {
        return answer1;
    }
    public String getAnswer3() {
        return answer3;
    }
    public String getRightAnswer() {
        return rightAnswer;
    }
    public String getAnswer2() {
        return answer2;
    }

    public Drawable getImage0() {
        return image0;
    }

    public Drawable getImage1() {
        return image1;
    }

    public Drawable getImage2() {
        return image2;
    }

    public Drawable getImage3() {
        return image3;
    }

    public String getImageRightAnswer() {
        return imageRightAnswer;
    }

    public String getCategory() {
        return category;
    }
    public int getId() {
        return id;
    }

    public String getAfterQuestion() {
        return afterQuestion;
    }
}
