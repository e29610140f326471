/*
 * Holds one form name for one language: its own ID, the FormID and LanguageID it pairs, and the
 * FormName text. Accessors store values unchanged, and nothing here stops several objects from
 * sharing a FormID with different LanguageIDs.
 */
package zenmevia.com.surveyapp.Object;

public class tblFormDifferentLanguages {
    private int ID;
    private int FormID;
    private int LanguageID;
    private String FormName;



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

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(int languageID) {
        LanguageID = languageID;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }
}
