/*
 * Holds one stored answer: a QuestionID and its QuestionValue as text, tied to an evaluation by
 * FormEvalGUID, plus its own FormEvalQuestionID and an IsDeleted flag, with getters and setters
 * that pass values straight through, so unset ints read 0 and unset strings null.
 */
package zenmevia.com.surveyapp.Object;

public class FormEvalQuestionValue {

    private String FormEvalGUID;
    private int FormEvalQuestionID;
    private int QuestionID;
    /**
     * A single String for every answer, so numbers and dates are kept in text form.
     */
    private String QuestionValue;
    private int IsDeleted;

    public String getFormEvalGUID() {
        return FormEvalGUID;
    }

    public void setFormEvalGUID(String formEvalGUID) {
        FormEvalGUID = formEvalGUID;
    }

    public int getFormEvalQuestionID() {
        return FormEvalQuestionID;
    }

    public void setFormEvalQuestionID(int formEvalQuestionID) {
        FormEvalQuestionID = formEvalQuestionID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getQuestionValue() {
        return QuestionValue;
    }

    public void setQuestionValue(String questionValue) {
        QuestionValue = questionValue;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
