package zenmevia.com.surveyapp.Object;

/**
 * Holds one state row exactly as set: the row id, the state code and its name. Nothing is
 * validated, and unset fields read as 0 or null.
 */
public class MSTState {
    private int id;
    private int state_id;
    private String state_name;

    public void setId(int id) {
        this.id = id;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
