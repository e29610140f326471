/*
 * Runs one survey form as a paged screen: a location page of cascading spinners, then one page per
 * form question, with answers written to the local database through DataProvider. On the location
 * page, Next checks the choices with checkMaditoryField and stores them through SaveStaticData,
 * which creates the FormEvaluation row and puts its GUID in the shared Global object. On each
 * later page the answer is read back from the grid's child views, checked by CheckValidation and
 * stored by SaveRecord before fillQuestion moves on. fillQuestion also applies skip logic,
 * deleting a hidden question's answer and stepping past it in the direction of travel. The page
 * index currentpage, the six selected location IDs and the Global GUID are shared by all of these,
 * so the location page must be saved before any answer is stored.
 */
package zenmevia.com.surveyapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import zenmevia.com.surveyapp.Adapter.StartSurvey_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Object.FormEvaluation;
import zenmevia.com.surveyapp.Object.MSTBlock;
import zenmevia.com.surveyapp.Object.MSTDistrict;
import zenmevia.com.surveyapp.Object.MSTFormQuestion;
import zenmevia.com.surveyapp.Object.MSTGP;
import zenmevia.com.surveyapp.Object.MSTState;
import zenmevia.com.surveyapp.Object.MSTVillage;
import zenmevia.com.surveyapp.Object.MSTWard;
import zenmevia.com.surveyapp.Utility.SkipLogic;
import zenmevia.com.surveyapp.Utility.Validate;

public class StartSurvey extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    Global global;
    /**
     * Every query on this screen goes through this one helper, and all of them are built as SQL
     * strings by concatenation.
     */
    DataProvider dataProvider;
    SaveRecordInfo myLang;
    /**
     * Decides from a question's visibility expression whether fillQuestion skips the page, and
     * turns a question's condition into an error text in CheckValidation.
     */
    SkipLogic sSkipLogic;
    ViewPager mViewPager;
    /**
     * Requested at the end of onCreate because getLocation, and through it the photo stamps and
     * the completion update, read a GPS fix.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_CODE_PERMISSION = 2;

    GridView gridQues;
    TextView idformName;
    Button button_Prev, button_Next;
    /**
     * Holds the "lat X long Y" text that onActivityResult draws onto a captured or picked photo.
     */
    String textforImage = "";

    /**
     * Reloaded from the database on every fillQuestion call, so it stays null until the first
     * question page is shown; CheckValidation and SaveRecord index it with currentpage.
     */
    ArrayList<MSTFormQuestion> question = null;
    int currentpage = -1;  // -1 is the location page, 0..questionCount-1 are the question pages

    //Location Section Start..
    int iFormLevel = 0;
    public ArrayList<MSTState> state = new ArrayList<>();
    public ArrayList<MSTDistrict> District = new ArrayList<>();
    /**
     * Filled only when an existing evaluation GUID is set; its first row supplies the spinner
     * positions that each fill method restores.
     */
    public ArrayList<FormEvaluation> evaluations = new ArrayList<>();
    public ArrayList<MSTBlock> Block = new ArrayList<>();
    public ArrayList<MSTGP> GP = new ArrayList<>();
    public ArrayList<MSTVillage> Village = new ArrayList<>();
    public ArrayList<MSTWard> Ward = new ArrayList<>();

    String VersionName = "";
    /**
     * Sent with the completion update: the Android ID on API levels above P, otherwise the
     * TelephonyManager device ID.
     */
    String sTablateIMEIno = "";

    TextView tvState, tvDistrict, tvBlock, tvPanchayat, tvVillage, tvWard;

    int LanguageID = 0;
    /**
     * 1 keeps Next blocked on a child-record question (type 7) until the dialog's No button sets
     * it to 0; Prev resets it to 1 so the question asks again.
     */
    int iCheckChildPopup = 1;
    /**
     * Each location ID is 0 while its spinner shows the prompt row, and checkMaditoryField treats
     * 0 as nothing chosen.
     */
    int stateID = 0;
    int DistrictID = 0;
    int BlockID = 0;
    int panchayatID = 0;
    int VillageID = 0;
    int WardID = 0;

    /**
     * Message that CheckValidation leaves for the Next handler's toast; the location page uses a
     * local variable of the same name instead.
     */
    String alertMsg = "";
    /**
     * The container of the location page; it and gridQues are swapped visible and gone as the user
     * crosses between page -1 and page 0.
     */
    ScrollView lyStatic;

    /**
     * Builds the screen, wires Prev and Next, reveals the location levels the form needs, loads
     * the state list and asks for the location permission. Everything reads Global for the form ID
     * and the evaluation GUID, so Global must be set before this activity starts.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_survey);

        dataProvider = new DataProvider(StartSurvey.this);
        global = (Global) getApplication();
        sharedPreferences = getSharedPreferences("SurveyApp", MODE_PRIVATE);
        LanguageID = sharedPreferences.getInt("LanguageID", 0);

        myLang = new SaveRecordInfo(StartSurvey.this);
        sSkipLogic = new SkipLogic(StartSurvey.this);

        VersionName = getResources().getString(R.string.versionName);
        // Reading the device ID can throw on some devices and API levels, so the try block leaves
        // sTablateIMEIno empty rather than stop the screen.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                sTablateIMEIno = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                sTablateIMEIno = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lyStatic = findViewById(R.id.lyStatic);
        gridQues = findViewById(R.id.gridQues);
        gridQues.setVisibility(View.GONE);


        //form Name
        idformName = findViewById(R.id.idformName);
        // The left join keeps the base form name when the chosen language has no translation row,
        // so the title is never left without a name just because a translation is missing.
        String sQry = "Select \n" +
                "case when tblformDifferentLanguages.formName is null then mstForm.formName else tblFormDifferentLanguages.FormName end as FormName, mstform.FormID from " +
                " mstform  left join " +
                " (select * from tblFormDifferentLanguages where  tblFormDifferentLanguages.languageID = "+LanguageID+" ) as tblFormDifferentLanguages  on tblFormDifferentLanguages.formID = mstform.formID " +
                " where  mstform.formID in ('" + global.getiGlobalFormID() + "') and  mstForm.isDeleted=0";
        idformName.setText(String.valueOf(dataProvider.getRecord(sQry)));

        //Assign TextView
        tvState = findViewById(R.id.tvState);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvBlock = findViewById(R.id.tvBlock);
        tvPanchayat = findViewById(R.id.tvPanchayat);
        tvVillage = findViewById(R.id.tvVillage);
        tvWard = findViewById(R.id.tvWard);

        // Labels come from SaveRecordInfo by key, with the string resource as the fallback value.
        tvState.setText(myLang.getValue("state", R.string.state));
        tvDistrict.setText(myLang.getValue("district", R.string.district));
        tvBlock.setText(myLang.getValue("block", R.string.block));
        tvPanchayat.setText(myLang.getValue("panchayat", R.string.panchayat));
        tvVillage.setText(myLang.getValue("village", R.string.village));
        tvWard.setText(myLang.getValue("ward", R.string.ward));

        //Assign Spinner
        spinState = findViewById(R.id.spinState);
        spinDistrict = findViewById(R.id.spinDistrict);
        spinBlock = findViewById(R.id.spinBlock);
        spinPanchayat = findViewById(R.id.spinPanchayat);
        spinVillage = findViewById(R.id.spinVillage);
        spinWard = findViewById(R.id.spinWard);

        button_Prev = findViewById(R.id.button_Prev);
        button_Next = findViewById(R.id.button_Next);
        button_Prev.setText(myLang.getValue("previous", R.string.previous));
        button_Next.setText(myLang.getValue("next", R.string.next));
        // Hidden at first because the screen opens on the location page, where there is nothing
        // before it.
        button_Prev.setVisibility(View.INVISIBLE);
        button_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prev takes two paths: from the first question it returns to the location page
                // without reloading anything, and from a later question it steps back and lets
                // fillQuestion skip hidden questions backward (mode 100).
                iCheckChildPopup = 1;
                if (currentpage == 0) {
                    currentpage--;
                    button_Prev.setVisibility(View.INVISIBLE);
                    button_Next.setText(myLang.getValue("next", R.string.next));
                    //Set Visibility....
                    gridQues.setVisibility(View.GONE);
                    lyStatic.setVisibility(View.VISIBLE);

                } else {
                    currentpage--;
                    fillQuestion(100);
                }
            }
        });

        button_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the location page, Next saves the location first so the evaluation GUID
                // exists before any answer row refers to it.
                if (currentpage == -1) {
                    String alertMsg = checkMaditoryField();
                    if (alertMsg.length() == 0) {
                        SaveStaticData();
                        currentpage++;
                        button_Prev.setVisibility(View.VISIBLE);
                        //Set Visibility....
                        gridQues.setVisibility(View.VISIBLE);
                        lyStatic.setVisibility(View.GONE);

                        fillQuestion(200);
                    } else {
                        Toast.makeText(StartSurvey.this, "  " + alertMsg + " ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // CheckValidation returns 100 for a missing, malformed or child-record answer
                    // and 101 for a failed condition; any other value lets the answer be saved.
                    int val = CheckValidation();
                    if (val != 100 && val != 101) {
                        SaveRecord();
                        // The page only advances while questions remain; on the last page
                        // SaveRecord has already marked the evaluation complete and shown the save
                        // dialog. Example: with 5 questions, pressing Next on page 3 moves to page
                        // 4 and relabels the button Save.
                        if (currentpage < question.size() - 1) {
                            currentpage++;
                            gridQues.setVisibility(View.VISIBLE);
                            fillQuestion(200);
                        }
                        if (currentpage == question.size() - 1) {
                            button_Next.setText(myLang.getValue("save", R.string.save));
                        }
                    } else {
                        Toast.makeText(StartSurvey.this, "  " + alertMsg + " ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        iFormLevel = global.getiGlobalFormLevel();
        //check guid is blank
        if (global.getsGlobalFormEvalGUID() != null) {
            if (global.getsGlobalFormEvalGUID().length() > 0) {
                //load the saved location data of this evaluation
                evaluations = dataProvider.getFormEvaluation(global.getiGlobalProjectID(), global.getiGlobalFormID(), global.getsGlobalFormEvalGUID(), 3, global.getsGlobalUserID());
            }
        }

        // Each level reveals its own label and spinner plus those of every level above; any other
        // value leaves these views as the layout defines them, which also means checkMaditoryField
        // requires nothing.
        if (iFormLevel == 1) {
            tvState.setVisibility(View.VISIBLE);
            spinState.setVisibility(View.VISIBLE);
        } else if (iFormLevel == 2) {
            tvState.setVisibility(View.VISIBLE);
            tvDistrict.setVisibility(View.VISIBLE);

            spinState.setVisibility(View.VISIBLE);
            spinDistrict.setVisibility(View.VISIBLE);
        } else if (iFormLevel == 3) {
            tvState.setVisibility(View.VISIBLE);
            tvDistrict.setVisibility(View.VISIBLE);
            tvBlock.setVisibility(View.VISIBLE);

            spinState.setVisibility(View.VISIBLE);
            spinDistrict.setVisibility(View.VISIBLE);
            spinBlock.setVisibility(View.VISIBLE);
        } else if (iFormLevel == 4) {
            tvState.setVisibility(View.VISIBLE);
            tvDistrict.setVisibility(View.VISIBLE);
            tvBlock.setVisibility(View.VISIBLE);
            tvPanchayat.setVisibility(View.VISIBLE);

            spinState.setVisibility(View.VISIBLE);
            spinDistrict.setVisibility(View.VISIBLE);
            spinBlock.setVisibility(View.VISIBLE);
            spinPanchayat.setVisibility(View.VISIBLE);
        } else if (iFormLevel == 5) {
            tvState.setVisibility(View.VISIBLE);
            tvDistrict.setVisibility(View.VISIBLE);
            tvBlock.setVisibility(View.VISIBLE);
            tvPanchayat.setVisibility(View.VISIBLE);
            tvVillage.setVisibility(View.VISIBLE);

            spinState.setVisibility(View.VISIBLE);
            spinDistrict.setVisibility(View.VISIBLE);
            spinBlock.setVisibility(View.VISIBLE);
            spinPanchayat.setVisibility(View.VISIBLE);

            spinVillage.setVisibility(View.VISIBLE);
        } else if (iFormLevel == 6) {
            tvState.setVisibility(View.VISIBLE);
            tvDistrict.setVisibility(View.VISIBLE);
            tvBlock.setVisibility(View.VISIBLE);
            tvPanchayat.setVisibility(View.VISIBLE);
            tvVillage.setVisibility(View.VISIBLE);
            tvWard.setVisibility(View.VISIBLE);

            spinState.setVisibility(View.VISIBLE);
            spinDistrict.setVisibility(View.VISIBLE);
            spinBlock.setVisibility(View.VISIBLE);
            spinPanchayat.setVisibility(View.VISIBLE);
            spinVillage.setVisibility(View.VISIBLE);
            spinWard.setVisibility(View.VISIBLE);

            // The ward list is not tied to a village, so it can be filled at once, before the
            // state chain has cascaded.
            fillWard();
        }
        // Loading states starts the cascade: each selection fills the next level down until
        // iFormLevel is reached.
        fillstate();


        try {
            // Only asks; the screen goes on whether or not the permission is granted, and
            // getLocation copes through GPSTracker.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String checkMaditoryField() {
        // Checks levels from top to bottom and reports only the first gap, so a user missing both
        // state and block sees only the state message. Hidden spinners are never required, which
        // ties the check to iFormLevel.
        String sError = "";

        if (spinState.getVisibility() == View.VISIBLE && stateID == 0) {
            sError = myLang.getValue("select_state", R.string.select_state);
        } else if (spinDistrict.getVisibility() == View.VISIBLE && DistrictID == 0) {
            sError = myLang.getValue("select_district", R.string.select_district);
        } else if (spinBlock.getVisibility() == View.VISIBLE && BlockID == 0) {
            sError = myLang.getValue("select_block", R.string.select_block);
        } else if (spinPanchayat.getVisibility() == View.VISIBLE && panchayatID == 0) {
            sError = myLang.getValue("select_panchayat", R.string.select_panchayat);
        } else if (spinVillage.getVisibility() == View.VISIBLE && VillageID == 0) {
            sError = myLang.getValue("select_village", R.string.select_village);
        } else if (spinWard.getVisibility() == View.VISIBLE && WardID == 0) {
            sError = myLang.getValue("select_ward", R.string.select_ward);
        }
        return sError;
    }

    Spinner spinState, spinDistrict, spinBlock, spinPanchayat, spinVillage, spinWard;
    ArrayAdapter<String> adapter;

    public int returnStatepos(int iStateID) {

        // Position 0 is the "select" prompt, so a match at list index i maps to spinner position i
        // + 1. Example: states with IDs 7 and 12 give ID 12 the position 2. An ID not in the list
        // gives 0, the prompt, and if an ID appears twice the later one wins.
        int iPos = 0;
        for (int i = 0; i < state.size(); i++) {
            if (iStateID == state.get(i).getState_id()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillstate() {

        // The list is rebuilt on every call and stays parallel to the spinner rows shifted by one,
        // which is what lets the listener read state.get(position - 1).
        state = dataProvider.getMSTState();
        String[] stateName = new String[state.size() + 1];
        stateName[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < state.size(); i++) {
            stateName[i + 1] = state.get(i).getState_name();
        }
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                stateName);
        spinState.setAdapter(adapter);
        // Restores the saved state when an existing evaluation is opened.
        if (evaluations != null && evaluations.size() > 0) {
            spinState.setSelection(returnStatepos(evaluations.get(0).getStateID()));
        }
        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The prompt row clears stateID, so checkMaditoryField will ask for a state again.
                if (position > 0) {
                    stateID = state.get(position - 1).getState_id();
                } else {
                    stateID = 0;
                }
                // A district list is only needed when the form goes below state level.
                if (iFormLevel > 1) {
                    fillDistrict(stateID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    public int returnDistpos(int iDistcode) {

        // Same mapping as returnStatepos but against district codes: list index i becomes spinner
        // position i + 1, and 0 means not found.
        int iPos = 0;
        for (int i = 0; i < District.size(); i++) {
            if (iDistcode == District.get(i).getDistrict_code()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillDistrict(int iStateID) {
        // Districts are loaded for the chosen state; with stateID 0 the list holds whatever the
        // provider returns for that ID, and the prompt row is still added.
        District = dataProvider.getTblMstDistrict(iStateID);
        String[] districtName = new String[District.size() + 1];
        districtName[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < District.size(); i++) {
            districtName[i + 1] = District.get(i).getDistrict();
        }

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, districtName);
        spinDistrict.setAdapter(adapter);
        // The saved district is restored every time the list is rebuilt, including after the user
        // changes state by hand.
        if (evaluations != null && evaluations.size() > 0) {
            spinDistrict.setSelection(returnDistpos(evaluations.get(0).getDistrictID()));
        }
        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    DistrictID = District.get(position - 1).getDistrict_code();
                } else {
                    DistrictID = 0;
                }
                // Only forms with three or more levels cascade into blocks.
                if (iFormLevel > 2) {
                    fillBlock(DistrictID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    public int returnBlockpos(int iBlockcode) {

        // Maps a block code to its spinner position, one past its list index, or 0 when absent.
        int iPos = 0;
        for (int i = 0; i < Block.size(); i++) {
            if (iBlockcode == Block.get(i).getBlock_Code()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillBlock(int iDistcode) {
        // The block list depends on the district code, so it is reloaded whenever the district
        // selection changes.
        Block = dataProvider.getMSTBlock(iDistcode);
        String[] blocknames = new String[Block.size() + 1];
        blocknames[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < Block.size(); i++) {
            blocknames[i + 1] = Block.get(i).getBlock_name();
        }
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                blocknames);
        spinBlock.setAdapter(adapter);
        if (evaluations != null && evaluations.size() > 0) {
            spinBlock.setSelection(returnBlockpos(evaluations.get(0).getBlockID()));
        }
        spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    BlockID = Block.get(position - 1).getBlock_Code();
                } else {
                    BlockID = 0;
                }
                // Forms with four or more levels go on to panchayats.
                if (iFormLevel > 3) {
                    fillPanchayat(BlockID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    public int returnGPpos(int igpcode) {

        // Maps a panchayat code to its spinner position, one past its list index, or 0 when
        // absent.
        int iPos = 0;
        for (int i = 0; i < GP.size(); i++) {
            if (igpcode == GP.get(i).getGp_Code()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillPanchayat(int iBlockcode) {

        // Panchayats are loaded by block code; panchayatID is stored in the GPID column by
        // SaveStaticData.
        GP = dataProvider.getMSTGP(iBlockcode);
        String[] panchayatNames = new String[GP.size() + 1];
        panchayatNames[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < GP.size(); i++) {
            panchayatNames[i + 1] = GP.get(i).getGp_name();
        }
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                panchayatNames);

        spinPanchayat.setAdapter(adapter);
        if (evaluations != null && evaluations.size() > 0) {
            spinPanchayat.setSelection(returnGPpos(evaluations.get(0).getGPID()));
        }

        spinPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    panchayatID = GP.get(position - 1).getGp_Code();
                } else {
                    panchayatID = 0;
                }
                // Forms with five or more levels go on to villages.
                if (iFormLevel > 4) {
                    fillVillage(panchayatID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }


    public int returnVillagepos(int iVillagecode) {

        // Maps a village code to its spinner position, one past its list index, or 0 when absent.
        int iPos = 0;
        for (int i = 0; i < Village.size(); i++) {
            if (iVillagecode == Village.get(i).getVillage_Code()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillVillage(int iGpcode) {

        // The village list is the last level of the chain and cascades no further.
        Village = dataProvider.getMSTVillage(iGpcode);
        String[] villagename = new String[Village.size() + 1];
        villagename[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < Village.size(); i++) {
            villagename[i + 1] = Village.get(i).getVillage();
        }
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                villagename);
        spinVillage.setAdapter(adapter);
        if (evaluations != null && evaluations.size() > 0) {
            spinVillage.setSelection(returnVillagepos(evaluations.get(0).getVillageID()));
        }

        spinVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    VillageID = Village.get(position - 1).getVillage_Code();
                } else {
                    VillageID = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    public int returnWardpos(int iWardcode) {

        // Maps a ward number to its spinner position, one past its list index, or 0 when absent.
        int iPos = 0;
        for (int i = 0; i < Ward.size(); i++) {
            if (iWardcode == Ward.get(i).getWardNo()) {
                iPos = i + 1;
            }
        }
        return iPos;
    }

    public void fillWard() {
        // Wards are loaded without any parent ID, unlike every other level.
        Ward = dataProvider.getMSTWard();
        String[] wardName = new String[Ward.size() + 1];
        wardName[0] = myLang.getValue("select", R.string.select);
        for (int i = 0; i < Ward.size(); i++) {
            wardName[i + 1] = Ward.get(i).getWardName();
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, wardName);
        spinWard.setAdapter(adapter);
        if (evaluations != null && evaluations.size() > 0) {
            spinWard.setSelection(returnWardpos(evaluations.get(0).getWardID()));
        }

        spinWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position > 0) {
                    // The ward number, not a separate ID, becomes WardID and is written to the
                    // WardID column.
                    WardID = Ward.get(position - 1).getWardNo();
                } else {
                    WardID = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    //Location Section finish..

    private void fillQuestion(int mode) {
        // Shows the question at currentpage, stepping past hidden ones in the direction given by
        // mode (200 from Next, 100 from Prev), and marks the evaluation complete when forward
        // skipping runs past the last question. The question list is reloaded on every call, and
        // the keyboard is hidden and a fresh GPS fix taken before the page changes.
        downKeypad();
        getLocation();
        question = dataProvider.getMSTFormQuestion(global.getiGlobalFormID(), LanguageID);
        if (question != null) {
            if (question.size() > currentpage) {

                if (question.get(currentpage).getIsVisible().length() > 0) {
                    // A hidden question's stored answer is deleted, so an answer given before a
                    // skip rule applied does not stay in the evaluation.
                    if (sSkipLogic.skipQuestion(question.get(currentpage).getIsVisible()) == 1) {
                        String sQry = "Delete from FormEvalQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + question.get(currentpage).getQuestionID() + "' ";
                        if (mode == 200) {
                            dataProvider.executeSql(sQry);
                            // Forward skip: recurse on the next page and return, so this call does
                            // not also draw the skipped page. If nothing remains, currentpage now
                            // equals the question count and control falls through to the
                            // completion block below.
                            currentpage++;
                            if (question.size() > currentpage) {
                                fillQuestion(200);
                                return;
                            }
                        } else if (mode == 100) {
                            dataProvider.executeSql(sQry);
                            currentpage--;
                            // Backward skip: keep stepping back. Below the first question,
                            // currentpage is set to 0 so the Prev handler takes its first-page
                            // branch and shows the location page, leaving currentpage at -1.
                            if (currentpage >= 0) {
                                fillQuestion(100);
                            } else {
                                // Nothing before the first question: the location page, as Prev shows it from there.
                                currentpage = 0;
                                button_Prev.callOnClick();
                            }
                        }
                    }
                }

                StartSurvey_Adapter adapterQues = new StartSurvey_Adapter(StartSurvey.this, question, currentpage);
                // The guard is needed because skipping can leave currentpage at -1 or at the
                // question count, and neither names a question to show.
                if (currentpage >= 0 && question.size() > currentpage) {
                    gridQues.setAdapter(adapterQues);
                    button_Next.setText(currentpage == question.size() - 1 ? myLang.getValue("save", R.string.save) : myLang.getValue("next", R.string.next));
                }

                // Reached only after a forward skip has passed the last question. It does the same
                // completion update as SaveRecord's last-page branch but closes the screen
                // straight away instead of showing the save dialog.
                if (currentpage == question.size()) {
                    getLocation();
                    String Qry = "Update FormEvaluation set IsCompleted=1,Latitude='" + latitude + "',Longitude='" + longitude + "',VersionName='" + VersionName + "',TabletIMEIno='" + sTablateIMEIno + "' where FormEvalGUID='"
                            + global.getsGlobalFormEvalGUID() + "'";
                    dataProvider.executeSql(Qry);
                    Toast.makeText(getBaseContext(), myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    public void clearRadioButton(int questioniD) {

        // Walks the grid's question views, matches them by the question ID held in each row's
        // hidden tvquestionID, and unchecks every radio button of that question.
        int chidelist = gridQues.getChildCount();
        for (int i = 0; i < chidelist; i++) {
            ViewGroup v = (ViewGroup) gridQues.getChildAt(i);

            TextView tvIsquestionID = (TextView) v.findViewById(R.id.tvquestionID);
            String squestionID = tvIsquestionID.getText().toString();

            int iQuestionID = Validate.returnIntegerValue(squestionID);

            if (iQuestionID == questioniD) {
                GridView gridRadio = (GridView) v.findViewById(R.id.gridRadio);
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    final ViewGroup gRadio = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton rbtnRadio = (RadioButton) gRadio.findViewById(R.id.tbnRadio);
                    rbtnRadio.setChecked(false);
                }
            }
        }
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, which SQL reads back as the original text inside '...'.
        return value == null ? null : value.replace("'", "''");
    }

    public void SaveStaticData() {

        // A new GUID is drawn on every call but used only when no evaluation exists yet; otherwise
        // the existing evaluation's location columns are updated in place.
        String guid = Validate.random();
        String name = "", Designation = "", Organisaton = "", Mobile = "";
        // The profile of row ID 1 is copied into the new evaluation; if that row is missing, the
        // four fields are stored as empty strings.
        String sQry = "select * from tblProfile where ID=1";
        ArrayList<HashMap<String, String>> val = dataProvider.getDynamicVal(sQry);
        if (val != null && val.size() > 0) {
            name = val.get(0).get("Name");
            Designation = val.get(0).get("Designation");
            Organisaton = val.get(0).get("Organization");
            Mobile = val.get(0).get("MobileNumber");
        }
        sQry = "Insert into FormEvaluation(FormEvalGUID,ProjectID,FormID,UserID,FormEvalDate,CreatedOn,IsEdited,StateID,DistrictID,BlockID,GPID,VillageID,WardID,IsCompleted,Name,Designation,Organization,MobileNumber) " +
                "values ('" + guid + "'," + global.getiGlobalProjectID() + "," + global.getiGlobalFormID() + "," + global.getsGlobalUserID() + ",'" + Validate.getdateWithTime()
                + "','" + Validate.getdateWithTime() + "',1," + stateID + "," + DistrictID + "," + BlockID + "," + panchayatID + "," + VillageID + "," + WardID + ",0,'" + escapeSql(name) + "','" + escapeSql(Designation) + "','" + escapeSql(Organisaton) + "','" + escapeSql(Mobile) + "')";
        // An empty Global GUID means a new survey: the row is inserted and its GUID becomes the
        // one every later answer is stored under. IsCompleted starts at 0 and is set to 1 on
        // completion.
        if (global.getsGlobalFormEvalGUID().length() == 0) {
            dataProvider.executeSql(sQry);
            global.setsGlobalFormEvalGUID(guid);
        } else {

            sQry = "Update FormEvaluation set IsEdited=1, StateID=" + stateID + ",DistrictID=" + DistrictID + ",BlockID=" + BlockID + ",GPID=" + panchayatID + ",VillageID=" +
                    VillageID + ",WardID=" + WardID + "  where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'";
            dataProvider.executeSql(sQry);

        }
    }

    /**
     * Reads the current page's answer out of the grid views by question type, then checks it in
     * order: required and empty, required spinner still on its prompt, mask mismatch, then the
     * question's condition. The first failure sets alertMsg. iMand, quesTypeID and quesVal keep
     * the values of the last child visited, so the checks apply to that answer.
     */
    public int CheckValidation() {

        int chidelist = gridQues.getChildCount();
        int isValid = 1;
        String quesVal = "";
        int iMand = 0;
        int quesTypeID = 0;
        int isSpinner = 0;

        for (int i = 0; i < chidelist; i++) {

            ViewGroup v = (ViewGroup) gridQues.getChildAt(i);

            TextView tvquestionID = (TextView) v.findViewById(R.id.tvquestionID);
            GridView gridRadio = (GridView) v.findViewById(R.id.gridRadio);
            GridView gridCheckbox = (GridView) v.findViewById(R.id.gridCheckbox);
            EditText editvalInt = (EditText) v.findViewById(R.id.editvalInt);
            EditText editvalString = (EditText) v.findViewById(R.id.editvalString);
            EditText editvalStringMultiline = (EditText) v.findViewById(R.id.editvalStringMultiline);
            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tvImage = (TextView) v.findViewById(R.id.tvImage);
            TextView tvquestionTypeID = (TextView) v.findViewById(R.id.tvquestionTypeID);


            TextView tvLatvalue = (TextView) v.findViewById(R.id.tvLatvalue);
            TextView tvLongValue = (TextView) v.findViewById(R.id.tvLongValue);
            TextView tvTime = (TextView) v.findViewById(R.id.tvTime);

            String stvTypeID = tvquestionTypeID.getText().toString();
            quesTypeID = Validate.returnIntegerValue(stvTypeID);

            TextView tvIsquestionMand = (TextView) v.findViewById(R.id.tvIsquestionMand);
            String sMand = tvIsquestionMand.getText().toString();
            Spinner spin_houseHold = (Spinner) v.findViewById(R.id.spin_household);
            TextView tvSelectImage = v.findViewById(R.id.tvSelectImage);


            iMand = Validate.returnIntegerValue(sMand);
            String sQuesID = tvquestionID.getText().toString();

            // Type IDs pick the view holding the answer: 1 text, 2 number, 3 date, 4 radio, 5
            // checkboxes, 6 image, 8 time, 10 lat/long pair, 11 multiline text, 12 spinner
            // position, 13 image path. Type 7 has no value and instead asks about child records.
            if (quesTypeID == 1) {
                quesVal = editvalString.getText().toString();

            } else if (quesTypeID == 2) {
                quesVal = editvalInt.getText().toString();

            } else if (quesTypeID == 3) {
                quesVal = tvDate.getText().toString();

            } else if (quesTypeID == 4) {
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    final ViewGroup gRadio = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton rbtnRadio = (RadioButton) gRadio.findViewById(R.id.tbnRadio);

                    TextView tvvalue = (TextView) gRadio.findViewById(R.id.radioValue);
                    if (rbtnRadio.isChecked()) {
                        quesVal = tvvalue.getText().toString();
                    }
                }

            } else if (quesTypeID == 5) {
                // Checked boxes are joined by comma in grid order. Example: boxes with IDs 2 and 5
                // checked give "2,5".
                for (int j = 0; j < gridCheckbox.getChildCount(); j++) {
                    final ViewGroup gChk = (ViewGroup) gridCheckbox.getChildAt(j);
                    CheckBox rbtnChk = (CheckBox) gChk.findViewById(R.id.checkbox);
                    TextView tvID = (TextView) gChk.findViewById(R.id.checkID);
                    if (rbtnChk.isChecked()) {
                        if (quesVal.length() == 0) {
                            quesVal = tvID.getText().toString();
                        } else {
                            quesVal = quesVal + "," + tvID.getText().toString();
                        }
                    }
                }

            } else if (quesTypeID == 6) {
                quesVal = tvImage.getText().toString();

            } else if (quesTypeID == 7) {
                String sQry = "select Question from MSTFormQuestion where QuestionID=" + sQuesID;
                // The dialog does not wait for an answer, so the value tested next is the one left
                // by an earlier Yes, No or Prev. With 1, Next stays blocked and the dialog's No
                // button is the way forward.
                CustomAlert(dataProvider.getRecord(sQry));
                isValid = 1;
                if (iCheckChildPopup == 1) {
                    isValid = 100;
                }

            } else if (quesTypeID == 10) {
                // Empty only when both coordinates are empty; otherwise stored as "lat,long".
                if (tvLatvalue.getText().length() == 0 && tvLongValue.getText().length() == 0) {
                    quesVal = "";
                } else {
                    quesVal = tvLatvalue.getText().toString() + "," + tvLongValue.getText().toString();
                }

            } else if (quesTypeID == 8) {
                quesVal = tvTime.getText().toString();

            } else if (quesTypeID == 11) {
                quesVal = editvalStringMultiline.getText().toString();
            } else if (quesTypeID == 12) {
                // Position 0 is the spinner's first row, which the mandatory check below treats as
                // no choice.
                quesVal = String.valueOf(spin_houseHold.getSelectedItemPosition());
                isSpinner = 1;
            } else if (quesTypeID == 13) {
                quesVal = tvSelectImage.getText().toString();
            }
        }

        Log.e("Condition", question.get(currentpage).getCondition());
        // The mask text is looked up by the question's mask-validation ID; an empty result means
        // there is no mask check.
        String sQry = "select Value from MSTCommon where Flag = 391 and ID='" + question.get(currentpage).getMaskValidation() + "' ";
        String mask = dataProvider.getRecord(sQry).trim();

        if (iMand == 1 && quesVal.length() == 0) {
            alertMsg = myLang.getValue("question_mandatory", R.string.question_mandatory);
            return 100;
        } else if (isSpinner == 1 && iMand == 1 && Integer.valueOf(quesVal) == 0) {
            alertMsg = myLang.getValue("question_mandatory", R.string.question_mandatory);
            return 100;
        } else {

            if (mask.length() > 0) {
                if (Validate.checkMaskValidation(quesVal, mask) == 1) {
                    alertMsg = myLang.getValue("Validanswer", R.string.Validanswer);
                    return 100;
                }
            }
            if (question.get(currentpage).getCondition().length() > 0) {
                // "{}" in the condition is replaced by the evaluation GUID before the condition is
                // checked against the answer read as a long; a non-empty reply becomes the message
                // and returns 101.
                if (sSkipLogic.chekValidValue(question.get(currentpage).getCondition().replace("{}", global.getsGlobalFormEvalGUID()), Validate.returnIntegerValueLong(quesVal)).length() > 0) {
                    alertMsg = sSkipLogic.chekValidValue(question.get(currentpage).getCondition().replace("{}", global.getsGlobalFormEvalGUID()), Validate.returnIntegerValueLong(quesVal));
                    isValid = 101;
                }
            }
        }
        return isValid;
    }

    /**
     * Stores the current page's answer for the evaluation GUID in Global, touches the evaluation's
     * UpdatedOn and IsEdited, and on the last question marks it complete with location, version
     * and device ID. It must run after SaveStaticData has set the GUID.
     */
    public void SaveRecord() {

        int chidelist = gridQues.getChildCount();
        String quesVal = "";
        String questioniD = "";
        int quesTypeID = 0;

        for (int i = 0; i < chidelist; i++) {
            ViewGroup v = (ViewGroup) gridQues.getChildAt(i);
            TextView tvquestionID = (TextView) v.findViewById(R.id.tvquestionID);
            GridView gridRadio = (GridView) v.findViewById(R.id.gridRadio);
            GridView gridCheckbox = (GridView) v.findViewById(R.id.gridCheckbox);
            EditText editvalInt = (EditText) v.findViewById(R.id.editvalInt);
            EditText editvalString = (EditText) v.findViewById(R.id.editvalString);
            EditText editvalStringMultiline = (EditText) v.findViewById(R.id.editvalStringMultiline);
            TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
            TextView tvImage = (TextView) v.findViewById(R.id.tvImage);

            TextView tvquestionTypeID = (TextView) v.findViewById(R.id.tvquestionTypeID);
            TextView tvLatvalue = (TextView) v.findViewById(R.id.tvLatvalue);
            TextView tvLongValue = (TextView) v.findViewById(R.id.tvLongValue);

            Spinner spin_houseHold = (Spinner) v.findViewById(R.id.spin_household);
            TextView tvSelectImage = v.findViewById(R.id.tvSelectImage);

            TextView tvTime = (TextView) v.findViewById(R.id.tvTime);

            String stvTypeID = tvquestionTypeID.getText().toString();
            quesTypeID = Validate.returnIntegerValue(stvTypeID);

            questioniD = tvquestionID.getText().toString();

            if (quesTypeID == 1) {
                quesVal = editvalString.getText().toString();

            } else if (quesTypeID == 2) {
                quesVal = editvalInt.getText().toString();

            } else if (quesTypeID == 3) {
                quesVal = tvDate.getText().toString();
                // Dates are converted by Validate.changeDateFormat before storing, so the stored
                // form can differ from what the date view shows.
                quesVal = Validate.changeDateFormat(quesVal);

            } else if (quesTypeID == 4) {
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    final ViewGroup gRadio = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton rbtnRadio = (RadioButton) gRadio.findViewById(R.id.tbnRadio);

                    TextView tvvalue = (TextView) gRadio.findViewById(R.id.radioValue);
                    if (rbtnRadio.isChecked()) {
                        quesVal = tvvalue.getText().toString();
                    }
                }

            } else if (quesTypeID == 5) {
                for (int j = 0; j < gridCheckbox.getChildCount(); j++) {
                    final ViewGroup gChk = (ViewGroup) gridCheckbox.getChildAt(j);
                    CheckBox rbtnChk = (CheckBox) gChk.findViewById(R.id.checkbox);
                    TextView tvID = (TextView) gChk.findViewById(R.id.checkID);
                    if (rbtnChk.isChecked()) {
                        if (quesVal.length() == 0) {
                            quesVal = tvID.getText().toString();
                        } else {
                            quesVal = quesVal + "," + tvID.getText().toString();
                        }
                    }
                }

            } else if (quesTypeID == 6) {
                quesVal = tvImage.getText().toString();
                //track the image for upload
                if (quesVal.length() > 0) {
                    String sQry = "Select count(*) from ImageTracker where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + Validate.myImageName(quesVal) + "'";
                    if (dataProvider.getMaxRecord(sQry) == 0) {
                        sQry = "Insert into ImageTracker(GUID,ImageName,IsUploaded) values ('" + global.getsGlobalFormEvalGUID() + "','" + Validate.myImageName(quesVal) + "',0) ";
                        dataProvider.executeSql(sQry);
                    } else {
                        sQry = " Update ImageTracker set IsUploaded=0 where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + Validate.myImageName(quesVal) + "'";
                        dataProvider.executeSql(sQry);
                    }
                }

            } else if (quesTypeID == 10) {
                if (tvLatvalue.getText().length() == 0 && tvLongValue.getText().length() == 0) {
                    quesVal = "";
                } else {
                    quesVal = tvLatvalue.getText().toString() + "," + tvLongValue.getText().toString();
                }

            } else if (quesTypeID == 8) {
                quesVal = tvTime.getText().toString();

            } else if (quesTypeID == 11) {
                quesVal = editvalStringMultiline.getText().toString();
            } else if (quesTypeID == 12) {
                // Stores the BenefId of the chosen household row, found through Validate.returnID,
                // instead of the spinner position that CheckValidation checked.
                quesVal = String.valueOf(Validate.returnID(StartSurvey.this, spin_houseHold, "select * from tblBenefeciary", "BenefId"));
            } else if (quesTypeID == 12) {
                quesVal = String.valueOf(Validate.returnID(StartSurvey.this, spin_houseHold, "select * from tblBenefeciary", "BenefId"));
            } else if (quesTypeID == 13) {
                quesVal = tvSelectImage.getText().toString();
                //track the image for upload
                if (quesVal.length() > 0) {
                    String sQry = "Select count(*) from ImageTracker where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + Validate.myImageName(quesVal) + "'";
                    if (dataProvider.getMaxRecord(sQry) == 0) {
                        sQry = "Insert into ImageTracker(GUID,ImageName,IsUploaded) values ('" + global.getsGlobalFormEvalGUID() + "','" + Validate.myImageName(quesVal) + "',0) ";
                        dataProvider.executeSql(sQry);
                    } else {
                        sQry = " Update ImageTracker set IsUploaded=0 where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + Validate.myImageName(quesVal) + "'";
                        dataProvider.executeSql(sQry);
                    }
                }
            }
        }

        //Insert Query
        String sqlVal = escapeSql(quesVal);
        String sQry = "Update FormEvalQuestionValue set QuestionValue='" + sqlVal + "' where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + questioniD + "'";
        String chkQry = "Select Count(*) from FormEvalQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + questioniD + "'";
        // Update when a row for this GUID and question already exists, insert otherwise, so going
        // back and answering again keeps one row per question.
        if (dataProvider.getMaxRecord(chkQry) > 0 && global.getsGlobalFormEvalGUID().length() > 0) {
            //Update Value
            dataProvider.executeSql(sQry);
        } else {
            sQry = "Insert into FormEvalQuestionValue(FormEvalGUID,QuestionID,QuestionValue) Values ('" + global.getsGlobalFormEvalGUID() + "','" + questioniD + "','" + sqlVal + "')";
            dataProvider.executeSql(sQry);
        }

        sQry = "Update FormEvaluation set UpdatedOn='" + Validate.getdateWithTime() + "',IsEdited=1 where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' ";
        dataProvider.executeSql(sQry);

        // The last question's save completes the evaluation: a fresh GPS fix is read so the
        // coordinates stored match the time of completion.
        if (currentpage == question.size() - 1) {
            getLocation();
            sQry = "Update FormEvaluation set IsCompleted=1,Latitude='" + latitude + "',Longitude='" + longitude + "',VersionName='" + VersionName + "',TabletIMEIno='" + sTablateIMEIno + "' where FormEvalGUID='"
                    + global.getsGlobalFormEvalGUID() + "'";
            dataProvider.executeSql(sQry);
            CustomSaveAlert();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item order 0 shows the user name and order 1 is Home; onOptionsItemSelected tells them
        // apart by order.
        menu.add(0, 0, 0, global.getsGlobalUserName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 1, "Home").setIcon(R.drawable.ic_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only Home acts, by closing this screen; the user-name item does nothing.
        if (item.getOrder() == 1) {
            finish();
        }
        return true;
    }

    //Custom Alert
    public void CustomSaveAlert() {
        // Shown after the last answer is saved; its single button opens SurveyDetails and closes
        // this screen, and touches outside cannot dismiss it.
        final Dialog dialog = new Dialog(StartSurvey.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View convertView = factory.inflate(R.layout.dialog_save, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(convertView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView)dialog.findViewById(R.id.txt_alert_message)).setText(myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully));

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(StartSurvey.this, SurveyDetails.class);
                startActivity(i);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //camera Start...
    public final static int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the camera result; gallery picks use RESULT_LOAD_IMG.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static int RESULT_LOAD_IMG = 1;

    private Uri fileUri; // uri of the image file
    private static final String IMAGE_DIRECTORY_NAME = "MySurveyApp";
    /**
     * These are static, so the file name, folder and target text views survive a recreated
     * activity while the camera or picker is in front, and onActivityResult can still find them.
     */
    static String CaputerMyImage;
    static TextView textViewOFMyImage;
    static TextView tvGallerImage;


    /**
     * Sets the photo name to the evaluation GUID plus the given suffix and remembers which text
     * view will show the result. The camera is told to write straight into the file from
     * getOutputMediaFileUri.
     */
    public void captureImage(TextView tvImage, String imageName) {
        getLocation();
        // Must be set before getOutputMediaFileUri, which builds the file name from it.
        postImageName = global.getsGlobalFormEvalGUID() + imageName;
        textViewOFMyImage = tvImage;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(getApplicationContext(), R.string.image_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Wraps the file in a content URI from the app's FileProvider authority so the camera app can
     * write to it.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // null when the Pictures folder cannot be made; the callers then start no camera or gallery.
        return file == null ? null : FileProvider.getUriForFile(this, "zenmevia.com.surveyapp.provider", file);
    }

    /**
     * Files go to Pictures/MySurveyApp/<postImageName>.jpg. CaputerMyImage and ImagePath are set
     * here as a side effect, and onActivityResult relies on them to find and rewrite the photo.
     * Only MEDIA_TYPE_IMAGE produces a file.
     */
    private File getOutputMediaFile(int type) {
        File mediaFile = null, mediaStorageDir = null;
        // External sdcard location
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // Example: GUID "abc" with suffix "_q12" gives abc_q12.jpg, so retaking a photo for the
        // same question overwrites the same file.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + postImageName + ".jpg");
            CaputerMyImage = postImageName + ".jpg";
            ImagePath = mediaStorageDir.getPath();
        } else {
            return null;
        }
        return mediaFile;
    }

    static String postImageName = "", ImagePath = "";
    int isCapmeraOpen = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reset on every result so onResume rewrites the photo text only after a successful
        // capture.
        isCapmeraOpen = 0;
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                isCapmeraOpen = 1;
                // latitude and longitude come from the getLocation call in captureImage, so the
                // stamp shows the fix taken when the camera was opened.
                textforImage = "lat " + latitude + " long " + longitude;

                // The text view gets "file name,lat,long", which SaveRecord later stores as the
                // answer.
                textViewOFMyImage.setText(CaputerMyImage + "," + latitude + "," + longitude);
                String pathToOurFile = ImagePath+File.separator+CaputerMyImage;
                Bitmap bm = BitmapFactory.decodeFile(pathToOurFile);
                if (bm != null) {
                    // decoded bitmaps are immutable,
                    // so we need to convert it to a mutable one
                    bm = Bitmap.createBitmap(bm).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bm);
                    Paint paint=new Paint();
                    paint.setColor(Color.RED);
                    // text size in pixels
                    paint.setTextSize(getResources().getDisplayMetrics().density * 16.0f);
                    paint.setTextAlign(Paint.Align.LEFT);

                    // stamp the location on the image
                    canvas.drawText(textforImage, getResources().getDisplayMetrics().density * 30.0f,
                            getResources().getDisplayMetrics().density * 50.0f, paint);

                    File file = new File(ImagePath,CaputerMyImage);
                    OutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Re-encoding at quality 100 overwrites the camera's file with the stamped
                    // image under the same name.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), R.string.image_capture_cancelled, Toast.LENGTH_SHORT).show();
                isCapmeraOpen = 0;
            } else {
                Toast.makeText(getApplicationContext(), R.string.image_capture_failed, Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {


            // Gallery branch: the chosen image is copied, stamped and saved under the name and
            // folder set up by openImageChooser, and the chooser's own file is left as it was.
            textforImage = "lat " + latitude + " long " + longitude;
            tvGallerImage.setText(CaputerMyImage + "," + latitude + "," + longitude);
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                if (bitmap != null) {
                    // decoded bitmaps are immutable,
                    // so we need to convert it to a mutable one
                    bitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint=new Paint();
                    paint.setColor(Color.RED);
                    // text size in pixels
                    paint.setTextSize(getResources().getDisplayMetrics().density * 16.0f);
                    paint.setTextAlign(Paint.Align.LEFT);

                    // stamp the location on the image
                    canvas.drawText(textforImage, getResources().getDisplayMetrics().density * 30.0f,
                            getResources().getDisplayMetrics().density * 50.0f, paint);

                    File file = new File(ImagePath,CaputerMyImage);
                    OutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Rethrown so the outer IOException catch shows "Failed!" instead of
                        // compressing into a null stream.
                        throw e;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show(); }
        }

    }
    /**
     * Opens the saved photo in a dialog; myImageName takes the file name out of the stored answer,
     * and nothing is shown when the file cannot be decoded.
     */
    public void showImage(String imgName){
        String directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME)
                .getPath()  + File.separator;
        Dialog builder = new Dialog(this);
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.view_image);
        builder.setCancelable(true);
        ImageView imgview = (ImageView)builder.findViewById(R.id.imageID);

        Bitmap bmp = BitmapFactory.decodeFile(directory +  Validate.myImageName(imgName));
        if(bmp!=null) {
            imgview.setImageBitmap(bmp);
            builder.show();
        }

    }

    /**
     * Hides the soft keyboard from whichever view has focus before the page changes; with no
     * focused view it does nothing.
     */
    public void downKeypad(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    GPSTracker gps;
    double latitude = 0.0d, longitude = 0.0d;

    /**
     * A new GPSTracker is made on every call. Without a provider the user gets the settings prompt
     * and latitude and longitude keep their previous values, which are 0.0 until a fix is read.
     */
    public void getLocation(){
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        }
        else
        {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings

            gps.showSettingsAlert();
        }
    }

    /**
     * Fills a location question's two text views from a fresh fix; CheckValidation and SaveRecord
     * later join them as "lat,long".
     */
    public void setLatLong(TextView tvLat, TextView tvLong){
        getLocation();
        tvLat.setText("" + latitude);
        tvLong.setText("" + longitude);
    }

    /**
     * Compresses at quality 90 into memory, then writes into a folder named after postImageName
     * plus ".jpg" under external storage, in a file named by the current millisecond time. It also
     * points ImagePath at that folder, asks the media scanner to index the file and returns its
     * absolute path, or "" when writing fails.
     */
    public String saveImage(Bitmap finalBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File myDir = new File(Environment.getExternalStorageDirectory() +  File.separator + postImageName + ".jpg");
        ImagePath = myDir.getPath();
        // have the object build the directory structure, if needed.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        try {
            File file = new File(myDir, Calendar.getInstance().getTimeInMillis() + ".jpg");
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(StartSurvey.this,
                    new String[]{file.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();

            Log.d("TAG", "File Saved::--->" + file.getAbsolutePath());

            return file.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return "";
    }

    /**
     * getOutputMediaFileUri is called only for its side effect of setting CaputerMyImage and
     * ImagePath, which the gallery branch of onActivityResult writes to. The picker itself is not
     * given that URI.
     */
    public void openImageChooser(TextView tvImage, String imageName) {
        getLocation();
        postImageName = global.getsGlobalFormEvalGUID() + imageName;
        tvGallerImage = tvImage;
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_LOAD_IMG);
    }

    //Custom Alert
    public void CustomAlert(String message) {
        // Asks whether to add a child record for a type-7 question. Yes keeps Next blocked on this
        // page, and No advances one page unless this is the last question.
        final Dialog dialog = new Dialog(StartSurvey.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View ll = factory.inflate(R.layout.dialog_logout, null, false);
        dialog.setContentView(ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ((TextView)dialog.findViewById(R.id.txt_alert_message)).setText("Do you want to add record for " + message);

        ((Button)dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                iCheckChildPopup=1;
                dialog.dismiss();
            }
        });
        ((Button)dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                iCheckChildPopup=0;
                if (currentpage < question.size() - 1) {
                    currentpage++;
                    gridQues.setVisibility(View.VISIBLE);
                    fillQuestion(200);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes one child record after confirmation, deleting its question values before the child
     * row itself. onResume is then called directly so a type-7 page is rebuilt without the deleted
     * record.
     */
    public void CustomAlertDelete(String message, String FormEvalChildGUID) {
        final Dialog dialog = new Dialog(StartSurvey.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View ll = factory.inflate(R.layout.dialog_logout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView)dialog.findViewById(R.id.txt_alert_message)).setText(message);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                String sQry = "Delete from FormEvalChildQuestionValue where FormEvalChildGUID='" + FormEvalChildGUID + "'";
                dataProvider.executeSql(sQry);
                sQry = "Delete from FormEvalChild where FormEvalChildGUID='" + FormEvalChildGUID + "'";
                dataProvider.executeSql(sQry);
                onResume();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //Custom Alert
    public void CustomAlertSave(String message) {
        // Offers another survey after saving: Yes clears the Global GUID so the new screen's
        // SaveStaticData inserts a fresh evaluation, and No opens SurveyDetails. Both close this
        // screen.
        final Dialog dialog = new Dialog(StartSurvey.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View ll = factory.inflate(R.layout.dialog_logout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView)dialog.findViewById(R.id.txt_alert_message)).setText(message);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(StartSurvey.this, StartSurvey.class);
                global.setsGlobalFormEvalGUID("");
                startActivity(i);
                finish();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(StartSurvey.this, SurveyDetails.class);
                startActivity(i);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a stored password the session is treated as lost and the login screen is started
        // with CLEAR_TOP. The rest of this method still runs.
        if (global == null || global.getsGlobalPassword() == null || global.getsGlobalPassword().length()==0) {
            // session lost, go back to login
            Intent i = new Intent(this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        if(currentpage>-1&&question!=null&&question.size()>0){

            // A child-record page is rebuilt each time the screen returns, so records added or
            // deleted elsewhere show up.
            if(question.get(currentpage).getQestionTypeID()==7){
                fillQuestion(200);
            }
        }

        // onActivityResult runs before onResume, so the text written there is written again here
        // with the same values after a successful capture.
        if(isCapmeraOpen==1){
            if(textViewOFMyImage!=null){
                textViewOFMyImage.setText(CaputerMyImage + "," + latitude + "," + longitude);
            }
        }
    }
}
