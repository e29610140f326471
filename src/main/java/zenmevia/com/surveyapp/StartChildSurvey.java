/*
 * Runs one pass through the child questions of a single parent question on a survey form, showing
 * one question per page and storing each answer in the local database. fillQuestion loads the
 * question rows, skips and clears any that the skip logic hides, and binds the current one to the
 * grid. The Next button calls CheckValidation and then SaveRecord, both of which read the answer
 * back out of the grid's child views; Prev walks back. The form ID, parent question ID and the
 * evaluation and child-record GUIDs come from the Global application object, and SaveRecord
 * creates the child GUID when it is empty. Photos from the camera or gallery are written to a
 * Pictures folder, stamped with the current coordinates and registered for upload, with static
 * fields carrying the target file and text view from the request to onActivityResult.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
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
import java.util.HashMap;
import java.util.Locale;

import zenmevia.com.surveyapp.Adapter.StartChildSurvey_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.SkipLogic;
import zenmevia.com.surveyapp.Utility.Validate;

public class StartChildSurvey extends AppCompatActivity {
    ViewPager mViewPager;
    ArrayAdapter<String> adapter;
    Button button_Next, button_Prev;
    DataProvider dataProvider;
    GridView gridQues;
    private Uri fileUri;
    TextView idformName;
    ScrollView lyStatic;
    /**
     * Application-wide object through which this screen reads the form ID, the parent question ID
     * and the evaluation and child-record GUIDs, and writes the child GUID when SaveRecord creates
     * one.
     */
    Global global;
    // camera activity request codes
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile accepts; any other type makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    // directory name to store captured image media
    private static final String IMAGE_DIRECTORY_NAME = "MySurveyApp";
    /**
     * captureImage, openImageChooser and getOutputMediaFile set these before an image request
     * starts, and onActivityResult reads them back: postImageName is the base file name, ImagePath
     * the folder and CaputerMyImage the file name with .jpg. Being static, they keep their values
     * across instances of this screen.
     */
    static String postImageName = "", ImagePath = "", CaputerMyImage;
    /**
     * Text views of the image question rows that receive "name,latitude,longitude" once the camera
     * or gallery result arrives.
     */
    static TextView textViewOFMyImage, tvGallerImage;
    private static final int REQUEST_CODE_PERMISSION = 2;
    GPSTracker gps;
    SkipLogic sSkipLogic;
    /**
     * Supplies the button labels and messages, each requested by a key together with a string
     * resource ID.
     */
    SaveRecordInfo myLang;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    String textforImage = "";
    /**
     * Rows of mstChildQuestion, one map from column name to text per child question, in Sequence
     * order; fillQuestion reloads the list every time it runs.
     */
    ArrayList<HashMap<String, String>> questionChild = new ArrayList<>();
    /**
     * Request code for the gallery pick, kept apart from the camera's 100 so onActivityResult can
     * tell the two results apart.
     */
    private static int RESULT_LOAD_IMG = 1;
    /**
     * currentpage indexes questionChild; a value equal to questionChild.size() means every page
     * has been passed.
     */
    int currentpage = 0, iFormLevel = 0;
    SharedPreferences sharedPreferences;
    String VersionName = "", sTablateIMEIno = "";
    int LanguageID = 0;
    /**
     * Set by CheckValidation and shown by the Next handler when validation fails.
     */
    String alertMsg = "";
    /**
     * Both start at 0.0 and keep their last values whenever getLocation cannot get a fix.
     */
    double latitude = 0.000000;
    double longitude = 0.000000;

    /**
     * The first page is loaded before location permission is requested, so the first getLocation
     * call runs without waiting for the user's answer.
     */
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_survey);
        dataProvider = new DataProvider(this);
        global = ((Global) getApplication());
        // The language stored under "LanguageID" picks the translated labels and question text; 0
        // is used when nothing is stored.
        sharedPreferences = getSharedPreferences("SurveyApp", MODE_PRIVATE);
        LanguageID = sharedPreferences.getInt("LanguageID", 0);
        myLang = new SaveRecordInfo(this);
        sSkipLogic = new SkipLogic(this);
        VersionName = getResources().getString(R.string.versionName);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {

            // Above Android 9 the settings ANDROID_ID is read instead of the telephony device ID;
            // any exception leaves sTablateIMEIno as the empty string.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                sTablateIMEIno = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            } else {
                sTablateIMEIno = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lyStatic = (ScrollView) findViewById(R.id.lyStatic);
        gridQues = (GridView) findViewById(R.id.gridQues);
        // The static panel stays hidden; questions are shown through gridQues only.
        lyStatic.setVisibility(View.GONE);
        idformName = (TextView) findViewById(R.id.idformName);

        // Form title in the chosen language: the left join keeps the form row when no translation
        // exists for LanguageID, and the CASE then falls back to mstForm.formName.
        String selectQuery = "Select \n" +
                "case when tblformDifferentLanguages.formName is null then mstForm.formName else tblFormDifferentLanguages.FormName end as FormName, mstform.FormID from  mstform  left join  (select * from tblFormDifferentLanguages where  tblFormDifferentLanguages.languageID = "+LanguageID+" " +
                ") as tblFormDifferentLanguages  on tblFormDifferentLanguages.formID = mstform.formID  " +
                "where  mstform.formID in ('" + global.getiGlobalFormID() + "') and  mstForm.isDeleted=0";

        idformName.setText(String.valueOf(dataProvider.getRecord(selectQuery)));

        button_Prev = (Button) findViewById(R.id.button_Prev);
        button_Next = (Button) findViewById(R.id.button_Next);
        button_Prev.setText(myLang.getValue("previous", R.string.previous));
        button_Next.setText(myLang.getValue("next", R.string.next));
        // Index 0 has nothing before it, so Prev starts hidden and the first visible question is
        // loaded moving forward (200).
        button_Prev.setVisibility(View.INVISIBLE);
        fillQuestion(200);
        // Going back restores the Next label, which reads "save" on the last page, and leaving
        // index 1 hides Prev. fillQuestion(100) then steps further back past any hidden questions.
        button_Prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                button_Next.setText(myLang.getValue("next", R.string.next));
                if (currentpage == 1) {
                    currentpage--;
                    button_Prev.setVisibility(View.INVISIBLE);
                    fillQuestion(100);
                } else {
                    currentpage--;
                    fillQuestion(100);
                }
            }
        });
        // Results 100 (an empty mandatory answer or a mask mismatch) and 101 (a condition message)
        // keep the page and show alertMsg; any other result saves the answer before advancing. On
        // the last index SaveRecord calls finish(), which only schedules closing, so the rest of
        // this handler still runs.
        button_Next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int val = CheckValidation();
                if (val == 100 || val == 101) {
                    Toast.makeText(StartChildSurvey.this, "  " + alertMsg + " ", Toast.LENGTH_LONG).show();
                } else {
                    SaveRecord();
                    button_Prev.setVisibility(View.VISIBLE);
                    if (currentpage < questionChild.size() - 1) {
                        currentpage++;
                        fillQuestion(200);
                    }
                    // Reaching the last index turns Next into the save button; with 4 questions,
                    // for example, that happens when currentpage becomes 3.
                    if (currentpage == questionChild.size() - 1) {
                        button_Next.setText(myLang.getValue("save", R.string.save));
                    }
                }

            }
        });
        iFormLevel = global.getiGlobalFormLevel();
        try {
            // Asks for fine location only when it is not yet granted; the answer is not awaited.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * iPageMove gives the direction in which hidden questions are skipped: 200 forward, 100 back.
     */
    public void fillQuestion(int iPageMove) {

        // Each page change hides the keyboard and refreshes latitude and longitude.
        downKeypad();
        getLocation();

        // With LanguageID 1 the base text is read directly. Any other language joins the
        // translation table, and the CASE falls back to mstChildQuestion.Question when no
        // translated text exists.
        if(LanguageID == 1)
        {
            questionChild = dataProvider.getDynamicVal("Select * from mstChildQuestion where FormID = " + global.getiGlobalFormID() +
                    " and QuestionID=" + global.getiGLobalQuestionID() + " and IsDeleted=0 order by  Sequence");
        }else{

            String selectchilQuery = "Select case when tblQuestionInDifferentLanguages.QuestionText is null then mstChildQuestion.Question " +
                    "else tblQuestionInDifferentLanguages.QuestionText end as Question, " +
                    "mstChildQuestion.FormID, mstChildQuestion.QuestionID as QuestionID,mstChildQuestion.ChildQuestionID as ChildQuestionID,Flag, QuestionNo, QestionTypeID, IsQuestionMandatory, QuestionFieldName," +
                    "Condition,IsVisible,Sequence,MaxLenght from mstChildQuestion " +
                    "left join (select * from tblQuestionInDifferentLanguages where  tblQuestionInDifferentLanguages.LanguageID = "+LanguageID+" " +
                    ") as tblQuestionInDifferentLanguages  on tblQuestionInDifferentLanguages.QuestionID = mstChildQuestion.QuestionID " +
                    "where mstChildQuestion.FormID =" + global.getiGlobalFormID()+ " and mstChildQuestion.QuestionID = " + global.getiGLobalQuestionID() +" and mstChildQuestion.IsDeleted=0 order by Sequence";

            questionChild = dataProvider.getDynamicVal(selectchilQuery);
        }


        // Nothing is shown when the query returns null or when currentpage is already past the
        // end.
        if (questionChild != null) {
            if (questionChild.size() > currentpage) {
                // An empty IsVisible means the question is always shown; otherwise SkipLogic
                // decides, and a result of 1 skips the question.
                if (questionChild.get(currentpage).get("IsVisible").length() > 0) {
                    int iVisible = sSkipLogic.skipChildQuestion(questionChild.get(currentpage).get("IsVisible"));
                    if (iVisible == 1) {
                        // The skipped question's stored answer for this child record is deleted
                        // whichever way the user is moving, so no answer stays stored for a
                        // question that is now hidden.
                        String deleteQuery = "Delete from FormEvalChildQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'" +
                                " and QuestionID='" + questionChild.get(currentpage).get("QuestionID") + "' and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "'" +
                                " and ChildQuestionID=" + questionChild.get(currentpage).get("ChildQuestionID");
                        // Forward: move to the next index and recurse, so a run of hidden
                        // questions is skipped in one go. Past the end no recursion happens and
                        // the code below completes the record; with 3 questions and index 2
                        // hidden, currentpage becomes 3 and the screen closes.
                        if (iPageMove == 200) {
                            dataProvider.executeSql(deleteQuery);
                            currentpage = currentpage + 1;
                            if (questionChild.size() > currentpage) {
                                fillQuestion(200);
                                return;
                            }
                        } else if (iPageMove == 100) {
                            dataProvider.executeSql(deleteQuery);
                            currentpage = currentpage - 1;
                            if (currentpage >= 0) {
                                fillQuestion(100);
                            } else {
                                // Nothing before the first question: the first one shown, found going forward.
                                currentpage = 0;
                                button_Prev.setVisibility(View.INVISIBLE);
                                fillQuestion(200);
                            }
                        }
                    }
                }
                // The adapter builds the row for questionChild[currentpage] and is attached only
                // while that index exists.
                StartChildSurvey_Adapter myLoad = new StartChildSurvey_Adapter(this, questionChild, currentpage);
                if (questionChild.size() > currentpage) {
                    gridQues.setAdapter(myLoad);
                }
                // An index equal to the list size means a forward skip ran off the end, so the
                // child record is marked complete and the screen closes, as SaveRecord does on the
                // last page.
                if (currentpage == questionChild.size()) {
                    getLocation();
                    String updateChild = "Update FormEvalChild set IsCompleted=1 where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'" +
                            " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "'";
                    dataProvider.executeSql(updateChild);
                    Toast.makeText(getBaseContext(), myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Returns 1 when the page's answer passes, 100 when a mandatory answer is empty or the mask
     * check fails, and 101 when the row's Condition yields a message. alertMsg holds the text for
     * 100 and 101.
     */
    public int CheckValidation() {
        int Mandetory = 0;
        int count = gridQues.getChildCount();
        String sValue = "";
        // Each grid child is one bound question row whose text views carry the question ID, type
        // and mandatory flag. Mandetory and sValue are overwritten per child and sValue is not
        // cleared between children, so the checks after the loop use the last child's flag and the
        // last value any child set.
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) gridQues.getChildAt(i);
            TextView tvquestionID = (TextView) child.findViewById(R.id.tvquestionID);
            GridView gridRadio = (GridView) child.findViewById(R.id.gridRadio);
            GridView gridCheckbox = (GridView) child.findViewById(R.id.gridCheckbox);
            EditText editTextINt = (EditText) child.findViewById(R.id.editvalInt);
            EditText editTextString = (EditText) child.findViewById(R.id.editvalString);
            TextView editTextdate = (TextView) child.findViewById(R.id.tvDate);
            TextView tvImageName = (TextView) child.findViewById(R.id.tvImage);
            TextView tvchoosedimage = (TextView) child.findViewById(R.id.tvSelectImage);
            TextView tvquestionTypeID = (TextView) child.findViewById(R.id.tvquestionTypeID);
            TextView tvLatvalue = (TextView) child.findViewById(R.id.tvLatvalue);
            TextView tvLongValue = (TextView) child.findViewById(R.id.tvLongValue);
            TextView tvTime = (TextView) child.findViewById(R.id.tvTime);
            EditText editTextMultiStringline = (EditText) child.findViewById(R.id.editvalStringMultiline);
            int iQestionTypeID = Validate.returnIntegerValue(tvquestionTypeID.getText().toString());
            TextView tvIsquestionMand = (TextView) child.findViewById(R.id.tvIsquestionMand);
            Mandetory = Validate.returnIntegerValue(tvIsquestionMand.getText().toString());
            String sQuestionID = tvquestionID.getText().toString();

            // The type selects which widget holds the answer; a type not listed leaves sValue
            // unchanged.
            if (iQestionTypeID == 1) {
                sValue = editTextString.getText().toString();
            } else if (iQestionTypeID == 2) {
                sValue = editTextINt.getText().toString();
            } else if (iQestionTypeID == 3) {
                sValue = editTextdate.getText().toString();
            } else if (iQestionTypeID == 4) {
                // The value text of a checked radio row is taken; with none checked, sValue stays
                // as it was.
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    ViewGroup childrd = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton tbnRadio = (RadioButton) childrd.findViewById(R.id.tbnRadio);
                    TextView radioValue = (TextView) childrd.findViewById(R.id.radioValue);
                    if (tbnRadio.isChecked()) {
                        sValue = radioValue.getText().toString();
                    }
                }
            } else if (iQestionTypeID == 5) {
                // Checked boxes are joined with commas in grid order: starting from an empty
                // value, checked IDs 2 and 5 give "2,5".
                for (int j = 0; j < gridCheckbox.getChildCount(); j++) {
                    ViewGroup childrdCheckBox = (ViewGroup) gridCheckbox.getChildAt(j);
                    CheckBox Checkbox = (CheckBox) childrdCheckBox.findViewById(R.id.checkbox);
                    TextView TextViewNormal = (TextView) childrdCheckBox.findViewById(R.id.checkID);
                    if (Checkbox.isChecked()) {
                        if (sValue.length() == 0) {
                            sValue = TextViewNormal.getText().toString();
                        } else {
                            sValue = sValue + "," + TextViewNormal.getText().toString();
                        }
                    }
                }
            } else if (iQestionTypeID == 6) {
                sValue = tvImageName.getText().toString();
            } else if (iQestionTypeID == 10) {
                // A location is stored as "latitude,longitude", so 12.5 and 77.1 give "12.5,77.1".
                // If both text views are empty it counts as no answer, so a mandatory location
                // stays unanswered.
                if (tvLatvalue.getText().length() == 0 && tvLongValue.getText().length() == 0) {
                    sValue = "";
                } else {
                    sValue = tvLatvalue.getText().toString() + "," + tvLongValue.getText().toString();
                }
            } else if (iQestionTypeID == 8) {
                sValue = tvTime.getText().toString();
            } else if (iQestionTypeID == 11) {
                sValue = editTextMultiStringline.getText().toString();
            } else if (iQestionTypeID == 13) {
                sValue = tvchoosedimage.getText().toString();
            }
        }

        // Everything below reads the current row, so currentpage must be a valid index into
        // questionChild.
        Log.e("Condition", questionChild.get(currentpage).get("Condition"));
        // The mask pattern is looked up in MSTCommon by the row's MaskValidation entry; an empty
        // result skips the mask check.
        String selectMiskValidation = "select Value from MSTCommon where Flag = 391 and ID='" + questionChild.get(currentpage).get("MaskValidation") + "' ";
        String sMaskValidation = dataProvider.getRecord(selectMiskValidation).trim();
        int iVallidation = 1;
        // A mandatory question with an empty answer fails before the mask or condition is tried,
        // while an empty non-mandatory answer still goes through both checks.
        if (Mandetory == 1 && sValue.length() == 0) {
            iVallidation = 100;
            alertMsg = myLang.getValue("question_mandatory", R.string.question_mandatory);
        } else {
            if (sMaskValidation.length() > 0) {
                // A checkMaskValidation result of 1 is treated as a mismatch.
                int iMisk = Validate.checkMaskValidation(sValue, sMaskValidation);
                if (iMisk == 1) {
                    iVallidation = 100;
                    alertMsg = myLang.getValue("Validanswer", R.string.Validanswer);
                } else {
                    // "{}" in the Condition is replaced by the child-record GUID, and SkipLogic
                    // evaluates it with the answer turned into a long. A non-empty result is the
                    // message to show, so the same call runs a second time to fill alertMsg.
                    if (questionChild.get(currentpage).get("Condition").length() > 0 && sSkipLogic.chekValidValue(questionChild.get(currentpage).get("Condition").
                            replace("{}", global.getsGlobalFormEvalChildGUID()), Validate.returnIntegerValueLong(sValue)).length() > 0) {
                        iVallidation = 101;
                        alertMsg = sSkipLogic.chekValidValue(questionChild.get(currentpage).get("Condition").
                                replace("{}", global.getsGlobalFormEvalChildGUID()), Validate.returnIntegerValueLong(sValue));
                    } else {
                        iVallidation = 1;
                    }
                }
            } else {
                // The same condition check, used when no mask applies.
                if (questionChild.get(currentpage).get("Condition").length() > 0 && sSkipLogic.chekValidValue(questionChild.get(currentpage).get("Condition").
                        replace("{}", global.getsGlobalFormEvalChildGUID()), Validate.returnIntegerValueLong(sValue)).length() > 0) {
                    iVallidation = 101;
                    alertMsg = sSkipLogic.chekValidValue(questionChild.get(currentpage).get("Condition").
                            replace("{}", global.getsGlobalFormEvalChildGUID()), Validate.returnIntegerValueLong(sValue));
                } else {
                    iVallidation = 1;
                }
            }
        }
        return iVallidation;
    }

    /**
     * Writes the page's answer into FormEvalChildQuestionValue, creating the child record on the
     * first save, and marks the whole evaluation as edited. It reads the widgets the same way
     * CheckValidation does, so the value that was validated is the value that is stored.
     */
    public void SaveRecord() {
        int count = gridQues.getChildCount();
        String sValue = "";
        String sQuestionID = "";
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) gridQues.getChildAt(i);
            TextView tvquestionID = (TextView) child.findViewById(R.id.tvquestionID);
            GridView gridRadio = (GridView) child.findViewById(R.id.gridRadio);
            GridView gridCheckbox = (GridView) child.findViewById(R.id.gridCheckbox);
            EditText editTextINt = (EditText) child.findViewById(R.id.editvalInt);
            EditText editTextString = (EditText) child.findViewById(R.id.editvalString);
            TextView editTextdate = (TextView) child.findViewById(R.id.tvDate);
            TextView tvImageName = (TextView) child.findViewById(R.id.tvImage);
            TextView tvchoosedimage = (TextView) child.findViewById(R.id.tvSelectImage);

            TextView tvquestionTypeID = (TextView) child.findViewById(R.id.tvquestionTypeID);
            TextView tvLatvalue = (TextView) child.findViewById(R.id.tvLatvalue);
            TextView tvLongValue = (TextView) child.findViewById(R.id.tvLongValue);
            TextView tvTime = (TextView) child.findViewById(R.id.tvTime);
            EditText editTextMultiStringline = (EditText) child.findViewById(R.id.editvalStringMultiline);
            int iQestionTypeID = Validate.returnIntegerValue(tvquestionTypeID.getText().toString());
            sQuestionID = tvquestionID.getText().toString();

            if (iQestionTypeID == 1) {
                sValue = editTextString.getText().toString();
            } else if (iQestionTypeID == 2) {
                sValue = editTextINt.getText().toString();
            } else if (iQestionTypeID == 3) {
                // Dates go through Validate.changeDateFormat here, so the stored form can differ
                // from the displayed text that CheckValidation checked.
                sValue = Validate.changeDateFormat(editTextdate.getText().toString());
            } else if (iQestionTypeID == 4) {
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    ViewGroup childrd = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton tbnRadio = (RadioButton) childrd.findViewById(R.id.tbnRadio);
                    TextView radioValue = (TextView) childrd.findViewById(R.id.radioValue);
                    if (tbnRadio.isChecked()) {
                        sValue = radioValue.getText().toString();
                    }
                }
            } else if (iQestionTypeID == 5) {
                for (int j = 0; j < gridCheckbox.getChildCount(); j++) {
                    ViewGroup childrdCheckBox = (ViewGroup) gridCheckbox.getChildAt(j);
                    CheckBox Checkbox = (CheckBox) childrdCheckBox.findViewById(R.id.checkbox);
                    TextView TextViewNormal = (TextView) childrdCheckBox.findViewById(R.id.checkID);
                    if (Checkbox.isChecked()) {
                        if (sValue.length() == 0) {
                            sValue = TextViewNormal.getText().toString();
                        } else {
                            sValue = sValue + "," + TextViewNormal.getText().toString();
                        }
                    }
                }
            } else if (iQestionTypeID == 6) {
                // An image answer also registers its file in ImageTracker under the evaluation
                // GUID: a new name is inserted with IsUploaded 0, and an existing name has
                // IsUploaded reset to 0, so a retaken photo with the same name is marked as not
                // uploaded again. Quotes in the name are doubled for the SQL literal.
                sValue = tvImageName.getText().toString();
                if (sValue.length() > 0) {
                    String sImageName = Validate.myImageName(sValue).replace("'", "''");
                    String selectImage = "Select count(*) from ImageTracker where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + sImageName + "'";
                    int icountImage = dataProvider.getMaxRecord(selectImage);
                    if (icountImage == 0) {
                        String insertImage = "Insert into ImageTracker(GUID,ImageName,IsUploaded) values ('" + global.getsGlobalFormEvalGUID() + "'," +
                                "'" + sImageName + "',0) ";
                        dataProvider.executeSql(insertImage);
                    } else {
                        String updateImage = " Update ImageTracker set IsUploaded=0 where GUID='" + global.getsGlobalFormEvalGUID() + "' and " +
                                "ImageName='" + sImageName + "'";
                        dataProvider.executeSql(updateImage);
                    }
                }
            } else if (iQestionTypeID == 10) {
                if (tvLatvalue.getText().length() == 0 && tvLongValue.getText().length() == 0) {
                    sValue = "";
                } else {
                    sValue = tvLatvalue.getText().toString() + "," + tvLongValue.getText().toString();
                }
            } else if (iQestionTypeID == 8) {
                sValue = tvTime.getText().toString();
            } else if (iQestionTypeID == 11) {
                sValue = editTextMultiStringline.getText().toString();
            } else if (iQestionTypeID == 13) {
                // The same ImageTracker bookkeeping, for the image picked from the gallery.
                sValue = tvchoosedimage.getText().toString();
                if (sValue.length() > 0) {
                    String sImageName = Validate.myImageName(sValue).replace("'", "''");
                    String selectImage = "Select count(*) from ImageTracker where GUID='" + global.getsGlobalFormEvalGUID() + "' and ImageName='" + sImageName + "'";
                    int icountImage = dataProvider.getMaxRecord(selectImage);
                    if (icountImage == 0) {
                        String insertImage = "Insert into ImageTracker(GUID,ImageName,IsUploaded) values ('" + global.getsGlobalFormEvalGUID() + "'," +
                                "'" + sImageName + "',0) ";
                        dataProvider.executeSql(insertImage);
                    } else {
                        String updateImage = " Update ImageTracker set IsUploaded=0 where GUID='" + global.getsGlobalFormEvalGUID() + "' and " +
                                "ImageName='" + sImageName + "'";
                        dataProvider.executeSql(updateImage);
                    }
                }
            }
        }
        // escape quotes so the answer stays inside its SQL string literal
        String sSqlValue = sValue.replace("'", "''");
        // The update and the count below both identify the answer by evaluation GUID, question ID,
        // child-record GUID and the current row's ChildQuestionID.
        String updateMain = "Update FormEvalChildQuestionValue set QuestionValue='" + sSqlValue + "' where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and " +
                "QuestionID=" + Validate.returnIntegerValue(sQuestionID) + " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and ChildQuestionID=" + questionChild.get(currentpage).get("ChildQuestionID");
        String selectCount = "Select Count(*) from FormEvalChildQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and " +
                "QuestionID='" + sQuestionID.replace("'", "''") + "' and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and ChildQuestionID=" + questionChild.get(currentpage).get("ChildQuestionID");
        int nRecCount = dataProvider.getMaxRecord(selectCount);

        // An existing answer row is updated only while an evaluation GUID is set; otherwise a new
        // row is inserted.
        if (nRecCount > 0 && global.getsGlobalFormEvalGUID().length() > 0) {
            dataProvider.executeSql(updateMain);
        } else {
            // The first save of a new child record creates its GUID and stores it in Global, so
            // later pages and the completion update refer to the same record.
            if (global.getsGlobalFormEvalChildGUID().length() == 0) {
                global.setsGlobalFormEvalChildGUID(Validate.random());
            }
            // The insert takes the question ID from Global rather than from the grid row.
            String insertChildValue = "Insert into FormEvalChildQuestionValue(FormEvalGUID,QuestionID,QuestionValue,ChildQuestionID,FormEvalChildGUID) Values ('" + global.getsGlobalFormEvalGUID() + "'," +
                    global.getiGLobalQuestionID() + ",'" + sSqlValue + "',"+questionChild.get(currentpage).get("ChildQuestionID")+",'"+global.getsGlobalFormEvalChildGUID()+"')";
            dataProvider.executeSql(insertChildValue);

            String insertMainValue = "Insert into FormEvalChild(FormEvalChildGUID,IsCompleted,FormEvalGUID,FormID,ParentQuestionID) Values ('" + global.getsGlobalFormEvalChildGUID() + "',0" +
                    ",'" + global.getsGlobalFormEvalGUID() + "'," + global.getiGlobalFormID() + "," + global.getiGLobalQuestionID() + ")";
            // The FormEvalChild header is inserted with IsCompleted 0 only once per child GUID;
            // later saves find it and skip the insert.
            String selectCountnew = "Select count(*) from FormEvalChild where FormEvalChildGUID='"+global.getsGlobalFormEvalChildGUID()+"'";
            int NEwRecCOunt = dataProvider.getMaxRecord(selectCountnew);
            if(NEwRecCOunt == 0) {
                dataProvider.executeSql(insertMainValue);
            }
        }
        // Every save stamps the parent evaluation with the current time and sets IsEdited to 1.
        String updateFormEval = "Update FormEvaluation set UpdatedOn='"+ Validate.getdateWithTime()+"',IsEdited=1 where FormEvalGUID='"+global.getsGlobalFormEvalGUID()+"' ";
        dataProvider.executeSql(updateFormEval);

        // Saving the last index completes the child record and closes the screen; with 4
        // questions, for example, that is currentpage 3.
        if(currentpage == questionChild.size()-1){
            getLocation();
            String updateChild = "Update FormEvalChild set IsCompleted=1 where FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'" +
                    " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "'";
            dataProvider.executeSql(updateChild);
            Toast.makeText(getBaseContext(), myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Only the menu item with order 1 closes the screen. true is returned for every item, so none
     * is passed on.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getOrder() == 1) {
            finish();
        }
        return true;
    }

    /**
     * Back closes the screen without saving the page shown. Answers already saved through Next
     * stay stored, and the record keeps IsCompleted 0 unless the last page was saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows a title-less dialog with the saved message and a single button that dismisses it; a
     * touch outside the dialog does not close it.
     */
    public void CustomSaveAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View popupView = ((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_save, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(popupView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_message.setText(myLang.getValue("survey_saved_successfully", R.string.survey_saved_successfully));

        Button yes = (Button) dialog.findViewById(R.id.btn_yes);

        yes.setText(myLang.getValue("yes", R.string.yes));
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the camera so it writes straight into the target file, whose name is the evaluation
     * GUID followed by sFilText. tvImageName is kept in a static field to receive the result.
     */
    public void captureImage(TextView tvImageName, String sFilText) {
        // Refreshes the coordinates that onActivityResult stamps onto the photo.
        getLocation();
        postImageName = global.getsGlobalFormEvalGUID() + sFilText;
        textViewOFMyImage = tvImageName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // As a side effect this also sets CaputerMyImage and ImagePath, which onActivityResult
        // reads.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(getApplicationContext(), R.string.image_capture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // With EXTRA_OUTPUT the camera saves the full image at fileUri instead of returning it in
        // the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    public Uri getOutputMediaFileUri(int type) {
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws. null when the Pictures folder cannot be made; the callers then start nothing.
        File file = getOutputMediaFile(type);
        return file == null ? null : FileProvider.getUriForFile(this, "zenmevia.com.surveyapp.provider", file);
    }


    /**
     * The file is Pictures/MySurveyApp/<postImageName>.jpg, so GUID g1 with suffix _7 gives
     * g1_7.jpg. The same name always maps to the same file, so a new capture replaces the earlier
     * one.
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null if the folder cannot be created or the type is not an image.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }

        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + postImageName + ".jpg");
            // Stored in static fields for onActivityResult, which rewrites this exact file.
            CaputerMyImage = postImageName + ".jpg";
            ImagePath = mediaStorageDir.getPath();
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Both branches draw "lat .. long .." in red onto the image and write it as JPEG at quality
     * 100 to ImagePath/CaputerMyImage, the file prepared before the request was started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // successfully captured the image

                textforImage = "lat " + latitude + " long " + longitude;
                // The row's text view gets "name,latitude,longitude", for example
                // "g1_7.jpg,12.5,77.1"; SaveRecord and showImage pass such values through
                // Validate.myImageName.
                textViewOFMyImage.setText(CaputerMyImage + "," + latitude + "," + longitude);

                Bitmap originalBitmap = BitmapFactory.decodeFile(ImagePath +
                        File.separator + CaputerMyImage);
                if (originalBitmap != null) {
                    // BitmapFactory returns immutable bitmaps by default, and a Canvas needs a
                    // mutable one, hence the ARGB_8888 copy.
                    Bitmap workingBitmap = Bitmap.createBitmap(originalBitmap);
                    Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    // Text size and position are in dp scaled by screen density. At density 2.0
                    // the text is 32 px high, starting at x 60 px, with its baseline at y 100 px.
                    paint.setTextSize(16 * getResources().getDisplayMetrics().density);
                    paint.setTextAlign(Paint.Align.LEFT);
                    float x = (30 * getResources().getDisplayMetrics().density);
                    float y = (50 * getResources().getDisplayMetrics().density);
                    canvas.drawText(textforImage, x, y, paint);
                    OutputStream fOutputStream = null;
                    // The stamped image overwrites the photo the camera wrote.
                    File file = new File(ImagePath, CaputerMyImage);
                    try {
                        fOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    try {
                        fOutputStream.flush();
                        fOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(), R.string.image_capture_cancelled, Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), R.string.image_capture_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
            // The text view is filled before the image is loaded, so it holds the name even when
            // loading or writing fails.
            textforImage = "lat " + latitude + " long " + longitude;
            tvGallerImage.setText(CaputerMyImage + "," + latitude + "," + longitude);
            Uri selectedImage = data.getData();
            Bitmap originalBitmap = null;
            try {
                // The picked image is read through the content resolver and saved as a copy under
                // the name prepared in openImageChooser.
                originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                if (originalBitmap != null) {
                    Bitmap workingBitmap = Bitmap.createBitmap(originalBitmap);
                    Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setTextSize(16 * getResources().getDisplayMetrics().density);
                    paint.setTextAlign(Paint.Align.LEFT);
                    float x = (30 * getResources().getDisplayMetrics().density);
                    float y = (50 * getResources().getDisplayMetrics().density);
                    canvas.drawText(textforImage, x, y, paint);
                    OutputStream fOutputStream = null;
                    File file = new File(ImagePath, CaputerMyImage);
                    try {
                        fOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Rethrown so that the outer IOException catch, which also takes
                        // FileNotFoundException, shows "Failed!" instead of going on to compress
                        // into no stream.
                        throw e;
                    }
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    try {
                        fOutputStream.flush();
                        fOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the soft keyboard for the focused view; with nothing focused it does nothing.
     */
    public void downKeypad() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Creates a new GPSTracker on every call. When it reports no location it shows its settings
     * prompt, and latitude and longitude keep their previous values, which are 0.0 at first.
     */
    public void getLocation() {
        gps = new GPSTracker(StartChildSurvey.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            gps.showSettingsAlert();
        }

    }

    /**
     * Fills a location question's two text views; doubles print in Java's default form, so 12.5
     * becomes "12.5".
     */
    public void setLatLong(TextView tvLatvalue, TextView tvLongvalue) {
        getLocation();
        tvLatvalue.setText(latitude + "");
        tvLongvalue.setText(longitude + "");
    }

    /**
     * With no password held in Global, the user is sent to MainActivity. FLAG_ACTIVITY_CLEAR_TOP
     * also clears this screen when MainActivity is already below it in the task; the screen is not
     * finished here.
     */
    protected void onResume() {
        super.onResume();
        if (global == null || global.getsGlobalPassword() == null || global.getsGlobalPassword().length() == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Shows a stored photo in a cancelable dialog, looking in the same Pictures/MySurveyApp folder
     * that getOutputMediaFile writes to, with sImagePath reduced by Validate.myImageName. If the
     * file cannot be decoded, no dialog appears.
     */
    public void showImage(String sImagePath) {
        String sImageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME).getPath() + File.separator;
        final Dialog settingsDialog = new Dialog(this);
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.view_image);
        settingsDialog.setCancelable(true);
        ImageView imageShow = (ImageView) settingsDialog.findViewById(R.id.imageID);
        Bitmap originalBitmap = BitmapFactory.decodeFile(sImageDir + Validate.myImageName(sImagePath));
        if (originalBitmap != null) {
            imageShow.setImageBitmap(originalBitmap);
            settingsDialog.show();
        }

    }

    /**
     * Unchecks every radio button in the grid row whose question ID equals iQuestion. Only rows
     * currently laid out as grid children are reached.
     */
    public void clearRadioButton(int iQuestion) {
        int count = gridQues.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) gridQues.getChildAt(i);
            TextView tvquestionID = (TextView) child.findViewById(R.id.tvquestionID);
            int iQuestionID = Validate.returnIntegerValue(tvquestionID.getText().toString());
            if (iQuestionID == iQuestion) {
                GridView gridRadio = (GridView) child.findViewById(R.id.gridRadio);
                for (int j = 0; j < gridRadio.getChildCount(); j++) {
                    ViewGroup childrd = (ViewGroup) gridRadio.getChildAt(j);
                    RadioButton tbnRadio = (RadioButton) childrd.findViewById(R.id.tbnRadio);
                    tbnRadio.setChecked(false);
                }
            }
        }
    }

    /**
     * Prepares the target name and folder as captureImage does, then opens the image picker;
     * onActivityResult copies the picked image to that file.
     */
    public void openImageChooser(TextView tvImageName, String sFilText) {
        getLocation();
        postImageName = global.getsGlobalFormEvalGUID() + sFilText;
        tvGallerImage = tvImageName;
        // fileUri is not passed to the picker; this call is made to set CaputerMyImage and
        // ImagePath, and a null result stops before the picker opens.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }
}
