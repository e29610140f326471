/*
 * Holds one role record: a numeric RoleID, a Role name and an int IsDeleted value, each stored and
 * returned by plain accessors with no checks.
 */
package zenmevia.com.surveyapp.Object;

public class MSTSurveyRole {
    private     int    RoleID;
    private     String    Role;
    private     int    IsDeleted;

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int roleID) {
        RoleID = roleID;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }
}
