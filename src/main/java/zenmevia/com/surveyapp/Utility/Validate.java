/*
 * Helpers for survey forms: conversion of dash-separated date text and "null"-tolerant number
 * parsing, 0/1 checks of field values against named masks, filling spinners and radio groups from
 * DataProvider rows and mapping the selection back to a stored code, turning lists into one JSON
 * object, and reading a device id. The spinner helpers share one layout: a prompt string sits at
 * position 0 and position p shows row p-1 of getDynamicVal(fieldID), so a list must be filled and
 * read with the same fieldID. Radio buttons get view ids that GetAnswerTypeRadioButtonID and
 * SetAnswerTypeRadioButton read and match.
 */
package zenmevia.com.surveyapp.Utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Validate {


    /**
     * Builds an id from 30 characters drawn from the 62 letters and digits, then appends the local
     * time as yyyyMMddHHmmss plus the millisecond field, which SimpleDateFormat pads to at least
     * two digits, so the result is 46 or 47 characters long.
     */
    public static String random() {
        char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSS");
        return sb.toString() + dateFormat.format(new Date());
    }

    public static String getdateWithTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * Reverses the order of three dash-separated parts, so "aa-bb-cccc" (the dd-MM-yyyy text
     * written by datePicker) becomes "cccc-bb-aa". Empty input gives ""; fewer than three parts
     * throws ArrayIndexOutOfBoundsException, and parts after the third are dropped.
     */
    public static String changeDateFormat(String inputDate) {
        String outputDate = "";
        if (inputDate.length() > 0) {
            String[] dateArray = inputDate.split("-");
            String mydate = dateArray[0];
            String mymonth = dateArray[1];
            String myyear = dateArray[2];
            outputDate = myyear + "-" + mymonth + "-" + mydate;
        }

        return outputDate;
    }

    /**
     * Swaps the first two dash-separated parts and keeps the third, so "aa-bb-cccc" becomes
     * "bb-aa-cccc". Empty and short input behave as in changeDateFormat.
     */
    public static String changeDateFormatToDDMMYYYYToMMDDYYYY(String inputDate) {
        String outputDate = "";
        if (inputDate.length() > 0) {
            String[] dateArray = inputDate.split("-");
            String mydate = dateArray[0];
            String mymonth = dateArray[1];
            String myyear = dateArray[2];
            outputDate = mymonth + "-" + mydate + "-" + myyear;
        }
        return outputDate;
    }

    /**
     * Returns the text before the first comma. The input needs at least three comma-separated
     * parts or indexing throws; since split drops trailing empty strings, "name,," yields one part
     * and also throws. Empty input returns "".
     */
    public static String myImageName(String myimg){
        String imgName="";
        if(myimg.length()>0){
            String[] dateArray = myimg.split(",");
            imgName = dateArray[0];
            String ghid = dateArray[1];
            String hid = dateArray[2];
        }
        return  imgName;
    }

    /**
     * Treats "null" in any case and "" as 0; anything else goes to Integer.valueOf, so non-numeric
     * or out-of-range text throws NumberFormatException and a null reference throws
     * NullPointerException. fillradio relies on the 0 result for blank ids.
     */
    public static int returnIntegerValue(String str) {
        int val = 0;
        if (!str.equalsIgnoreCase("null") && str.length() > 0) {
            val = Integer.valueOf(str);
        }
        return val;
    }

    /**
     * Same rules as returnIntegerValue, with the long range.
     */
    public static long returnIntegerValueLong(String str) {
        long val = 0;
        if (!str.equalsIgnoreCase("null") && str.length() > 0) {
            val = Long.valueOf(str);
        }
        return val;
    }

    /**
     * Unlike the numeric versions this accepts null: null, "null" and "" all become "", anything
     * else is returned unchanged.
     */
    public static String returnStringValue(String str) {
        String val = "";
        if (str != null && !str.equalsIgnoreCase("null") && str.length() > 0) {
            val = str;
        }
        return val;
    }

    public static String getCurrentdate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    /**
     * TelephonyManager needs READ_PHONE_STATE here. Nothing is checked or requested first; without
     * the grant (or on Android versions that keep the device id from apps) the result stays empty.
     */
    public static String getTabletIMEINo(Context _context) {

        TelephonyManager telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

        String strIMEIno = "";
        try {
            // getDeviceId can also return null when no id is available, and that null is returned
            // as is.
            strIMEIno = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return strIMEIno;
    }


    // returns 1 when the value does not pass the mask, 0 otherwise
    public static int checkMaskValidation(String str, String maskVal) {

        // ans starts at 0, so a mask name matching no branch, "Email" included, lets every value
        // pass.
        int ans = 0;
        if (maskVal.equalsIgnoreCase("FirstNumric")) {
            // Values shorter than four characters always fail; longer ones fail when any of the
            // first four characters is a digit, e.g. "ab1cd" fails and "abcd5" passes.
            if (str.length() >= 4) {
                if (str.length() >= 4) {
                    if (checkIntValue(String.valueOf(str.charAt(0))) == 1 || checkIntValue(String.valueOf(str.charAt(1))) == 1 || checkIntValue(String.valueOf(str.charAt(2))) == 1 || checkIntValue(String.valueOf(str.charAt(3))) == 1)
                        ans = 1;
                    else
                        ans = 0;
                }
            } else {
                ans = 1;
            }
        } else if (maskVal.equalsIgnoreCase("Not Only Numric")) {
            // Empty passes; otherwise any lowercase ASCII letter fails it, since checkStringValue
            // ignores upper case: "ABC" passes, "aB1" fails.
            if (str.length() > 0) {
                if (checkStringValue(str) == 1)
                    ans = 1;
            }
        } else if (maskVal.equalsIgnoreCase("Only Text")) {
            // Empty passes; otherwise any digit anywhere fails it.
            if (str.length() > 0) {
                if (checkIntValue(str) == 1)
                    ans = 1;
            }
        } else if (maskVal.equalsIgnoreCase("Mobile")) {
            // Fails unless the whole value is ten digits starting with 6 to 9; unlike the other
            // masks an empty value fails too, because checkmobileno returns 0 for it.
            if (checkmobileno(str) == 0)
                ans = 1;
        } else if (maskVal.equalsIgnoreCase("Email")) {
            // e-mail values are not checked
        } else if (maskVal.equalsIgnoreCase("Min 13 Digit")) {
            // Counts characters of any kind, so "abcdefghijklm" passes.
            if (str.length() < 13)
                ans = 1;
        } else if (maskVal.equalsIgnoreCase("Alphanumeric")) {
            // Empty passes; a non-empty value fails when it holds no ASCII letter, e.g. "1234" or
            // "@#", whether or not digits are present (see checkStringandInteger).
            if (str.length() > 0) {
                if (checkStringandInteger(str) == 1)
                    ans = 1;
            }
        }

        return ans;
    }

    /**
     * Returns 1 when any of '0' to '9' occurs anywhere in str, else 0; an empty string gives 0.
     * Scanning continues after a hit without changing the result.
     */
    public static int checkIntValue(String str1) {
        int ans = 0;

        for (int i = 0; i < 10; i++) {

            if (str1.contains("" + i)) {
                ans = 1;
            }

        }

        return ans;

    }

    /**
     * Returns 1 when any letter a to z occurs; upper-case and non-ASCII letters are not counted.
     */
    public static int checkStringValue(String str) {
        int ans = 0;
        char[] alphabets = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        int i = 0;
        while (i < alphabets.length) {
            if (str.contains(String.valueOf(alphabets[i]))) {
                ans = 1;
            }
            i++;
        }
        return ans;
    }

    public static int checkmobileno(String str) {
        int ans = 0;
        // matches() needs the whole string to fit, so "6123456789" gives 1 while "+916123456789"
        // and "5123456789" give 0; null, "null" and "" give 0.
        String pattern = "[6-9]{1}[0-9]{9}";

        if (str != null && !str.equalsIgnoreCase("null") && str.length() > 0) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(str);
            boolean result = m.matches();
            if(result)
                ans=1;
        }
        return ans;
    }

    /**
     * After the loops, i equals alphabets.length only when str holds no ASCII letter, and j equals
     * 10 only when it holds no digit.
     */
    public static int checkStringandInteger(String str) {
        int ans = 0;

        char[] alphabets = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        int i = 0;
        while (i < alphabets.length) {
            if (str.contains(String.valueOf(alphabets[i]))) {

                break;
            }
            i++;
        }

        int j;
        for (j = 0; j < 10; j++) {

            if (str.contains("" + j)) {

                break;
            }
        }

        // The whole condition holds exactly when i == alphabets.length, so j never affects the
        // result: "123" gives 1, "a1" and "abc" give 0.
        if ((j == 10 || i == alphabets.length) && i == alphabets.length)
            ans = 1;
        return ans;
    }

    /**
     * Loads the rows for fieldID and shows each row's arryfillname value below the "select" prompt
     * at position 0, which is the position p to row p-1 offset that returnID, returnpos and
     * StringreturnID undo. A null or empty query result leaves the spinner's current adapter in
     * place.
     */
    public static void fillspinner(Context _Context, Spinner spinner, String fieldID, String arryfillname) {
        DataProvider _DataProvider = new DataProvider(_Context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data = _DataProvider.getDynamicVal(fieldID);
        if (data != null && data.size() > 0) {
            String[] dynamicVal = new String[data.size() + 1];
            dynamicVal[0] = _Context.getResources().getString(R.string.select);
            for (int i = 0; i < data.size(); i++) {
                dynamicVal[i + 1] = data.get(i).get(arryfillname);
            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(_Context, android.R.layout.simple_spinner_dropdown_item,
                    dynamicVal);
            spinner.setAdapter(aa);

        }
    }

    /**
     * Same rows as fillspinner, but the closed spinner uses simple_spinner_item and only the open
     * list uses the dropdown layout.
     */
    public static void fillspinnerSearch(Context _Context, Spinner spinner, String fieldID, String arryfillname) {
        DataProvider _DataProvider = new DataProvider(_Context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data = _DataProvider.getDynamicVal(fieldID);
        if (data != null && data.size() > 0) {
            String[] dynamicVal = new String[data.size() + 1];
            dynamicVal[0] = _Context.getResources().getString(R.string.select);
            for (int i = 0; i < data.size(); i++) {
                dynamicVal[i + 1] = data.get(i).get(arryfillname);
            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(_Context, android.R.layout.simple_spinner_item, dynamicVal);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Setting the ArrayAdapter data on the Spinner
            spinner.setAdapter(aa);
        }
    }

    /**
     * Same row mapping as fillspinner, with type_of_facility as the prompt and the app's own
     * layouts for the closed and open views.
     */
    public static void fillspinnerNew(Context _Context, Spinner spinner, String fieldID, String arryfillname) {
        DataProvider _DataProvider = new DataProvider(_Context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data = _DataProvider.getDynamicVal(fieldID);
        if (data != null && data.size() > 0) {
            String[] dynamicVal = new String[data.size() + 1];
            dynamicVal[0] = _Context.getResources().getString(R.string.type_of_facility);
            for (int i = 0; i < data.size(); i++) {
                dynamicVal[i + 1] = data.get(i).get(arryfillname);
            }
            ArrayAdapter<String> aa = new ArrayAdapter<String>(_Context, R.layout.my_spinner_space, dynamicVal);
            aa.setDropDownViewResource(R.layout.my_spinner);
            //Setting the ArrayAdapter data on the Spinner
            spinner.setAdapter(aa);
        }
    }

    /**
     * Re-queries the rows and parses the sl_no column of row position-1, e.g. position 3 reads row
     * index 2, so rows must come back in the order used when filling. The prompt (0), no selection
     * (-1), no rows or an empty value give 0; a missing key throws NullPointerException and
     * non-numeric text NumberFormatException.
     */
    public static int returnID(Activity context, Spinner spinner, String id,
                               String sl_no) {
        int position = spinner.getSelectedItemPosition();
        DataProvider _DataProvider = new DataProvider(context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        int es_id = 0;
        data = _DataProvider.getDynamicVal(id);
        if (data != null && data.size() > 0) {
            if (position > 0) {
                if (data.get(position - 1).get(sl_no).length() > 0)
                    es_id = Integer.valueOf(data.get(position - 1).get(sl_no));
            }
        }
        return es_id;
    }

    /**
     * Inverse of returnID: returns i+1 for the first row whose Code column parses to slno, e.g. a
     * match at row index 2 gives 3, a value for spinner.setSelection. slno of 0 or less, no match
     * or no rows give 0, the prompt; rows with empty Code are skipped.
     */
    public static int returnpos(Context context, int slno, String id,
                                String Code) {
        DataProvider _DataProvider = new DataProvider(context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        int es_id = 0;
        data = _DataProvider.getDynamicVal(id);
        if (data != null && data.size() > 0) {
            if (slno > 0) {

                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).get(Code).length() > 0)
                        if (slno == Integer.valueOf(data.get(i).get(Code)))
                            return (i + 1);
                }

            }
        }

        return es_id;
    }

    /**
     * Text counterpart of returnID: returns the raw Code value of row position-1, or "" for the
     * prompt, no selection, no rows or an empty value.
     */
    public static String StringreturnID(Context context, Spinner spinner, String id,
                                        String Code) {
        int position = spinner.getSelectedItemPosition();
        DataProvider _DataProvider = new DataProvider(context);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        String strVal = "";
        data = _DataProvider.getDynamicVal(id);
        if (data != null && data.size() > 0) {
            if (position > 0) {
                if (data.get(position - 1).get(Code).length() > 0)
                    strVal = data.get(position - 1).get(Code);
            }
        }
        return strVal;
    }

    /**
     * Rebuilds the group: clears the check and children, then adds one button per row labelled
     * with "Value" and with its view id parsed from "ID", so a checked button's id is that stored
     * ID; blank IDs all become 0. Empty data leaves the old buttons in place.
     */
    public static void fillradio(RadioGroup rgamtsource, ArrayList<HashMap<String, String>> data, Activity context) {
        if (data.size() > 0) {
            rgamtsource.clearCheck();
            rgamtsource.removeAllViews();

            RadioButton[] rdgroup = new RadioButton[data.size()];

            for (int i = 0; i < data.size(); i++) {
                rdgroup[i] = new RadioButton(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                rdgroup[i].setLayoutParams(p);
                rgamtsource.addView(rdgroup[i]);
                rdgroup[i].setText(data.get(i).get("Value"));
                // These WRAP_CONTENT params replace the ones used by addView; weight 1 makes the
                // buttons share the space equally.
                rdgroup[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                rdgroup[i].setId(returnIntegerValue(data.get(i).get("ID")));
                rdgroup[i].setTextColor(context.getResources().getColor(R.color.Black));
                rdgroup[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rdgroup[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rgamtsource.setPadding(0, 0, 0, 0);

            }

        }
    }

    /**
     * Same as fillradio, but first sets horizontal orientation so the buttons sit side by side.
     */
    public static void fillradioVertical(RadioGroup rgamtsource, ArrayList<HashMap<String, String>> data, Activity context) {
        if (data.size() > 0) {
            rgamtsource.clearCheck();
            rgamtsource.removeAllViews();
            rgamtsource.setOrientation(LinearLayout.HORIZONTAL);

            RadioButton[] rdgroup = new RadioButton[data.size()];

            for (int i = 0; i < data.size(); i++) {
                rdgroup[i] = new RadioButton(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                rdgroup[i].setLayoutParams(p);
                rgamtsource.addView(rdgroup[i]);
                rdgroup[i].setText(data.get(i).get("Value"));
                rdgroup[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                rdgroup[i].setId(returnIntegerValue(data.get(i).get("ID")));
                rdgroup[i].setTextColor(context.getResources().getColor(R.color.Black));

                rdgroup[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rdgroup[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rgamtsource.setPadding(0, 0, 0, 0);

            }

        }
    }

    /**
     * Labels come from the array and ids are position+1, so the third entry gets id 3.
     * setButtonTintList needs API 21, hence the version check.
     */
    public static void fillradioBYArray(RadioGroup rgamtsource, String[] data,
                                        Activity context) {
        if (data.length > 0) {
            rgamtsource.clearCheck();
            rgamtsource.removeAllViews();

            RadioButton[] rdgroup = new RadioButton[data.length];

            for (int i = 0; i < data.length; i++) {
                rdgroup[i] = new RadioButton(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                rdgroup[i].setLayoutParams(p);
                rgamtsource.addView(rdgroup[i]);
                rdgroup[i].setText(data[i]);
                rdgroup[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                rdgroup[i].setId(i + 1);
                rdgroup[i].setTextColor(context.getResources().getColor(R.color.Black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rdgroup[i].setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.Black)));
                }
                rdgroup[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rdgroup[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rgamtsource.setPadding(0, 0, 0, 0);

            }

        }
    }

    /**
     * Returns the id of the checked child, the last one if several are checked, or 0 when none is.
     * Every child must be a RadioButton or the cast throws ClassCastException; being an instance
     * method, it needs a Validate object.
     */
    public int GetAnswerTypeRadioButtonID(RadioGroup rgAnsType) {

        int ID = 0;
        for (int j = 0; j < rgAnsType.getChildCount(); j++) {
            RadioButton btn = (RadioButton) rgAnsType.getChildAt(j);
            if (btn.isChecked()) {
                ID = btn.getId();
            }
        }
        return ID;
    }

    /**
     * Checks each child whose id equals RBID; when none matches, the current check is left as it
     * is.
     */
    public void SetAnswerTypeRadioButton(RadioGroup rgAnsType, int RBID) {
        for (int j = 0; j < rgAnsType.getChildCount(); j++) {
            RadioButton btn = (RadioButton) rgAnsType.getChildAt(j);
            if (btn.getId() == RBID) {
                btn.setChecked(true);
            }
        }
    }

    /**
     * Opens a dialog preset to today; on confirm it writes the chosen date into etDate as
     * dd-MM-yyyy, the form changeDateFormat and changeDateFormatToDDMMYYYYToMMDDYYYY split.
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored directly.
     */
    public void datePicker(final EditText etDate, Activity context) {

        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                etDate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        new DatePickerDialog(context,
                date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * For each name i, serialises listArray[i] with Gson, reparses it as an org.json JSONArray and
     * stores it under JSONArrayname[i], replacing any earlier value; empty lists become []. A null
     * or missing entry throws inside the try, is printed, and only that name is skipped. The
     * returned text also holds keys the caller put in beforehand.
     */
    public String ReturnJsonString(ArrayList[] listArray, String[] JSONArrayname, JSONObject jsonObjectAll) {
        for (int i = 0; i < JSONArrayname.length; i++) {
            try {
                if (listArray[i].size() > 0) {
                    String jsonInString = new Gson().toJson(listArray[i]);
                    JSONArray jsonArray = new JSONArray(jsonInString);
                    jsonObjectAll.put(JSONArrayname[i], jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonObjectAll.put(JSONArrayname[i], jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonObjectAll.toString();
    }

    /**
     * Fills jsonObjectAll exactly as ReturnJsonString does, but returns the changed object instead
     * of its text.
     */
    public JSONObject ReturnJsonObject(ArrayList[] listArray, String[] JSONArrayname, JSONObject jsonObjectAll) {

        for (int i = 0; i < JSONArrayname.length; i++) {
            try {
                if (listArray[i].size() > 0) {
                    String jsonInString = new Gson().toJson(listArray[i]);
                    JSONArray jsonArray = new JSONArray(jsonInString);
                    jsonObjectAll.put(JSONArrayname[i], jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonObjectAll.put(JSONArrayname[i], jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonObjectAll;
    }

    /**
     * Tries the telephony device id and falls back to Settings.Secure.ANDROID_ID when telephony is
     * absent, access is denied, or the id is null or empty. Without READ_PHONE_STATE it requests
     * the list below with request code 1; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public String getDeviceIMEI(Activity context) {

        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissionsRequired = {Manifest.permission.WRITE_EXTERNAL_STORAGE,  //0
                        Manifest.permission.READ_EXTERNAL_STORAGE,        // 1
                        Manifest.permission.CAMERA,                     //2
                        Manifest.permission.INTERNET,                     //3
                        Manifest.permission.ACCESS_FINE_LOCATION,         //4
                        Manifest.permission.READ_PHONE_STATE,             //5
                        Manifest.permission.ACCESS_COARSE_LOCATION,       // 6
                        Manifest.permission.USE_FINGERPRINT,
                        Manifest.permission.SET_TIME,
                        Manifest.permission.SET_TIME_ZONE,
                        Manifest.permission.READ_PHONE_STATE
                };
                // Requests only when at least one listed permission is missing.
                if (!hasPermissions(context, permissionsRequired))
                    ActivityCompat.requestPermissions(context, permissionsRequired, 1);

            }
            // requestPermissions is asynchronous, so this runs before the user answers and can
            // still lack the grant; then ANDROID_ID below is used.
            try {
                deviceUniqueIdentifier = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }


    /**
     * Below Android M permissions are granted at install, so it returns true; it also returns true
     * for a null context, a null array or an empty list, and otherwise false at the first
     * permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
