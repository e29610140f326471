/*
 * Carries one user record: ids for the user, its role and its centre, a user name, a password
 * string and an int IsDeleted value. Every setter stores its argument unchanged and no accessor
 * validates or converts anything. Until a setter runs, the int fields read as 0 and the strings as
 * null, so a half-filled object still returns values without error.
 */
package zenmevia.com.surveyapp.Object;

public class MSTSurveyUser {
    private int	UserID	;
    private String UserName;
    private String Password;
    private int	 RoleID	;
    private int    CentreID ;
    private int	 IsDeleted;


    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int roleID) {
        RoleID = roleID;
    }

    public int getCentreID() {
        return CentreID;
    }

    public void setCentreID(int centreID) {
        CentreID = centreID;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
