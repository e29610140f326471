/*
 * Pairs a ProjectID with a FormID under its own FormProjectID, with plain getters and setters that
 * perform no checks.
 */
package zenmevia.com.surveyapp.Object;

public class FormProject {


    private int FormProjectID;
    private int ProjectID;
    private int FormID;

    public int getFormProjectID() {
        return FormProjectID;
    }

    public void setFormProjectID(int formProjectID) {
        FormProjectID = formProjectID;
    }

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int formID) {
        FormID = formID;
    }
}
