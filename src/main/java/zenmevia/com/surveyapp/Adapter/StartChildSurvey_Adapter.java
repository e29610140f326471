/*
 * Renders a single child question of a survey form as the only row of a list, showing the input
 * row that fits its question type and filling it with any answer already saved for that question.
 * The row reads its question from a shared list at a fixed index, looks up the saved answer
 * through DataProvider using the current form and child GUIDs held by the Global application
 * object, and builds option grids for single- and multi-choice types from the MSTCommon table.
 * Image, GPS and image-chooser actions go to the hosting StartChildSurvey activity, which receives
 * the target TextView to write into. Date and time answers are picked in small dialogs built here
 * and written back into their TextViews as text.
 */
package zenmevia.com.surveyapp.Adapter;

import android.app.Dialog;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.StartChildSurvey;
import zenmevia.com.surveyapp.Utility.Validate;

/**
 * Always exposes exactly one row, so the position argument is ignored and the question shown is
 * always the one at currentpos.
 */
public class StartChildSurvey_Adapter extends BaseAdapter {
    private Context context;

    /**
     * Reassigned on every setDateText call; the cancel and set listeners read this field, so they
     * act on the most recently created date dialog.
     */
    Dialog datepic;
    /**
     * Picker inside the current date dialog, read by its set button when the user confirms.
     */
    DatePicker datetext;
    private LayoutInflater mLayoutInflater;
    DataProvider dataProvider;
    /**
     * Question list shared with the caller; each map is read by keys such as QestionTypeID,
     * QuestionID, ChildQuestionID, Flag, MaxLenght and Question.
     */
    ArrayList<HashMap<String, String>> myques = null;
    SharedPreferences sharedPreferences;
    /**
     * Index into myques of the one question this adapter displays.
     */
    int currentpos;
    /**
     * Application object that supplies the form evaluation GUID and child GUID used to scope every
     * saved-answer lookup.
     */
    Global global;

    /**
     * The context is later cast to StartChildSurvey and its application context to Global, so the
     * adapter only works when created from that activity inside that application.
     */
    public StartChildSurvey_Adapter(Context context, ArrayList<HashMap<String, String>> myques, int currentpos) {
        this.context = context;
        this.myques = myques;
        dataProvider = new DataProvider(context);
        // Reads the same preferences file that holds the user's LanguageID, used to pick option
        // labels.
        sharedPreferences = context.getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);
        this.currentpos = currentpos;
        global = (Global) context.getApplicationContext();
    }




    /**
     * One row is enough because each adapter instance is bound to a single question.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        // A recycled row is reused as is, so state left on its views by an earlier bind, such as
        // text already placed in tvImage, carries over.
        if (v == null) {
            v = new View(context);
            v = mInflater.inflate(R.layout.startchildsurvey_pageadapter, null);
        }

        LinearLayout activity_start_survey = v.findViewById(R.id.activity_start_survey);
        final TextView tvquestionTypeID = v.findViewById(R.id.tvquestionTypeID);
        final TextView tvquestionID = v.findViewById(R.id.tvquestionID);
        final TextView tvquestionNo = v.findViewById(R.id.tvquestionNo);
        final TextView tvquestion = v.findViewById(R.id.tvquestion);
        final TextView tvquestionFieldName = v.findViewById(R.id.tvquestionFieldName);
        final TextView tvIsquestionMand = v.findViewById(R.id.tvIsquestionMand);

        final TableRow tlbtypeEditInt = v.findViewById(R.id.tlbtypeEditInt);
        final TableRow tbltypeEditString = v.findViewById(R.id.tbltypeEditString);
        final TableRow tbltypeDate = v.findViewById(R.id.tbltypeDate);
        final TableRow tbltypeTime = v.findViewById(R.id.tbltypeTime);
        final TableRow tbltypeImage = v.findViewById(R.id.tbltypeImage);
        final TableRow tbltypeGPS = v.findViewById(R.id.tbltypeGPS);
        final TableRow tbltypeEditStringMultiline = v.findViewById(R.id.tbltypeEditStringMultiline);
        final TableRow tblCount = v.findViewById(R.id.tblCount);
        final TableRow tbltypeSelectImage = v.findViewById(R.id.tbltypeSelectImage);
        final TextView tvImage = v.findViewById(R.id.tvImage);

        final ImageView btnCapture = v.findViewById(R.id.btnCapture);
        final ImageView btnSelectIamge = v.findViewById(R.id.btnSelectIamge);
        final ImageView btnGPS = v.findViewById(R.id.btnGPS);
        final ImageView imagegrid = v.findViewById(R.id.imggrid);

        final TextView tvLatvalue = v.findViewById(R.id.tvLatvalue);
        final TextView tvLongValue = v.findViewById(R.id.tvLongValue);
        final TextView tvCount = v.findViewById(R.id.tvCount);
        final TextView tvSelectImage = v.findViewById(R.id.tvSelectImage);

        GridView gridViewRadioOptions = v.findViewById(R.id.gridRadio);
        GridView gridViewCheckOptions = v.findViewById(R.id.gridCheckbox);
        EditText editvalInt = v.findViewById(R.id.editvalInt);
        EditText editvalString = v.findViewById(R.id.editvalString);
        final EditText editvalStringMultiline = v.findViewById(R.id.editvalStringMultiline);

        final TextView tvDate = v.findViewById(R.id.tvDate);
        final TextView tvTime = v.findViewById(R.id.tvTime);

        // These hidden-style labels mirror the question's identifiers onto the row so they can be
        // read back from the view.
        tvquestionTypeID.setText(String.valueOf(myques.get(currentpos).get("QestionTypeID")));
        tvquestionNo.setText(String.valueOf(myques.get(currentpos).get("QuestionNo")));
        tvquestion.setText((myques.get(currentpos).get("Question")));
        tvquestionID.setText(String.valueOf(myques.get(currentpos).get("QuestionID")));
        tvquestionFieldName.setText(myques.get(currentpos).get("QuestionFieldName"));
        tvIsquestionMand.setText(String.valueOf(myques.get(currentpos).get("IsQuestionMandatory")));

        // The saved answer is keyed by form GUID, question ID, child GUID and child question ID
        // together, so the same question gets separate answers for each child record.
        String  selectqry = "Select QuestionValue from FormEvalChildQuestionValue where FormEvalGUID='"
                + global.getsGlobalFormEvalGUID()  + "' and QuestionID=" + myques.get(currentpos).get("QuestionID") + " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and ChildQuestionID=" + myques.get(currentpos).get("ChildQuestionID");
        String questionValue = dataProvider.getRecord(selectqry);

        String Cquery = "Select ChildQuestionID from FormEvalChildQuestionValue where FormEvalGUID='"
                + global.getsGlobalFormEvalGUID() + "' and QuestionID=" + myques.get(currentpos).get("QuestionID") + " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and ChildQuestionID=" + myques.get(currentpos).get("ChildQuestionID");
            // Same filter as the answer lookup, used to learn whether a saved row exists for this
            // child question.
            String ChildQuestionID = dataProvider.getRecord(Cquery);
        // The converted child question ID is handed to the choice adapters so they can mark the
        // options already saved.
        int ChildQuesID =  Validate.returnIntegerValue(ChildQuestionID);

        // Integer.valueOf throws NumberFormatException when QestionTypeID is missing or not
        // numeric, so every question map must carry a numeric type.
        if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==1) {
            tbltypeEditString.setVisibility(View.VISIBLE);
            // Caps typed input at the question's MaxLenght characters; a MaxLenght of 50 allows at
            // most 50 characters.
            editvalString.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(myques.get(currentpos).get("MaxLenght")))});
            editvalString.setText(questionValue);

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==2) {
            tlbtypeEditInt.setVisibility(View.VISIBLE);
            editvalInt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(myques.get(currentpos).get("MaxLenght")))});
            editvalInt.setText(questionValue);

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==3) {
            tbltypeDate.setVisibility(View.VISIBLE);
            tvDate.setText(Validate.changeDateFormat(questionValue));

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==4) {
            gridViewRadioOptions.setVisibility(View.VISIBLE);
            // LanguageID defaults to 0 when it was never saved, which usually yields no rows and
            // triggers the language 1 fallback below.
            String Qry = "Select * from MSTCommon Where Flag=" + myques.get(currentpos).get("Flag") + " and LanguageID=" + sharedPreferences.getInt("LanguageID", 0) + " order by Sequence";
            ArrayList chkcommonTable;
            ChildRadioGroupAdapter childRadioGroupAdapter;
            chkcommonTable = dataProvider.getDynamicVal(Qry);
            // Fall back to the default language when nothing exists for the selected one
            if (chkcommonTable == null || chkcommonTable.size() == 0) {
                Qry = "Select * from MSTCommon Where Flag=" + myques.get(currentpos).get("Flag") + " and LanguageID=1 order by Sequence";
                chkcommonTable = dataProvider.getDynamicVal(Qry);
            }
            ViewGroup.LayoutParams params = gridViewRadioOptions.getLayoutParams();
            // Reserves 100dp per option; on a screen with density 2.0 that is 200 pixels, so four
            // options make the grid 800 pixels tall.
            int rowHeightInPixels  = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
            params.height = rowHeightInPixels * chkcommonTable.size();
            gridViewRadioOptions.setLayoutParams(params);
            // The option rows, the parent question ID and the child question ID travel together so
            // the radio adapter can tie each choice to this exact child answer.
            childRadioGroupAdapter = new ChildRadioGroupAdapter(context, chkcommonTable, Integer.valueOf(myques.get(currentpos).get("QuestionID")),ChildQuesID);
            gridViewRadioOptions.setAdapter(childRadioGroupAdapter);

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==5) {
            gridViewCheckOptions.setVisibility(View.VISIBLE);

            String Qry = "Select * from MSTCommon Where Flag=" + myques.get(currentpos).get("Flag") + " and LanguageID=" + sharedPreferences.getInt("LanguageID", 0) + " order by Sequence";
            ArrayList chkcommonTable;
            ChildMulticheckAdapter childMulticheckAdapter;
            chkcommonTable = dataProvider.getDynamicVal(Qry);
            // Fall back to the default language when nothing exists for the selected one
            if (chkcommonTable == null || chkcommonTable.size() == 0) {
                Qry = "Select * from MSTCommon Where Flag=" + myques.get(currentpos).get("Flag") + " and LanguageID=1 order by Sequence";
                chkcommonTable = dataProvider.getDynamicVal(Qry);
            }
            ViewGroup.LayoutParams params = gridViewCheckOptions.getLayoutParams();
            int rowHeightInPixels  = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
            // Same 100dp-per-option sizing as the radio grid, here for checkbox options.
            params.height = rowHeightInPixels * chkcommonTable.size();
            gridViewCheckOptions.setLayoutParams(params);
            childMulticheckAdapter = new ChildMulticheckAdapter(context, chkcommonTable, Integer.valueOf(myques.get(currentpos).get("QuestionID")),ChildQuesID);
            gridViewCheckOptions.setAdapter(childMulticheckAdapter);

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==6) {
            tbltypeImage.setVisibility(View.VISIBLE);
            // Only fills the label when it is empty, so a path already written by captureImage is
            // not replaced by the older saved value when the row is bound again.
            if (tvImage.getText().toString().length() == 0) {
                tvImage.setText(questionValue);
            }

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==10) {
            tbltypeGPS.setVisibility(View.VISIBLE);
            String latLon = questionValue;
            // Stored value is "latitude,longitude"
            if (latLon != null && latLon.length() > 0 && latLon.contains(",")) {
                String[] splitLatLag = latLon.split(",");
                if (splitLatLag.length > 1) {
                    String Lat = splitLatLag[0];
                    String Lng = splitLatLag[1];
                    tvLatvalue.setText(Lat);
                    tvLongValue.setText(Lng);
                }
            }

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==8) {
            tbltypeTime.setVisibility(View.VISIBLE);
            // The saved time text is shown unchanged, in the HH:mm:ss form that setTime writes.
            tvTime.setText(questionValue);

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==9) {
            // Type 9 shows no input row

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==11) {
            tbltypeEditStringMultiline.setVisibility(View.VISIBLE);
            tblCount.setVisibility(View.VISIBLE);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(Integer.valueOf(myques.get(currentpos).get("MaxLenght")));
            editvalStringMultiline.setFilters(filterArray);
            editvalStringMultiline.setText(questionValue);
            // Starts the character counter from the restored text, so a saved answer of 12
            // characters shows 12 before the user types anything.
            tvCount.setText(String.valueOf(editvalStringMultiline.length()));

            editvalStringMultiline.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts the whole field rather than the changed span, so the counter stays
                    // correct after pastes and deletions.
                    String count_text = String.valueOf(editvalStringMultiline.length());
                    tvCount.setText(count_text);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } else if (Integer.valueOf(myques.get(currentpos).get("QestionTypeID"))==13) {
            tbltypeSelectImage.setVisibility(View.VISIBLE);

            // As with the camera image, a path already chosen during this session wins over the
            // saved value.
            if (tvSelectImage.getText().toString().length() == 0)
                tvSelectImage.setText(questionValue);

            // The activity is given the label and the child question ID so it can write the chosen
            // image path back into this row.
            btnSelectIamge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StartChildSurvey)context).openImageChooser(tvSelectImage, String.valueOf(myques.get(currentpos).get("ChildQuestionID")));
                }
            });

            tvSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label previews the image only when a path is present; an empty
                    // label does nothing.
                    if (tvSelectImage.getText().toString().length() > 0)
                        ((StartChildSurvey) context).showImage(tvSelectImage.getText().toString());

                }
            });
        }


        // Listeners below are attached for every question type, each one only acting on the views
        // it was given.
        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvImage.getText().toString().length() > 0)
                    ((StartChildSurvey) context).showImage(tvImage.getText().toString());
            }
        });

        // The activity fills both labels with the current position, which is then saved as
        // "latitude,longitude".
        btnGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StartChildSurvey) context).setLatLong(tvLatvalue,tvLongValue);
            }
        });


        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateText(tvDate);
            }
        });


        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(tvTime);
            }
        });

        // Hands the label and child question ID to the activity so the captured image's path lands
        // in this row's tvImage.
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                        ((StartChildSurvey) context).captureImage(tvImage,String.valueOf(myques.get(currentpos).get("ChildQuestionID")));
            }
        });

        return v;

    }


    /**
     * Builds a fresh dialog each time it is called and writes the confirmed date into the given
     * TextView as day-month-year text.
     */
    public void setDateText(final TextView dateString) {
        datepic = new Dialog(context);
        // A window feature has to be requested before setContentView, otherwise the platform
        // throws at runtime.
        datepic.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        datepic.setContentView(R.layout.datetimepicker);
        datepic.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnset = (Button) datepic.findViewById(R.id.set);
        Button btncancle = (Button) datepic.findViewById(R.id.cancle);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepic.dismiss();
            }
        });
        datetext = (DatePicker) datepic.findViewById(R.id.idfordate);
        // The picker is preset only when the label already holds text; otherwise it opens on the
        // device's current date.
        if (dateString != null && dateString.getText() != "" && dateString.getText().toString().length() > 0) {

            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal = Calendar.getInstance(Locale.US);
            try {
                // If the text does not match dd-MM-yyyy the exception is only printed and cal
                // keeps the current time, so the picker opens on today.
                cal.setTime(spf.parse(dateString.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int year_temp = cal.get(Calendar.YEAR);
            int month_temp = cal.get(Calendar.MONTH);
            int day_temp = cal.get(Calendar.DAY_OF_MONTH);
            // A null listener is passed because the value is read only when the set button is
            // pressed.
            datetext.init(year_temp, month_temp, day_temp, null);
        }
        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes the picker commit a value the user typed into its fields
                // before it is read.
                datetext.clearFocus();
                int day = datetext.getDayOfMonth();
                int month = datetext.getMonth();
                int year = datetext.getYear();
                // The month from DatePicker is zero based, hence the +1; day 5 with month index 2
                // becomes "5-3-" followed by the year, with no zero padding.
                String date = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);
                dateString.setText(date);
                datepic.dismiss();
            }
        });
        datepic.show();
    }

    /**
     * Builds a time dialog whose set button writes a 24-hour HH:mm:ss value into the given
     * TextView and whose clear button empties it.
     */
    public void setTime(final TextView tvTime) {
        final Dialog timepic = new Dialog(context);
        // Must be requested before setContentView for the title bar to be removed.
        timepic.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_timepicker, null, false);
        // Tapping outside closes the dialog without changing the current value.
        timepic.setCanceledOnTouchOutside(true);
        timepic.setContentView(dialogLayout);
        // A transparent window background lets the inflated layout's own background define the
        // dialog's look.
        timepic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnclear, btncancel, btnset;
        btnclear = (Button) timepic.findViewById(R.id.btnclear);
        btncancel = (Button) timepic.findViewById(R.id.btncancel);
        btnset = (Button) timepic.findViewById(R.id.btnset);
        timepic.show();
        // The size is set after show so it applies to the window that show has created.
        timepic.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TimePicker timePicker = (TimePicker) timepic.findViewById(R.id.idfordate);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timepic.dismiss();
            }
        });

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing leaves an empty string, which is what the row shows for an unanswered
                // time question.
                tvTime.setText("");
                timepic.dismiss();
            }
        });

        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getting the time from time picker
                int hour = timePicker.getCurrentHour();
                // getCurrentHour returns the hour on a 0 to 23 scale whatever display mode the
                // picker uses.
                int min = timePicker.getCurrentMinute();
                // Pads single digits, so hour 7 becomes "07".
                String shour = hour < 10 ? ("0" + hour) : String.valueOf(hour);
                String am_pm = "";
                if (hour <= 12) {
                    if (hour == 0) {
                        am_pm = "AM";
                    } else if (hour == 12) {
                        am_pm = "PM";
                    } else
                        am_pm = "AM";
                } else {
                    am_pm = "PM";
                }
                String smin = min < 10 ? ("0" + min) : String.valueOf(min);
                shour = hour < 10 ? ("0" + hour) : String.valueOf(hour);
                String date_time = shour + ":" + smin + " " + am_pm;
                date_time = date_time.replace("a.m.", "AM");
                date_time = date_time.replace("p.m.", "PM");
                // The stored value is in 24-hour "HH:mm:ss" form
                date_time = shour + ":" + smin + ":00";

                // Picking 14 hours and 5 minutes writes "14:05:00" into the label.
                tvTime.setText(date_time);
                timepic.dismiss();
            }
        });
    }
}
