/*
 * Pairs a ward number with a ward name through plain accessors; the number reads 0 and the name
 * null until set.
 */
package zenmevia.com.surveyapp.Object;

public class MSTWard {
    private int    WardNo;
    private String WardName;


    public int getWardNo() {
        return WardNo;
    }

    public void setWardNo(int wardNo) {
        WardNo = wardNo;
    }

    public String getWardName() {
        return WardName;
    }

    public void setWardName(String wardName) {
        WardName = wardName;
    }
}
