/*
 * Holds one form row with FormID, FormName, a FormLevel int and an IsDeleted flag, with plain
 * accessors; FormID shares its name with fields in FormProject and MSTFormQuestion.
 */
package zenmevia.com.surveyapp.Object;

public class MSTForm {

    private int FormID;
    private int FormLevel;
    private String FormName;
    private int IsDeleted;

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int value) {
        IsDeleted = value;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int value) {
        FormID = value;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String value) {
        FormName = value;
    }

    public int getFormLevel() {
        return FormLevel;
    }

    public void setFormLevel(int value) {
        FormLevel = value;
    }
}
