/*
 * Collects a four-page facility monitoring survey, keeps each page's answers in one tbl_PMSMA row
 * through DataProvider, and manages two lists of per-survey child records in tbl_PMSMA_Child and
 * tbl_PMSMA_HRP. Next calls AddView, which saves the page being left and shows the next of Form1
 * to Form4, while each Show method reloads the row and restores that page's answers; Prev calls
 * RemoveView, which only redisplays an earlier page. The survey key and the current child-record
 * key live in the shared Global object, so the first Section A save must create the survey key
 * before later sections can write anything. Popup dialogs add or edit child records and refresh
 * the RecyclerView lists.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import zenmevia.com.surveyapp.Adapter.McpPopup_Adapter;
import zenmevia.com.surveyapp.Adapter.PmsmaHRP_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Object.MSTBlock;
import zenmevia.com.surveyapp.Object.MSTDistrict;
import zenmevia.com.surveyapp.Object.MSTState;
import zenmevia.com.surveyapp.Utility.Validate;

/**
 * Holds the widgets of all four pages at once; MainLayout shows one Form layout at a time, so
 * widgets on hidden pages keep their values and can still be read when their page is saved.
 */
public class PMSMASurveyActivity extends AppCompatActivity {
    DataProvider dataProvider;
    int iFlag = 0;
    /**
     * Answer options loaded once in onCreate from mstCommon rows with flag 19 and FormID 1; the
     * page radio groups and both popup dialogs are built from this one list.
     */
    ArrayList<HashMap<String, String>> commonarray = new ArrayList<>();
    /**
     * Second option list, mstCommon rows with flag 20 and FormID 1; only the HRP questions J9 and
     * J10 in openDialogHRP are built from it instead of commonarray.
     */
    ArrayList<HashMap<String, String>> commonarray1 = new ArrayList<>();
    /**
     * Rows of tbl_PMSMA for the current survey GUID, replaced by loadPMSMAData before each page is
     * shown, and only element 0 is ever read. The spinner fill methods also read it to preselect
     * the saved State, District and Block, so while it is empty they leave the placeholder
     * selected.
     */
    ArrayList<HashMap<String, String>> tbl_PMSMAData = new ArrayList<>();
    /**
     * Master lists behind the three location spinners; spinner position p maps to element p-1
     * because position 0 holds a placeholder prompt.
     */
    public ArrayList<MSTState> state = new ArrayList<>();
    public ArrayList<MSTDistrict> District = new ArrayList<>();
    public ArrayList<MSTBlock> Block = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Codes of the chosen State, District and Block, stored by the spinner listeners and written
     * by SavesectionA; 0 means the placeholder is selected or no selection event has run yet.
     */
    int stateID = 0;
    int DistrictID = 0;
    int BlockID = 0;
    McpPopup_Adapter mAdapter;
    PmsmaHRP_Adapter pmsmaHRP_Adapter;
    /**
     * Supplies the spinner placeholders and dialog texts through getValue with a key and a string
     * resource.
     */
    SaveRecordInfo myLang;
    /**
     * All tbl_PMSMA_Child rows of this survey as shown in recycler_view; FormDataHRP holds the
     * tbl_PMSMA_HRP rows shown in recycler_Sectionj.
     */
    ArrayList<HashMap<String, String>> FormData = new ArrayList<>();
    ArrayList<HashMap<String, String>> FormDataHRP = new ArrayList<>();
    /**
     * Single-record lookups the popups use to prefill an existing child or HRP record; only the
     * first row is read.
     */
    ArrayList<HashMap<String, String>> tbl_PMSMA_Child = new ArrayList<>();
    ArrayList<HashMap<String, String>> tbl_PMSMA_HRP = new ArrayList<>();
    /**
     * Page cursor for AddView and RemoveView, equal to the number of the page on screen. After the
     * first AddView it is 1 with Form1 showing; each successful Next raises it by one up to 4, and
     * it never goes above 4 because the page-4 branch does not increment it.
     */
    int currentpageMain = 0;
    /**
     * Current popup for adding or editing a child record; openDialog1 and openDialogHRP both
     * assign it, and their Close and Save listeners dismiss whatever it holds at click time.
     */
    Dialog dialog;
    GPSTracker gps;
    /**
     * Last fix read by getLocation; 0.0 is treated as no fix, and SectionAValdation keeps the user
     * on page 1 while either coordinate is still 0.0. Both values are written to the survey row on
     * each Section A save.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Count or confirmation dialog built by CustomDeleteAlert; each call replaces the reference
     * with a new instance.
     */
    Dialog dialog1;
    //=========================spinner  ===============================
    String sqlFacilityType = "";

    //=======================editText==================================
    EditText etDate, ettimeVisit, ethealthFacility, etnameMonitor, etdesignation, etorganization, etobsNumber, etmedicalNumber,
            etcemocNumber, etbemocNumber, etprivate, etstaffNurse, etstaffTrained, etauxiliaryNurse, etanm, etcounsellor;
    //====================validation ==============================
    Validate validate;
    //=======================Radio Group ===============================

    RadioGroup rgUrbanRural, rgobs_gynae, rgmedicalOfficer, rgcemocTrained, rgbemocTrained, rgPrivateProvider, rgstaffNurses, rgnursesTrained
            , rgauxiliaryNurse, rganmTrained, rgcounsellor, rgbpApparatus, rgadultStethoscope, rgweighingMchn, rgheightScale, rgtorch,
            rgmeasuringTape, rgthermometer, rgfetoscope, rgsterile, rghemoglobin, rgurineAlbumin, rgscreening, rgmalariaRdk,
            rgpointOfCare, rgwholeBlood, rgbloodgrouping, rgultrasound, rgifaTablets, rgfolicAcid, rgcapAmpicillin,
            rgcapAmoxicillin, rgmetronidazole, rgdexamethasone, rgtetanus, rgtabCalcium, rgtabAlbendazole, rgmethyldopa,
            rgtabLabetalol, rgparacetamol, rgchloroquine, rgnifedipine, rgerythromycin, rgcleanToilet, rgadequateWaiting,
            rgprovisionOf, rgexaminationTables, rgadequateSign, rgiecMaterial, rgwomenWithAnaemia, rgwomenWithSevere,
            rgwomenWithPregnancy, rgwomenWithDiabetes, rgseropositiveHiv, rgwomenSyphilis, rgwomenHypothyroidism,
            rgwomenHighRisk, rgifaDistribution, rgsupplemation, rgtreatmentHypertension, rgtreatmentDiabetes, rgtreatmentHighRisk,
            rgpwTreatment, rgcounsellingProvided, rgcadreCounselling, rgisGroupDone, rgisOneOnOne, rgisAFlipbook,
            rgpartumFamily, rgnutritionPregnancy, rgancRegister, rglineList, rgmcpCards, rgpmsmaFormats, rgareWomenCounselled,
            rginjLabetalol, rggentamacin;

    //=====================RecyclerView==================================
    RecyclerView recycler_view, recycler_Sectionj;
    //=====================Spinner=======================================================
    Spinner spinState, spinDistrict, spinBlock, spintypeOfFacility;
    //==========================MainLayout=================================
    LinearLayout MainLayout, Form1, Form2, Form3, Form4;
    //=========================Button=========================
    Button button_Next, button_Prev;
    /**
     * Add buttons for the two child lists: img_AdddMCP opens a blank child-record popup,
     * img_AddSectionj first shows the child-record count and offers the HRP popup.
     */
    ImageView img_AdddMCP, img_AddSectionj;
    /**
     * Application-wide holder of the survey GUID and the current child-record GUID; every save,
     * query and list in this activity is scoped by these two values.
     */
    Global global;

    /**
     * Date picker of the latest dialog opened by setDateText; its Set button reads this field at
     * click time.
     */
    DatePicker datetext;

    /**
     * Builds the whole form before showing page 1: binds every view, fills radio options, spinners
     * and location, attaches listeners, and only then calls AddView, so the first ShowSectionA
     * restores answers into groups that already have their buttons and listeners. The two
     * child-record lists are filled last, scoped by the survey GUID Global holds at that moment.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_survey_test);
        dataProvider = new DataProvider(this);
        global = ((Global) this.getApplication());
        validate= new Validate();
        myLang = new SaveRecordInfo(this);
        button_Next = findViewById(R.id.button_Next);
        button_Prev = findViewById(R.id.button_Prev);
        // MainLayout holds one Form page at a time; AddView and RemoveView swap pages with
        // removeAllViews and addView, while the Form fields keep their references.
        MainLayout = findViewById(R.id.MainLayout);
        Form1 = findViewById(R.id.Form1);
        Form2 = findViewById(R.id.Form2);
        Form3 = findViewById(R.id.Form3);
        Form4 = findViewById(R.id.Form4);
        spinState = findViewById(R.id.spinState);
        spinDistrict = findViewById(R.id.spinDistrict);
        spinBlock = findViewById(R.id.spinBlock);
        spintypeOfFacility = findViewById(R.id.spintypeOfFacility);
        ethealthFacility = findViewById(R.id.ethealthFacility);

        etnameMonitor = findViewById(R.id.etnameMonitor);
        etdesignation = findViewById(R.id.etdesignation);
        etorganization = findViewById(R.id.etorganization);
        etobsNumber = findViewById(R.id.etobsNumber);
        etmedicalNumber = findViewById(R.id.etmedicalNumber);
        etcemocNumber = findViewById(R.id.etcemocNumber);
        etbemocNumber = findViewById(R.id.etbemocNumber);
        etprivate = findViewById(R.id.etprivate);
        etstaffNurse = findViewById(R.id.etstaffNurse);
        etstaffTrained = findViewById(R.id.etstaffTrained);
        etauxiliaryNurse = findViewById(R.id.etauxiliaryNurse);
        etanm = findViewById(R.id.etanm);
        etcounsellor = findViewById(R.id.etcounsellor);
        etDate = findViewById(R.id.etDate);
        ettimeVisit = findViewById(R.id.ettimeVisit);

        rgUrbanRural = findViewById(R.id.rgUrbanRural);
        rgobs_gynae = findViewById(R.id.rgobs_gynae);
        rgmedicalOfficer = findViewById(R.id.rgmedicalOfficer);
        rgcemocTrained = findViewById(R.id.rgcemocTrained);
        rgbemocTrained = findViewById(R.id.rgbemocTrained);
        rgPrivateProvider = findViewById(R.id.rgPrivateProvider);
        rgstaffNurses = findViewById(R.id.rgstaffNurses);
        rgnursesTrained = findViewById(R.id.rgnursesTrained);
        rgauxiliaryNurse = findViewById(R.id.rgauxiliaryNurse);
        rganmTrained = findViewById(R.id.rganmTrained);
        rgcounsellor = findViewById(R.id.rgcounsellor);
        rgbpApparatus = findViewById(R.id.rgbpApparatus);
        rgadultStethoscope = findViewById(R.id.rgadultStethoscope);
        rgweighingMchn = findViewById(R.id.rgweighingMchn);
        rgheightScale = findViewById(R.id.rgheightScale);
        rgmeasuringTape = findViewById(R.id.rgmeasuringTape);
        rgtorch = findViewById(R.id.rgtorch);
        rgthermometer = findViewById(R.id.rgthermometer);
        rgfetoscope = findViewById(R.id.rgfetoscope);
        rgsterile = findViewById(R.id.rgsterile);
        rghemoglobin = findViewById(R.id.rghemoglobin);
        rgurineAlbumin = findViewById(R.id.rgurineAlbumin);
        rgscreening = findViewById(R.id.rgscreening);
        rgmalariaRdk = findViewById(R.id.rgmalariaRdk);
        rgpointOfCare = findViewById(R.id.rgpointOfCare);
        rgwholeBlood = findViewById(R.id.rgwholeBlood);
        rgbloodgrouping = findViewById(R.id.rgbloodgrouping);
        rgultrasound = findViewById(R.id.rgultrasound);
        rgifaTablets = findViewById(R.id.rgifaTablets);
        rgfolicAcid = findViewById(R.id.rgfolicAcid);
        rgcapAmpicillin = findViewById(R.id.rgcapAmpicillin);
        rgcapAmoxicillin = findViewById(R.id.rgcapAmoxicillin);
        rgmetronidazole = findViewById(R.id.rgmetronidazole);
        rgdexamethasone = findViewById(R.id.rgdexamethasone);
        rgtetanus = findViewById(R.id.rgtetanus);

        rgtabCalcium = findViewById(R.id.rgtabCalcium);
        rgtabAlbendazole = findViewById(R.id.rgtabAlbendazole);
        rgmethyldopa = findViewById(R.id.rgmethyldopa);
        rgtabLabetalol = findViewById(R.id.rgtabLabetalol);
        rgparacetamol = findViewById(R.id.rgparacetamol);
        rgchloroquine = findViewById(R.id.rgchloroquine);
        rgnifedipine = findViewById(R.id.rgnifedipine);
        rgerythromycin = findViewById(R.id.rgerythromycin);
        rgcleanToilet = findViewById(R.id.rgcleanToilet);
        rgadequateWaiting = findViewById(R.id.rgadequateWaiting);
        rgprovisionOf = findViewById(R.id.rgprovisionOf);
        rgexaminationTables = findViewById(R.id.rgexaminationTables);
        rgadequateSign = findViewById(R.id.rgadequateSign);
        rgiecMaterial = findViewById(R.id.rgiecMaterial);
        rgwomenWithAnaemia = findViewById(R.id.rgwomenWithAnaemia);
        rgwomenWithSevere = findViewById(R.id.rgwomenWithSevere);
        rgwomenWithPregnancy = findViewById(R.id.rgwomenWithPregnancy);
        rgwomenWithDiabetes = findViewById(R.id.rgwomenWithDiabetes);
        rgseropositiveHiv = findViewById(R.id.rgseropositiveHiv);
        rgwomenSyphilis = findViewById(R.id.rgwomenSyphilis);
        rgwomenHypothyroidism = findViewById(R.id.rgwomenHypothyroidism);
        rgwomenHighRisk = findViewById(R.id.rgwomenHighRisk);
        rgifaDistribution = findViewById(R.id.rgifaDistribution);
        rgsupplemation = findViewById(R.id.rgsupplemation);
        rgtreatmentHypertension = findViewById(R.id.rgtreatmentHypertension);
        rgtreatmentDiabetes = findViewById(R.id.rgtreatmentDiabetes);
        rgtreatmentHighRisk = findViewById(R.id.rgtreatmentHighRisk);
        rgpwTreatment = findViewById(R.id.rgpwTreatment);
        rgcounsellingProvided = findViewById(R.id.rgcounsellingProvided);
        rgcadreCounselling = findViewById(R.id.rgcadreCounselling);
        rgisGroupDone = findViewById(R.id.rgisGroupDone);
        rgisOneOnOne = findViewById(R.id.rgisOneOnOne);
        rgisAFlipbook = findViewById(R.id.rgisAFlipbook);
        rgpartumFamily = findViewById(R.id.rgpartumFamily);
        rgnutritionPregnancy = findViewById(R.id.rgnutritionPregnancy);
        rgancRegister = findViewById(R.id.rgancRegister);
        rglineList = findViewById(R.id.rglineList);
        rgmcpCards = findViewById(R.id.rgmcpCards);
        rgpmsmaFormats = findViewById(R.id.rgpmsmaFormats);
        rgareWomenCounselled = findViewById(R.id.rgareWomenCounselled);
        rginjLabetalol = findViewById(R.id.rginjLabetalol);
        rggentamacin = findViewById(R.id.rggentamacin);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_Sectionj = findViewById(R.id.recycler_Sectionj);
        img_AdddMCP = findViewById(R.id.img_AdddMCP);
        img_AddSectionj = findViewById(R.id.img_AddSectionj);
        // Urban and Rural options come from this fixed array rather than from mstCommon.
        String []rgBYArray = {"Urban","Rural"};
        // The same facility-type query string is passed to fillspinnerNew, returnpos and returnID,
        // so the spinner's items and the ID-to-position lookups work over one row set.
        sqlFacilityType = "select * from mstCommon where flag=893 and FormID=0";
        // Both option lists must be loaded before the fill calls below and before any popup opens,
        // because those calls read these fields directly.
        commonarray = dataProvider.getDynamicVal("select * from mstCommon where flag=19 and FormID=1");
        commonarray1 = dataProvider.getDynamicVal("select * from mstCommon where flag=20 and FormID=1");
        validate.fillradioBYArray(rgUrbanRural,rgBYArray,PMSMASurveyActivity.this);
        // The ten staffing questions of Section A are built from commonarray; their listeners
        // further down test the chosen answer against 1 to enable the matching count field.
        validate.fillradio(rgobs_gynae,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgmedicalOfficer,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgcemocTrained,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgbemocTrained,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgPrivateProvider,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgstaffNurses,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgnursesTrained,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgauxiliaryNurse,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rganmTrained,commonarray,PMSMASurveyActivity.this);
        validate.fillradio(rgcounsellor,commonarray,PMSMASurveyActivity.this);
        //==========================Section B and C with RadioGroup VEwrtical===============================
        validate.fillradioVertical(rgbpApparatus,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgadultStethoscope,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgweighingMchn,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgheightScale,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgmeasuringTape,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtorch,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgthermometer,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgfetoscope,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgsterile,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghemoglobin,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgurineAlbumin,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgscreening,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgmalariaRdk,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgpointOfCare,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwholeBlood,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgbloodgrouping,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgultrasound,commonarray,PMSMASurveyActivity.this);

        //=============================Section D and E=========================
        validate.fillradioVertical(rgifaTablets,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgfolicAcid,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcapAmpicillin,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcapAmoxicillin,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgmetronidazole,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgdexamethasone,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtetanus,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtabCalcium,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtabAlbendazole,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgmethyldopa,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtabLabetalol,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgparacetamol,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgchloroquine,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgnifedipine,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgerythromycin,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcleanToilet,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgadequateWaiting,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgprovisionOf,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgexaminationTables,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgadequateSign,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgiecMaterial,commonarray,PMSMASurveyActivity.this);

     //   ========================================Section F,G,H,I,J====================
        validate.fillradioVertical(rgwomenWithAnaemia,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenWithSevere,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenWithPregnancy,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenWithDiabetes,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgseropositiveHiv,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenSyphilis,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenHypothyroidism,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgwomenHighRisk,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgifaDistribution,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgsupplemation,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtreatmentHypertension,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtreatmentDiabetes,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgtreatmentHighRisk,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgpwTreatment,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcounsellingProvided,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcadreCounselling,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgisGroupDone,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgisOneOnOne,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgisAFlipbook,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgpartumFamily,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgnutritionPregnancy,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgancRegister,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rglineList,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgmcpCards,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgpmsmaFormats,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgareWomenCounselled,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rginjLabetalol,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rggentamacin,commonarray,PMSMASurveyActivity.this);


        // This first fill runs while tbl_PMSMAData is still the empty list from its declaration,
        // so no saved State is preselected here; ShowSectionA calls fillstate again once a saved
        // row is loaded.
        fillstate();
        // The spinner shows the Value column of the facility-type rows; the saved ID is mapped to
        // a position in ShowSectionA and back to an ID in SavesectionA.
        validate.fillspinnerNew(PMSMASurveyActivity.this,spintypeOfFacility,sqlFacilityType,"Value");
        // Reading coordinates at start lets Section A pass its GPS check on the first Next without
        // a retry.
        getLocation();


        // Prev is hidden on page 1; RemoveView hides it again whenever it returns to Form1.
        button_Prev.setVisibility(View.INVISIBLE);
        // Each Next saves the page on screen through AddView; Prev becomes visible even when the
        // page-1 check fails and Form1 stays up.
        button_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddView(currentpageMain);
                button_Prev.setVisibility(View.VISIBLE);

            }
        });

        // Going back only redisplays the earlier page from the database; answers typed on the page
        // being left are not written.
        button_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveView(currentpageMain);


            }
        });

        // Clearing the child GUID first makes openDialog1 look up the empty key and makes its Save
        // take the new-record branch that generates a key.
        img_AdddMCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.setsGlobalFormEvalChildGUID("");
                openDialog1();

            }
        });

        // Flag 1 shows how many child records this survey has; the dialog's No button opens the
        // HRP popup with a cleared child GUID, while Yes just closes it.
        img_AddSectionj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDeleteAlert("","",1);

            }
        });


        // Time and date fields are filled only through picker dialogs, which write the text
        // formats that SavesectionA stores.
        ettimeVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime((EditText) v);

            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateText((EditText) v);

            }
        });

        // The count field is editable only while answer 1 is chosen; any other choice disables it
        // and clears its text, so SavesectionA then stores whatever returnIntegerValue gives for
        // empty text. The same rule repeats for each of the ten staffing questions below.
        rgobs_gynae.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgobs_gynae)==1)
                {
                    etobsNumber.setEnabled(true);
                }
                else
                {
                    etobsNumber.setEnabled(false);
                    etobsNumber.setText("");
                }
            }
        });

        rgmedicalOfficer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgmedicalOfficer)==1)
                {
                    etmedicalNumber.setEnabled(true);
                }
                else
                {
                    etmedicalNumber.setEnabled(false);
                    etmedicalNumber.setText("");
                }
            }
        });

        rgcemocTrained.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgcemocTrained)==1)
                {
                    etcemocNumber.setEnabled(true);
                }
                else
                {
                    etcemocNumber.setEnabled(false);
                    etcemocNumber.setText("");
                }
            }
        });

        rgbemocTrained.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgbemocTrained)==1)
                {
                    etbemocNumber.setEnabled(true);
                }
                else
                {
                    etbemocNumber.setEnabled(false);
                    etbemocNumber.setText("");
                }
            }
        });

        rgPrivateProvider.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgPrivateProvider)==1)
                {
                    etprivate.setEnabled(true);
                }
                else
                {
                    etprivate.setEnabled(false);
                    etprivate.setText("");
                }
            }
        });

        rgstaffNurses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgstaffNurses)==1)
                {
                    etstaffNurse.setEnabled(true);
                }
                else
                {
                    etstaffNurse.setEnabled(false);
                    etstaffNurse.setText("");
                }
            }
        });

        // Pairing to keep in mind when editing: rgnursesTrained drives etstaffTrained, while
        // rgstaffNurses above drives etstaffNurse; ShowSectionA and SavesectionA use the same
        // pairs.
        rgnursesTrained.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgnursesTrained)==1)
                {
                    etstaffTrained.setEnabled(true);
                }
                else
                {
                    etstaffTrained.setEnabled(false);
                    etstaffTrained.setText("");
                }
            }
        });

        rgauxiliaryNurse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgauxiliaryNurse)==1)
                {
                    etauxiliaryNurse.setEnabled(true);
                }
                else
                {
                    etauxiliaryNurse.setEnabled(false);
                    etauxiliaryNurse.setText("");
                }
            }
        });

        rganmTrained.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rganmTrained)==1)
                {
                    etanm.setEnabled(true);
                }
                else
                {
                    etanm.setEnabled(false);
                    etanm.setText("");
                }
            }
        });

        rgcounsellor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(validate.GetAnswerTypeRadioButtonID(rgcounsellor)==1)
                {
                    etcounsellor.setEnabled(true);
                }
                else
                {
                    etcounsellor.setEnabled(false);
                    etcounsellor.setText("");
                }
            }
        });

        // Shows page 1 with any saved answers and sets currentpageMain to 1; this must follow the
        // option fills and listeners above.
        AddView(currentpageMain);
        // Both child lists are scoped by the survey GUID Global holds when the screen opens; later
        // saves and deletes refresh them through CustomSaveAlert and CustomDeleteAlert.
        fillgrid();
        fillgridHRP();

    }

    /**
     * Moves forward one page based on currentpageMain. Each step clears MainLayout, saves the page
     * being left, adds the next Form and restores its saved answers. Page 1 is the only gated
     * step: if SectionAValdation returns nonzero, nothing is saved and Form1 is put back. On page
     * 4 the answers are saved, Form4 stays, and saveSectionFGHIandJ opens the finishing count
     * dialog.
     */
    public void AddView(int page)
    {

        MainLayout.removeAllViews();
        // Branch 0 is reached only from onCreate, since every later path sets the cursor to at
        // least 1; it shows Form1 and its saved answers without saving anything.
        if (currentpageMain == 0) {
            MainLayout.addView(Form1);
            ShowSectionA();
            currentpageMain++;

        } else if (currentpageMain == 1) {
            // SectionAValdation returns 0 only when both coordinates are nonzero; with no fix yet
            // latitude is 0.0, L becomes 1, and the user stays on Form1 while a new fix is
            // requested.
            int L = SectionAValdation();
            if (L == 0) {
                // Saving Section A must precede every other section: it creates the survey GUID
                // when Global has none, and the B to H saves write nothing without one.
                SavesectionA();
                MainLayout.addView(Form2);
                ShowSectionBandC();
                currentpageMain++;
            } else {
                MainLayout.addView(Form1);
            }
        } else if (currentpageMain == 2) {
            // Section B and C answers are saved without any check before Form3 is shown.
            SaveSectBandC();
            MainLayout.addView(Form3);

            ShowSectionDandE();
            currentpageMain++;
        }
        else if (currentpageMain == 3)
        {
            saveSectionDandE();
            MainLayout.addView(Form4);
            ShowSectionFandJ();
            currentpageMain++;
        }
        else if (currentpageMain == 4)
        {

            // The last page re-adds Form4, so repeated Next presses on page 4 keep saving and each
            // one writes a new Survey_End_Time.
            MainLayout.addView(Form4);
            saveSectionFGHIandJ();

        }
    }

    /**
     * Steps back one page from the number passed in, which is currentpageMain. The loop starts at
     * page-1, and since the cursor is at most 4 every value it can start with matches a branch, so
     * it ends on its first pass: from page 2 it shows Form1 and sets the cursor to 1, from 3 it
     * shows Form2, from 4 it shows Form3. Each branch reloads answers with the matching Show
     * method, and the next AddView saves that page again before advancing.
     */
    public void RemoveView(int page)

    {
        for (int i = page - 1; i >= 0; i--) {
            MainLayout.removeAllViews();
            // i <= 1 covers going back from page 2; Form1 is the floor, so Prev is hidden again
            // and the cursor set to 1, which makes the next Next re-run the Section A check and
            // save.
            if (i <= 1) {

                button_Prev.setVisibility(View.INVISIBLE);
                MainLayout.addView(Form1);
                ShowSectionA();
                currentpageMain=1;
                break;
            }
            else if (i == 2) {

                MainLayout.addView(Form2);
                ShowSectionBandC();
                currentpageMain=i;
                break;
            }
            else if (i == 3) {
                MainLayout.addView(Form3);
                ShowSectionDandE();
                currentpageMain=i;
                break;
            }

        }
    }

    /**
     * Back always starts PMSMASurveyListActivity and closes this screen, without saving the page
     * on display.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, PMSMASurveyListActivity.class));
        finish();
    }

    /**
     * Popup for one child record in tbl_PMSMA_Child, keyed by the survey GUID and the child GUID
     * from Global. If a row matches both keys its eight answers are restored. Save writes in mode
     * 1 when a child GUID is set, or else creates a random child GUID, stores it with the survey
     * GUID and puts it in Global, so a later Save in the same session takes the mode 1 path for
     * that row. CustomSaveAlert(1) then refreshes the child list.
     */
    public void openDialog1()
    {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.mcppop);
        // Layout params are copied from the window's current attributes, widened to full width and
        // centred, then applied just before show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        Button btnClose = dialog.findViewById(R.id.btnClose);
        Button btnSave = dialog.findViewById(R.id.btnSave);

        RadioGroup rggestational,rghemoglobin1,rgweight,rgbp,rgfhs,rgfabdominal,rgusg,rgcolorSticker;
        rggestational = dialog.findViewById(R.id.rggestational);
        rghemoglobin1=dialog.findViewById(R.id.rghemoglobin1);
        rgweight= dialog.findViewById(R.id.rgweight);
        rgbp= dialog.findViewById(R.id.rgbp);
        rgfhs =dialog.findViewById(R.id.rgfhs);
        rgfabdominal= dialog.findViewById(R.id.rgfabdominal);
        rgusg= dialog.findViewById(R.id.rgusg);
        rgcolorSticker= dialog.findViewById(R.id.rgcolorSticker);


        // All eight questions use commonarray; their options must exist before
        // SetAnswerTypeRadioButton below can select a saved answer.
        validate.fillradioVertical(rggestational,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghemoglobin1,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgweight,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgbp,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgfhs,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgfabdominal,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgusg,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgcolorSticker,commonarray,PMSMASurveyActivity.this);


        // Looks up by both keys so only the record named by Global's child GUID is prefilled; only
        // its first row is used.
        tbl_PMSMA_Child = dataProvider.getDynamicVal("Select * from tbl_PMSMA_Child where FormEvalGUID='"+ global.getsGlobalFormEvalGUID()+"' and FormEvalGUID_Child='"+ global.getsGlobalFormEvalChildGUID()+"'");

        if (tbl_PMSMA_Child !=null && tbl_PMSMA_Child.size() >0)
        {

            validate.SetAnswerTypeRadioButton(rggestational,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("Gestational_Age")));
            validate.SetAnswerTypeRadioButton(rghemoglobin1,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("Hemoglobin")));
            validate.SetAnswerTypeRadioButton(rgweight,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("Weight")));
            validate.SetAnswerTypeRadioButton(rgbp,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("BP")));
            validate.SetAnswerTypeRadioButton(rgfhs,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("FHS")));
            validate.SetAnswerTypeRadioButton(rgfabdominal,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("Abdominal_Examination")));
            validate.SetAnswerTypeRadioButton(rgusg,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("USG")));
            validate.SetAnswerTypeRadioButton(rgcolorSticker,validate.returnIntegerValue(tbl_PMSMA_Child.get(0).get("Appropriate_Color_Sticker")));

        }


        dialog.getWindow().setAttributes(layoutParams);
        dialog.setTitle("Hello");
        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ContentValues values = new ContentValues();
                    int ObsNumber =validate.returnIntegerValue(etobsNumber.getText().toString());

                    values.put("Gestational_Age",validate.GetAnswerTypeRadioButtonID(rggestational));
                    values.put("Hemoglobin",validate.GetAnswerTypeRadioButtonID(rghemoglobin1));
                    values.put("Weight",validate.GetAnswerTypeRadioButtonID(rgweight));
                    values.put("BP",validate.GetAnswerTypeRadioButtonID(rgbp));
                    values.put("FHS",validate.GetAnswerTypeRadioButtonID(rgfhs));
                    values.put("Abdominal_Examination",validate.GetAnswerTypeRadioButtonID(rgfabdominal));
                    values.put("USG",validate.GetAnswerTypeRadioButtonID(rgusg));
                    values.put("Appropriate_Color_Sticker",validate.GetAnswerTypeRadioButtonID(rgcolorSticker));


                    String[] KeyColName = { "FormEvalGUID", "FormEvalGUID_Child" };
                    String[] KeyValues = { global.getsGlobalFormEvalGUID(), global.getsGlobalFormEvalChildGUID()};

                    // A non-empty child GUID means the popup is editing a known record, so the row
                    // is saved in mode 1 under both keys.
                    if (global.getsGlobalFormEvalChildGUID()!=null && global.getsGlobalFormEvalChildGUID().length()>0)
                    {
                        dataProvider.Save(values, "tbl_PMSMA_Child", KeyColName, KeyValues, 1);
                        CustomSaveAlert(1);
                        dialog.dismiss();

                    } else
                    {
                        // No child GUID yet: a fresh one from validate.random() becomes the row's
                        // FormEvalGUID_Child, and storing it in Global makes a second Save in this
                        // popup take the mode 1 branch above.
                        String IDMCP =validate.random();
                        values.put("FormEvalGUID_Child", IDMCP);
                        values.put("FormEvalGUID", global.getsGlobalFormEvalGUID());
                        dataProvider.Save(values, "tbl_PMSMA_Child", KeyColName, KeyValues, 0);
                        global.setsGlobalFormEvalChildGUID(IDMCP);
                        CustomSaveAlert(1);
                        dialog.dismiss();


                    }
                }
            }
        );
    }

    /**
     * Popup for one HRP record in tbl_PMSMA_HRP, keyed by the survey GUID and HRPID. It reuses
     * Global's child GUID as the HRPID, so the caller clears it for a new record, as
     * CustomDeleteAlert does before opening it. Save follows the same mode 1 or generate-and-mode
     * 0 rule as openDialog1, then calls CustomSaveAlert(2), which refreshes the HRP list.
     */
    public void openDialogHRP()
    {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.hrp_popup);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        Button btnClose = dialog.findViewById(R.id.btnClose);
        Button btnSave = dialog.findViewById(R.id.btnSave);

        RadioGroup rgrchPortal,rghrpPmsma,rghrpFollow,rgbirthPlanning,rghrpCounseled,rghrpDangerSigns,rgjsskBenefits
                ,rgfacilityFru,rghrpSafe,rgneonateHealthy,rghrpManaged;

        rgrchPortal = dialog.findViewById(R.id.rgrchPortal);
        rghrpPmsma=dialog.findViewById(R.id.rghrpPmsma);
        rghrpFollow= dialog.findViewById(R.id.rghrpFollow);
        rgbirthPlanning= dialog.findViewById(R.id.rgbirthPlanning);
        rghrpCounseled =dialog.findViewById(R.id.rghrpCounseled);
        rghrpDangerSigns= dialog.findViewById(R.id.rghrpDangerSigns);
        rgjsskBenefits= dialog.findViewById(R.id.rgjsskBenefits);
        rgfacilityFru= dialog.findViewById(R.id.rgfacilityFru);
        rghrpSafe= dialog.findViewById(R.id.rghrpSafe);
        rgneonateHealthy= dialog.findViewById(R.id.rgneonateHealthy);
        rghrpManaged= dialog.findViewById(R.id.rghrpManaged);



        validate.fillradioVertical(rgrchPortal,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghrpPmsma,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghrpFollow,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgbirthPlanning,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghrpCounseled,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghrpDangerSigns,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgjsskBenefits,commonarray,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgfacilityFru,commonarray,PMSMASurveyActivity.this);
        // J9 and J10 draw their options from commonarray1; the other nine questions use
        // commonarray.
        validate.fillradioVertical(rghrpSafe,commonarray1,PMSMASurveyActivity.this);
        validate.fillradioVertical(rgneonateHealthy,commonarray1,PMSMASurveyActivity.this);
        validate.fillradioVertical(rghrpManaged,commonarray,PMSMASurveyActivity.this);


        // HRPID is compared with the child GUID, the same Global slot used for tbl_PMSMA_Child
        // keys.
        tbl_PMSMA_HRP = dataProvider.getDynamicVal("Select * from tbl_PMSMA_HRP where FormEvalGUID='"+ global.getsGlobalFormEvalGUID()+"' and HRPID='"+ global.getsGlobalFormEvalChildGUID()+"'");

        if (tbl_PMSMA_HRP !=null && tbl_PMSMA_HRP.size() >0)
        {

            validate.SetAnswerTypeRadioButton(rgrchPortal,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J1_Has_information_of_HRP_been_entered_on_RCH_portal")));
            validate.SetAnswerTypeRadioButton(rghrpPmsma,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J2_Was_HRP_appropriately_referred_provided_treatment_at_PMSMA_site")));
            validate.SetAnswerTypeRadioButton(rghrpFollow, validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J3_Did_HRP_follow_the_advice_visit_the_facility_that_she_was_referred_to")));
            validate.SetAnswerTypeRadioButton(rgbirthPlanning,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J4_Was_birth_planning_done")));
            validate.SetAnswerTypeRadioButton(rghrpCounseled,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J5_Was_the_HRP_counseled_on_the_place_of_delivery")));
            validate.SetAnswerTypeRadioButton(rghrpDangerSigns,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J6_Was_the_HRP_counseled_on_danger_signs_during_pregnancy")));
            validate.SetAnswerTypeRadioButton(rgjsskBenefits,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J7_Was_the_HRP_counseled_on_JSSK_benefits_and_102_108_services")));
            validate.SetAnswerTypeRadioButton(rgfacilityFru,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J8_If_delivered_did_the_HRP_go_to_the_appropriate_facility_FRU_for_delivery")));
            validate.SetAnswerTypeRadioButton(rghrpSafe,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J9_If_delivered_did_the_HRP_have_a_safe_delivery")));
            validate.SetAnswerTypeRadioButton(rgneonateHealthy,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J10_If_delivered_was_the_neonate_healthy")));
            validate.SetAnswerTypeRadioButton(rghrpManaged,validate.returnIntegerValue(tbl_PMSMA_HRP.get(0).get("J11_In_your_overall_opinion_was_the_HRP_appropriately_managed")));
        }


        dialog.getWindow().setAttributes(layoutParams);
        dialog.setTitle("Hello");
        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           ContentValues values = new ContentValues();


                                           values.put("J1_Has_information_of_HRP_been_entered_on_RCH_portal",validate.GetAnswerTypeRadioButtonID(rgrchPortal));
                                           values.put("J2_Was_HRP_appropriately_referred_provided_treatment_at_PMSMA_site",validate.GetAnswerTypeRadioButtonID(rghrpPmsma));
                                           values.put("J3_Did_HRP_follow_the_advice_visit_the_facility_that_she_was_referred_to",validate.GetAnswerTypeRadioButtonID(rghrpFollow));
                                           values.put("J4_Was_birth_planning_done",validate.GetAnswerTypeRadioButtonID(rgbirthPlanning));
                                           values.put("J5_Was_the_HRP_counseled_on_the_place_of_delivery",validate.GetAnswerTypeRadioButtonID(rghrpCounseled));
                                           values.put("J6_Was_the_HRP_counseled_on_danger_signs_during_pregnancy",validate.GetAnswerTypeRadioButtonID(rghrpDangerSigns));
                                           values.put("J7_Was_the_HRP_counseled_on_JSSK_benefits_and_102_108_services",validate.GetAnswerTypeRadioButtonID(rgjsskBenefits));
                                           values.put("J8_If_delivered_did_the_HRP_go_to_the_appropriate_facility_FRU_for_delivery",validate.GetAnswerTypeRadioButtonID(rgfacilityFru));
                                           values.put("J9_If_delivered_did_the_HRP_have_a_safe_delivery",validate.GetAnswerTypeRadioButtonID(rghrpSafe));
                                           values.put("J10_If_delivered_was_the_neonate_healthy",validate.GetAnswerTypeRadioButtonID(rgneonateHealthy));
                                           values.put("J11_In_your_overall_opinion_was_the_HRP_appropriately_managed",validate.GetAnswerTypeRadioButtonID(rghrpManaged));

                                           String[] KeyColName = { "FormEvalGUID", "HRPID" };
                                           String[] KeyValues = { global.getsGlobalFormEvalGUID(), global.getsGlobalFormEvalChildGUID()};

                                           // A set GUID saves in mode 1 under FormEvalGUID and
                                           // HRPID; otherwise a new HRPID is generated, saved in
                                           // mode 0 and kept in Global so the next Save updates
                                           // it.
                                           if (global.getsGlobalFormEvalChildGUID()!=null && global.getsGlobalFormEvalChildGUID().length()>0)
                                           {
                                               dataProvider.Save(values, "tbl_PMSMA_HRP", KeyColName, KeyValues, 1);
                                               CustomSaveAlert(2);
                                               dialog.dismiss();

                                           } else {
                                               String IDHRP =validate.random();
                                               values.put("HRPID", IDHRP);
                                               values.put("FormEvalGUID", global.getsGlobalFormEvalGUID());
                                               dataProvider.Save(values, "tbl_PMSMA_HRP", KeyColName, KeyValues, 0);
                                               global.setsGlobalFormEvalChildGUID(IDHRP);
                                               CustomSaveAlert(2);
                                               dialog.dismiss();


                                           }
                                       }
                                   }
        );
    }

    /**
     * Adds a text item with id 0 and a Home icon item whose order is 1; onOptionsItemSelected
     * tells them apart by that order.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, "PMSMA").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 1, 1, "Home").setIcon(R.drawable.ic_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only Home, the item given order 1, leaves the screen; the PMSMA item falls through and
        // the event is still reported as handled.
        if(item.getOrder()==1)
        {
            Intent intent = new Intent(PMSMASurveyActivity.this, PMSMASurveyListActivity.class);
            startActivity(intent);
            finish();
        }
        return true;
    }

    // Each page is drawn from what tbl_PMSMA holds for this survey now
    private void loadPMSMAData()
    {
        // Replacing this field also changes what the spinner fills preselect, since fillstate,
        // fillDistrict and fillBlock read the same list.
        String Query = "Select * from tbl_PMSMA where FormEvalGUID='"+ global.getsGlobalFormEvalGUID()+"'";
        tbl_PMSMAData = dataProvider.getDynamicVal(Query);
    }

    /**
     * Restores page 1 from the saved row, if one exists. It refills the State spinner so the saved
     * State, District and Block can cascade into place, maps the stored facility type ID to a
     * spinner position, and for each staffing question sets the answer and writes the count only
     * when the stored answer is 1, clearing it otherwise. With no saved row the widgets keep what
     * they already hold.
     */
    public void ShowSectionA()
    {
        loadPMSMAData();

        if (tbl_PMSMAData !=null && tbl_PMSMAData.size() >0)
        {
            // fillstate selects the saved State, whose listener fills and selects the District,
            // whose listener fills and selects the Block; all three lookups read the row just
            // loaded.
            fillstate();
            validate.SetAnswerTypeRadioButton(rgUrbanRural,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("UrbanOrRural")));
            etDate.setText(validate.changeDateFormatToDDMMYYYYToMMDDYYYY(tbl_PMSMAData.get(0).get("Date")));
            ettimeVisit.setText(tbl_PMSMAData.get(0).get("TimeOfVisit"));
            ethealthFacility.setText(tbl_PMSMAData.get(0).get("NameOfHealthFacility"));
            // returnpos turns the stored HealthFacilityType ID into a spinner index over the same
            // sqlFacilityType rows used to fill the spinner.
            spintypeOfFacility.setSelection(validate.returnpos(PMSMASurveyActivity.this,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("HealthFacilityType")),sqlFacilityType,"ID"));
            etnameMonitor.setText(tbl_PMSMAData.get(0).get("NameOfMonitor"));
            etdesignation.setText(tbl_PMSMAData.get(0).get("Designation"));
            etorganization.setText(tbl_PMSMAData.get(0).get("Organzation"));
            // The answer is set before the count text, so if setting it fires the listener that
            // clears counts for non-1 answers, the count written next is not wiped afterward.
            validate.SetAnswerTypeRadioButton(rgobs_gynae,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("Obs_and_Gynae_Specialist_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("Obs_and_Gynae_Specialist_Yes_No"))==1)
            {
                etobsNumber.setText(tbl_PMSMAData.get(0).get("Obs_and_Gynae_Specialist_Num"));
            }
            else
            {
                etobsNumber.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgmedicalOfficer,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("MedicalOfficer_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("MedicalOfficer_Yes_No"))==1)
            {
                etmedicalNumber.setText(tbl_PMSMAData.get(0).get("MedicalOfficer_Num"));
            }
            else
            {
                etmedicalNumber.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgcemocTrained,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("CEmOcTrained_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("CEmOcTrained_Yes_No"))==1)
            {
                etcemocNumber.setText(tbl_PMSMAData.get(0).get("CEmOcTrained_Num"));
            }
            else
            {
                etcemocNumber.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgbemocTrained,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("BEmOCTrained_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("BEmOCTrained_Yes_No"))==1)
            {
                etbemocNumber.setText(tbl_PMSMAData.get(0).get("BEmOCTrained_Num"));
            }
            else
            {
                etbemocNumber.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgPrivateProvider,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("PrivateProvider_O_G_MO_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("PrivateProvider_O_G_MO_Yes_No"))==1)
            {
                etprivate.setText(tbl_PMSMAData.get(0).get("PrivateProvider_O_G_MO_Num"));
            }
            else
            {
                etprivate.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgstaffNurses,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("StaffNurses_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("StaffNurses_Yes_No"))==1)
            {
                etstaffNurse.setText(tbl_PMSMAData.get(0).get("StaffNurses_Num"));
            }
            else
            {
                etstaffNurse.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgnursesTrained,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("StaffNurses_Trained_in_SBA_Dakshata_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("StaffNurses_Trained_in_SBA_Dakshata_Yes_No"))==1)
            {
                etstaffTrained.setText(tbl_PMSMAData.get(0).get("StaffNurses_Trained_in_SBA_Dakshata_Num"));
            }
            else
            {
                etstaffTrained.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgauxiliaryNurse,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("AuxiliaryNurseMidwife_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("AuxiliaryNurseMidwife_Yes_No"))==1)
            {
                etauxiliaryNurse.setText(tbl_PMSMAData.get(0).get("AuxiliaryNurseMidwife_Num"));
            }
            else
            {
                etauxiliaryNurse.setText("");
            }
            validate.SetAnswerTypeRadioButton(rganmTrained,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("ANM_Trained_in_SBA_Dakshata_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("ANM_Trained_in_SBA_Dakshata_Yes_No"))==1)
            {
                etanm.setText(tbl_PMSMAData.get(0).get("ANM_Trained_in_SBA_Dakshata_Num"));
            }
            else
            {
                etanm.setText("");
            }
            validate.SetAnswerTypeRadioButton(rgcounsellor,(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("Counsellor_RMNCH_A_SN_ANM_Yes_No"))));
            if(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("Counsellor_RMNCH_A_SN_ANM_Yes_No"))==1)
            {
                etcounsellor.setText(tbl_PMSMAData.get(0).get("Counsellor_RMNCH_A_SN_ANM_Num"));
            }
            else
            {
                etcounsellor.setText("");
            }
        }
    }

    /**
     * Writes all of page 1 into the survey's tbl_PMSMA row, together with the location codes
     * stored by the spinner listeners, the current GPS fix, the app version name, the device IMEI
     * from Validate and IsUploaded 0. With a survey GUID in Global it saves in mode 1 keyed by
     * FormEvalGUID; without one it generates the GUID, adds it and Survey_Start_Time, saves in
     * mode 0 and stores the GUID in Global for every later section and child record.
     */
    public void SavesectionA()
    {
        ContentValues cv_ExistingSurvey = new ContentValues();
        String appVername = "";
        try {
            // If the package lookup throws, the version name stays the empty string set above and
            // the save goes on.
            appVername =   getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String IMEI=validate.getDeviceIMEI(PMSMASurveyActivity.this);
        // State, District and Block come from the IDs the spinner listeners last stored, not from
        // reading the spinners here; 0 is saved while a placeholder is selected.
        int intState =  stateID;
        int intDistrict = DistrictID;
        int intBlock =  BlockID;
        int urbanRural=validate.GetAnswerTypeRadioButtonID(rgUrbanRural);
        // The date text written by setDateText is passed through Validate's date converter before
        // it is stored.
        String date =validate.changeDateFormatToDDMMYYYYToMMDDYYYY(validate.returnStringValue(etDate.getText().toString()));
        String timeVisit =validate.returnStringValue(ettimeVisit.getText().toString());
        String healthFacilityName =validate.returnStringValue(ethealthFacility.getText().toString());
        String nameMonitor =validate.returnStringValue(etnameMonitor.getText().toString());
        String designation =validate.returnStringValue(etdesignation.getText().toString());
        String orgazaniation =validate.returnStringValue(etorganization.getText().toString());

        int ObsGyn =validate.GetAnswerTypeRadioButtonID(rgobs_gynae);
        // Count fields are parsed even when disabled; a cleared field yields whatever
        // returnIntegerValue returns for empty text.
        int NumObsGyn =validate.returnIntegerValue(etobsNumber.getText().toString());
        int MedicalOfficer =validate.GetAnswerTypeRadioButtonID(rgmedicalOfficer);
        int NumMedicalOfficer =validate.returnIntegerValue(etmedicalNumber.getText().toString());
        int CemocTrained =validate.GetAnswerTypeRadioButtonID(rgcemocTrained);
        int NumCemocTrained =validate.returnIntegerValue(etcemocNumber.getText().toString());
        int BeMocTrained =validate.GetAnswerTypeRadioButtonID(rgbemocTrained);
        int NumBeMocTrained =validate.returnIntegerValue(etbemocNumber.getText().toString());
        int PrivateProvider =validate.GetAnswerTypeRadioButtonID(rgPrivateProvider);
        int NumPrivateProvider =validate.returnIntegerValue(etprivate.getText().toString());
        int StaffNurses =validate.GetAnswerTypeRadioButtonID(rgstaffNurses);
        int NumStaffNurses =validate.returnIntegerValue(etstaffNurse.getText().toString());
        int NursesTrained =validate.GetAnswerTypeRadioButtonID(rgnursesTrained);
        int NumNursesTrained =validate.returnIntegerValue(etstaffTrained.getText().toString());
        int AuxNurses =validate.GetAnswerTypeRadioButtonID(rgauxiliaryNurse);
        int NumAuxNurses =validate.returnIntegerValue(etauxiliaryNurse.getText().toString());
        int AnmTrained =validate.GetAnswerTypeRadioButtonID(rganmTrained);
        int NumAnmTrained =validate.returnIntegerValue(etanm.getText().toString());
        int Counsellor =validate.GetAnswerTypeRadioButtonID(rgcounsellor);
        int NumCounsellor =validate.returnIntegerValue(etcounsellor.getText().toString());

        cv_ExistingSurvey.put("State",intState);
        cv_ExistingSurvey.put("District",intDistrict );
        cv_ExistingSurvey.put("Block",intBlock);
        cv_ExistingSurvey.put("UrbanOrRural",urbanRural);
        cv_ExistingSurvey.put("Date",date);
        cv_ExistingSurvey.put("TimeOfVisit",timeVisit);
        cv_ExistingSurvey.put("NameOfHealthFacility",healthFacilityName);
        // The spinner's position is mapped back to the ID column of the facility-type rows.
        cv_ExistingSurvey.put("HealthFacilityType", validate.returnID(PMSMASurveyActivity.this,spintypeOfFacility,sqlFacilityType,"ID"));
        cv_ExistingSurvey.put("NameOfMonitor",nameMonitor);
        cv_ExistingSurvey.put("Designation",designation);
        cv_ExistingSurvey.put("Organzation",orgazaniation);
        cv_ExistingSurvey.put("Obs_and_Gynae_Specialist_Yes_No",ObsGyn);
        cv_ExistingSurvey.put("Obs_and_Gynae_Specialist_Num",NumObsGyn);
        cv_ExistingSurvey.put("MedicalOfficer_Yes_No",MedicalOfficer);
        cv_ExistingSurvey.put("MedicalOfficer_Num",NumMedicalOfficer);
        cv_ExistingSurvey.put("CEmOcTrained_Yes_No",CemocTrained);
        cv_ExistingSurvey.put("CEmOcTrained_Num",NumCemocTrained);
        cv_ExistingSurvey.put("BEmOCTrained_Yes_No",BeMocTrained);
        cv_ExistingSurvey.put("BEmOCTrained_Num",NumBeMocTrained);
        cv_ExistingSurvey.put("PrivateProvider_O_G_MO_Yes_No",PrivateProvider);
        cv_ExistingSurvey.put("PrivateProvider_O_G_MO_Num",NumPrivateProvider);
        cv_ExistingSurvey.put("StaffNurses_Yes_No",StaffNurses);
        cv_ExistingSurvey.put("StaffNurses_Num",NumStaffNurses);
        cv_ExistingSurvey.put("StaffNurses_Trained_in_SBA_Dakshata_Yes_No",NursesTrained);
        cv_ExistingSurvey.put("StaffNurses_Trained_in_SBA_Dakshata_Num",NumNursesTrained);
        cv_ExistingSurvey.put("AuxiliaryNurseMidwife_Yes_No",AuxNurses);
        cv_ExistingSurvey.put("AuxiliaryNurseMidwife_Num",NumAuxNurses);
        cv_ExistingSurvey.put("ANM_Trained_in_SBA_Dakshata_Yes_No",AnmTrained);
        cv_ExistingSurvey.put("ANM_Trained_in_SBA_Dakshata_Num",NumAnmTrained);
        cv_ExistingSurvey.put("Counsellor_RMNCH_A_SN_ANM_Yes_No",Counsellor);
        cv_ExistingSurvey.put("Counsellor_RMNCH_A_SN_ANM_Num",NumCounsellor);
        cv_ExistingSurvey.put("Longitude",longitude);
        cv_ExistingSurvey.put("Latitude",latitude);
        cv_ExistingSurvey.put("VersionName",appVername);
        cv_ExistingSurvey.put("TabletIMEIno",IMEI);
        // Every Section A save sets IsUploaded to 0, including edits to a survey saved earlier.
        cv_ExistingSurvey.put("IsUploaded",0);


        String[] KeyColName = { "FormEvalGUID" };
        String[] KeyValues = { global.getsGlobalFormEvalGUID() };

        // Null and the empty string both count as no survey yet.
        if (global.getsGlobalFormEvalGUID()!=null && global.getsGlobalFormEvalGUID().length()>0) {
            dataProvider.Save(cv_ExistingSurvey, "tbl_PMSMA", KeyColName, KeyValues, 1);

        } else {
            String FormEvalGUID = validate.random();
            cv_ExistingSurvey.put("FormEvalGUID", FormEvalGUID);
            // Survey_Start_Time is written only when the row is created, so later visits to page 1
            // keep the original start time.
            cv_ExistingSurvey.put("Survey_Start_Time",validate.getdateWithTime());
            dataProvider.Save(cv_ExistingSurvey, "tbl_PMSMA", KeyColName, KeyValues, 0);
            global.setsGlobalFormEvalGUID(FormEvalGUID);


        }




    }

    /**
     * Saves the 17 equipment and test answers of page 2 as the B1 to B9 and C1 to C8 columns of
     * the existing survey row, in mode 1 keyed by FormEvalGUID. Without a survey GUID in Global
     * nothing is written and no message is shown.
     */
    public void SaveSectBandC()
    {
        ContentValues cv_ExistingSurvey = new ContentValues();
        int BpApperatus =validate.GetAnswerTypeRadioButtonID(rgbpApparatus);
        int Adultstepoh =validate.GetAnswerTypeRadioButtonID(rgadultStethoscope);
        int Weightmcn =validate.GetAnswerTypeRadioButtonID(rgweighingMchn);
        int Heightscale =validate.GetAnswerTypeRadioButtonID(rgheightScale);
        int Martape =validate.GetAnswerTypeRadioButtonID(rgmeasuringTape);
        int Torch =validate.GetAnswerTypeRadioButtonID(rgtorch);
        int Thermometer =validate.GetAnswerTypeRadioButtonID(rgthermometer);
        int Fetoscope =validate.GetAnswerTypeRadioButtonID(rgfetoscope);
        int Sterile =validate.GetAnswerTypeRadioButtonID(rgsterile);
        int Hemoglobin =validate.GetAnswerTypeRadioButtonID(rghemoglobin);
        int Urine =validate.GetAnswerTypeRadioButtonID(rgurineAlbumin);
        int Screening =validate.GetAnswerTypeRadioButtonID(rgscreening);
        int MalariaRdk =validate.GetAnswerTypeRadioButtonID(rgmalariaRdk);
        int PointofCare =validate.GetAnswerTypeRadioButtonID(rgpointOfCare);
        int WholeBlood =validate.GetAnswerTypeRadioButtonID(rgwholeBlood);
        int BloodGrouping =validate.GetAnswerTypeRadioButtonID(rgbloodgrouping);
        int Ultrasound =validate.GetAnswerTypeRadioButtonID(rgultrasound);

        cv_ExistingSurvey.put("B1_BP_Apparatus",BpApperatus);
        cv_ExistingSurvey.put("B2_Adult_Stethoscope",Adultstepoh );
        cv_ExistingSurvey.put("B3_Weighing_Machine",Weightmcn);
        cv_ExistingSurvey.put("B4_HeightScale",Heightscale);
        cv_ExistingSurvey.put("B5_Measuring_Tape",Martape);
        cv_ExistingSurvey.put("B6_Torch",Torch);
        cv_ExistingSurvey.put("B7_Thermometer",Thermometer);
        cv_ExistingSurvey.put("B8_Fetoscope_Doppler_for_FHS",Fetoscope);
        cv_ExistingSurvey.put("B9_Sterile_Gloves",Sterile);
        cv_ExistingSurvey.put("C1_Hemoglobin",Hemoglobin);
        cv_ExistingSurvey.put("C2_Urine_Albumin_Sugar",Urine);
        cv_ExistingSurvey.put("C3_Screening_for_Gestational_Diabetes_Mellitus_OGTT",Screening);
        cv_ExistingSurvey.put("C4_Malaria_Through_RDK",MalariaRdk);
        cv_ExistingSurvey.put("C5_Point_of_Care_Test_for_Syphilis_VDRL_RPR",PointofCare);
        cv_ExistingSurvey.put("C6_Whole_Blood_Finger_Prick_Test",WholeBlood);
        cv_ExistingSurvey.put("C7_Blood_Grouping",BloodGrouping);
        cv_ExistingSurvey.put("C8_Ultrasound_In_House_Outsourced",Ultrasound);

        String[] KeyColName = { "FormEvalGUID" };
        String[] KeyValues = { global.getsGlobalFormEvalGUID() };

        if (global.getsGlobalFormEvalGUID()!=null && global.getsGlobalFormEvalGUID().length()>0) {
            dataProvider.Save(cv_ExistingSurvey, "tbl_PMSMA", KeyColName, KeyValues, 1);

        }
    }

    /**
     * Saves page 3's 23 answers, drug stock D1 to D17 and facility amenities E1 to E6, into the
     * survey row in mode 1; D6 is read from rggentamacin and D12 from rginjLabetalol, the two
     * groups declared last in the field list. Nothing is saved if Global has no survey GUID.
     */
    public void saveSectionDandE()
    {
        ContentValues cv_ExistingSurvey = new ContentValues();


        int IFA =validate.GetAnswerTypeRadioButtonID(rgifaTablets);
        int FolicAcid =validate.GetAnswerTypeRadioButtonID(rgfolicAcid);
        int CapAmpicillin =validate.GetAnswerTypeRadioButtonID(rgcapAmpicillin);
        int CapAmoxicillin =validate.GetAnswerTypeRadioButtonID(rgcapAmoxicillin);
        int Metronidazole =validate.GetAnswerTypeRadioButtonID(rgmetronidazole);
        int Gentamicin =validate.GetAnswerTypeRadioButtonID(rggentamacin);
        int Dexamethasone =validate.GetAnswerTypeRadioButtonID(rgdexamethasone);
        int Toxoid =validate.GetAnswerTypeRadioButtonID(rgtetanus);
        int Calcium =validate.GetAnswerTypeRadioButtonID(rgtabCalcium);
        int Albendazole =validate.GetAnswerTypeRadioButtonID(rgtabAlbendazole);
        int Methyldopa =validate.GetAnswerTypeRadioButtonID(rgmethyldopa);
        int InjLabetalol =validate.GetAnswerTypeRadioButtonID(rginjLabetalol);
        int TabLabetalol =validate.GetAnswerTypeRadioButtonID(rgtabLabetalol);
        int Paracetamol =validate.GetAnswerTypeRadioButtonID(rgparacetamol);
        int Chloroquine =validate.GetAnswerTypeRadioButtonID(rgchloroquine);
        int Nifedipine =validate.GetAnswerTypeRadioButtonID(rgnifedipine);
        int Erythromycin =validate.GetAnswerTypeRadioButtonID(rgerythromycin);
        int CleanToilet =validate.GetAnswerTypeRadioButtonID(rgcleanToilet);
        int AdequateWaiting =validate.GetAnswerTypeRadioButtonID(rgadequateWaiting);
        int ProvisonofDrinking =validate.GetAnswerTypeRadioButtonID(rgprovisionOf);
        int ExaminationTable =validate.GetAnswerTypeRadioButtonID(rgexaminationTables);
        int AdequateSignPosting =validate.GetAnswerTypeRadioButtonID(rgadequateSign);
        int IecMaterial =validate.GetAnswerTypeRadioButtonID(rgiecMaterial);


        cv_ExistingSurvey.put("D1_IFA_Tablets",IFA);
        cv_ExistingSurvey.put("D2_Tab_Folic_Acid",FolicAcid );
        cv_ExistingSurvey.put("D3_Cap_Ampicillin",CapAmpicillin);
        cv_ExistingSurvey.put("D4_Cap_Amoxicillin",CapAmoxicillin);
        cv_ExistingSurvey.put("D5_Tab_Metronidazole",Metronidazole);
        cv_ExistingSurvey.put("D6_Gentamicin",Gentamicin);
        cv_ExistingSurvey.put("D7_Inj_Dexamethasone",Dexamethasone);
        cv_ExistingSurvey.put("D8_Inj_Tetanus_Toxoid",Toxoid);
        cv_ExistingSurvey.put("D9_Tab_Calcium_500mg_Vit_D3",Calcium);
        cv_ExistingSurvey.put("D10_Tab_Albendazole",Albendazole);
        cv_ExistingSurvey.put("D11_Tab_Methyldopa",Methyldopa);
        cv_ExistingSurvey.put("D12_Inj_Labetalol",InjLabetalol);
        cv_ExistingSurvey.put("D13_Tab_Labetalol",TabLabetalol);
        cv_ExistingSurvey.put("D14_Tab_Paracetamol",Paracetamol);
        cv_ExistingSurvey.put("D15_Tab_Chloroquine",Chloroquine);
        cv_ExistingSurvey.put("D16_Tab_Nifedipine",Nifedipine);
        cv_ExistingSurvey.put("D17_Erythromycin",Erythromycin);
        cv_ExistingSurvey.put("E1_Clean_Toilet_for_PW",CleanToilet);
        cv_ExistingSurvey.put("E2_Adequate_Waiting_Space_for_Women",AdequateWaiting);
        cv_ExistingSurvey.put("E3_Provision_of_Drinking_Water",ProvisonofDrinking );
        cv_ExistingSurvey.put("E4_Examination_Tables_in_ANC_Clinic",ExaminationTable);
        cv_ExistingSurvey.put("E5_Adequate_Sign_Posting_for_ANC_Services",AdequateSignPosting);
        cv_ExistingSurvey.put("E6_IEC_Material_on_PMSMA",IecMaterial);

        String[] KeyColName = { "FormEvalGUID" };
        String[] KeyValues = { global.getsGlobalFormEvalGUID() };

        if (global.getsGlobalFormEvalGUID()!=null && global.getsGlobalFormEvalGUID().length()>0) {
            dataProvider.Save(cv_ExistingSurvey, "tbl_PMSMA", KeyColName, KeyValues, 1);

        }

    }

    /**
     * Saves page 4, the F1 to F14, G1 to G8 and H1 to H4 answers plus G2_Other and the current
     * time as Survey_End_Time, in mode 1 on the survey row. Only after that save does it open
     * CustomDeleteAlert with flag 2, which shows the HRP record count; its No button ends the
     * session by returning to the list, while Yes keeps page 4 open.
     */
    public void saveSectionFGHIandJ()
    {
        ContentValues cv_ExistingSurvey = new ContentValues();
        int WithAnaemia =validate.GetAnswerTypeRadioButtonID(rgwomenWithAnaemia);
        int WithSevAnaemia =validate.GetAnswerTypeRadioButtonID(rgwomenWithSevere);
        int WithPregInduceHypertension =validate.GetAnswerTypeRadioButtonID(rgwomenWithPregnancy);
        int WithDiabetes =validate.GetAnswerTypeRadioButtonID(rgwomenWithDiabetes);
        int SeropositiveforHIV =validate.GetAnswerTypeRadioButtonID(rgseropositiveHiv);
        int SerpositiveforSyphilis =validate.GetAnswerTypeRadioButtonID(rgwomenSyphilis);
        int Hypothyroidism =validate.GetAnswerTypeRadioButtonID(rgwomenHypothyroidism);
        int OtherHighRisk =validate.GetAnswerTypeRadioButtonID(rgwomenHighRisk);
        int IFADistribution =validate.GetAnswerTypeRadioButtonID(rgifaDistribution);
        int CalciumSupplementation =validate.GetAnswerTypeRadioButtonID(rgsupplemation);
        int TreatmentforHypertension =validate.GetAnswerTypeRadioButtonID(rgtreatmentHypertension);
        int TreatmentforDiabetes =validate.GetAnswerTypeRadioButtonID(rgtreatmentDiabetes);
        int TreatmentforOtherHighRisk =validate.GetAnswerTypeRadioButtonID(rgtreatmentHighRisk);
        int PWreferred =validate.GetAnswerTypeRadioButtonID(rgpwTreatment);
        int CounsellingServices =validate.GetAnswerTypeRadioButtonID(rgcounsellingProvided);
        int CadreProviding =validate.GetAnswerTypeRadioButtonID(rgcadreCounselling);
        int GroupCounselling =validate.GetAnswerTypeRadioButtonID(rgisGroupDone);
        int OneOnOneCounselling =validate.GetAnswerTypeRadioButtonID(rgisOneOnOne);
        int Flipbook =validate.GetAnswerTypeRadioButtonID(rgisAFlipbook);
        int AreWomenCounselled =validate.GetAnswerTypeRadioButtonID(rgareWomenCounselled);
        int postPartum =validate.GetAnswerTypeRadioButtonID(rgpartumFamily);
        int NutritionInPregnancy =validate.GetAnswerTypeRadioButtonID(rgnutritionPregnancy);
        int AncRegister =validate.GetAnswerTypeRadioButtonID(rgancRegister);
        int LineListofHRP =validate.GetAnswerTypeRadioButtonID(rglineList);
        int MCPCard =validate.GetAnswerTypeRadioButtonID(rgmcpCards);
        int PMSmaFormats =validate.GetAnswerTypeRadioButtonID(rgpmsmaFormats);

        cv_ExistingSurvey.put("F1_Women_Identified_with_Anaemia",WithAnaemia);
        cv_ExistingSurvey.put("F2_Women_Identified_With_Severe_Anaemia",WithSevAnaemia );
        cv_ExistingSurvey.put("F3_Women_Identified_With_Pregnancy_Induced_Hypertension",WithPregInduceHypertension);
        cv_ExistingSurvey.put("F4_Women_Identified_with_Diabetes",WithDiabetes);
        cv_ExistingSurvey.put("F5_Women_Identified_as_Seropositive_for_HIV",SeropositiveforHIV);
        cv_ExistingSurvey.put("F6_Women_Identified_Seropositive_for_Syphilis",SerpositiveforSyphilis);
        cv_ExistingSurvey.put("F7_Women_Identified_with_hypothyroidism",Hypothyroidism);
        cv_ExistingSurvey.put("F8_Women_Identified_with_any_other_high_risk_factor",OtherHighRisk);
        cv_ExistingSurvey.put("F9_IFA_Distribution",IFADistribution);
        cv_ExistingSurvey.put("F10_Calcium_Supplementation",CalciumSupplementation);
        cv_ExistingSurvey.put("F11_Treatment_for_Hypertension",TreatmentforHypertension);
        cv_ExistingSurvey.put("F12_Treatment_for_Diabetes",TreatmentforDiabetes );
        cv_ExistingSurvey.put("F13_Treatment_for_other_high_risk_factors",TreatmentforOtherHighRisk);
        cv_ExistingSurvey.put("F14_PW_with_high_risk_Factors_Referred_for_further_Treatment",PWreferred);
        cv_ExistingSurvey.put("G1_Counselling_Services_being_provided",CounsellingServices);
        cv_ExistingSurvey.put("G2_Cadre_Providing_Counselling",CadreProviding);
        // G2_Other is written as an empty string on every save of this page.
        cv_ExistingSurvey.put("G2_Other","" );
        cv_ExistingSurvey.put("G3_Is_Group_Counselling_being_done",GroupCounselling);
        cv_ExistingSurvey.put("G4_Is_One_on_One_Counselling_being_done",OneOnOneCounselling);
        cv_ExistingSurvey.put("G5_Is_a_Counselling_Tool_Available_Flipbook_or_Safe_Motherhood_Booklet",Flipbook);
        cv_ExistingSurvey.put("G6_Are_Women_Counselled_for_Birth_Preparedness_and_Complication_Readiness",AreWomenCounselled);
        cv_ExistingSurvey.put("G7_Are_Women_counselled_for_post_partum_family_planning",postPartum);
        cv_ExistingSurvey.put("G8_Are_women_counselled_on_Nutrition_during_pregnancy",NutritionInPregnancy);
        cv_ExistingSurvey.put("H1_ANC_Register",AncRegister);
        cv_ExistingSurvey.put("H2_Line_list_of_HRP",LineListofHRP);
        cv_ExistingSurvey.put("H3_MCP_Cards",MCPCard);
        cv_ExistingSurvey.put("H4_PMSMA_reporting_Formats",PMSmaFormats);
        // Each page-4 save overwrites Survey_End_Time with the current time.
        cv_ExistingSurvey.put("Survey_End_Time",validate.getdateWithTime());

        String[] KeyColName = { "FormEvalGUID" };
        String[] KeyValues = { global.getsGlobalFormEvalGUID() };

        if (global.getsGlobalFormEvalGUID()!=null && global.getsGlobalFormEvalGUID().length()>0) {
            dataProvider.Save(cv_ExistingSurvey, "tbl_PMSMA", KeyColName, KeyValues, 1);
            CustomDeleteAlert("","",2);

        }
    }

    /**
     * Builds the State spinner from DataProvider's master list with a localized placeholder at
     * position 0, so position p stands for state p-1. When a saved row is loaded it selects the
     * saved State; the listener then stores the state ID and fills the District spinner, which
     * continues the cascade. Choosing the placeholder sets stateID to 0 but leaves the District
     * and Block lists as they were.
     */
    public void fillstate() {
        state = dataProvider.getMSTState();
        // One extra slot for the placeholder: with 3 states the array has 4 entries and the last
        // state sits at index 3.
        String[] state_Array = new String[state.size() + 1];
        state_Array[0] = myLang.getValue("select", R.string.state);
        for (int i = 0; i < state.size(); i++) {
            state_Array[i + 1] = state.get(i).getState_name();
        }
        adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_space, state_Array);
        adapter.setDropDownViewResource(R.layout.my_spinner);

        spinState.setAdapter(adapter);

        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {
            // returnStatepos returns 0 when the saved State is not in the list, which leaves the
            // placeholder selected.
            spinState.setSelection(returnStatepos(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("State"))));
        }

        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Subtracting 1 skips the placeholder: position 2 reads state.get(1).
                    stateID = state.get(position - 1).getState_id();
                    fillDistrict(stateID);

                } else {
                    stateID = 0;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Rebuilds the District spinner for one state code with the same placeholder offset. The saved
     * District is preselected whenever a saved row exists, even after the user picks another
     * state; if that code is not in the new list, returnDistpos gives 0 and the placeholder shows.
     * A real selection stores the district code and fills the Block spinner.
     */
    public void fillDistrict(int stateID) {
        District = dataProvider.getTblMstDistrict(stateID);
        String[] Dis_Array = new String[District.size() + 1];
        Dis_Array[0] = myLang.getValue("select", R.string.district);

        for (int i = 0; i < District.size(); i++) {
            Dis_Array[i + 1] = District.get(i).getDistrict();
        }
        adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_space, Dis_Array);
        adapter.setDropDownViewResource(R.layout.my_spinner);
        spinDistrict.setAdapter(adapter);


        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {
            spinDistrict.setSelection(returnDistpos(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("District"))));
        }


        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    DistrictID =District.get(position - 1).getDistrict_code();
                    fillBlock(DistrictID);
                } else {

                    DistrictID =0;
                }
            }

            @Override

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Last link of the cascade: lists the blocks of one district code, preselects the saved Block
     * when its code is in the list, and keeps BlockID in step with the selection, 0 for the
     * placeholder. Inside this method the parameter named District hides the District list field.
     */
    public void fillBlock(int District) {
        Block = dataProvider.getMSTBlock(District);
        String[] Block_array = new String[Block.size() + 1];
        Block_array[0] = myLang.getValue("select", R.string.block);

        for (int i = 0; i < Block.size(); i++) {
            Block_array[i + 1] = Block.get(i).getBlock_name();
        }

        adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_space, Block_array);
        adapter.setDropDownViewResource(R.layout.my_spinner);
        spinBlock.setAdapter(adapter);

        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {
            spinBlock.setSelection(returnBlockpos(validate.returnIntegerValue(tbl_PMSMAData.get(0).get("Block"))));
        }

        spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    BlockID = Block.get(position - 1).getBlock_Code();
                } else {
                    BlockID = 0;
                }
            }

            @Override

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Linear search giving the spinner position of a state ID, which is list index plus 1. With
     * IDs 5 and 9 in that order, ID 9 gives 2 and an unknown ID gives 0, the placeholder. The loop
     * does not stop at a match, so a repeated ID resolves to its last occurrence.
     */
    public int returnStatepos(int id) {
        int pos = 0;
        for (int i = 0; i < state.size(); i++) {
            if (id == state.get(i).getState_id()) {
                pos = i + 1;
            }
        }
        return pos;
    }

    /**
     * Same search over district codes: index plus 1, or 0 when the code is absent.
     */
    public int returnDistpos(int id) {
        int pos = 0;

        for (int i = 0; i < District.size(); i++) {
            if (id == District.get(i).getDistrict_code()) {
                pos = i + 1;
            }
        }
        return pos;
    }

    /**
     * Same search over block codes: index plus 1, or 0 when the code is absent.
     */
    public int returnBlockpos(int id) {
        int pos = 0;

        for (int i = 0; i < Block.size(); i++) {
            if (id == Block.get(i).getBlock_Code()) {
                pos = i + 1;
            }
        }
        return pos;
    }


    /**
     * Opens a time picker dialog bound to the given field. Cancel closes it, Clear empties the
     * field and closes it, and Set writes the picked time as a 24-hour string built from the
     * picker's hour and minute.
     */
    public void setTime(EditText txt) {
        final Dialog timepic = new Dialog(this);
        timepic.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.dialog_timepicker, null, false);
        // Tapping outside closes the dialog and leaves the field unchanged.
        timepic.setCanceledOnTouchOutside(true);
        timepic.setContentView(v);
        timepic.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnclear = (Button) timepic.findViewById(R.id.btnclear);
        Button btncancel = (Button) timepic.findViewById(R.id.btncancel);
        Button btnset = (Button) timepic.findViewById(R.id.btnset);
        timepic.show();

        timepic.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TimePicker timetext = (TimePicker) timepic.findViewById(R.id.idfordate);
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                timepic.dismiss();
            }
        });
        btnclear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt.setText("");
                timepic.dismiss();
            }
        });
        btnset.setOnClickListener(new View.OnClickListener() {
            String time;

            public void onClick(View v) {
                int hr = (timetext.getCurrentHour());
                int min = timetext.getCurrentMinute();
                String minute = "";
                String amPm = "";
                String hours = "";
                if (hr < 10) {
                    hours = ("0" + hr);
                } else {
                    hours = (String.valueOf(hr));
                }
                if (hr <= 12) {
                    if (hr == 0) {
                        hr += 12;
                        amPm = "AM";
                    } else if (hr == 12) {
                        amPm = "PM";
                    } else {
                        amPm = "AM";
                    }
                } else {
                    amPm = "PM";
                }
                // Minutes below 10 get a leading zero, so 5 becomes 05 in the final text.
                if (min < 10) {
                    minute = ("0" + min);
                } else {
                    minute = (String.valueOf(min));
                }
                if (hr < 10) {
                    hours = ("0" + hr);
                } else {
                    hours = (String.valueOf(hr));
                }
                time = (hours + ":" + minute + " " + amPm);
                time = time.replace("a.m.", "AM");
                time = time.replace("p.m.", "PM");
                // The field receives the 24-hour form: the picker hour padded to two digits, the
                // padded minute and :00 seconds. For 9:05 this gives 09:05:00, for 14:30 it gives
                // 14:30:00, and 7 minutes past midnight gives 00:07:00.
                time = (timetext.getCurrentHour() < 10 ? "0" : "") + timetext.getCurrentHour() + ":" + minute + ":00";
                txt.setText(time);
                timepic.dismiss();

            }
        });
    }

    /**
     * Opens a date picker for the given field. If the field already holds text it is parsed as
     * dd-MM-yyyy and the picker starts on that day. Set writes day, month and year joined by
     * dashes without zero padding; Cancel leaves the field unchanged.
     */
    public void setDateText(final EditText txt) {


        final Dialog datepic = new Dialog(this);
        datepic.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        datepic.setContentView(R.layout.datetimepicker);
        datepic.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button datesett = (Button) datepic.findViewById(R.id.set);
        Button cancelbtn = (Button) datepic.findViewById(R.id.cancle);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                datepic.dismiss();
            }
        });
        datetext = (DatePicker) datepic.findViewById(R.id.idfordate);

        // Only non-empty text is parsed; an empty field leaves the picker on its default date.
        if (txt != null && txt.getText().toString() != "" && txt.getText().toString().length() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault());
            // The Calendar starts at the current time, which is what the picker shows if parsing
            // throws.
            Calendar c = Calendar.getInstance(Locale.US);
            try {
                c.setTime(df.parse(txt.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            // init with a null listener only positions the picker; the chosen value is read back
            // when Set is pressed.
            datetext.init(year, month, dayOfMonth, null);
        }

        datesett.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                datetext.clearFocus();
                int getdays = datetext.getDayOfMonth();
                int getmnth = datetext.getMonth();
                // DatePicker months run 0 to 11, so one is added: a January pick has month 0 and
                // is written as 1.
                getmnth = getmnth + 1;
                int getyar = datetext.getYear();
                // No padding is added, so day 7 of January gives 7-1 followed by the year; the
                // dd-MM-yyyy parser above still reads this back, since SimpleDateFormat parsing
                // accepts single-digit day and month.
                String date = String.valueOf(getdays) + '-' + String.valueOf(getmnth) + '-' + String.valueOf(getyar);
                txt.setText(date);
                datepic.dismiss();
            }
        });
        datepic.show();
    }

    /**
     * Confirms a child or HRP save with a modal that touching outside cannot close; its button
     * reloads the child list when iFlag is 1 and the HRP list for any other value, so the new row
     * shows as soon as the popup closes.
     */
    public void CustomSaveAlert( final int iFlag) {

        final Dialog dialogSave = new Dialog(this);
        dialogSave.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.dialog_save, null, false);
        dialogSave.setCanceledOnTouchOutside(false);
        dialogSave.setContentView(v);
        dialogSave.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialogSave.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully));
        Button btn_yes = (Button) dialogSave.findViewById(R.id.btn_yes);
        btn_yes.setText(myLang.getValue("yes", R.string.ok));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iFlag ==1)
                {
                    dialogSave.dismiss();
                    fillgrid();

                }

                else
                {
                    dialogSave.dismiss();
                    fillgridHRP();

                }
            }
        });

        dialogSave.show();
    }

    /**
     * Reloads the survey row and selects the saved B1 to B9 and C1 to C8 answers on page 2; with
     * no row, the groups keep their current state.
     */
    public void ShowSectionBandC()
    {
        loadPMSMAData();
        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {

            validate.SetAnswerTypeRadioButton(rgbpApparatus,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B1_BP_Apparatus")));
            validate.SetAnswerTypeRadioButton(rgadultStethoscope,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B2_Adult_Stethoscope")));
            validate.SetAnswerTypeRadioButton(rgweighingMchn,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B3_Weighing_Machine")));
            validate.SetAnswerTypeRadioButton(rgheightScale,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B4_HeightScale")));
            validate.SetAnswerTypeRadioButton(rgmeasuringTape,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B5_Measuring_Tape")));
            validate.SetAnswerTypeRadioButton(rgtorch,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B6_Torch")));
            validate.SetAnswerTypeRadioButton(rgthermometer,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B7_Thermometer")));
            validate.SetAnswerTypeRadioButton(rgfetoscope,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B8_Fetoscope_Doppler_for_FHS")));
            validate.SetAnswerTypeRadioButton(rgsterile,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("B9_Sterile_Gloves")));
            validate.SetAnswerTypeRadioButton(rghemoglobin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C1_Hemoglobin")));
            validate.SetAnswerTypeRadioButton(rgurineAlbumin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C2_Urine_Albumin_Sugar")));
            validate.SetAnswerTypeRadioButton(rgscreening,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C3_Screening_for_Gestational_Diabetes_Mellitus_OGTT")));
            validate.SetAnswerTypeRadioButton(rgmalariaRdk,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C4_Malaria_Through_RDK")));
            validate.SetAnswerTypeRadioButton(rgpointOfCare,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C5_Point_of_Care_Test_for_Syphilis_VDRL_RPR")));
            validate.SetAnswerTypeRadioButton(rgwholeBlood,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C6_Whole_Blood_Finger_Prick_Test")));
            validate.SetAnswerTypeRadioButton(rgbloodgrouping,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C7_Blood_Grouping")));
            validate.SetAnswerTypeRadioButton(rgultrasound,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("C8_Ultrasound_In_House_Outsourced")));
        }
    }

    /**
     * Restores page 3's D1 to D17 and E1 to E6 answers from the survey row, using the same column
     * names that saveSectionDandE writes.
     */
    public void ShowSectionDandE()
    {
        loadPMSMAData();
        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {


            validate.SetAnswerTypeRadioButton(rgifaTablets,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D1_IFA_Tablets")));
            validate.SetAnswerTypeRadioButton(rgfolicAcid,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D2_Tab_Folic_Acid")));
            validate.SetAnswerTypeRadioButton(rgcapAmpicillin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D3_Cap_Ampicillin")));
            validate.SetAnswerTypeRadioButton(rgcapAmoxicillin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D4_Cap_Amoxicillin")));
            validate.SetAnswerTypeRadioButton(rgmetronidazole,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D5_Tab_Metronidazole")));
            validate.SetAnswerTypeRadioButton(rggentamacin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D6_Gentamicin")));
            validate.SetAnswerTypeRadioButton(rgdexamethasone,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D7_Inj_Dexamethasone")));
            validate.SetAnswerTypeRadioButton(rgtetanus,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D8_Inj_Tetanus_Toxoid")));
            validate.SetAnswerTypeRadioButton(rgtabCalcium,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D9_Tab_Calcium_500mg_Vit_D3")));
            validate.SetAnswerTypeRadioButton(rgtabAlbendazole,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D10_Tab_Albendazole")));
            validate.SetAnswerTypeRadioButton(rgmethyldopa,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D11_Tab_Methyldopa")));
            validate.SetAnswerTypeRadioButton(rginjLabetalol,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D12_Inj_Labetalol")));
            validate.SetAnswerTypeRadioButton(rgtabLabetalol,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D13_Tab_Labetalol")));
            validate.SetAnswerTypeRadioButton(rgparacetamol,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D14_Tab_Paracetamol")));
            validate.SetAnswerTypeRadioButton(rgchloroquine,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D15_Tab_Chloroquine")));
            validate.SetAnswerTypeRadioButton(rgnifedipine,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D16_Tab_Nifedipine")));
            validate.SetAnswerTypeRadioButton(rgerythromycin,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("D17_Erythromycin")));
            validate.SetAnswerTypeRadioButton(rgcleanToilet,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E1_Clean_Toilet_for_PW")));
            validate.SetAnswerTypeRadioButton(rgadequateWaiting,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E2_Adequate_Waiting_Space_for_Women")));
            validate.SetAnswerTypeRadioButton(rgprovisionOf,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E3_Provision_of_Drinking_Water")));
            validate.SetAnswerTypeRadioButton(rgexaminationTables,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E4_Examination_Tables_in_ANC_Clinic")));
            validate.SetAnswerTypeRadioButton(rgadequateSign,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E5_Adequate_Sign_Posting_for_ANC_Services")));
            validate.SetAnswerTypeRadioButton(rgiecMaterial,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("E6_IEC_Material_on_PMSMA")));
        }
    }

    /**
     * Restores page 4's F, G and H answers from the survey row; G2_Other and Survey_End_Time are
     * not read back.
     */
    public void ShowSectionFandJ()
    {
        loadPMSMAData();
        if (tbl_PMSMAData != null && tbl_PMSMAData.size() > 0) {


            validate.SetAnswerTypeRadioButton(rgwomenWithAnaemia,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F1_Women_Identified_with_Anaemia")));
            validate.SetAnswerTypeRadioButton(rgwomenWithSevere,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F2_Women_Identified_With_Severe_Anaemia")));
            validate.SetAnswerTypeRadioButton(rgwomenWithPregnancy,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F3_Women_Identified_With_Pregnancy_Induced_Hypertension")));
            validate.SetAnswerTypeRadioButton(rgwomenWithDiabetes,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F4_Women_Identified_with_Diabetes")));
            validate.SetAnswerTypeRadioButton(rgseropositiveHiv,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F5_Women_Identified_as_Seropositive_for_HIV")));
            validate.SetAnswerTypeRadioButton(rgwomenSyphilis,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F6_Women_Identified_Seropositive_for_Syphilis")));
            validate.SetAnswerTypeRadioButton(rgwomenHypothyroidism,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F7_Women_Identified_with_hypothyroidism")));
            validate.SetAnswerTypeRadioButton(rgwomenHighRisk,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F8_Women_Identified_with_any_other_high_risk_factor")));
            validate.SetAnswerTypeRadioButton(rgifaDistribution,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F9_IFA_Distribution")));
            validate.SetAnswerTypeRadioButton(rgsupplemation,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F10_Calcium_Supplementation")));
            validate.SetAnswerTypeRadioButton(rgtreatmentHypertension,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F11_Treatment_for_Hypertension")));
            validate.SetAnswerTypeRadioButton(rgtreatmentDiabetes,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F12_Treatment_for_Diabetes")));
            validate.SetAnswerTypeRadioButton(rgtreatmentHighRisk,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F13_Treatment_for_other_high_risk_factors")));
            validate.SetAnswerTypeRadioButton(rgpwTreatment,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("F14_PW_with_high_risk_Factors_Referred_for_further_Treatment")));
            validate.SetAnswerTypeRadioButton(rgcounsellingProvided,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G1_Counselling_Services_being_provided")));
            validate.SetAnswerTypeRadioButton(rgcadreCounselling,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G2_Cadre_Providing_Counselling")));
            validate.SetAnswerTypeRadioButton(rgisGroupDone,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G3_Is_Group_Counselling_being_done")));
            validate.SetAnswerTypeRadioButton(rgisOneOnOne,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G4_Is_One_on_One_Counselling_being_done")));
            validate.SetAnswerTypeRadioButton(rgisAFlipbook,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G5_Is_a_Counselling_Tool_Available_Flipbook_or_Safe_Motherhood_Booklet")));
            validate.SetAnswerTypeRadioButton(rgareWomenCounselled,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G6_Are_Women_Counselled_for_Birth_Preparedness_and_Complication_Readiness")));
            validate.SetAnswerTypeRadioButton(rgpartumFamily,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G7_Are_Women_counselled_for_post_partum_family_planning")));
            validate.SetAnswerTypeRadioButton(rgnutritionPregnancy,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("G8_Are_women_counselled_on_Nutrition_during_pregnancy")));
            validate.SetAnswerTypeRadioButton(rgancRegister,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("H1_ANC_Register")));
            validate.SetAnswerTypeRadioButton(rglineList,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("H2_Line_list_of_HRP")));
            validate.SetAnswerTypeRadioButton(rgmcpCards,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("H3_MCP_Cards")));
            validate.SetAnswerTypeRadioButton(rgpmsmaFormats,validate.returnIntegerValue(tbl_PMSMAData.get(0).get("H4_PMSMA_reporting_Formats")));

        }
    }


    /**
     * Lists every child record of the current survey in recycler_view. A new adapter is built on
     * each call, so a save or delete refreshes the list by calling this again; a null result
     * leaves the previous adapter in place.
     */
    private void fillgrid() {

        FormData = dataProvider.getDynamicVal("Select * from tbl_PMSMA_Child where FormEvalGUID='"+ global.getsGlobalFormEvalGUID()+"'");
        if (FormData != null) {

            mAdapter = new McpPopup_Adapter(this, FormData);
            recycler_view.setAdapter(mAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(this));

        }

    }

    /**
     * Lists the survey's tbl_PMSMA_HRP rows in recycler_Sectionj; called again after HRP saves and
     * deletes to refresh the list.
     */
    private void fillgridHRP() {

        FormDataHRP = dataProvider.getDynamicVal("Select * from tbl_PMSMA_HRP where FormEvalGUID='"+ global.getsGlobalFormEvalGUID()+"'");
        if (FormDataHRP != null) {

            pmsmaHRP_Adapter = new PmsmaHRP_Adapter(this, FormDataHRP);
            recycler_Sectionj.setAdapter(pmsmaHRP_Adapter);
            recycler_Sectionj.setLayoutManager(new LinearLayoutManager(this));

        }

    }

    /**
     * One dialog serving several roles chosen by iflag. Flags 1 and 2 show how many child or HRP
     * records the survey has; flag 1's No opens a blank HRP popup and flag 2's No leaves for the
     * survey list, while Yes only closes. Any other flag shows a delete question: Yes with flag 3
     * deletes the child row matching both arguments and reloads that list, and Yes with any other
     * value deletes the HRP row whose HRPID equals the second argument and reloads the HRP list.
     */
    public void CustomDeleteAlert(final String FormEvalGUID,final String FormEvalGUID_Child, final int iflag) {

       dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.dialog_logout, null, false);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setContentView(v);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog1.findViewById(R.id.txt_alert_message);

        if (iflag ==1)
        {
            // The count comes from a COUNT query over child keys for this survey, placed between
            // the two localized phrases.
            txt_alert_message.setText( myLang.getValue("you_have_added", R.string.you_have_added)+ " " + dataProvider.getMaxRecord("Select Count(FormEvalGUID_Child) from tbl_PMSMA_Child where FormEvalGUID='" + global.getsGlobalFormEvalGUID()+ "'") + " "+ myLang.getValue("recordmcp", R.string.recordmcp));
        }
        else if (iflag==2)
        {
            txt_alert_message.setText( myLang.getValue("you_have_added", R.string.you_have_added)+ " " + dataProvider.getMaxRecord("Select Count(HRPID) from tbl_PMSMA_HRP where FormEvalGUID='" + global.getsGlobalFormEvalGUID()+ "'") + " "+ myLang.getValue("recordhrp", R.string.recordhrp));
        }
        else
        {
            txt_alert_message.setText(myLang.getValue("delete_survey_que", R.string.delete_survey_que));
        }
        Button btn_yes = (Button) dialog1.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iflag ==1)
                {
                    dialog1.dismiss();

                }
                else if(iflag==2)
                {
                    dialog1.dismiss();
                }
                else  if (iflag==3)
                {
                    // Both keys come from the arguments rather than from Global, so a row other
                    // than the one being edited can be removed.
                    String sql = "Delete from tbl_PMSMA_Child where FormEvalGUID='"+ FormEvalGUID +"' and FormEvalGUID_Child='"+ FormEvalGUID_Child +"'";
                    dataProvider.executeSql(sql);
                    fillgrid();
                    dialog1.dismiss();
                }
                else
                {
                    String sqlHRP = "Delete from tbl_PMSMA_HRP where FormEvalGUID='"+ FormEvalGUID +"' and HRPID='"+ FormEvalGUID_Child +"'";
                    dataProvider.executeSql(sqlHRP);
                    fillgridHRP();
                    dialog1.dismiss();
                }
            }
        });
        Button btn_no = (Button) dialog1.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iflag ==1)
                {
                    dialog1.dismiss();
                    // The child GUID is cleared before openDialogHRP so its lookup and Save treat
                    // the popup as a new HRP record.
                    global.setsGlobalFormEvalChildGUID("");
                    openDialogHRP();


                }
                else if (iflag==2)
                {
                    // From the page-4 finishing dialog, No ends the session by opening the survey
                    // list and closing this screen.
                    Intent intent = new Intent(PMSMASurveyActivity.this, PMSMASurveyListActivity.class);
                    startActivity(intent);
                    finish();
                    dialog1.dismiss();
                }
                else
                dialog1.dismiss();


            }
        });
        dialog1.show();

    }

    /**
     * Creates a GPSTracker and copies its coordinates into the fields when it reports that a
     * location is available; otherwise it asks the tracker to show its settings prompt and leaves
     * latitude and longitude as they were, 0.0 until a fix has been read.
     */
    public void getLocation() {
        gps = new GPSTracker(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
    }
    /**
     * Gate for leaving page 1: returns 1 when either coordinate is 0.0, after showing a toast and
     * trying getLocation again, and 0 otherwise. No Section A answer is checked, so once a fix
     * arrives a later Next press lets the page through.
     */
    public int SectionAValdation() {
        int L = 0;
        if (latitude == 0.0 || longitude == 0.0) {
            Toast.makeText(this, "Please Enable GPS/network in settings" , Toast.LENGTH_LONG).show();
            L = 1;
            getLocation();
        }
        else
        {
            L = 0;
        }



        return L;
    }
}
