/*
 * Links a MenuID to a RoleID under its own RoleMenuID, with an int Permission value and an int
 * IsDeleted value. All five fields are plain ints written and read without checks, so each is 0
 * until its setter runs. Nothing here interprets what a Permission value means.
 */
package zenmevia.com.surveyapp.Object;

public class SurveyRoleMenu {
    private int     RoleMenuID;
    private int     MenuID;
    private int      RoleID;
    private int     Permission;
    private int     IsDeleted;

    public int getRoleMenuID() {
        return RoleMenuID;
    }

    public void setRoleMenuID(int roleMenuID) {
        RoleMenuID = roleMenuID;
    }

    public int getMenuID() {
        return MenuID;
    }

    public void setMenuID(int menuID) {
        MenuID = menuID;
    }

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int roleID) {
        RoleID = roleID;
    }

    public int getPermission() {
        return Permission;
    }

    public void setPermission(int permission) {
        Permission = permission;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
