/*
 * Holds one project row with ProjectID, ProjectName and an IsDeleted flag, with plain accessors;
 * ProjectID shares its name with fields in FormProject and FormEvaluation.
 */
package zenmevia.com.surveyapp.Object;

public class MSTProject {

    private int ProjectID;
    private String ProjectName;
    private int IsDeleted;

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
