/*
 * Lets the user browse projects and their forms in the language saved under "LanguageID" in the
 * "SurveyApp" preferences. fillspinner loads the project list into a spinner, and each selection
 * stores the project's ID and calls fillgrid, which loads that project's forms into the
 * RecyclerView. The options menu shows the user name and a Home item that closes the screen.
 * onResume sends the user to MainActivity when Global holds no password.
 */
package zenmevia.com.surveyapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenmevia.com.surveyapp.Adapter.Project_infoAdapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Object.FormProject;
import zenmevia.com.surveyapp.Object.MSTProject;

public class ProjectInfo extends AppCompatActivity {

    RecyclerView gridform;
    TextView tvhedprojects,tvProject;

    Spinner spinproject;

    DataProvider dataProvider;
    Global global;
    SharedPreferences sharedPreferences;
    SaveRecordInfo myLang;

    /**
     * Set by the spinner listener and read by fillgrid, which has no parameter of its own.
     */
    int projectid = 0;

    ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the spinner's name array, so spinner position i maps to
     * project.get(i).
     */
    ArrayList<MSTProject> project = new ArrayList<MSTProject>();
    ArrayList<FormProject> FormProject = new ArrayList<FormProject>();

    int LanguageID = 0;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_info);
        dataProvider = new DataProvider(this);
        global = (Global) getApplication();
        sharedPreferences = getSharedPreferences("SurveyApp", MODE_PRIVATE);
        myLang =new SaveRecordInfo(ProjectInfo.this);
        spinproject = (Spinner) findViewById(R.id.spinproject);
        gridform = (RecyclerView) findViewById(R.id.gridform);
        tvProject = (TextView) findViewById(R.id.tvProject);

        tvhedprojects = (TextView) findViewById(R.id.tvhedprojects);
        tvhedprojects.setText(myLang.getValue("projects", R.string.projects));

        // Falls back to 0 when no language has been saved, and every project and form query uses
        // this value.
        LanguageID = sharedPreferences.getInt("LanguageID", 0);

        fillspinner();

    }

    /**
     * Builds a name array parallel to the project list and wires selection so that choosing
     * position i loads the forms of project i. An empty list gives an empty spinner, no selection
     * and an empty grid. Android normally reports the initial selection once the adapter is set,
     * so the first project's forms load without a tap.
     */
    private void fillspinner() {
        project = dataProvider.getMSTProject(LanguageID);
        String[] projectname = new String[project.size()];
        for (int i = 0; i < project.size(); i++) {
            projectname[i] = project.get(i).getProjectName();
        }
        adapter = new ArrayAdapter<String>(ProjectInfo.this, android.R.layout.simple_spinner_dropdown_item, projectname);
        spinproject.setAdapter(adapter);
        spinproject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                projectid = project.get(i).getProjectID();
                fillgrid();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void fillgrid() {
        // The header shows the selected project's name, taken from the spinner rather than from
        // the project list.
        tvProject.setText(spinproject.getSelectedItem().toString());
        FormProject = dataProvider.getFormProject(projectid, LanguageID);
        // A new adapter is built on each selection, replacing the previous project's form list.
        Project_infoAdapter adapterUnite =new Project_infoAdapter(ProjectInfo.this,FormProject);
        gridform.setAdapter(adapterUnite);
        gridform.setLayoutManager(new LinearLayoutManager(ProjectInfo.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item 0 shows the logged-in user name as its title, and item 1 is Home. Items are told
        // apart by order, not by ID.
        MenuItem user = menu.add(Menu.NONE, 0, 0, global.getsGlobalUserName());
        user.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        MenuItem home = menu.add(Menu.NONE, 1, 1, "Home");
        home.setIcon(R.drawable.ic_home);
        home.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Only the item with order 1 (Home) closes the screen. The user-name item does nothing, but
     * true is still returned, so the menu event is treated as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getOrder() == 1) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing Global or an empty password counts as logged out. The screen finishes and
        // login opens.
        if(global == null || global.getsGlobalPassword() == null || global.getsGlobalPassword().length() == 0) {
            Intent intent = new Intent(ProjectInfo.this, MainActivity.class);
            finish();
            startActivity(intent);
        }
    }

}
