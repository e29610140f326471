/*
 * Wraps the app's SQLite database for the survey screens: it creates optional tables when a probe
 * query fails, runs raw SQL, maps query rows into model objects, bulk-loads master tables from
 * JSON and saves rows by insert or keyed update. The constructor takes the database handle from
 * DatabaseHelper, and most later calls ask the helper again if the public dbMySurvey field has
 * become null. Each row-reading method resets one shared cursor field, walks from the first row to
 * the last and closes the cursor before returning. Errors are logged and turned into a default
 * value, null or a partly built list rather than thrown. Several queries are scoped to the user ID
 * held by the Global application object, and the common-value query takes its language from shared
 * preferences.
 */
package zenmevia.com.surveyapp.DataProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.FormEvalQuestionValue;
import zenmevia.com.surveyapp.Object.FormEvaluation;
import zenmevia.com.surveyapp.Object.FormProject;
import zenmevia.com.surveyapp.Object.ImageTracker;
import zenmevia.com.surveyapp.Object.MSTBlock;
import zenmevia.com.surveyapp.Object.MSTCommon;
import zenmevia.com.surveyapp.Object.MSTDistrict;
import zenmevia.com.surveyapp.Object.MSTFormQuestion;
import zenmevia.com.surveyapp.Object.MSTGP;
import zenmevia.com.surveyapp.Object.MSTProject;
import zenmevia.com.surveyapp.Object.MSTState;
import zenmevia.com.surveyapp.Object.MSTVillage;
import zenmevia.com.surveyapp.Object.MSTWard;
import zenmevia.com.surveyapp.Object.QuestMapValue;
import zenmevia.com.surveyapp.Object.UserSurveySummary;
import zenmevia.com.surveyapp.Utility.Validate;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataProvider {

    /**
     * Application object cast in the constructor; its user ID scopes the project, form-assignment
     * and survey-summary queries, where it is spliced into the SQL inside single quotes.
     */
    Global global;
    /**
     * Preferences named "SurveyApp"; getMSTCommon reads its "LanguageID" entry and uses 0 when the
     * entry is absent.
     */
    SharedPreferences sharedPreferences;
    /**
     * Handle from the helper. Most methods check it for null and ask dbHelper again before use, so
     * a caller that sets it to null gets a new handle on the next call. InsertQuestions and
     * ImportMasterInMyWay use it without that check and rely on the constructor having set it.
     */
    public SQLiteDatabase dbMySurvey;
    /**
     * Kept so the handle can be fetched again. If the constructor failed before this was set, each
     * later fetch attempt throws inside the calling method's try and is only logged.
     */
    private DatabaseHelper dbHelper;
    /**
     * One cursor shared by every reading method: each sets it to null, opens a new one and closes
     * it before returning. One instance should therefore run one query at a time, since a second
     * query replaces the field the first is still reading.
     */
    private Cursor cursor;
    private Context context;

    /**
     * Passed to DatabaseHelper.getInstance to select the database this class reads and writes.
     */
    static final String DATABASE_NAME = "MySurvey";
    static final int DATABASE_VERSION = 1;

    /**
     * Assignments run in order: the context first, because both the Global cast and the
     * preferences come from it, then the helper and its database. An exception at any step, such
     * as an application object that is not a Global, skips the remaining assignments and is only
     * logged, leaving those fields null.
     */
    public DataProvider(Context context) {
        try {
            this.context = context;

            global = (Global) this.context.getApplicationContext();
            sharedPreferences = context.getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);

            dbHelper = DatabaseHelper.getInstance(this.context, DATABASE_NAME);
            dbMySurvey = dbHelper.getDatabase();
            cursor = null;
        } catch (Exception e) {
            Log.e("DataProvider", "Error in executeSql :: " + e.getMessage());
        }
    }

    /**
     * Runs caller-built SQL that returns no rows, such as DDL, UPDATE or DELETE. Failures are
     * logged and swallowed, so the caller cannot tell whether the statement ran.
     */
    public void executeSql(String sql) {
        try {

            // Fetches the handle again if the field was cleared; the same guard appears in most
            // methods below.
            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.execSQL(sql);
        } catch (Exception ex) {
            Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
        }
    }

    /**
     * Probes with the caller's query. If the probe throws, for example because the table it reads
     * does not exist yet, the catch block creates the UserSurveySummary table. The probe cursor is
     * closed unread.
     */
    public void createtable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            // The cursor is opened only to make the statement compile and run; closing it right
            // away avoids leaving it open, and nothing is read from it.
            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception ex) {
            try {
                // Runs only when the probe failed. If this CREATE also fails, the log shows its
                // error.
                dbMySurvey.execSQL("CREATE TABLE `UserSurveySummary` (\n" +
                        "\t`UID`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "\t`UserID`\tINTEGER,\n" +
                        "\t`ProjectID`\tINTEGER,\n" +
                        "\t`FormID`\tINTEGER,\n" +
                        "\t`TotalSurvey`\tINTEGER,\n" +
                        "\t`UploadedSurvey`\tINTEGER,\n" +
                        "\t`IncompleteSurvey`\tINTEGER,\n" +
                        "\t`PendingSurvey`\tINTEGER,\n" +
                        "\t`VersionName`\tTEXT,\n" +
                        "\t`DeletedManually`\tINTEGER\n" +
                        ");");
            } catch (Exception ex1) {
                Log.e("DataProvider", "Error in executeSql :: " + ex1.getMessage());
            }
        }
    }

    /**
     * Same probe-then-create scheme as createtable, for three translation tables. Any probe
     * failure leads to the CREATE statements, not only a missing table, and an existing table
     * makes a CREATE fail, which is then logged.
     */
    public void createLanguageTables(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                // All three CREATEs share one try, so if one fails, the ones after it are skipped
                // and only that error is logged; tables created before it remain.
                dbMySurvey.execSQL("CREATE TABLE tblQuestionInDifferentLanguages("
                        + "\n"
                        + " ID int,"
                        + "\n"
                        + " FormID int,"
                        + "\n"
                        + " QuestionID int,"
                        + "\n"
                        + " LanguageID int,"
                        + "\n"
                        + " ParentChild int,"
                        + "\n"
                        + " QuestionText text);");

                // getMSTProject left-joins this table on ProjectID after filtering it to a single
                // LanguageID.
                dbMySurvey.execSQL("CREATE TABLE tblProjectDifferentLanguages("
                        + "\n"
                        + " ID int,"
                        + "\n"
                        + " ProjectID int,"
                        + "\n"
                        + " LanguageID int,"
                        + "\n"
                        + " ProjectName text);");

                dbMySurvey.execSQL("CREATE TABLE tblFormDifferentLanguages("
                        + "\n"
                        + " ID int,"
                        + "\n"
                        + " FormID int,"
                        + "\n"
                        + " LanguageID int,"
                        + "\n"
                        + " FormName text);");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Probe-then-create for three child-question tables. If the probe throws for any reason, the
     * three CREATEs run in order and the first failure skips the rest.
     */
    public void createChildTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            //mstChildQuestion
            // FormEvalChild
            // FormEvalChildQuestionValue

            try {
                // Column names, spelling included, mirror those read from MSTFormQuestion in
                // getMSTFormQuestion, so code that maps rows from both tables can use the same
                // names.
                dbMySurvey.execSQL("CREATE TABLE [mstChildQuestion](\n" +
                        "\t[FormID] INTEGER,\n" +
                        "\t[QuestionID] INTEGER,\n" +
                        "\t[ChildQuestionID] INTEGER,\n" +
                        "\t[QuestionNo] TEXT,\n" +
                        "\t[Question] TEXT,\n" +
                        "\t[QuestionFieldName] TEXT,\n" +
                        "\t[QestionTypeID] INTEGER,\n" +
                        "\t[Sequence] INTEGER,\n" +
                        "\t[Flag] INTEGER,\n" +
                        "\t[IsQuestionMandatory] INTEGER,\n" +
                        "\t[IsDeleted] INTEGER,\n" +
                        "\t[MaxLenght] INTEGER,\n" +
                        "\t[IsVisible] TEXT,\n" +
                        "\t[Condition] TEXT,\n" +
                        "\t[IsDependent] TEXT,\n" +
                        "\t[MaskValidation] INTEGER\n" +
                        ")");

                // No primary key or uniqueness is declared here or in the next table, so repeated
                // inserts of the same GUID add extra rows rather than failing.
                dbMySurvey.execSQL("CREATE TABLE [FormEvalChild](\n" +
                        "\t[FormEvalChildGUID] TEXT,\n" +
                        "\t[IsCompleted] INTEGER,\n" +
                        "\t[FormEvalGUID] TEXT,\n" +
                        "\t[FormID] INTEGER,\n" +
                        "\t[ParentQuestionID] INTEGER\n" +
                        ")");

                dbMySurvey.execSQL("CREATE TABLE [FormEvalChildQuestionValue](\n" +
                        "\t[FormEvalChildQuestionID] INTEGER,\n" +
                        "\t[FormEvalChildGUID] TEXT,\n" +
                        "\t[FormEvalGUID] TEXT,\n" +
                        "\t[ChildQuestionID] INTEGER,\n" +
                        "\t[QuestionID] INTEGER,\n" +
                        "\t[QuestionValue] TEXT,\n" +
                        "\t[IsDeleted] INTEGER\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Probe-then-create for the beneficiary table. Every column is TEXT, so codes and flags are
     * stored and compared as text; for example, an ORDER BY on a code column sorts "10" before
     * "9".
     */
    public void createBeneficiaryTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                dbMySurvey.execSQL("CREATE TABLE [tblBenefeciary](\n" +
                        "\t[StateName] TEXT,\n" +
                        "\t[DistrictName] TEXT,\n" +
                        "\t[BlockName] TEXT,\n" +
                        "\t[GPCode] TEXT,\n" +
                        "\t[VillageCode] TEXT,\n" +
                        "\t[Habitat] TEXT,\n" +
                        "\t[BenefId] TEXT,\n" +
                        "\t[FamilyHead] TEXT,\n" +
                        "\t[FatherHusbandName] TEXT,\n" +
                        "\t[Gender] TEXT,\n" +
                        "\t[Category] TEXT,\n" +
                        "\t[SubCategoryDesc] TEXT,\n" +
                        "\t[IsHavingToilet] TEXT,\n" +
                        "\t[IsMPRReported] TEXT,\n" +
                        "\t[ToiletAccessFrom] TEXT,\n" +
                        "\t[ToiletConstructedFromScheme] TEXT,\n" +
                        "\t[LastUpdatedOn] TEXT\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Probe-then-create for a wide table with one column per checklist answer. The create runs
     * only when the caller's probe statement throws.
     */
    public void createPmsmaTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                // Writers address these columns by name through ContentValues, so a column renamed
                // here must be renamed in every key that writes it; an unknown key makes insert
                // fail, and SQLiteDatabase.insert reports that as -1 rather than throwing.
                dbMySurvey.execSQL("CREATE TABLE [tbl_PMSMA] (\n" +
                        "\t[FormEvalID] INTEGER,\n" +
                        "\t[FormEvalGUID] TEXT,\n" +
                        "\t[Longitude] TEXT,\n" +
                        "\t[Latitude] TEXT,\n" +
                        "\t[TabletIMEIno]  TEXT,\n" +
                        "\t[VersionName] TEXT,\n" +
                        "\t[State] INTEGER,\n" +
                        "\t[District] INTEGER,\n" +
                        "\t[Block] INTEGER,\n" +
                        "\t[UrbanOrRural] INTEGER,\n" +
                        "\t[Date] TEXT,\n" +
                        "\t[TimeOfVisit] TEXT,\n" +
                        "\t[NameOfHealthFacility] TEXT,\n" +
                        "\t[NameOfMonitor] TEXT,\n" +
                        "\t[Designation] TEXT,\n" +
                        "\t[Organzation] TEXT,\n" +
                        "\t[Obs_and_Gynae_Specialist_Yes_No] INTEGER,\n" +
                        "\t[Obs_and_Gynae_Specialist_Num] INTEGER,\n" +
                        "\t[MedicalOfficer_Yes_No] INTEGER,\n" +
                        "\t[MedicalOfficer_Num] INTEGER,\n" +
                        "\t[CEmOcTrained_Yes_No] INTEGER,\n" +
                        "\t[CEmOcTrained_Num] INTEGER,\n" +
                        "\t[BEmOCTrained_Yes_No] INTEGER,\n" +
                        "\t[BEmOCTrained_Num] INTEGER,\n" +
                        "\t[PrivateProvider_O_G_MO_Yes_No] INTEGER,\n" +
                        "\t[PrivateProvider_O_G_MO_Num] INTEGER,\n" +
                        "\t[StaffNurses_Yes_No] INTEGER,\n" +
                        "\t[StaffNurses_Num] INTEGER,\n" +
                        "\t[StaffNurses_Trained_in_SBA_Dakshata_Yes_No] INTEGER,\n" +
                        "\t[StaffNurses_Trained_in_SBA_Dakshata_Num] INTEGER,\n" +
                        "\t[AuxiliaryNurseMidwife_Yes_No] INTEGER,\n" +
                        "\t[AuxiliaryNurseMidwife_Num] INTEGER,\n" +
                        "\t[ANM_Trained_in_SBA_Dakshata_Yes_No] INTEGER,\n" +
                        "\t[ANM_Trained_in_SBA_Dakshata_Num] INTEGER,\n" +
                        "\t[Counsellor_RMNCH_A_SN_ANM_Yes_No] INTEGER,\n" +
                        "\t[Counsellor_RMNCH_A_SN_ANM_Num] INTEGER,\n" +
                        "\t[B1_BP_Apparatus] INTEGER,\n" +
                        "\t[B2_Adult_Stethoscope] INTEGER,\n" +
                        "\t[B3_Weighing_Machine] INTEGER,\n" +
                        "\t[B4_HeightScale] INTEGER,\n" +
                        "\t[B5_Measuring_Tape] INTEGER,\n" +
                        "\t[B6_Torch] INTEGER,\n" +
                        "\t[B7_Thermometer] INTEGER,\n" +
                        "\t[B8_Fetoscope_Doppler_for_FHS] INTEGER,\n" +
                        "\t[B9_Sterile_Gloves] INTEGER,\n" +
                        "\t[C1_Hemoglobin] INTEGER,\n" +
                        "\t[C2_Urine_Albumin_Sugar] INTEGER,\n" +
                        "\t[C3_Screening_for_Gestational_Diabetes_Mellitus_OGTT] INTEGER,\n" +
                        "\t[C4_Malaria_Through_RDK] INTEGER,\n" +
                        "\t[C5_Point_of_Care_Test_for_Syphilis_VDRL_RPR] INTEGER,\n" +
                        "\t[C6_Whole_Blood_Finger_Prick_Test] INTEGER,\n" +
                        "\t[C7_Blood_Grouping] INTEGER,\n" +
                        "\t[C8_Ultrasound_In_House_Outsourced] INTEGER,\n" +
                        "\t[D1_IFA_Tablets] INTEGER,\n" +
                        "\t[D2_Tab_Folic_Acid] INTEGER,\n" +
                        "\t[D3_Cap_Ampicillin] INTEGER,\n" +
                        "\t[D4_Cap_Amoxicillin] INTEGER,\n" +
                        "\t[D5_Tab_Metronidazole] INTEGER,\n" +
                        "\t[D6_Gentamicin] INTEGER,\n" +
                        "\t[D7_Inj_Dexamethasone] INTEGER,\n" +
                        "\t[D8_Inj_Tetanus_Toxoid] INTEGER,\n" +
                        "\t[D9_Tab_Calcium_500mg_Vit_D3] INTEGER,\n" +
                        "\t[D10_Tab_Albendazole] INTEGER,\n" +
                        "\t[D11_Tab_Methyldopa] INTEGER,\n" +
                        "\t[D12_Inj_Labetalol] INTEGER,\n" +
                        "\t[D13_Tab_Labetalol] INTEGER,\n" +
                        "\t[D14_Tab_Paracetamol] INTEGER,\n" +
                        "\t[D15_Tab_Chloroquine] INTEGER,\n" +
                        "\t[D16_Tab_Nifedipine] INTEGER,\n" +
                        "\t[D17_Erythromycin] INTEGER,\n" +
                        "\t[E1_Clean_Toilet_for_PW] INTEGER,\n" +
                        "\t[E2_Adequate_Waiting_Space_for_Women] INTEGER,\n" +
                        "\t[E3_Provision_of_Drinking_Water] INTEGER,\n" +
                        "\t[E4_Examination_Tables_in_ANC_Clinic] INTEGER,\n" +
                        "\t[E5_Adequate_Sign_Posting_for_ANC_Services] INTEGER,\n" +
                        "\t[E6_IEC_Material_on_PMSMA] INTEGER,\n" +
                        "\t[F1_Women_Identified_with_Anaemia] INTEGER,\n" +
                        "\t[F2_Women_Identified_With_Severe_Anaemia] INTEGER,\n" +
                        "\t[F3_Women_Identified_With_Pregnancy_Induced_Hypertension] INTEGER,\n" +
                        "\t[F4_Women_Identified_with_Diabetes] INTEGER,\n" +
                        "\t[F5_Women_Identified_as_Seropositive_for_HIV] INTEGER,\n" +
                        "\t[F6_Women_Identified_Seropositive_for_Syphilis] INTEGER,\n" +
                        "\t[F7_Women_Identified_with_hypothyroidism] INTEGER,\n" +
                        "\t[F8_Women_Identified_with_any_other_high_risk_factor] INTEGER,\n" +
                        "\t[F9_IFA_Distribution] INTEGER,\n" +
                        "\t[F10_Calcium_Supplementation] INTEGER,\n" +
                        "\t[F11_Treatment_for_Hypertension] INTEGER,\n" +
                        "\t[F12_Treatment_for_Diabetes] INTEGER,\n" +
                        "\t[F13_Treatment_for_other_high_risk_factors] INTEGER,\n" +
                        "\t[F14_PW_with_high_risk_Factors_Referred_for_further_Treatment] INTEGER,\n" +
                        "\t[G1_Counselling_Services_being_provided] INTEGER,\n" +
                        "\t[G2_Cadre_Providing_Counselling] INTEGER,\n" +
                        "\t[G2_Other] TEXT,\n" +
                        "\t[G3_Is_Group_Counselling_being_done] INTEGER,\n" +
                        "\t[G4_Is_One_on_One_Counselling_being_done] INTEGER,\n" +
                        "\t[G5_Is_a_Counselling_Tool_Available_Flipbook_or_Safe_Motherhood_Booklet] INTEGER,\n" +
                        "\t[G6_Are_Women_Counselled_for_Birth_Preparedness_and_Complication_Readiness] INTEGER,\n" +
                        "\t[G7_Are_Women_counselled_for_post_partum_family_planning] INTEGER,\n" +
                        "\t[G8_Are_women_counselled_on_Nutrition_during_pregnancy] INTEGER,\n" +
                        "\t[H1_ANC_Register] INTEGER,\n" +
                        "\t[H2_Line_list_of_HRP] INTEGER,\n" +
                        "\t[H3_MCP_Cards] INTEGER,\n" +
                        "\t[H4_PMSMA_reporting_Formats] INTEGER,\n" +
                        "\t[Survey_Start_Time] TEXT,\n" +
                        "\t[Survey_End_Time] TEXT,\n" +
                        "\t[UPLoadedON] TEXT,\n" +
                        "\t[IsUploaded] INTEGER,\n" +
                        "\t[HealthFacilityType] INTEGER\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Probe-then-create for the per-record child rows that sit alongside the wide table and share
     * its FormEvalGUID column.
     */
    public void createPmsmaChildTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                // No key is declared, so grouping rows under one survey depends only on the
                // FormEvalGUID values the writers store.
                dbMySurvey.execSQL("CREATE TABLE [tbl_PMSMA_Child] (\n" +
                        "\t[ID] INTEGER,\n" +
                        "\t[FormEvalGUID] TEXT,\n" +
                        "\t[FormEvalGUID_Child] TEXT,\n" +
                        "\t[Gestational_Age] INTEGER,\n" +
                        "\t[Hemoglobin] INTEGER,\n" +
                        "\t[Weight] INTEGER,\n" +
                        "\t[BP] INTEGER,\n" +
                        "\t[FHS] INTEGER,\n" +
                        "\t[Abdominal_Examination] INTEGER,\n" +
                        "\t[USG] INTEGER,\n" +
                        "\t[Appropriate_Color_Sticker] INTEGER\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }

    }

    /**
     * Probe-then-create for the HRP follow-up table, which links to the wide table's records
     * through FormEvalGUID.
     */
    public void createPmsmaHrpTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                dbMySurvey.execSQL("CREATE TABLE [tbl_PMSMA_HRP] (\n" +
                        "\t[ID] INTEGER,\n" +
                        "\t[HRPID] TEXT,\n" +
                        "\t[FormEvalGUID] TEXT,\n" +
                        "\t[J1_Has_information_of_HRP_been_entered_on_RCH_portal] INTEGER,\n" +
                        "\t[J2_Was_HRP_appropriately_referred_provided_treatment_at_PMSMA_site] INTEGER,\n" +
                        "\t[J3_Did_HRP_follow_the_advice_visit_the_facility_that_she_was_referred_to] INTEGER,\n" +
                        "\t[J4_Was_birth_planning_done] INTEGER,\n" +
                        "\t[J5_Was_the_HRP_counseled_on_the_place_of_delivery] INTEGER,\n" +
                        "\t[J6_Was_the_HRP_counseled_on_danger_signs_during_pregnancy] INTEGER,\n" +
                        "\t[J7_Was_the_HRP_counseled_on_JSSK_benefits_and_102_108_services] INTEGER,\n" +
                        "\t[J8_If_delivered_did_the_HRP_go_to_the_appropriate_facility_FRU_for_delivery] INTEGER,\n" +
                        "\t[J9_If_delivered_did_the_HRP_have_a_safe_delivery] INTEGER,\n" +
                        "\t[J10_If_delivered_was_the_neonate_healthy] INTEGER,\n" +
                        "\t[J11_In_your_overall_opinion_was_the_HRP_appropriately_managed] INTEGER\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Probe-then-create for a one-table profile store of name, designation, organization and
     * mobile number. These four names also appear as columns read from FormEvaluation in
     * getFormEvaluation.
     */
    public void createProfileTable(String sql) {
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            dbMySurvey.rawQuery(sql, null).close();
        } catch (Exception eerror) {

            try {
                // ID has no primary-key or uniqueness constraint, so saving a profile twice by
                // insert yields two rows.
                dbMySurvey.execSQL("CREATE TABLE [tblProfile] (\n" +
                        "\t[ID] INTEGER,\n" +
                        "\t[Name] TEXT,\n" +
                        "\t[Designation] TEXT,\n" +
                        "\t[Organization] TEXT,\n" +
                        "\t[MobileNumber] TEXT\n" +
                        ")");

            } catch (Exception ex) {

                Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
            }
        }
    }

    /**
     * Inserts one question row with the caller's ContentValues. SQLiteDatabase.insert returns -1
     * instead of throwing on a constraint or column error, and the return value is dropped, so
     * such a failure leaves no log entry here.
     */
    public void InsertQuestions(ContentValues cv) {
        try {

            dbMySurvey.insert("MSTFormQuestion", null, cv);
        } catch (Exception ex) {
            Log.e("DataProvider", "Error in executeSql :: " + ex.getMessage());
        }
    }

    /**
     * Runs a caller query and returns column 0 of the last row as an int. For a query such as
     * "select max(FormEvalID) from FormEvaluation", one row comes back and its value is returned;
     * if the query yields rows 3 and 7, the loop ends with 7.
     */
    public int getMaxRecord(String sql) {
        int RecordNo = 0;
        try {
            cursor = null;

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and RecordNo stays 0.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    RecordNo = cursor.getInt(0);

                    cursor.moveToNext();
                }

                cursor.close();
            }
            return RecordNo;
        } catch (Exception ex) {
            // Any failure, including a bad statement, also yields 0, so callers cannot tell "no
            // rows" from "error" or from a real value of 0.
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in getMaxRecord :: " + ex.getMessage());

        }
        return RecordNo;
    }

    /**
     * Text counterpart of getMaxRecord: returns column 0 of the last row, "" when there are no
     * rows or the query fails, and null when that last value is SQL NULL, since getString passes
     * NULL through.
     */
    public String getRecord(String sql) {
        String RecordNo = "";
        try {
            cursor = null;

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    RecordNo = cursor.getString(0);

                    cursor.moveToNext();
                }

                cursor.close();
            }
            return RecordNo;
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in getMaxRecord :: " + ex.getMessage());

        }
        return RecordNo;
    }

    /**
     * Returns the non-deleted questions of one form in Sequence order. LanguageID 1 reads
     * MSTFormQuestion directly; any other value left-joins the translations filtered to that
     * language, so a question with no translation still appears with its base text. In the joined
     * query FormID and QuestionID are qualified because the translation table has columns of the
     * same names, and its select list must keep every column read below.
     */
    public ArrayList<MSTFormQuestion> getMSTFormQuestion(int formId, int LanguageID) {
        String sql = "";
        if (LanguageID == 1) {
            sql = "Select * from MSTFormQuestion where FormID = " + formId
                    + " and IsDeleted=0 order by  Sequence";

        } else {
            // Falls back to the base question text when no translation exists
            sql = "Select \n"
                    + " case when tblQuestionInDifferentLanguages.QuestionText is null then MSTFormQuestion.Question else tblQuestionInDifferentLanguages.QuestionText end as Question, \n"
                    + " MSTFormQuestion.FormID, MSTFormQuestion.QuestionID as QuestionID,Flag, QuestionNo,"
                    + " QestionTypeID, IsQuestionMandatory, QuestionFieldName,Condition,IsVisible,Sequence,MaxLenght,MaskValidation \n"
                    + " from \n"
                    + " MSTFormQuestion \n"
                    + " left join \n"
                    + " (select * from tblQuestionInDifferentLanguages where  tblQuestionInDifferentLanguages.LanguageID = "
                    + LanguageID
                    + " ) as tblQuestionInDifferentLanguages  on tblQuestionInDifferentLanguages.QuestionID = MSTFormQuestion.QuestionID \n"
                    + " where \n" + " MSTFormQuestion.FormID =" + formId
                    + " and \n" + " MSTFormQuestion.IsDeleted=0  \n"
                    + " order by Sequence";
        }

        // Reset so that the catch block closes only a cursor opened by this call, not one left
        // from an earlier method.
        cursor = null;
        ArrayList<MSTFormQuestion> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            // If this throws, for example because the translation table was never created, lst is
            // still null and the catch returns null.
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTFormQuestion>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTFormQuestion obj = new MSTFormQuestion();

                    // getColumnIndex returns -1 for a column missing from the result, and reading
                    // index -1 throws; the catch then returns the questions built so far.
                    obj.setFormID(cursor.getInt(cursor
                            .getColumnIndex("FormID")));

                    obj.setQuestionID(cursor.getInt(cursor
                            .getColumnIndex("QuestionID")));

                    obj.setQuestionNo(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("QuestionNo"))));

                    // Question and Condition are stored as read, without
                    // Validate.returnStringValue, so a NULL in the database reaches the object as
                    // null.
                    obj.setQuestion(cursor.getString(cursor
                            .getColumnIndex("Question")));

                    obj.setQuestionFieldName(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("QuestionFieldName"))));

                    obj.setQestionTypeID(cursor.getInt(cursor
                            .getColumnIndex("QestionTypeID")));

                    obj.setSequence(cursor.getInt(cursor
                            .getColumnIndex("Sequence")));

                    obj.setFlag(cursor.getInt(cursor
                            .getColumnIndex("Flag")));

                    obj.setIsQuestionMandatory(cursor.getInt(cursor
                            .getColumnIndex("IsQuestionMandatory")));

                    obj.setCondition(cursor.getString(cursor
                            .getColumnIndex("Condition")));

                    obj.setMaxLenght(cursor.getInt(cursor
                            .getColumnIndex("MaxLenght")));

                    obj.setIsVisible(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("IsVisible"))));

                    obj.setMaskValidation(cursor.getInt(cursor
                            .getColumnIndex("MaskValidation")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                // Success path: the list may be empty when the form has no live questions, which
                // differs from the null returned when the query itself fails.
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in MSTFormQuestion :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Returns the shared option values whose Flag equals IsParent, in Sequence order, for the
     * language saved under "LanguageID" in preferences. With no saved language the query asks for
     * LanguageID 0, and only rows stored with 0 match.
     */
    public ArrayList<MSTCommon> getMSTCommon(int IsParent) {
        String sql = "";
        // The integer arguments are spliced into the SQL text; only integers are concatenated
        // here, so the statement shape does not depend on caller text.
        sql = "Select * from MSTCommon Where Flag=" + IsParent + " and LanguageID=" + sharedPreferences.getInt("LanguageID", 0) + " order by Sequence ";

        cursor = null;
        ArrayList<MSTCommon> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTCommon>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTCommon obj = new MSTCommon();

                    obj.setFormID(cursor.getInt(cursor
                            .getColumnIndex("FormID")));

                    obj.setUID(cursor.getInt(cursor
                            .getColumnIndex("UID")));

                    obj.setValue(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Value"))));

                    obj.setID(cursor.getInt(cursor
                            .getColumnIndex("ID")));

                    obj.setSequence(cursor.getInt(cursor
                            .getColumnIndex("Sequence")));

                    obj.setFlag(cursor.getInt(cursor
                            .getColumnIndex("Flag")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in MSTCommon :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Lists the non-deleted projects that have at least one form assigned to the current user
     * through UserForm, with each name replaced by its translation in LanguageID when one exists.
     * The translation table is filtered in a subquery before the left join so that untranslated
     * projects still return one row with the base name.
     */
    public ArrayList<MSTProject> getMSTProject(int LanguageID) {
        String sql = "Select \ncase when tblProjectDifferentLanguages.ProjectName is null then mstProject.ProjectName else tblprojectDifferentLanguages.ProjectName end as ProjectName, mstproject.ProjectID from  mstproject  left join  (select * from tblProjectDifferentLanguages where  tblProjectDifferentLanguages.languageID = "
                + LanguageID + " ) as tblProjectDifferentLanguages  on tblProjectDifferentLanguages.projectID = mstProject.projectID "
                + " where  mstProject.ProjectID in (Select distinct(formProject.ProjectID) from FormProject  inner join UserForm on FormProject.FormID=UserForm.FormID"
                + " where  UserForm.UserID='" + global.getsGlobalUserID() + "' ) and  mstproject.isDeleted=0";

        cursor = null;
        ArrayList<MSTProject> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTProject>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTProject obj = new MSTProject();

                    obj.setProjectID(cursor.getInt(cursor
                            .getColumnIndex("ProjectID")));

                    obj.setProjectName(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("ProjectName"))));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in MSTCommon :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Returns the project's forms assigned to the current user. Both joined tables carry FormID;
     * the join condition makes the two equal, so whichever one getColumnIndex picks gives the same
     * value.
     */
    public ArrayList<FormProject> getFormProject(int ProjectId, int LanguageID) {

        String sql = "Select * from FormProject  inner join UserForm on FormProject.FormID=UserForm.FormID where FormProject.ProjectID=" + ProjectId + " and  UserForm.UserID='" + global.getsGlobalUserID() + "' ";
        cursor = null;
        ArrayList<FormProject> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<FormProject>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FormProject obj = new FormProject();

                    obj.setProjectID(cursor.getInt(cursor
                            .getColumnIndex("ProjectID")));

                    obj.setFormID(cursor.getInt(cursor
                            .getColumnIndex("FormID")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in MSTCommon :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Mode selects the filter: 1 returns all of the user's evaluations for a project and form, 2
     * only those edited and completed, and 3 the single evaluation with the given GUID, bound as a
     * parameter. In modes 1 and 2 the ids are spliced into the text and args stays null.
     */
    public ArrayList<FormEvaluation> getFormEvaluation(int ProjectId, int FormID, String FormEvalGUID, int Mode, int userID) {

        String sql = "";
        String[] args = null;
        if (Mode == 1) {
            sql = "Select * from FormEvaluation where ProjectID=" + ProjectId + " and FormID=" + FormID + " and UserID=" + userID + " ";

        } else if (Mode == 2) {
            sql = "Select * from FormEvaluation where ProjectID=" + ProjectId + " and FormID=" + FormID + " and IsEdited=1 and IsCompleted=1 and UserID=" + userID + " ";
        } else if (Mode == 3) {
            sql = "Select * from FormEvaluation where FormEvalGUID=? and UserID=" + userID + " ";
            // String.valueOf on a null GUID gives the text "null", so a null argument matches only
            // rows storing that literal text.
            args = new String[]{String.valueOf(FormEvalGUID)};
        }

        cursor = null;
        ArrayList<FormEvaluation> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, args);
            if (cursor != null) {

                lst = new ArrayList<FormEvaluation>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FormEvaluation obj = new FormEvaluation();

                    obj.setFormEvalID(cursor.getInt(cursor
                            .getColumnIndex("FormEvalID")));

                    obj.setProjectID(cursor.getInt(cursor
                            .getColumnIndex("ProjectID")));

                    obj.setFormID(cursor.getInt(cursor
                            .getColumnIndex("FormID")));

                    obj.setUserID(cursor.getInt(cursor
                            .getColumnIndex("UserID")));
                    obj.setIsDeleted(cursor.getInt(cursor
                            .getColumnIndex("IsDeleted")));

                    obj.setFormEvalDate(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("FormEvalDate"))));

                    obj.setCreatedOn(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("CreatedOn"))));

                    // UpdatedOn is copied without Validate.returnStringValue, so a NULL value
                    // stays null on the object.
                    obj.setUpdatedOn(cursor.getString(cursor
                            .getColumnIndex("UpdatedOn")));

                    obj.setFormEvalGUID(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("FormEvalGUID"))));
                    obj.setLatitude(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Latitude"))));
                    obj.setLongitude(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Longitude"))));
                    obj.setVersionName(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("VersionName"))));
                    obj.setTabletIMEIno(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("TabletIMEIno"))));

                    // Mode 2 already restricts the query to IsCompleted=1, and this copy is
                    // skipped there, so those objects keep FormEvaluation's own initial
                    // IsCompleted value.
                    if (Mode != 2)
                        obj.setIsCompleted(cursor.getInt(cursor
                                .getColumnIndex("IsCompleted")));
                    // The location ids follow the State, District, Block, GP, Village and Ward
                    // levels that the master-list methods below return.
                    obj.setStateID(cursor.getInt(cursor
                            .getColumnIndex("StateID")));

                    obj.setDistrictID(cursor.getInt(cursor
                            .getColumnIndex("DistrictID")));

                    obj.setBlockID(cursor.getInt(cursor
                            .getColumnIndex("BlockID")));

                    obj.setGPID(cursor.getInt(cursor
                            .getColumnIndex("GPID")));

                    obj.setVillageID(cursor.getInt(cursor
                            .getColumnIndex("VillageID")));

                    obj.setWardID(cursor.getInt(cursor
                            .getColumnIndex("WardID")));

                    obj.setName(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Name"))));

                    obj.setDesignation(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Designation"))));

                    obj.setOrganization(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("Organization"))));

                    obj.setMobileNumber(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("MobileNumber"))));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in FormEvaluation :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Returns every stored answer row for one evaluation GUID, including rows flagged IsDeleted;
     * callers read the flag from each object.
     */
    public ArrayList<FormEvalQuestionValue> getFormEvalQuestionValue(String FormEvalGUID) {
        String sql = "Select * from FormEvalQuestionValue where FormEvalGUID=? ";

        cursor = null;
        ArrayList<FormEvalQuestionValue> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            // The GUID is bound as a parameter rather than spliced into the text, so quotes inside
            // it do not change the statement.
            cursor = dbMySurvey.rawQuery(sql, new String[]{String.valueOf(FormEvalGUID)});
            if (cursor != null) {

                lst = new ArrayList<FormEvalQuestionValue>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FormEvalQuestionValue obj = new FormEvalQuestionValue();

                    obj.setFormEvalQuestionID(cursor.getInt(cursor
                            .getColumnIndex("FormEvalQuestionID")));

                    obj.setQuestionID(cursor.getInt(cursor
                            .getColumnIndex("QuestionID")));

                    obj.setIsDeleted(cursor.getInt(cursor
                            .getColumnIndex("IsDeleted")));

                    obj.setQuestionValue(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("QuestionValue"))));

                    obj.setFormEvalGUID(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("FormEvalGUID"))));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in FormEvalQuestionValue :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Whole state list ordered by name; it takes no filter and starts the location chain that
     * getTblMstDistrict continues.
     */
    public ArrayList<MSTState> getMSTState() {

        cursor = null;
        ArrayList<MSTState> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(
                    "Select * from MSTState order by state_name", null);
            if (cursor != null) {

                lst = new ArrayList<MSTState>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTState obj = new MSTState();

                    obj.setId(cursor.getInt(cursor
                            .getColumnIndex("id")));

                    obj.setState_id(cursor.getInt(cursor
                            .getColumnIndex("state_id")));

                    obj.setState_name(cursor.getString(cursor
                            .getColumnIndex("state_name")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTState :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Districts whose state_id equals the given id, ordered by name. Each row's district_code is
     * the value getMSTBlock expects next.
     */
    public ArrayList<MSTDistrict> getTblMstDistrict(int StateID) {

        String sql = "Select * from MstDistrict where state_id=" + StateID + " order by district";

        cursor = null;
        ArrayList<MSTDistrict> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTDistrict>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    MSTDistrict obj = new MSTDistrict();

                    obj.setId(cursor.getInt(cursor
                            .getColumnIndex("id")));

                    obj.setDistrict_code(cursor.getInt(cursor
                            .getColumnIndex("district_code")));

                    obj.setDistrict(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("district"))));

                    obj.setDcreated(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("dcreated"))));

                    obj.setDmodified(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("dmodified"))));

                    obj.setGISid(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("GISid"))));

                    obj.setState_id(cursor.getInt(cursor
                            .getColumnIndex("state_id")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTDistrict :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Blocks filtered by district_code, not by a district's id column, so the caller must pass the
     * district_code of the chosen district. Rows are ordered by block_name.
     */
    public ArrayList<MSTBlock> getMSTBlock(int districtcode) {

        String sql = "Select * from MSTBlock where district_code=" + districtcode + " order by block_name";
        cursor = null;
        ArrayList<MSTBlock> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTBlock>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTBlock obj = new MSTBlock();

                    obj.setBlock_Code(cursor.getInt(cursor
                            .getColumnIndex("block_Code")));

                    obj.setBlock_name(cursor.getString(cursor
                            .getColumnIndex("block_name")));

                    obj.setDistrict_code(cursor.getInt(cursor
                            .getColumnIndex("district_code")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTBlock :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * GP rows whose block_code matches, ordered by gp_name; each row's gp_Code feeds
     * getMSTVillage.
     */
    public ArrayList<MSTGP> getMSTGP(int block_code) {

        String sql = "Select * from MSTGP where block_code=" + block_code + " order by gp_name";

        cursor = null;
        ArrayList<MSTGP> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTGP>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTGP obj = new MSTGP();

                    obj.setGp_Code(cursor.getInt(cursor
                            .getColumnIndex("gp_Code")));

                    obj.setGp_name(cursor.getString(cursor
                            .getColumnIndex("gp_name")));

                    obj.setBlock_code(cursor.getInt(cursor
                            .getColumnIndex("block_code")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTGP :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Villages for one gp_Code, ordered by village name; this is the last level of the location
     * chain.
     */
    public ArrayList<MSTVillage> getMSTVillage(int gp_Code) {

        String sql = "Select * from MSTVillage where gp_Code=" + gp_Code + " order by village";

        cursor = null;
        ArrayList<MSTVillage> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<MSTVillage>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTVillage obj = new MSTVillage();

                    obj.setVillage_Code(cursor.getInt(cursor
                            .getColumnIndex("village_Code")));

                    obj.setVillage(cursor.getString(cursor
                            .getColumnIndex("village")));

                    obj.setGp_Code(cursor.getInt(cursor
                            .getColumnIndex("gp_Code")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTVillage :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Ward list, independent of the other location levels, ordered by WardName.
     */
    public ArrayList<MSTWard> getMSTWard() {

        cursor = null;
        ArrayList<MSTWard> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(
                    "Select * from MSTWard order by WardName", null);
            if (cursor != null) {

                lst = new ArrayList<MSTWard>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MSTWard obj = new MSTWard();
                    obj.setWardNo(cursor.getInt(cursor
                            .getColumnIndex("WardNo")));

                    obj.setWardName(cursor.getString(cursor
                            .getColumnIndex("WardName")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in MSTWard :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Returns every Value row mapped to one QMapID, in whatever order SQLite yields them, since
     * the query has no ORDER BY.
     */
    public ArrayList<QuestMapValue> getQuestMapValue(int QMapID) {
        String sql = "Select * from QuestMapValue where QMapID=" + QMapID + " ";

        cursor = null;
        ArrayList<QuestMapValue> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<QuestMapValue>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    QuestMapValue obj = new QuestMapValue();

                    obj.setQMapId(cursor.getInt(cursor
                            .getColumnIndex("QMapID")));

                    // Value is read as an int, so a non-numeric text value comes back as whatever
                    // the cursor's integer conversion gives.
                    obj.setValue(cursor.getInt(cursor
                            .getColumnIndex("Value")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in QuestMapValue :: " + ex.getMessage());
            return lst;
        }
    }

    /**
     * Returns only the images for a GUID that still have IsUploaded=0; once a row's flag is set to
     * 1 it no longer appears here.
     */
    public ArrayList<ImageTracker> getImageName(String GUID) {

        String sql = "Select * from ImageTracker Where GUID=? and IsUploaded=0  ";

        cursor = null;
        ArrayList<ImageTracker> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, new String[]{String.valueOf(GUID)});
            if (cursor != null) {

                lst = new ArrayList<ImageTracker>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageTracker obj = new ImageTracker();

                    obj.setGUID(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("GUID"))));

                    obj.setImageName(Validate.returnStringValue(cursor.getString(cursor
                            .getColumnIndex("ImageName"))));

                    obj.setIsUploaded(cursor.getInt(cursor
                            .getColumnIndex("IsUploaded")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in ImageTracker :: " + ex.getMessage());
            return lst;
        }
    }

    public String[] ReturnMasterFieldValue(String tablename) {
        String sql = "PRAGMA table_info (" + tablename + ")";
        cursor = null;
        String[] ImportMasterTable = null;
        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {
                ImportMasterTable = new String[cursor.getCount()];
                int i = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // column 1 of table_info holds the column name
                    String columnName = cursor.getString(1);
                    ImportMasterTable[i++] = columnName;
                    cursor.moveToNext();
                }

                cursor.close();
            }

            return ImportMasterTable;
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            // Errors also give an empty array rather than null, so ImportMasterInMyWay can test
            // length without a null check.
            return new String[0];
        }
    }

    /**
     * Loads each named master table from the JSON array stored under the same key. Columns come
     * from the table's own schema, so JSON fields without a matching column are ignored and
     * columns missing from a JSON row still get a value. Each table is inserted inside its own
     * transaction, and existing rows are kept: this only adds rows.
     */
    public void ImportMasterInMyWay(JSONObject obj, String[] dtTableName) {

        for (int i = 0; i < dtTableName.length; i++) {
            try {
                // A missing key or a non-array value throws here; the outer catch logs it and the
                // loop moves on to the next table name.
                JSONArray dt = obj.getJSONArray(dtTableName[i]);
                String[] Fields = ReturnMasterFieldValue(dtTableName[i]);

                // Zero columns means the table is absent or its schema could not be read, so
                // nothing is inserted and no transaction is opened.
                if (Fields.length > 0) {

                    dbMySurvey.beginTransaction();

                    try {
                        // One ContentValues is reused for all rows. Every row puts the same full
                        // set of column keys, so each put overwrites the previous row's value and
                        // nothing carries over.
                        ContentValues values = new ContentValues();

                        for (int j = 0; j < dt.length(); j++) {

                            JSONObject dRow = null;
                            dRow = dt.getJSONObject(j);

                            for (int k = 0; k < Fields.length; k++) {

                                // optString is case-sensitive and returns "" for a missing key, so
                                // a JSON field named "formid" does not fill a column "FormID";
                                // that column receives Validate.returnStringValue(""). Values are
                                // stored as text, and SQLite's column affinity converts numeric
                                // text in INTEGER columns.
                                values.put(Fields[k], Validate.returnStringValue(dRow.optString(Fields[k])));

                            }
                            // A row rejected by SQLite makes insert return -1 without throwing, so
                            // the transaction continues and only that row is absent. A JSON error
                            // inside this loop instead jumps to the catch, which skips
                            // setTransactionSuccessful and discards every row of this table.
                            dbMySurvey.insert(dtTableName[i], null, values);
                        }

                        dbMySurvey.setTransactionSuccessful();
                        Log.e("insert  ", dtTableName[i]);

                    } catch (Exception ex) {
                        Log.e("error  ", ex.toString());

                    } finally {
                        // Always ends the transaction: it commits if setTransactionSuccessful ran
                        // and rolls back otherwise, so the database is never left inside an open
                        // transaction.
                        dbMySurvey.endTransaction();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Copies the top-level keys into a new object with lower-case names, e.g. {"FormID":5} becomes
     * {"formid":5}. Nested objects are copied as they are and their keys keep their case. If two
     * keys differ only by case, the one visited later replaces the earlier value.
     */
    public JSONObject getIgnoreCase(JSONObject jObject) {
        JSONObject value = new JSONObject();
        Iterator keys = jObject.keys();

        while (keys.hasNext()) { // loop to get the dynamic key

            // get the key as a string

            String strKey = (String) keys.next();
            try {
                value.put(strKey.toLowerCase(), jObject.get(strKey));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Sums the four counters over all summary rows for the current user, project and form. For two
     * matching rows with TotalSurvey 3 and 4 the result holds 7. An aggregate without GROUP BY
     * always returns one row, so the list has exactly one entry on success, with NULL sums when
     * nothing matches.
     */
    public ArrayList<UserSurveySummary> getUserSurveySummary(int ProjectId, int FormId) {

        String sql = "Select Sum(TotalSurvey) as TotalSurvey, Sum(UploadedSurvey) as UploadedSurvey,Sum(IncompleteSurvey) as IncompleteSurvey,Sum(PendingSurvey) as PendingSurvey  from UserSurveySummary Where UserID='" + global.getsGlobalUserID() + "' and ProjectID=" + ProjectId + " and FormID=" + FormId;

        cursor = null;
        ArrayList<UserSurveySummary> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<UserSurveySummary>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserSurveySummary obj = new UserSurveySummary();

                    obj.setTotalSurvey(cursor.getInt(cursor
                            .getColumnIndex("TotalSurvey")));

                    obj.setUploadedSurvey(cursor.getInt(cursor
                            .getColumnIndex("UploadedSurvey")));

                    obj.setIncompleteSurvey(cursor.getInt(cursor
                            .getColumnIndex("IncompleteSurvey")));

                    obj.setPendingSurvey(cursor.getInt(cursor
                            .getColumnIndex("PendingSurvey")));


                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in UserSurveySummary :: " + ex.getMessage());
            return lst;
        }

    }

    /**
     * Returns every summary row for the current user, one object per project and form entry, with
     * all stored columns including VersionName and DeletedManually.
     */
    public ArrayList<UserSurveySummary> getExportUserSurveySummary() {

        String sql = "Select *  from UserSurveySummary Where UserID='" + global.getsGlobalUserID() + "'";

        cursor = null;
        ArrayList<UserSurveySummary> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<UserSurveySummary>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserSurveySummary obj = new UserSurveySummary();

                    obj.setUID(cursor.getInt(cursor
                            .getColumnIndex("UID")));

                    obj.setUserID(cursor.getInt(cursor
                            .getColumnIndex("UserID")));

                    obj.setProjectID(cursor.getInt(cursor
                            .getColumnIndex("ProjectID")));
                    obj.setFormID(cursor.getInt(cursor
                            .getColumnIndex("FormID")));
                    obj.setTotalSurvey(cursor.getInt(cursor
                            .getColumnIndex("TotalSurvey")));
                    obj.setUploadedSurvey(cursor.getInt(cursor
                            .getColumnIndex("UploadedSurvey")));
                    obj.setIncompleteSurvey(cursor.getInt(cursor
                            .getColumnIndex("IncompleteSurvey")));
                    obj.setPendingSurvey(cursor.getInt(cursor
                            .getColumnIndex("PendingSurvey")));
                    obj.setDeletedManually(cursor.getInt(cursor
                            .getColumnIndex("DeletedManually")));
                    // VersionName is copied without Validate.returnStringValue, so a NULL in the
                    // row stays null on the object.
                    obj.setVersionName(cursor.getString(cursor
                            .getColumnIndex("VersionName")));

                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in UserSurveySummary :: " + ex.getMessage());
            return lst;
        }

    }

    /**
     * Runs any caller query and returns each row as a map from column name to text value, passed
     * through Validate.returnStringValue. For "select FormID, Name from X" each map has the keys
     * "FormID" and "Name".
     */
    public ArrayList<HashMap<String, String>> getDynamicVal(String sql) {
        cursor = null;
        ArrayList<HashMap<String, String>> lst = null;

        try {

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }
            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {

                lst = new ArrayList<HashMap<String, String>>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap<String, String> obj = new HashMap<String, String>();

                    // Each value is looked up by name through getColumnIndex, so when two result
                    // columns share a name, both iterations read the same column and the map holds
                    // one entry for that name.
                    for (int i = 0; i < cursor.getColumnNames().length; i++) {
                        obj.put(cursor.getColumnName(i), Validate.returnStringValue(cursor.getString(cursor
                                .getColumnIndex(cursor.getColumnName(i)))));
                    }
                    lst.add(obj);

                    cursor.moveToNext();
                }
                cursor.close();
                return lst;
            } else {
                return null;
            }

        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider",
                    "Error in MSTFormQuestion :: " + ex.getMessage());
            return lst;

        }

    }

    /**
     * Returns 1 if the caller's query prepares and runs without throwing and 0 otherwise; the rows
     * themselves are ignored. Selecting a column that does not exist, for example, throws and
     * gives 0, which lets a caller test whether a column or table exists.
     */
    public int getcheckField(String sql) {
        cursor = null;
        int data = 0;
        try {
            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            cursor = dbMySurvey.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The walk over all rows makes the whole query execute, so errors that would
                // surface only while stepping through the result are also caught and turn the
                // result into 0.
                while (!cursor.isAfterLast()) {
                    cursor.moveToNext();
                }
                cursor.close();
            }
            data = 1;
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
            Log.e("DataProvider", "Error in getMaxRecord :: " + ex.getMessage());

        }
        return data;
    }

    /**
     * Mode 0 inserts cv into tbl and ignores the key arrays. Mode 1 updates the rows whose
     * ColumnKey columns equal the matching ColumnValue entries. Any other mode does nothing.
     * Errors, including a ColumnValue array shorter than ColumnKey, are logged under the table
     * name and not rethrown.
     */
    public void Save(ContentValues cv, String tbl, String ColumnKey[], String ColumnValue[], int Mode) {
        try {
            long Result = 0;

            if (dbMySurvey == null) {
                dbMySurvey = dbHelper.getDatabase();
            }

            if (Mode == 0) //Insert
            {
                // Result is the new row id, or -1 when SQLite rejects the row; it is only logged,
                // so callers learn nothing of the outcome.
                Result = dbMySurvey.insert(tbl, null, cv);
                Log.d("DataProvider", "Save :: " + Result);
            } else if (Mode == 1) //Update
            {
                String[] ColumnValueArr = new String[ColumnKey.length];
                String whereClause = "";

                // Builds "key=?" terms joined by " and ". With keys {"FormEvalGUID","QuestionID"}
                // and values {"abc","5"} the clause is "FormEvalGUID=? and QuestionID=?", bound to
                // "abc" and "5". The keys are spliced into the SQL while the values are bound as
                // parameters.
                for (int i = 0; i < ColumnKey.length; i++) {

                    if (i == 0) {
                        whereClause = ColumnKey[i] + "=?";

                    } else {

                        whereClause = whereClause + " and " + ColumnKey[i] + "=?";

                    }
                    ColumnValueArr[i] = ColumnValue[i];
                }

                // Result is the number of rows changed; 0 means no row matched the keys, and
                // nothing is inserted in that case.
                Result = dbMySurvey.update(tbl, cv, whereClause, ColumnValueArr);
                Log.d("DataProvider", "Save :: " + Result);
            }

        } catch (Exception e) {
            Log.e("DataProvider", "Error in " + tbl + " :: " + e.getMessage());
        }

    }

}
