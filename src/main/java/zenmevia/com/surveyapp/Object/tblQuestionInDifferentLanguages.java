/*
 * Holds one question's text in one language: its own ID, the FormID and QuestionID it belongs to,
 * a LanguageID, an int ParentChild value and the QuestionText. Every field is stored and returned
 * unchanged, with no checks.
 */
package zenmevia.com.surveyapp.Object;

public class tblQuestionInDifferentLanguages {
    private int ID;
    private int FormID;
    private int QuestionID;
    private int LanguageID;
    /**
     * Kept as a plain int, and nothing in this class gives its values a meaning.
     */
    private int ParentChild;
    private String  QuestionText;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int formID) {
        FormID = formID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(int languageID) {
        LanguageID = languageID;
    }

    public int getParentChild() {
        return ParentChild;
    }

    public void setParentChild(int parentChild) {
        ParentChild = parentChild;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }
}
