/*
 * Holds survey counters for one user, project and form: a total plus uploaded, incomplete, pending
 * and manually deleted counts, with a version name and its own UID. The counts are independent
 * fields; nothing here adds them up or checks that the parts stay within TotalSurvey, so any
 * consistency has to come from whatever code fills the object.
 */
package zenmevia.com.surveyapp.Object;

public class UserSurveySummary {
    private int UID;
    private int UserID;
    private int ProjectID;
    private int FormID;
    /**
     * Not derived from the counters below; setTotalSurvey stores whatever it is given, even if it
     * is smaller than their sum.
     */
    private int TotalSurvey;
    private int UploadedSurvey;
    private int IncompleteSurvey;
    private int PendingSurvey;
    private int DeletedManually;
    /**
     * Free text that stays null until setVersionName is called, unlike the int counters, which
     * start at 0.
     */
    private String VersionName;

    public int getDeletedManually() {
        return DeletedManually;
    }

    public void setDeletedManually(int deletedManually) {
        DeletedManually = deletedManually;
    }

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int ProjectID) {
        this.ProjectID = ProjectID;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int FormID) {
        this.FormID = FormID;
    }

    public int getTotalSurvey() {
        return TotalSurvey;
    }

    public void setTotalSurvey(int TotalSurvey) {
        this.TotalSurvey = TotalSurvey;
    }

    public int getUploadedSurvey() {
        return UploadedSurvey;
    }

    public void setUploadedSurvey(int UploadedSurvey) {
        this.UploadedSurvey = UploadedSurvey;
    }

    public int getIncompleteSurvey() {
        return IncompleteSurvey;
    }

    public void setIncompleteSurvey(int IncompleteSurvey) {
        this.IncompleteSurvey = IncompleteSurvey;
    }

    public int getPendingSurvey() {
        return PendingSurvey;
    }

    public void setPendingSurvey(int PendingSurvey) {
        this.PendingSurvey = PendingSurvey;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }
}
