/*
 * Draws one survey question as a single-item adapter view. It picks which input row to show from
 * the question's type ID and pre-fills that row with the answer already stored for the current
 * form evaluation. The constructor fixes the question list and the index of the question to draw.
 * getView then reads the saved value, fills the matching widget, and wires listeners that pass
 * image capture, image choosing and GPS reading to the hosting StartSurvey activity. The app-wide
 * Global object supplies the form and evaluation IDs and receives the question ID before a child
 * survey starts. Date and time dialogs, the child-record grid and the beneficiary lookup are built
 * by helper methods here.
 */
package zenmevia.com.surveyapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.MSTFormQuestion;
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.StartChildSurvey;
import zenmevia.com.surveyapp.StartSurvey;
import zenmevia.com.surveyapp.Utility.Validate;

/**
 * Adapter whose single view shows the question at currentpos. It reads and queries through
 * DataProvider, and the context passed in must be a StartSurvey activity for the button handlers
 * to work.
 */
public class StartSurvey_Adapter extends BaseAdapter {

    /**
     * Full question list for the form. Only the entry at currentpos is ever read.
     */
    ArrayList<MSTFormQuestion> myques = null;
    /**
     * Grid of child-form records for type 7 questions. It is a field because fillGrid reads it
     * after getView has looked it up.
     */
    GridView childgrid;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Shared between setDateText and its Set button listener. A new dialog replaces it on each
     * call.
     */
    Dialog datepic;
    DatePicker datetext;
    DataProvider dataProvider;
    SharedPreferences sharedPreferences;
    /**
     * Index into myques of the question this adapter renders. It is fixed for the adapter's
     * lifetime.
     */
    int currentpos;
    Global global;
    /**
     * Rows of the beneficiary table. They are reloaded on every spinner selection so that a
     * spinner position can be mapped back to a BenefId.
     */
    ArrayList<HashMap<String, String>> HouseHoldData = new ArrayList<>();
    /**
     * Last query used to load one beneficiary. It is rebuilt from either a spinner pick or the
     * stored answer.
     */
    String SqlBenefeciarydata = "";

    private static final int RESULT_LOAD_IMAGE = 2;
    private static final int SELECT_PICTURE = 100;
    private static final int CAMERA_REQUEST = 1;
    /**
     * Caches the context, the question list and the index. It opens the "SurveyApp" preferences,
     * which hold the LanguageID used for option lookups. The application context must be a Global,
     * or the cast throws ClassCastException.
     */
    public StartSurvey_Adapter(Context con, ArrayList<MSTFormQuestion> myquestions, int pos)
    {
        this.context = con;
        this.myques = myquestions;
        dataProvider = new DataProvider(con);
        sharedPreferences = con.getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);
        currentpos = pos;
        global = (Global) con.getApplicationContext();
    }

    /**
     * Always one row, because this adapter shows a single question rather than one row per entry
     * in myques.
     */
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Re-binds the question at currentpos on every call and inflates the layout only when no view
     * is passed in for reuse. The stored answer is fetched once and then routed by type ID: 1
     * text, 2 integer, 3 date, 4 radio options, 5 checkboxes, 6 captured image, 7 child grid, 8
     * time, 10 GPS, 11 multiline text with counter, 12 household lookup, 13 chosen image.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = new View(context);
            view = layoutInflater.inflate(R.layout.startsurvey_pageadapter, null);
        }

        LinearLayout activityLayout = (LinearLayout) view.findViewById(R.id.activity_start_survey);
        TextView tvquestionTypeID = (TextView) view.findViewById(R.id.tvquestionTypeID);
        TextView tvquestionID = (TextView) view.findViewById(R.id.tvquestionID);
        TextView tvquestionNo = (TextView) view.findViewById(R.id.tvquestionNo);
        TextView tvquestion = (TextView) view.findViewById(R.id.tvquestion);
        TextView tvquestionFieldName = (TextView) view.findViewById(R.id.tvquestionFieldName);
        TextView tvIsquestionMand = (TextView) view.findViewById(R.id.tvIsquestionMand);
        TextView tvgrid = (TextView) view.findViewById(R.id.tvgrid);
        TextView tvcount = (TextView) view.findViewById(R.id.tvCount);
        TableRow tlbtypeEditInt = (TableRow) view.findViewById(R.id.tlbtypeEditInt);
        TableRow tbltypeEditString  = (TableRow) view.findViewById(R.id.tbltypeEditString);
        TableRow tbltypeDate  = (TableRow) view.findViewById(R.id.tbltypeDate);
        TableRow tbltypeTime  = (TableRow) view.findViewById(R.id.tbltypeTime);
        final TableRow tbltypeImage  = (TableRow) view.findViewById(R.id.tbltypeImage);
        TableRow tbltypeGPS  = (TableRow) view.findViewById(R.id.tbltypeGPS);
        TableRow tblgrid  = (TableRow) view.findViewById(R.id.tblgrid);
        TableRow tbltypeEditStringMultiline   = (TableRow) view.findViewById(R.id.tbltypeEditStringMultiline);
        TableRow tblCount   = (TableRow) view.findViewById(R.id.tblCount);
        TableRow tbltypeSelectImage   = (TableRow) view.findViewById(R.id.tbltypeSelectImage);
        LinearLayout Linearhouseholdsearch   = (LinearLayout) view.findViewById(R.id.Linearhouseholdsearch);
        final TextView tvImage = (TextView) view.findViewById(R.id.tvImage);
        ImageView btnCapture = (ImageView) view.findViewById(R.id.btnCapture);
        ImageView btnGPS = (ImageView) view.findViewById(R.id.btnGPS);
        ImageView btnSelectImage = (ImageView) view.findViewById(R.id.btnSelectIamge);
        ImageView imggrid = (ImageView) view.findViewById(R.id.imggrid);
        final TextView tvLatvalue = (TextView) view.findViewById(R.id.tvLatvalue);
        final TextView tvLongValue = (TextView) view.findViewById(R.id.tvLongValue);
        GridView gridRadio = (GridView) view.findViewById(R.id.gridRadio);
        GridView gridCheckbox = (GridView) view.findViewById(R.id.gridCheckbox);
        childgrid = (GridView) view.findViewById(R.id.childgrid);
        EditText editvalInt = (EditText) view.findViewById(R.id.editvalInt);
        EditText editvalString = (EditText) view.findViewById(R.id.editvalString);
        final EditText editvalStringMultiline = (EditText) view.findViewById(R.id.editvalStringMultiline);
        final TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        final TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        final TextView tvSelectImage = (TextView) view.findViewById(R.id.tvSelectImage);
        final Spinner spinhousehold = (Spinner) view.findViewById(R.id.spin_household);
        final LinearLayout linearllHabitationdata = (LinearLayout) view.findViewById(R.id.ll_Habitationdata);
        final EditText txtHabitat = (EditText) view.findViewById(R.id.tv_set_habitation_name);
        final EditText txtFamilyHead = (EditText) view.findViewById(R.id.tv_set_family_head);
        final EditText txtFatherHusbandName = (EditText) view.findViewById(R.id.tv_set_Father_husband_name);
        final EditText txtGender = (EditText) view.findViewById(R.id.tv_set_gender);
        final EditText txtCategory = (EditText) view.findViewById(R.id.tv_set_category);
        final EditText txtSubCategoy = (EditText) view.findViewById(R.id.tv_set_sub_category_desc);
        final EditText txtToilet = (EditText) view.findViewById(R.id.tv_set_is_having_toilet);
        final EditText txtMPR = (EditText) view.findViewById(R.id.tv_set_ismrp_reported);


        // Hidden-looking metadata views get the question's type, ID, field name and mandatory
        // flag. This keeps them readable from the view itself.
        tvquestionTypeID.setText(String.valueOf(myques.get(currentpos).getQestionTypeID()));
        tvquestionNo.setText(String.valueOf(myques.get(currentpos).getQuestionNo()));
        tvquestion.setText(myques.get(currentpos).getQuestion());
        tvquestionID.setText(String.valueOf(myques.get(currentpos).getQuestionID()));
        tvquestionFieldName.setText(myques.get(currentpos).getQuestionFieldName());
        tvIsquestionMand.setText(String.valueOf(myques.get(currentpos).getIsQuestionMandatory()));

        // Looks up the saved answer for this evaluation GUID and question ID. The single getResult
        // string is then interpreted differently by each type branch.
        String sql = "Select QuestionValue from FormEvalQuestionValue where FormEvalGUID='" + global.getsGlobalFormEvalGUID()+ "' and QuestionID='"+myques.get(currentpos).getQuestionID()+"'";
        String getResult = dataProvider.getRecord(sql);
         if (myques.get(currentpos).getQestionTypeID() ==  1)
         {
             tbltypeEditString.setVisibility(View.VISIBLE);
             // The length filter caps typing at the question's maximum length. The saved value is
             // set after the filter, and an InputFilter does not apply to setText, so a longer
             // stored value still shows in full.
             editvalString.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(myques.get(currentpos).getMaxLenght())});
             editvalString.setText(getResult);
         }
         else if (myques.get(currentpos).getQestionTypeID() == 2)
         {
             tlbtypeEditInt.setVisibility(View.VISIBLE);
             editvalInt.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(myques.get(currentpos).getMaxLenght())});
             editvalInt.setText(getResult);
         }
         else if (myques.get(currentpos).getQestionTypeID() == 3)
         {
             tbltypeDate.setVisibility(View.VISIBLE);
             // The stored date is converted by Validate.changeDateFormat before display, so the
             // stored form and the shown form can differ.
             tvDate.setText(Validate.changeDateFormat(getResult));
         }
         else if (myques.get(currentpos).getQestionTypeID() == 4)
         {
             gridRadio.setVisibility(View.VISIBLE);
             // Options come from MSTCommon rows sharing the question's Flag, in the user's
             // language, ordered by Sequence. LanguageID defaults to 0 when the preference was
             // never saved.
             String sql1 = "Select * from MSTCommon Where Flag="+myques.get(currentpos).getFlag()+" and LanguageID="+sharedPreferences.getInt("LanguageID",0)+"" +
                     " order by Sequence";

             ArrayList<HashMap<String, String>> list1 = dataProvider.getDynamicVal(sql1);
             // When no options exist in the chosen language, it falls back to LanguageID 1. A list
             // that is still null after the fallback would make list1.size() throw below.
             if (list1 == null || list1.size() == 0)
             {
                 list1 = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag="+myques.get(currentpos).getFlag()+" and LanguageID=1 " +
                         "order by Sequence");
             }
             ViewGroup.LayoutParams params = gridRadio.getLayoutParams();
             // Gives the grid 100dp of height per option, so it can sit inside the scrolling page
             // without scrolling itself. For example, at a density of 2.0 that is 200px per
             // option, so four options give 800px.
             int pxheight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
             params.height = pxheight * list1.size();
             gridRadio.setLayoutParams(params);
             // RadioGroupAdapter receives the question ID, presumably to load and save the chosen
             // option for this question.
             RadioGroupAdapter adapter = new RadioGroupAdapter(context,list1,myques.get(currentpos).getQuestionID());
             gridRadio.setAdapter(adapter);
         }
        else if (myques.get(currentpos).getQestionTypeID() == 5)
         {
             gridCheckbox.setVisibility(View.VISIBLE);
             String sql1 = "Select * from MSTCommon Where Flag="+myques.get(currentpos).getFlag()+" and LanguageID="+sharedPreferences.getInt("LanguageID",0)+" " +
                     "order by Sequence";

             ArrayList<HashMap<String,String>> list = dataProvider.getDynamicVal(sql1);
             // Same language fallback as the radio branch, applied to the checkbox option list.
             if (list == null || list.size() == 0)
             {
                 list = dataProvider.getDynamicVal("Select * from MSTCommon Where Flag="+myques.get(currentpos).getFlag()+" and LanguageID=1 " +
                         "order by Sequence");
             }
             ViewGroup.LayoutParams params = gridCheckbox.getLayoutParams();
             int pxheight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
             // Same 100dp-per-option height rule as the radio grid, so every checkbox row is laid
             // out without inner scrolling.
             params.height = pxheight * list.size();
             gridCheckbox.setLayoutParams(params);
             MulticheckAdapter adapter = new MulticheckAdapter(context, list, myques.get(currentpos).getQuestionID());
             gridCheckbox.setAdapter(adapter);
         }
        else if (myques.get(currentpos).getQestionTypeID() == 6)
        {
            tbltypeImage.setVisibility(View.VISIBLE);
            // The stored image path is written only when the label is still empty, so a path
            // already placed in a reused view by a capture callback is kept.
            if (tvImage.getText().toString().length() == 0)
                tvImage.setText(getResult);
        }
        else if (myques.get(currentpos).getQestionTypeID() == 10) //GPS
        {
            tbltypeGPS.setVisibility(View.VISIBLE);
            // GPS answers are stored as "lat,long". For example, "12.5,77.3" fills the latitude
            // label with "12.5" and the longitude label with "77.3". An empty value, or one
            // lacking a comma or a second part, leaves both labels as they were.
            if (getResult != null && getResult.length() > 0) {
                if (getResult.contains(",")) {
                    String[] latlong = getResult.split(",");
                    if (latlong.length > 1)
                    {
                        String Latvalue = latlong[0];
                        String Longvalue = latlong[1];
                        tvLatvalue.setText(Latvalue);
                        tvLongValue.setText(Longvalue);
                    }
                }
            }
        }
        else if (myques.get(currentpos).getQestionTypeID() == 8)
        {
            tbltypeTime.setVisibility(View.VISIBLE);
            // The time is shown exactly as stored. setTime writes it in HH:mm:00 form.
            tvTime.setText(getResult);
        }
        else if (myques.get(currentpos).getQestionTypeID() == 9)
        {

        }
        else if (myques.get(currentpos).getQestionTypeID() == 7) {
            tblgrid.setVisibility(View.VISIBLE);
            childgrid.setVisibility(View.VISIBLE);
            // Fills the child grid with the records already saved for this question, using the
            // current evaluation GUID.
            fillGrid();

        }
        else if (myques.get(currentpos).getQestionTypeID() == 11) {
            tbltypeEditStringMultiline.setVisibility(View.VISIBLE);
            tblCount.setVisibility(View.VISIBLE);
            InputFilter[] FilerArray = new InputFilter[1];
            FilerArray[0] = new InputFilter.LengthFilter(myques.get(currentpos).getMaxLenght());
            editvalStringMultiline.setFilters(FilerArray);
            editvalStringMultiline.setText(getResult);
            // Seeds the counter with the restored text's length. The watcher below then updates it
            // on every edit, including deletions.
            tvcount.setText(String.valueOf(editvalStringMultiline.length()));
            editvalStringMultiline.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    String count = String.valueOf(editvalStringMultiline.length());
                    tvcount.setText(count);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        else if (myques.get(currentpos).getQestionTypeID() == 12)
        {
            Linearhouseholdsearch.setVisibility(View.VISIBLE);
            // The order of this array must match the column order FillhouseHold writes:
            // habitation, family head, father or husband name, gender, category, sub-category,
            // toilet flag and MPR flag.
            final EditText[] value = {txtHabitat, txtFamilyHead, txtFatherHusbandName, txtGender, txtCategory, txtSubCategoy, txtToilet, txtMPR};
            // Spinner entries are labelled "BenefId- FamilyHead" and carry BenefId as the key
            // column.
            Validate.fillspinnerSearch(context, spinhousehold, "select (BenefId || '- ' || FamilyHead) as FamilyHead,BenefId from tblBenefeciary", "FamilyHead");
            spinhousehold.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reloads the whole beneficiary table so the spinner position can be mapped to
                    // a row. Position p uses row p-1, and position 0 hides the detail panel
                    // instead. The mapping relies on the spinner listing rows in the same order as
                    // this unsorted query.
                    HouseHoldData = dataProvider.getDynamicVal("select  * from tblBenefeciary");
                    if (HouseHoldData != null && HouseHoldData.size() > 0 && position > 0) {
                        SqlBenefeciarydata = "select * from tblBenefeciary where BenefId" + "='" + HouseHoldData.get(position - 1).get("BenefId") + "'";
                        linearllHabitationdata.setVisibility(LinearLayout.VISIBLE);
                        FillhouseHold(value, SqlBenefeciarydata);

                    } else if (position == 0) {
                        linearllHabitationdata.setVisibility(LinearLayout.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Restores a saved household answer by selecting its BenefId in the spinner and
            // filling the details directly. Integer.valueOf throws NumberFormatException if the
            // stored value is not numeric.
            if (getResult!= null && getResult.length()>0)
            {
                spinhousehold.setSelection(Validate.returnpos(context, Integer.valueOf(getResult), "select (BenefId || '- ' || FamilyHead) as FamilyHead,BenefId from tblBenefeciary", "BenefId"));
                linearllHabitationdata.setVisibility(LinearLayout.VISIBLE);
                SqlBenefeciarydata = "select * from tblBenefeciary where BenefId" + "='" + getResult + "'";
                FillhouseHold(value, SqlBenefeciarydata);
            }



        }
        else if (myques.get(currentpos).getQestionTypeID() == 13)
        {
            tbltypeSelectImage.setVisibility(View.VISIBLE);
            // Same rule as type 6: the stored path fills the label only when it is empty, so a
            // freshly chosen image is not overwritten.
            if (tvSelectImage.getText().toString().length() == 0)
                tvSelectImage.setText(getResult);

            btnSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((StartSurvey) context).openImageChooser(tvSelectImage,String.valueOf(myques.get(currentpos).getQuestionID()));
                }
            });

            tvSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Shows the image only when a path is present, so tapping an empty label does
                     // nothing.
                     if (tvSelectImage.getText().toString().length() > 0)
                    ((StartSurvey) context).showImage(tvSelectImage.getText().toString());
                }
            });
        }



        // This listener and the ones below are attached for every question type, but each acts on
        // a view that only its own type makes visible.
        imggrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sql = "Select count(*) from mstChildQuestion where FormID = "+ global.getiGlobalFormID() +" and QuestionID = "+myques.get
                        (currentpos).getQuestionID()+"";
                // Opens the child survey only when the form defines child questions for this
                // question. It first sets the global question ID and clears the child evaluation
                // GUID, which StartChildSurvey reads from Global.
                if (dataProvider.getMaxRecord(sql) > 0) {
                    global.setiGLobalQuestionID(myques.get(currentpos).getQuestionID());
                    global.setsGlobalFormEvalChildGUID("");
                    Intent intent = new Intent(context, StartChildSurvey.class);
                    context.startActivity(intent);
                }
            }
        });

        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvImage.getText().toString().length() > 0)
                    ((StartSurvey) context).showImage(tvImage.getText().toString());
            }
        });

        // Hands both labels to the activity, which fills them with the current coordinates.
        btnGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StartSurvey)context).setLatLong(tvLatvalue,tvLongValue);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    setDateText(tvDate);
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(tvTime);
            }
        });

        // Capture works like the image chooser: the activity takes a photo and writes its path
        // into tvImage for this question ID.
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StartSurvey) context).captureImage(tvImage,String.valueOf(myques.get(currentpos).getQuestionID()));
            }
        });

        return view;
    }

    /**
     * Opens a date dialog pre-set from the label's current "dd-MM-yyyy" text. Set writes the
     * picked date back into the label. The DatePicker is stored in a field so the Set listener can
     * read it.
     */
    public  void setDateText(final TextView txt) {
        datepic = new Dialog(context);
        datepic.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        datepic.setContentView(R.layout.datetimepicker);
        datepic.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button set = (Button) datepic.findViewById(R.id.set);
        Button cancle = (Button) datepic.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepic.dismiss();
            }
        });
        datetext = (DatePicker) datepic.findViewById(R.id.idfordate);

        if (txt !=null) {
            if (txt.getText() != "") {
                // The text is parsed only when it is non-empty. If parsing fails, the Calendar
                // keeps its current time, so the picker opens on today.
                if (txt.getText().toString().length() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance(Locale.US);
                    try {
                        cal.setTime(sdf.parse(txt.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, the same as DatePicker, so the value is passed
                    // through unchanged.
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    datetext.init(year, month, day, null);
                }
            }
        }

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datetext.clearFocus();
                int day = datetext.getDayOfMonth();
                int month = datetext.getMonth();
                int year = datetext.getYear();
                // Builds the date without zero padding. For example, day 5 with picker month 2
                // gives "5-3-" followed by the year, which the "dd-MM-yyyy" parser still reads on
                // the next open.
                String date = String.valueOf(day).trim() + "-" + String.valueOf(month + 1).trim() + "-" + String.valueOf(year).trim();
                txt.setText(date);
                datepic.dismiss();
            }
        });
        datepic.show();
    }

    /**
     * Shows a time dialog with Clear, Cancel and Set. Clear empties the label, Cancel leaves it
     * unchanged, and Set writes the picked time.
     */
    public  void setTime(final TextView txt) {

        final Dialog timepic = new Dialog(context);
        timepic.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.dialog_timepicker, null, false);
        timepic.setCanceledOnTouchOutside(true);
        timepic.setContentView(viewDialog);

        timepic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnclear = (Button) timepic.findViewById(R.id.btnclear);
        Button cancle = (Button) timepic.findViewById(R.id.btncancel);
        Button btnset = (Button) timepic.findViewById(R.id.btnset);
        // The dialog is shown before its window size is set to wrap content.
        timepic.show();
        timepic.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TimePicker timetext = (TimePicker) timepic.findViewById(R.id.idfordate);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timepic.dismiss();
            }
        });

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt.setText("");
                timepic.dismiss();
            }
        });

        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentHour returns 0 to 23, so the value written below is on a 24-hour
                // clock.
                int hour = timetext.getCurrentHour();
                int min = timetext.getCurrentMinute();
                int updhour = 0;
                String fm = "";

                String strhour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);

                if (hour <= 12) {
                    if (hour == 0) {
                        updhour = hour + 12;
                        fm = "AM";
                    } else if (hour == 12) {
                        updhour = hour;
                        fm = "PM";
                    } else {
                        updhour = hour;
                        fm = "AM";
                    }
                } else {
                    updhour = hour;
                    fm = "PM";
                }

                String strmin = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
                strhour = updhour < 10 ? "0" + String.valueOf(updhour) : String.valueOf(updhour);
                String time = strhour+ ":" + strmin+ " " + fm;
                time = time.replace("a.m.", "AM");
                time = time.replace("p.m.", "PM");

                // The label gets a zero-padded 24-hour time with seconds fixed at zero. For
                // example, hour 9 and minute 5 give "09:05:00", and hour 21 gives "21:05:00".
                String sTime = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + strmin+ ":" + "00";
                txt.setText(sTime);
                timepic.dismiss();
            }
        });
    }

    /**
     * Lists saved child records for this question and evaluation, one row per FormEvalChildGUID,
     * newest first by rowid. An empty result sets the grid height to 0.
     */
    public void fillGrid() {

        String sql = "Select * from FormEvalChildQuestionValue where FormEvalGUID = '"+global.getsGlobalFormEvalGUID()+"' and QuestionID = " +
                ""+myques.get(currentpos).getQuestionID()+" group by FormEvalChildGUID order by rowid desc";
        ArrayList<HashMap<String,String>> list = dataProvider.getDynamicVal(sql);
        if (list != null ) {
                ViewGroup.LayoutParams params = childgrid.getLayoutParams();
                int pxheight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
                // Reserves 100dp per child record, the same sizing rule as the option grids.
                params.height = pxheight * list.size();
                childgrid.setLayoutParams(params);
                // ChildAdapter receives currentpos, so each child row can refer back to this
                // question.
                ChildAdapter adapter = new ChildAdapter(context,list,currentpos);
                childgrid.setAdapter(adapter);
            }
    }

    /**
     * Copies the first row of the query into the eight fields in the order the array was built. A
     * null or empty result leaves the fields unchanged. Any missing column sets that field to null
     * text.
     */
    public void FillhouseHold(EditText[] txt, String sql) {

        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list = dataProvider.getDynamicVal(sql);
        if (list != null) {
            if (list.size() > 0) {

                txt[0].setText(list.get(0).get("Habitat"));
                txt[1].setText(list.get(0).get("FamilyHead"));
                txt[2].setText(list.get(0).get("FatherHusbandName"));
                txt[3].setText(list.get(0).get("Gender"));
                txt[4].setText(list.get(0).get("Category"));
                txt[5].setText(list.get(0).get("SubCategoryDesc"));
                txt[6].setText(list.get(0).get("IsHavingToilet"));
                txt[7].setText(list.get(0).get("IsMPRReported"));
            }
        }
    }

        /**
         * Sets a ListView's height to the sum of its measured items plus the dividers between
         * them, so the list can show every row inside a scrolling parent. For example, three 50px
         * items with a 2px divider give 150 + 2 × 2 = 154px.
         */
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }

            int totalHeight = 0;
            // Width spec built from the list's current width, but in UNSPECIFIED mode, so each
            // item measures at its natural size.
            int desiredWidth = View
                    .MeasureSpec
                    .makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.UNSPECIFIED);
            View listItem = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passes the previous item back as the convertView, so the adapter can reuse one
                // view for measuring.
                listItem = listAdapter.getView(i, listItem, listView);
                // Only the first item is given explicit wrap-content layout params before it is
                // measured.
                if (i == 0)
                    listItem
                            .setLayoutParams(new ViewGroup.LayoutParams(
                                    desiredWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }

}
