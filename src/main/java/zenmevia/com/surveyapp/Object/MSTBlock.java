/*
 * Holds one row with a block_Code, a block_name and a district_code, the same field name
 * MSTDistrict uses; getters and setters pass values straight through.
 */
package zenmevia.com.surveyapp.Object;

public class MSTBlock {

    private int block_Code;
    private String block_name;
    private int district_code;

    public int getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(int district_code) {
        this.district_code = district_code;
    }

    public int getBlock_Code() {
        return block_Code;
    }

    public void setBlock_Code(int block_Code) {
        this.block_Code = block_Code;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }
}
