/*
 * Holds a village's numeric code, a second numeric gp_Code and the village name. Accessors store
 * and return fields unchanged; unset codes read as 0 and the name as null.
 */
package zenmevia.com.surveyapp.Object;

public class MSTVillage {
    private int village_Code;
    private int gp_Code;
    private String village;

    public int getVillage_Code() {
        return village_Code;
    }

    public void setVillage_Code(int village_Code) {
        this.village_Code = village_Code;
    }

    public int getGp_Code() {
        return gp_Code;
    }

    public void setGp_Code(int gp_Code) {
        this.gp_Code = gp_Code;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
