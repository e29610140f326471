/*
 * Holds one row with gp_Code, gp_name and a block_code, which matches MSTBlock's block_Code in
 * name apart from case; accessors pass values straight through.
 */
package zenmevia.com.surveyapp.Object;

public class MSTGP {

    private int gp_Code;
    private String gp_name;
    private int block_code;

    public String getGp_name() {
        return gp_name;
    }

    public void setGp_name(String gp_name) {
        this.gp_name = gp_name;
    }

    public int getGp_Code() {
        return gp_Code;
    }

    public void setGp_Code(int gp_Code) {
        this.gp_Code = gp_Code;
    }

    public int getBlock_code() {
        return block_code;
    }

    public void setBlock_code(int block_code) {
        this.block_code = block_code;
    }
}
