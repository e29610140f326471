/*
 * Holds one filled-in survey form: its ID and GUID, the project, form and user it belongs to,
 * location codes from state down to ward, coordinates, completion and deletion flags, device and
 * version text, timestamps and contact fields. Every field has a plain getter and setter with no
 * validation, so ints left unset read 0 and strings read null.
 */
package zenmevia.com.surveyapp.Object;

public class FormEvaluation {

    private int FormEvalID;
    /**
     * Same field name as in FormEvalQuestionValue, where answer rows carry it.
     */
    private String FormEvalGUID;
    private int ProjectID;
    private int FormID;
    private int UserID;
    /**
     * FormEvalDate, CreatedOn and UpdatedOn are plain strings; this class parses and enforces no
     * date format.
     */
    private String FormEvalDate;
    /**
     * The location IDs are independent ints; nothing here checks that a district lies in the given
     * state or a ward in the given village.
     */
    private int StateID;
    private int DistrictID;
    private int BlockID;
    private int GPID;
    private int VillageID;
    private int WardID;
    /**
     * Coordinates are kept as text, so any string is accepted and no numeric range is checked.
     */
    private String Latitude;
    private String Longitude;
    /**
     * An int flag rather than a boolean; a fresh object reads 0 until a caller sets it.
     */
    private int IsCompleted;
    private String VersionName;
    /**
     * Free text set by callers; this class reads nothing from the device itself.
     */
    private String TabletIMEIno;
    private String CreatedOn;
    private String UpdatedOn;
    /**
     * Another int flag that reads 0 on a new object.
     */
    private int IsDeleted;
    private String Name;
    private String Designation;
    private String Organization;
    /**
     * Stored as text, so leading zeros and a plus sign survive; no length or digit check is made.
     */
    private String MobileNumber;

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getTabletIMEIno() {
        return TabletIMEIno;
    }

    public void setTabletIMEIno(String tabletIMEIno) {
        TabletIMEIno = tabletIMEIno;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        StateID = stateID;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }

    public int getBlockID() {
        return BlockID;
    }

    public void setBlockID(int blockID) {
        BlockID = blockID;
    }

    public int getGPID() {
        return GPID;
    }

    public void setGPID(int GPID) {
        this.GPID = GPID;
    }

    public int getVillageID() {
        return VillageID;
    }

    public void setVillageID(int villageID) {
        VillageID = villageID;
    }

    public int getWardID() {
        return WardID;
    }

    public void setWardID(int wardID) {
        WardID = wardID;
    }

    public int getFormEvalID() {
        return FormEvalID;
    }

    public void setFormEvalID(int formEvalID) {
        FormEvalID = formEvalID;
    }

    public String getFormEvalGUID() {
        return FormEvalGUID;
    }

    public void setFormEvalGUID(String formEvalGUID) {
        FormEvalGUID = formEvalGUID;
    }

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int formID) {
        FormID = formID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getFormEvalDate() {
        return FormEvalDate;
    }

    public void setFormEvalDate(String formEvalDate) {
        FormEvalDate = formEvalDate;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }
}
