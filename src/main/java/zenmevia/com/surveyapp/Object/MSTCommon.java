/*
 * Holds one shared option row: an ID and display Value with Flag, Sequence, FormID, LanguageID and
 * IsDeleted ints, all read and written by plain accessors.
 */
package zenmevia.com.surveyapp.Object;

public class MSTCommon {

    /**
     * UID and ID are separate fields; nothing here ties one to the other.
     */
    private int UID;
    private int ID;
    private String Value;
    /**
     * The pager selects MSTCommon rows whose Flag equals the question's Flag and whose LanguageID
     * matches, ordered by Sequence; these fields share those column names.
     */
    private int Flag;
    private int Sequence;
    private int IsDeleted;
    private int FormID;
    private int LanguageID;

    public int getUID() {
        return UID;
    }

    public void setUID(int value) {
        this.UID = value;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        this.ID = value;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int value) {
        this.Flag = value;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int value) {
        this.Sequence = value;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int value) {
        this.IsDeleted = value;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int value) {
        this.FormID = value;
    }

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(int languageID) {
        this.LanguageID = languageID;
    }
}
