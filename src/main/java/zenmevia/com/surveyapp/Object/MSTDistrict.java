/*
 * Holds one district row with an id, a district_code, its name, created and modified text stamps,
 * a GISid string and a state_id; all accessors pass values straight through.
 */
package zenmevia.com.surveyapp.Object;

public class MSTDistrict {

    /**
     * id and district_code are separate ints; MSTBlock carries a field named district_code.
     */
    private int id;

    private int district_code;
    private String district;
    private String dcreated;
    private String dmodified;

    private int state_id;


    public int getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(int district_code) {
        this.district_code = district_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDcreated() {
        return dcreated;
    }

    public void setDcreated(String dcreated) {
        this.dcreated = dcreated;
    }

    public String getDmodified() {
        return dmodified;
    }

    public void setDmodified(String dmodified) {
        this.dmodified = dmodified;
    }

    /**
     * Declared after the accessors above but an ordinary field like the rest; it reads null until
     * set.
     */
    private String GISid;

    public String getGISid() {
        return GISid;
    }

    public void setGISid(String GISid) {
        this.GISid = GISid;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }
}
