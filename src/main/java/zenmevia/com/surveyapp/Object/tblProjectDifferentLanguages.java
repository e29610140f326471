/*
 * Holds one project name for one language: its own ID, the ProjectID and LanguageID it pairs, and
 * the ProjectName text. Accessors store values unchanged; the ints start at 0 and the name at null
 * until set.
 */
package zenmevia.com.surveyapp.Object;

public class tblProjectDifferentLanguages {
    private int ID;
    private int ProjectID;
    private int LanguageID;
    private String ProjectName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(int languageID) {
        LanguageID = languageID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
}
