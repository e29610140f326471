/*
 * Holds one menu entry: MenuID, label text in Menu, a MenuURL string, a MenuParentID, a
 * MenuSequence int and an IsDeleted flag, each with a getter and setter that pass values straight
 * through.
 */
package zenmevia.com.surveyapp.Object;

public class MSTSurveyMenu {


    private int MenuID;
    private String Menu;
    private String MenuURL;
    /**
     * An int, so an entry whose parent was never set reads 0.
     */
    private int MenuParentID;
    /**
     * Ordering is left to callers; this class does no sorting.
     */
    private int MenuSequence;
    private int IsDeleted;

    public int getMenuID() {
        return MenuID;
    }

    public void setMenuID(int menuID) {
        MenuID = menuID;
    }

    public String getMenu() {
        return Menu;
    }

    public void setMenu(String menu) {
        Menu = menu;
    }

    public String getMenuURL() {
        return MenuURL;
    }

    public void setMenuURL(String menuURL) {
        MenuURL = menuURL;
    }

    public int getMenuParentID() {
        return MenuParentID;
    }

    public void setMenuParentID(int menuParentID) {
        MenuParentID = menuParentID;
    }

    public int getMenuSequence() {
        return MenuSequence;
    }

    public void setMenuSequence(int menuSequence) {
        MenuSequence = menuSequence;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
