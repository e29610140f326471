/*
 * Holds one question of a form with its display text, type, option group, order and validation
 * settings; StartSurvey_PageAdapter reads these to build one page per question.
 */
package zenmevia.com.surveyapp.Object;

public class MSTFormQuestion {

    private int FormID;
    private int QuestionID;
    /**
     * A String, so the pager shows it exactly as stored.
     */
    private String QuestionNo;
    private String Question;
    private String QuestionFieldName;
    /**
     * Read by StartSurvey_PageAdapter: 1 shows a text entry, 2 a number entry, 3 a date, 4 a radio
     * grid and 5 a checkbox grid; other values show none of these.
     */
    private int QestionTypeID;
    /**
     * For radio and checkbox types the pager loads MSTCommon rows whose Flag equals this value.
     */
    private int Flag;
    private int Sequence;
    /**
     * An int; the pager writes it into a text view, so 1 appears as "1".
     */
    private int IsQuestionMandatory;
    private int IsDeleted;
    private String Condition;
    private int MaxLenght;
    /**
     * A String, unlike the int flags in this class, so its values are text.
     */
    private String IsVisible;
    private int MaskValidation;



    public int getMaskValidation() {
        return MaskValidation;
    }

    public void setMaskValidation(int value) {
        MaskValidation = value;
    }

    public String getIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(String value) {
        IsVisible = value;
    }

    public int getMaxLenght() {
        return MaxLenght;
    }

    public void setMaxLenght(int value) {
        MaxLenght = value;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String value) {
        Condition = value;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int value) {
        FormID = value;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int value) {
        QuestionID = value;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(String value) {
        QuestionNo = value;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String value) {
        Question = value;
    }

    public String getQuestionFieldName() {
        return QuestionFieldName;
    }

    public void setQuestionFieldName(String value) {
        QuestionFieldName = value;
    }

    public int getQestionTypeID() {
        return QestionTypeID;
    }

    public void setQestionTypeID(int value) {
        QestionTypeID = value;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int value) {
        Sequence = value;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int value) {
        Flag = value;
    }

    public int getIsQuestionMandatory() {
        return IsQuestionMandatory;
    }

    public void setIsQuestionMandatory(int value) {
        IsQuestionMandatory = value;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int value) {
        IsDeleted = value;
    }
}
