/*
 * Runs one survey evaluation as a series of pages: first a location page of linked spinners
 * (state, district, block, panchayat, village, ward), then one question per page drawn into
 * linearQues. currentpage is the shared cursor: -1 is the location page and 0 up to
 * question.size()-1 index the question list, which fillQuestion reloads from DataProvider on every
 * page change. Leaving the location page validates the visible spinners and writes or updates the
 * FormEvaluation row, whose GUID is kept in Global for every later query. Camera capture writes a
 * photo named after that GUID into Pictures/MySurveyApp and stamps the last GPS fix onto it. A
 * language id kept in shared preferences picks the English or Hindi locale.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import zenmevia.com.surveyapp.Adapter.MulticheckAdapter;
import zenmevia.com.surveyapp.Adapter.RadioGroupAdapter;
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

/**
 * Keeps the selected code of each location level and the page cursor as fields, so the spinner
 * listeners, the Prev/Next handlers and fillQuestion all read and change the same state; lyStatic
 * holds the spinners and linearQues holds the current question.
 */
public class StartMySurvey extends AppCompatActivity {

    /**
     * Evaluates a question's IsVisible expression; a result of 1 makes fillQuestion skip that
     * question and delete its stored answer.
     */
    SkipLogic sSkipLogic;
    Button button_Prev, button_Next;
    TextView tvState, tvDistrict, tvBlock, tvPanchayat, tvVillage, tvWard;
    Spinner spinState, spinDistrict, spinBlock, spinPanchayat, spinVillage, spinWard;
    Global global;
    ArrayAdapter<String> adapter;
    LinearLayout lyStatic, linearQues;
    /**
     * Requested in onCreate when not yet granted; the GPSTracker readings taken under it supply
     * the text stamped onto captured photos.
     */
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Rebuilt from latitude and longitude each time a capture returns RESULT_OK, then drawn onto
     * the photo.
     */
    String textforImage = "";

    String alertMsg = "";

    private static final int REQUEST_CODE_PERMISSION = 2;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Null until the first Next from the location page calls fillQuestion, so the question-page
     * branch of the Next handler depends on that first load having happened.
     */
    ArrayList<MSTFormQuestion> question = null;

    /**
     * currentpage is -1 on the location page and an index into question otherwise; iFormLevel from
     * Global (1 to 6) sets how many location levels are shown and linked.
     */
    int currentpage = -1, iFormLevel = 0;
    /**
     * Each list backs one spinner; spinner position i maps to list index i-1, because position 0
     * is the "select" prompt.
     */
    public ArrayList<MSTState> state = new ArrayList<>();
    public ArrayList<MSTDistrict> District = new ArrayList<>();
    /**
     * Rows of an existing evaluation, loaded when Global already holds a GUID; the ids in the
     * first row preselect each spinner.
     */
    public ArrayList<FormEvaluation> evaluations = new ArrayList<>();
    public ArrayList<MSTBlock> Block = new ArrayList<>();
    public ArrayList<MSTGP> GP = new ArrayList<>();
    public ArrayList<MSTVillage> Village = new ArrayList<>();
    public ArrayList<MSTWard> Ward = new ArrayList<>();
    int LanguageID = 0;
    /**
     * Code of the chosen item at each level; 0 means the prompt is selected, which
     * checkMaditoryField rejects for any visible spinner.
     */
    int stateID = 0, DistrictID = 0, BlockID = 0, panchayatID = 0, VillageID = 0, WardID = 0;
    DataProvider dataProvider;

    ViewPager mViewPager;


    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String IMAGE_DIRECTORY_NAME = "MySurveyApp";

    GPSTracker gps;
    private Uri fileUri;
    /**
     * These statics pass the folder, file name and target view from captureImage and
     * getOutputMediaFile to onActivityResult, which runs after the camera activity returns.
     */
    static String ImagePath="";
    static String CaputerMyImage;
    static String postImageName="";
    static TextView textViewOFMyImage;

    private Locale myLocale;
    /**
     * Last fix read by getLocation; both stay 0.0 until a fix is read, and keep the old fix when a
     * later read fails.
     */
    double latitude = 0.0;
    double longitude = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_my_survey);

        dataProvider = new DataProvider(this);
        global = (Global) getApplication();

        // LanguageID is 0 when never stored, and FillLanguage then leaves the locale unchanged.
        sharedPreferences = getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);
        LanguageID = sharedPreferences.getInt("LanguageID", 0);
        button_Prev = findViewById(R.id.button_Prev);
        button_Next = findViewById(R.id.button_Next);
        // Must follow the two button lookups, because changeLang ends in updateText, which sets
        // their labels; the layout itself was inflated earlier, so only text set after this call
        // uses the new locale.
        FillLanguage(LanguageID);   // fill language

        sSkipLogic = new SkipLogic(this);

        lyStatic = findViewById(R.id.lyStatic);
        linearQues = findViewById(R.id.linearQues);
        // The activity opens on the location page, with the question area hidden.
        linearQues.setVisibility(View.GONE);

        tvState = findViewById(R.id.tvState);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvBlock = findViewById(R.id.tvBlock);
        tvPanchayat = findViewById(R.id.tvPanchayat);
        tvVillage = findViewById(R.id.tvVillage);
        tvWard = findViewById(R.id.tvWard);

        spinState = findViewById(R.id.spinState);
        spinDistrict = findViewById(R.id.spinDistrict);
        spinBlock = findViewById(R.id.spinBlock);
        spinPanchayat = findViewById(R.id.spinPanchayat);
        spinVillage = findViewById(R.id.spinVillage);
        spinWard = findViewById(R.id.spinWard);

        button_Prev.setVisibility(View.INVISIBLE);
        button_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the first question Prev returns to the location page and resets currentpage
                // to -1; from later pages it steps back with mode 100, which also walks backwards
                // past questions the skip logic hides.
                button_Next.setText(R.string.next);
                if (currentpage == 0) {
                    currentpage--;
                    button_Prev.setVisibility(View.INVISIBLE);
                    linearQues.setVisibility(View.GONE);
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
                // On the location page, Next saves the location ids only when every visible level
                // is chosen, then opens the first question; mode 200 walks forward past hidden
                // questions.
                if (currentpage == -1) {
                    String msg = checkMaditoryField();
                    if (msg.length() == 0) {
                        SaveStaticData();
                        currentpage++;
                        button_Prev.setVisibility(View.VISIBLE);
                        linearQues.setVisibility(View.VISIBLE);
                        lyStatic.setVisibility(View.GONE);
                        fillQuestion(200);
                    } else {
                        Toast.makeText(StartMySurvey.this, "  " + msg + " ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Advances one page unless already on the last one; once the cursor ends on
                    // the last index the label turns to Save. Example: with 5 questions, Next on
                    // page 3 moves to page 4 and relabels the button, and further Next presses
                    // leave the page where it is.
                    if (currentpage < question.size() - 1) {
                        currentpage++;
                        linearQues.setVisibility(View.VISIBLE);
                        fillQuestion(200);
                    }
                    if (currentpage == question.size() - 1)
                        button_Next.setText(R.string.save);
                }
            }
        });

        iFormLevel = global.getiGlobalFormLevel();

        // Only an evaluation already started has a GUID; its stored location ids are read here so
        // the spinner fills below can preselect them.
        if (global.getsGlobalFormEvalGUID().length() > 0)
            evaluations = dataProvider.getFormEvaluation(global.getiGlobalProjectID(), global.getiGlobalFormID(), global.getsGlobalFormEvalGUID(), 3, global.getsGlobalUserID());

        // Each level shows its own label and spinner plus those of every level above it; values
        // outside 1 to 6 change no visibility here.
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
            // The ward list has no parent id, so it is filled here directly instead of from the
            // village spinner's listener.
            fillWard();
        }
        // Starts the chain: each spinner's listener refills the next level down, but only while
        // iFormLevel reaches that level.
        fillstate();        // Fill State List
        try {
            // Android m Permission
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the levels from the top and returns the message for the first visible spinner still
     * on its prompt, or an empty string when every visible level has a choice; hidden spinners are
     * ignored, so a level-2 form needs only state and district.
     */
    public String checkMaditoryField() {
        if (spinState.getVisibility() == View.VISIBLE && stateID == 0)
            return getString(R.string.select_state);
        if (spinDistrict.getVisibility() == View.VISIBLE && DistrictID == 0)
            return getString(R.string.select_district);
        if (spinBlock.getVisibility() == View.VISIBLE && BlockID == 0)
            return getString(R.string.select_block);
        if (spinPanchayat.getVisibility() == View.VISIBLE && panchayatID == 0)
            return getString(R.string.select_panchayat);
        if (spinVillage.getVisibility() == View.VISIBLE && VillageID == 0)
            return getString(R.string.select_village);
        if (spinWard.getVisibility() == View.VISIBLE && WardID == 0)
            return getString(R.string.select_ward);
        return "";
    }

    /**
     * Turns a stored state id into a spinner position: list index plus one for the prompt, or 0
     * (the prompt) when no entry matches. Example: a match at state.get(2) gives position 3; with
     * duplicate ids the last match wins.
     */
    public int returnStatepos(int state_id) {
        int selectedpos = 0;
        for (int i = 0; i < state.size(); i++) {
            if (state_id == state.get(i).getState_id())
                selectedpos = i + 1;
        }
        return selectedpos;
    }

    /**
     * Builds the spinner array with the prompt at index 0 and the names after it, in list order,
     * so a position maps back to the list by subtracting one.
     */
    public void fillstate() {
        state = dataProvider.getMSTState();
        String[] allstate = new String[state.size() + 1];
        allstate[0] = getString(R.string.select);
        for (int i = 0; i < state.size(); i++)
            allstate[i + 1] = state.get(i).getState_name();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allstate);
        spinState.setAdapter(adapter);

        // A stored evaluation's state is preselected before the listener below is attached.
        if (evaluations != null && evaluations.size() > 0)
            spinState.setSelection(returnStatepos(evaluations.get(0).getStateID()));

        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The prompt resets stateID to 0, and the district list is still refilled, now for
                // id 0.
                if (i > 0) {
                    stateID = state.get(i - 1).getState_id();
                } else {
                    stateID = 0;
                }
                // The district level is filled only when the form goes below state level.
                if (iFormLevel > 1)
                    fillDistrict(stateID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same position mapping as returnStatepos, matched on district code.
     */
    public int returnDistpos(int DistrictID) {
        int selectedpos = 0;
        for (int i = 0; i < District.size(); i++)
            if (DistrictID == District.get(i).getDistrict_code())
                selectedpos = i + 1;

        return selectedpos;
    }

    /**
     * Called from the state listener each time the state changes; it replaces the District list
     * and the adapter, so a district chosen earlier is lost unless the stored evaluation
     * preselects it again.
     */
    public void fillDistrict(int stateID) {
        District = dataProvider.getTblMstDistrict(stateID);
        String[] allDistrict = new String[District.size() + 1];
        allDistrict[0] = getString(R.string.select);
        for (int i = 0; i < District.size(); i++)
            allDistrict[i + 1] = District.get(i).getDistrict();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allDistrict);
        spinDistrict.setAdapter(adapter);
        if (evaluations != null && evaluations.size() > 0)
            spinDistrict.setSelection(returnDistpos(evaluations.get(0).getDistrictID()));

        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the prompt, so DistrictID becomes 0 and the block level below is
                // refilled for id 0.
                if (i > 0)
                    DistrictID = District.get(i - 1).getDistrict_code();
                else
                    DistrictID = 0;
                if (iFormLevel > 2)
                    fillBlock(DistrictID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same position mapping as returnStatepos, matched on block code.
     */
    public int returnBlockpos(int BlockID) {
        int selectedpos = 0;
        for (int i = 0; i < Block.size(); i++)
            if (BlockID == Block.get(i).getBlock_Code())
                selectedpos = i + 1;

        return selectedpos;
    }

    /**
     * Refilled from the district listener; the panchayat level below is filled only when
     * iFormLevel is above 3.
     */
    public void fillBlock(int DistrictID) {
        Block = dataProvider.getMSTBlock(DistrictID);
        String[] allBlock = new String[Block.size() + 1];
        allBlock[0] = getString(R.string.select);
        for (int i = 0; i < Block.size(); i++)
            allBlock[i + 1] = Block.get(i).getBlock_name();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allBlock);
        spinBlock.setAdapter(adapter);

        if (evaluations != null && evaluations.size() > 0)
            spinBlock.setSelection(returnBlockpos(evaluations.get(0).getBlockID()));

        spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i > 0)
                    BlockID = Block.get(i - 1).getBlock_Code();
                else
                    BlockID = 0;

                if (iFormLevel > 3)
                    fillPanchayat(BlockID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same position mapping as returnStatepos, matched on panchayat code.
     */
    public int returnGPpos(int GP_Code) {
        int selectedpos = 0;
        for (int i = 0; i < GP.size(); i++)
            if (GP_Code == GP.get(i).getGp_Code())
                selectedpos = i + 1;

        return selectedpos;
    }

    /**
     * Refilled from the block listener; it loads the panchayats of the given block and links on to
     * villages only when iFormLevel is above 4.
     */
    public void fillPanchayat(int BlockID) {
        GP = dataProvider.getMSTGP(BlockID);
        String[] allpanchayat = new String[GP.size() + 1];
        allpanchayat[0] = getString(R.string.select);
        for (int i = 0; i < GP.size(); i++)
            allpanchayat[i + 1] = GP.get(i).getGp_name();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allpanchayat);
        spinPanchayat.setAdapter(adapter);

        if (evaluations != null && evaluations.size() > 0)
            spinPanchayat.setSelection(returnGPpos(evaluations.get(0).getGPID()));

        spinPanchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i > 0)
                    panchayatID = GP.get(i - 1).getGp_Code();
                else
                    panchayatID = 0;

                if (iFormLevel > 4)
                    fillVillage(panchayatID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same position mapping as returnStatepos, matched on village code.
     */
    public int returnVillagepos(int Village_Code) {
        int selectedpos = 0;
        for (int i = 0; i < Village.size(); i++)
            if (Village_Code == Village.get(i).getVillage_Code())
                selectedpos = i + 1;

        return selectedpos;
    }

    /**
     * The village level ends the linked chain; its listener only records VillageID.
     */
    public void fillVillage(int panchayatID) {
        Village = dataProvider.getMSTVillage(panchayatID);
        String[] allVillage = new String[Village.size() + 1];
        allVillage[0] = getString(R.string.select);
        for (int i = 0; i < Village.size(); i++)
            allVillage[i + 1] = Village.get(i).getVillage();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allVillage);
        spinVillage.setAdapter(adapter);

        if (evaluations != null && evaluations.size() > 0)
            spinVillage.setSelection(returnVillagepos(evaluations.get(0).getVillageID()));

        spinVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i > 0)
                    VillageID = Village.get(i - 1).getVillage_Code();
                else
                    VillageID = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same position mapping as returnStatepos, matched on ward number.
     */
    public int returnWardpos(int WardNo) {
        int selectedpos = 0;
        for (int i = 0; i < Ward.size(); i++)
            if (WardNo == Ward.get(i).getWardNo())
                selectedpos = i + 1;

        return selectedpos;
    }

    /**
     * Loads every ward with no parent filter; the listener only records WardID.
     */
    public void fillWard() {
        Ward = dataProvider.getMSTWard();
        String[] allWard = new String[Ward.size() + 1];
        allWard[0] = getString(R.string.select);
        for (int i = 0; i < Ward.size(); i++)
            allWard[i + 1] = Ward.get(i).getWardName();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, allWard);
        spinWard.setAdapter(adapter);

        if (evaluations != null && evaluations.size() > 0)
            spinWard.setSelection(returnWardpos(evaluations.get(0).getWardID()));

        spinWard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i > 0)
                    WardID = Ward.get(i - 1).getWardNo();
                else
                    WardID = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Forward/backward page step with skip logic. mode is the direction: 200 moves forward and 100
     * moves back. A question whose visibility rule makes SkipQuestion return 1 has its stored
     * answer deleted, and the call recurses one more page in the same direction. The question list
     * is reloaded from the database on every call.
     */
    private void fillQuestion(int mode) {
        // Hides the keyboard so it does not stay over the new page, and reads a fresh location on
        // every page change.
        downKeypad();
        getLocation();

        question = dataProvider.getMSTFormQuestion(global.getiGlobalFormID(), LanguageID);

        if (question != null) {
            // An empty IsVisible expression means the question is always shown and never skipped.
            if (question.get(currentpage).getIsVisible().length() > 0) {
                int iVisible = sSkipLogic.skipQuestion(question.get(currentpage).getIsVisible());
                // Built before the check but run only when the question is skipped, so a hidden
                // question keeps no stored answer. Example: moving forward from page 2 with page 3
                // hidden deletes the answer to question 3 and goes on to page 4.
                String sql = "Delete from FormEvalQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + question.get(currentpage).getQuestionID() + "' ";
                if (iVisible == 1) {
                    if (mode == 200) {
                        dataProvider.executeSql(sql);
                        currentpage++;
                        if (currentpage < question.size()) {
                            fillQuestion(200);
                        } else {
                            // Nothing after the last question: back to the last one shown.
                            currentpage--;
                            fillQuestion(100);
                        }
                    } else if (mode == 100) {
                        dataProvider.executeSql(sql);
                        currentpage--;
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
            // Reached once per recursion level as the calls unwind. Every level reads the shared
            // currentpage, so each one redraws the same final page, and CreateView clears the
            // container first. No page is drawn once the location page is back.
            if (currentpage >= 0)
                CreateView();
        }
    }

    /**
     * Redraws the page for currentpage: it clears the container, adds the numbered question text
     * and then one input chosen by the question type (1 text, 2 number, 3 date display, 4
     * single-choice grid, 5 multi-choice grid, 6 plain display, 11 multi-line text). Any other
     * type shows only the question text.
     */
    public void CreateView() {
        linearQues.removeAllViews();
        TextView textquestion = new TextView(this);
        textquestion.setPadding(10, 10, 10, 10);
        textquestion.setTextSize(25);
        textquestion.setTextColor(getResources().getColor(R.color.Black));
        textquestion.setText(question.get(currentpage).getQuestionNo() + " " + question.get(currentpage).getQuestion());
        linearQues.addView(textquestion);

        // The stored answer for this evaluation and question is loaded, so returning to a page
        // shows what was entered before.
        String query = "Select QuestionValue from FormEvalQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + question.get(currentpage).getQuestionID() + "'";
        String Value = dataProvider.getRecord(query);

        if (question.get(currentpage).getQestionTypeID() == 1 || question.get(currentpage).getQestionTypeID() == 2) {
            EditText etQuesValue = new EditText(this);
            etQuesValue.setPadding(10, 10, 10, 10);
            etQuesValue.setTextSize(25);
            // For types 1 and 2 this input type is replaced just below, so only the type-specific
            // class stays in effect.
            etQuesValue.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            if (question.get(currentpage).getQestionTypeID() == 1)
                etQuesValue.setInputType(InputType.TYPE_CLASS_TEXT);
            else if (question.get(currentpage).getQestionTypeID() == 2)
                etQuesValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            etQuesValue.setTextColor(getResources().getColor(R.color.Black));
            int max_len = question.get(currentpage).getMaxLenght();
            // Caps typed input at the question's maximum length; text already stored is set after
            // the filter is in place.
            etQuesValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_len)});
            etQuesValue.setText(Value);
            linearQues.addView(etQuesValue);
        } else if (question.get(currentpage).getQestionTypeID() == 3) {
            TextView tvQuesValue = new TextView(this);
            tvQuesValue.setPadding(10, 10, 10, 10);
            tvQuesValue.setTextSize(25);
            tvQuesValue.setTextColor(getResources().getColor(R.color.Black));
            tvQuesValue.setBackgroundResource(R.drawable.textbox);
            // The stored date goes through Validate.changeDateFormat before it is shown.
            tvQuesValue.setText(Validate.changeDateFormat(Value));
            linearQues.addView(tvQuesValue);

        } else if (question.get(currentpage).getQestionTypeID() == 4) {
            GridView gridView = new GridView(this);
            // Options come from MSTCommon rows whose Flag matches the question, in Sequence order,
            // for the current language.
            ArrayList commondata = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag=" + question.get(currentpage).getFlag() + " and LanguageID=" + LanguageID + " order by Sequence");
            // fall back to the default language when nothing exists for the current one
            if (commondata == null || commondata.size() == 0)
                commondata = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag=" + question.get(currentpage).getFlag() + " and LanguageID=1" + " order by Sequence");
            // The adapter gets the question id so each option can be tied to the question it
            // answers.
            RadioGroupAdapter rgAdapter = new RadioGroupAdapter(this, commondata, question.get(currentpage).getQuestionID());
            gridView.setAdapter(rgAdapter);
            linearQues.addView(gridView);
        } else if (question.get(currentpage).getQestionTypeID() == 5) {
            GridView gridView = new GridView(this);
            ArrayList commondata = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag=" + question.get(currentpage).getFlag() + " and LanguageID=" + LanguageID + " order by Sequence");
            if (commondata == null || commondata.size() == 0)
                commondata = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag=" + question.get(currentpage).getFlag() + " and LanguageID=1" + " order by Sequence");
            // Same option lookup and language fallback as type 4, shown as a multi-select grid.
            MulticheckAdapter mcAdapter = new MulticheckAdapter(this, commondata, question.get(currentpage).getQuestionID());
            gridView.setAdapter(mcAdapter);
            linearQues.addView(gridView);
        } else if (question.get(currentpage).getQestionTypeID() == 6) {
            TextView tvQuesValue = new TextView(this);
            tvQuesValue.setPadding(10, 10, 10, 10);
            tvQuesValue.setTextSize(25);
            tvQuesValue.setBackgroundResource(R.drawable.textbox);
            linearQues.addView(tvQuesValue);
            tvQuesValue.setText(Value);

        } else if (question.get(currentpage).getQestionTypeID() == 11) {
            EditText etQuesValue = new EditText(this);
            etQuesValue.setPadding(10, 10, 10, 10);
            etQuesValue.setTextSize(25);
            // Type 11 combines the text class with the multi-line flag, unlike types 1 and 2.
            etQuesValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            etQuesValue.setTextColor(getResources().getColor(R.color.Black));
            int max_len = question.get(currentpage).getMaxLenght();
            etQuesValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_len)});
            etQuesValue.setText(Value);
            linearQues.addView(etQuesValue);
        }
    }

    /** Unchecks every option of the single-choice question on this page, before the tapped one is checked. */
    public void clearRadioButton(int questionID) {
        // Scans every GridView in the question area; each page draws at most one option grid, so
        // this covers only the current question.
        for (int i = 0; i < linearQues.getChildCount(); i++) {
            if (linearQues.getChildAt(i) instanceof GridView) {
                GridView gridRadio = (GridView) linearQues.getChildAt(i);
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    RadioButton tbnRadio = (RadioButton) gridRadio.getChildAt(j).findViewById(R.id.tbnRadio);
                    tbnRadio.setChecked(false);
                }
            }
        }
    }

    /**
     * Writes the location ids. On the first call (no GUID in Global) it inserts a FormEvaluation
     * row under a new GUID with IsEdited=1 and the current time, then stores that GUID in Global
     * for every later query. Later calls, such as after Prev back to the location page and Next
     * again, update the ids on the same row; the GUID made on those calls is not used.
     */
    public void SaveStaticData() {
        String formEvalGUID = Validate.random();
        String query = "Insert into FormEvaluation(FormEvalGUID,ProjectID,FormID,UserID,FormEvalDate,CreatedOn,IsEdited,StateID,DistrictID,BlockID,GPID,VillageID,WardID)" +
                " values ('" + formEvalGUID + "'," + global.getiGlobalProjectID() + "," + global.getiGlobalFormID() + "," + global.getsGlobalUserID() + ",'" + Validate.getdateWithTime() + "','" + Validate.getdateWithTime() + "',1," + stateID + "," + DistrictID + "," + BlockID + "," + panchayatID + "," + VillageID + "," + WardID + ")";
        if (global.getsGlobalFormEvalGUID().length() == 0) {
            dataProvider.executeSql(query);
            global.setsGlobalFormEvalGUID(formEvalGUID);
        } else {
            query = "Update FormEvaluation set IsEdited=1, StateID=" + stateID + ",DistrictID=" + DistrictID + ",BlockID=" + BlockID + ",GPID=" + panchayatID + ",VillageID=" + VillageID + ",WardID=" + WardID + "  where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'";
            dataProvider.executeSql(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Order 0 shows the user name; order 1 is the Home item.
        menu.add(0, 0, 0, global.getsGlobalUserName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 1, "Home").setIcon(R.drawable.ic_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Home item closes the activity; choosing the user-name item does nothing.
        if (item.getOrder() == 1) {
            finish();
        }
        return true;
    }

    /**
     * Shows the save-confirmation dialog; its button closes the activity, while a touch outside
     * only dismisses the dialog.
     */
    public void CustomSaveAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.dialog_save, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtMessage = dialog.findViewById(R.id.txt_alert_message);
        txtMessage.setText(R.string.survey_saved_successfully);

        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads a fresh location, names the photo from the evaluation GUID plus the suffix and
     * remembers which view receives the result. The same GUID and suffix give the same file, so a
     * retake overwrites the earlier photo.
     */
    public void captureImage(TextView tvView, String sPostFixName) {
        getLocation();
        postImageName = global.getsGlobalFormEvalGUID() + sPostFixName;
        textViewOFMyImage = tvView;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        // No camera is started when the folder cannot be made.
        if (fileUri == null) {
            Toast.makeText(getApplicationContext(), R.string.image_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

    }

    /**
     * Resolves the photo file and wraps it in a content Uri from the app's FileProvider authority.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // null when the Pictures folder cannot be made; captureImage then starts no camera. A
        // file:// Uri may not leave the app, so the camera gets one from the FileProvider.
        return file == null ? null : FileProvider.getUriForFile(this, "zenmevia.com.surveyapp.provider", file);
    }

    /**
     * Returns Pictures/MySurveyApp/<postImageName>.jpg, creating the folder when needed, and
     * records the file name and folder in the statics read by onActivityResult. Returns null when
     * the folder cannot be made or the type is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    +postImageName
                    + ".jpg");
            CaputerMyImage=postImageName
                    + ".jpg";
            ImagePath=mediaStorageDir.getPath();

        } else {
            return null;
        }

        return mediaFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The fix is the one read in captureImage, or a newer one if a page change read
                // another since.
                textforImage = "lat " + latitude + " long " + longitude;
                // The view receives "name,latitude,longitude", so the answer keeps the file name
                // together with the fix.
                textViewOFMyImage.setText(CaputerMyImage + "," + latitude + "," + longitude);
                String myImagePath = ImagePath + File.separator + CaputerMyImage;
                Bitmap bitmap = BitmapFactory.decodeFile(myImagePath);

                if (bitmap != null) {
                    // stamp the location onto the captured photo and overwrite the file
                    Bitmap alteredBitmap = Bitmap.createBitmap(bitmap);
                    // A Canvas can draw only on a mutable bitmap, so the pixels are copied into a
                    // mutable ARGB_8888 bitmap.
                    alteredBitmap = alteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(alteredBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setTextSize(30);
                    paint.setTextAlign(Paint.Align.LEFT);
                    // Draws the fix in red, 30-pixel text, starting 10 pixels from the left with
                    // its baseline 100 pixels from the top.
                    canvas.drawText(textforImage, 10, 100, paint);
                    OutputStream outstr = null;
                    File f = new File(ImagePath, CaputerMyImage);
                    try {
                        outstr = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Re-encodes at JPEG quality 100 over the same file, so the stamped image
                    // replaces the camera's original.
                    alteredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                    try {
                        outstr.flush();
                        outstr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), R.string.image_capture_cancelled, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.image_capture_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Joins the name returned by Validate.myImageName to the photo folder and shows the image in a
     * cancelable dialog; when the file cannot be decoded no dialog appears.
     */
    public void showImage(String imageName){
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        String sPath=folder.getPath()+File.separator;
        Dialog dialog=new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_image);
        dialog.setCancelable(true);
        ImageView imageView = (ImageView)dialog.findViewById(R.id.imageID);

        String iImagePath=(Validate.myImageName(imageName));
        imageName=sPath+iImagePath;

        Bitmap bitmap=BitmapFactory.decodeFile(imageName);
        if (bitmap!=null)
        {
            imageView.setImageBitmap(bitmap);
            dialog.show();
        }

    }




    /**
     * Scales to exactly x by y pixels with separate factors per axis, so the aspect ratio can
     * change. Example: 200x100 scaled to 100 by 100 uses factors 0.5 and 1.0. A null bitmap gives
     * null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix m = new Matrix();
        m.postScale(x / w, y / h);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
    }


    /**
     * Two passes: the first reads only the size (no pixels are decoded while inJustDecodeBounds is
     * true), the second decodes the pixels at the sample size computed from that size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);

    }


    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, above the
     * requested size. Example: 4000x3000 requested at 1000x750 halves to 2000x1500; 1500/1 > 750
     * and 2000/1 > 1000 give 2, then 1500/2 is not above 750, so 2 is returned and the image
     * decodes at 2000x1500. An image already within the request gives 1.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Acts only when a view has focus; with nothing focused the keyboard is left as it is.
     */
    public void downKeypad() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a new GPSTracker on each call; when no location can be read, latitude and longitude
     * keep their previous values and the settings alert is shown. Because page changes call this
     * too, the alert can appear on each page while location is off.
     */
    public void getLocation() {
        gps = new GPSTracker(this);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }


    /**
     * The empty override means the back key does nothing here; the Home menu item and the save
     * dialog close the activity.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Id 1 selects English and id 2 Hindi, and the id is written back to the "SurveyApp"
     * preferences; any other id, including the default 0, leaves the locale unchanged.
     */
    public void FillLanguage(int intID) {
        if (intID == 1) {
            editor = sharedPreferences.edit();
            editor.putInt("LanguageID", intID);
            editor.commit();
            changeLang("en");

        } else if (intID == 2) {
            editor = sharedPreferences.edit();
            editor.putInt("LanguageID", intID);
            editor.commit();
            changeLang("hi");
        }
    }

    /**
     * Sets the process default locale and updates the base context's resources, so strings read
     * afterwards through getString use the new language; views already inflated keep their text,
     * which is why updateText relabels the two buttons. An empty language code returns at once.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateText();

    }

    /**
     * Only the two navigation buttons are relabeled; other text already on screen is left in the
     * earlier language.
     */
    public void updateText() {
        button_Prev.setText(getResources().getString(R.string.previous));
        button_Next.setText(getResources().getString(R.string.next));
    }

    /**
     * Also records the language code under "langPref" in the separate "CommonPrefs" file, apart
     * from the id kept in "SurveyApp".
     */
    public void saveLocale(String lang) {
        String langPref = "langPref";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }


}
