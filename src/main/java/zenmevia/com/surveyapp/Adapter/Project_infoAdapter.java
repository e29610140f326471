/*
 * Lists the forms of a project and shows each form's name in the language the user chose. Tapping
 * a form opens SurveyDetails. On each bind, the adapter reads LanguageID from the "SurveyApp"
 * preferences and runs a query that left-joins the translation table. That query falls back to the
 * base name when no translation exists. A tap stores the project id, form id and form level in
 * Global before starting SurveyDetails, which finds them there.
 */
package zenmevia.com.surveyapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.FormProject;
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.SurveyDetails;

public class Project_infoAdapter  extends RecyclerView.Adapter<Project_infoAdapter.MyViewHolder>{
    /**
     * Inside this class, the simple name FormProject in expressions means this field, not the
     * imported type, because Java resolves an ambiguous name to a variable first.
     */
    ArrayList<FormProject> FormProject = new ArrayList<>();
    DataProvider dataProvider;
    Global global;
    Context context;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;
    /**
     * Holds 0 until a bind reads the preference, and 0 is also the default when none is stored.
     */
    int LanguageID = 0;

    public Project_infoAdapter(Context ctx, ArrayList<FormProject> hashMap) {

        context = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        FormProject = hashMap;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
        sharedPreferences = ctx.getSharedPreferences("SurveyApp", ctx.MODE_PRIVATE);
    }

    @Override
    public Project_infoAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.project_infoadapter, viewGroup, false);
        return new Project_infoAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Project_infoAdapter.MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The language is read again on every bind, so a change shows on rows bound after it,
        // without recreating the adapter.
        LanguageID = sharedPreferences.getInt("LanguageID", 0);
        // Form name in the selected language, falling back to the default name
        String SelectQuery = "Select \n" +
                "case when tblformDifferentLanguages.formName is null then mstForm.formName else tblFormDifferentLanguages.FormName end as FormName, mstform.FormID from " +
                " mstform " +
                " left join " +
                " (select * from tblFormDifferentLanguages where " +
                " tblFormDifferentLanguages.languageID = " + LanguageID + " ) as tblFormDifferentLanguages " +
                " on tblFormDifferentLanguages.formID = mstform.formID " +
                " where " +
                " mstform.formID in ('"+FormProject.get(position).getFormID()+"') and " +
                " mstForm.isDeleted=0";
        // Worked example: with LanguageID 2 and a translation row for language 2, that name
        // appears. With no such row, the joined formName is null and the CASE picks
        // mstForm.formName. A form marked isDeleted returns no row.
        viewHolder.category_row.setText(String.valueOf(dataProvider.getRecord(SelectQuery)));
        viewHolder.category_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three Global values are set before startActivity, so SurveyDetails sees the
                // tapped form and not one chosen earlier.
                global.setiGlobalProjectID(FormProject.get(position).getProjectID());
                global.setiGlobalFormID(FormProject.get(position).getFormID());
                String SelectQuery="Select FormLevel from MSTForm where FormID="+FormProject.get(position).getFormID();
                // The form level is looked up in MSTForm at tap time rather than held in
                // FormProject.
                global.setiGlobalFormLevel(dataProvider.getMaxRecord(SelectQuery));
                Intent intent = new Intent(context, SurveyDetails.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FormProject.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView category_row;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The whole row's text comes from the tvForm view, which also takes the click.
            category_row = itemView.findViewById(R.id.tvForm);
        }
    }

}
