/*
 * Lets the user view and edit a single profile row in tblProfile, always stored under ID 1.
 * onCreate fills the organization spinner from mstCommon and then calls ShowData to prefill the
 * form from the saved row. Save checks the mobile number length, inserts the row when the table is
 * empty and otherwise updates it, then opens Dashboard. Close, Save and Back all leave by
 * finishing this screen and starting Dashboard.
 */
package zenmevia.com.surveyapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.Validate;

public class ProfileActivity extends AppCompatActivity {

    Button button_save, button_close;
    EditText edit_name, edit_designation, edit_mobileno;
    Spinner spinOrganization;
    Global global;

    DataProvider dataProvider;
    Validate validate;
    /**
     * One query string is shared by the spinner fill, the ID lookup on save and the position
     * lookup in ShowData, so all three read the same rows in the same order.
     */
    String sqlOrganization = "";

    /**
     * Supplies text in the current language, falling back to string resources.
     */
    SaveRecordInfo myLang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        dataProvider = new DataProvider(this);
        global = (Global) getApplication();
        validate = new Validate();
        myLang = new SaveRecordInfo(ProfileActivity.this);

        button_save = (Button) findViewById(R.id.button_save);
        button_close = (Button) findViewById(R.id.button_close);

        edit_name = findViewById(R.id.edit_name);
        edit_designation = findViewById(R.id.edit_designation);
        spinOrganization = findViewById(R.id.spinOrganization);
        edit_mobileno = findViewById(R.id.edit_mobileno);

        // Fills the spinner with the "Value" column, while the save and load paths use the "ID"
        // column of the same rows.
        sqlOrganization = "select * from mstCommon where flag=894 and FormID=0";
        validate.fillspinnerNew(ProfileActivity.this, spinOrganization, sqlOrganization, "Value");

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile number is optional. An empty field passes, and otherwise it must be
                // exactly 10 characters; for example, 9 digits shows the toast and nothing is
                // saved. Only the length is checked here.
                if (edit_mobileno.getText().toString().length() == 0 || edit_mobileno.getText().toString().length() == 10) {
                    // single quotes are doubled so typed text cannot break the SQL literal
                    String name = edit_name.getText().toString().replace("'", "''");
                    String designation = edit_designation.getText().toString().replace("'", "''");
                    String mobile = edit_mobileno.getText().toString().replace("'", "''");
                    // An empty table gets an insert with the fixed ID 1, and any existing rows
                    // lead to an update of ID 1, so the screen only ever writes that one row.
                    if (dataProvider.getMaxRecord("select Count(*) from tblProfile") == 0) {

                        // Organization is saved as the ID of the row selected in the spinner, not
                        // its display text.
                        String sql = "Insert into tblProfile(ID,Name,Designation,Organization,MobileNumber) values (1,'" + name + "','" + designation + "','" + validate.returnID(ProfileActivity.this, spinOrganization, sqlOrganization, "ID") + "','" + mobile + "')";
                        dataProvider.executeSql(sql);
                        Intent intent = new Intent(ProfileActivity.this, Dashboard.class);
                        // Calling finish() before startActivity removes this screen, so Back from
                        // Dashboard does not return to the profile form.
                        finish();
                        startActivity(intent);

                    } else {
                        String sql = "Update tblProfile set Name='" + name + "', Designation='" + designation + "',Organization='" + validate.returnID(ProfileActivity.this, spinOrganization, sqlOrganization, "ID") + "',MobileNumber='" + mobile + "' where ID=1";
                        dataProvider.executeSql(sql);
                        Intent intent = new Intent(ProfileActivity.this, Dashboard.class);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getBaseContext(), myLang.getValue("valid_mobile_number", R.string.valid_mobile_number), Toast.LENGTH_LONG).show();
                }
            }
        });

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, Dashboard.class);
                finish();
                startActivity(intent);
            }
        });
        // This runs after the spinner is filled, so ShowData's setSelection has items to select.
        ShowData();
    }


    /**
     * Reads row ID 1 and copies its columns into the fields. A null or empty result, as on first
     * use before any save, leaves every field blank. The stored organization ID is converted to an
     * int and mapped back to a spinner position through the same organization query.
     */
    public void ShowData() {
        ArrayList<HashMap<String, String>> listLeverFormDetails = new ArrayList<HashMap<String, String>>();
        String sql = "select * from tblProfile where ID=1";
        listLeverFormDetails = dataProvider.getDynamicVal(sql);

        if (listLeverFormDetails != null) {
            if (listLeverFormDetails.size() > 0) {
                edit_name.setText(listLeverFormDetails.get(0).get("Name"));
                edit_designation.setText(listLeverFormDetails.get(0).get("Designation"));
                spinOrganization.setSelection(validate.returnpos(ProfileActivity.this,
                        validate.returnIntegerValue(listLeverFormDetails.get(0).get("Organization")), sqlOrganization,
                        "ID"));
                edit_mobileno.setText(listLeverFormDetails.get(0).get("MobileNumber"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, and Dashboard is then opened in its place.
        super.onBackPressed();
        Intent intent = new Intent(ProfileActivity.this, Dashboard.class);
        finish();
        startActivity(intent);
    }
}
