/*
 * Holds the logged-in session for the whole app as one Application object, so every activity that
 * calls getApplication() and casts to this class reads and writes the same values. The login
 * screen stores the typed user name and password here, then the numeric user ID once the
 * credentials match, and the survey list screen resets the form evaluation GUID. Every member is a
 * plain getter or setter with no checks, so values last only while the process lives.
 */
package zenmevia.com.surveyapp;

import androidx.multidex.MultiDexApplication;

/**
 * Extends MultiDexApplication, so this class must be the running application for the (Global)
 * casts in the activities to succeed.
 */
public class Global extends MultiDexApplication {
    /**
     * All three start as null until a setter runs; the login screen stores the password exactly as
     * typed.
     */
    private String sGlobalFormEvalGUID,sGlobalPassword,sGlobalUserName;
    /**
     * Despite its prefix, sGlobalUserID is an int; all four default to 0 until a setter runs.
     */
    private int iGlobalFormID,iGlobalProjectID,iGlobalFormLevel,sGlobalUserID;
    private int iGLobalQuestionID;
    private String sGlobalFormEvalChildGUID;
    private int iGlobalLangusgeID=0;

    public int getiGLobalQuestionID() {
        return iGLobalQuestionID;
    }

    public void setiGLobalQuestionID(int iGLobalQuestionID) {
        this.iGLobalQuestionID = iGLobalQuestionID;
    }

    public String getsGlobalFormEvalChildGUID() {
        return sGlobalFormEvalChildGUID;
    }

    public void setsGlobalFormEvalChildGUID(String sGlobalFormEvalChildGUID) {
        this.sGlobalFormEvalChildGUID = sGlobalFormEvalChildGUID;
    }


    public int getiGlobalLangusgeID() {
        return iGlobalLangusgeID;
    }

    public void setiGlobalLangusgeID(int iGlobalLangusgeID) {
        this.iGlobalLangusgeID = iGlobalLangusgeID;
    }

    public int getiGlobalFormLevel() {
        return iGlobalFormLevel;
    }

    public void setiGlobalFormLevel(int iGlobalFormLevel) {
        this.iGlobalFormLevel = iGlobalFormLevel;
    }

    public int getiGlobalProjectID() {
        return iGlobalProjectID;
    }

    public void setiGlobalProjectID(int iGlobalProjectID) {
        this.iGlobalProjectID = iGlobalProjectID;
    }

    public int getiGlobalFormID() {
        return iGlobalFormID;
    }

    public void setiGlobalFormID(int iGlobalFormID) {
        this.iGlobalFormID = iGlobalFormID;
    }

    public String getsGlobalFormEvalGUID() {
        return sGlobalFormEvalGUID;
    }

    public void setsGlobalFormEvalGUID(String sGlobalFormEvalGUID) {
        this.sGlobalFormEvalGUID = sGlobalFormEvalGUID;
    }

    public int getsGlobalUserID() {
        return sGlobalUserID;
    }

    public void setsGlobalUserID(int sGlobalUserID) {
        this.sGlobalUserID = sGlobalUserID;
    }

    public String getsGlobalUserName() {
        return sGlobalUserName;
    }

    public void setsGlobalUserName(String sGlobalUserName) {
        this.sGlobalUserName = sGlobalUserName;
    }

    public String getsGlobalPassword() {
        return sGlobalPassword;
    }

    public void setsGlobalPassword(String sGlobalPassword) {
        this.sGlobalPassword = sGlobalPassword;
    }
}
