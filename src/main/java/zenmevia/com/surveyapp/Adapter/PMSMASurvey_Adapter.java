/*
 * Shows each PMSMA evaluation as a card with its health facility, monitor and designation, and
 * wires edit, delete and upload rows for it. Each row is a map keyed by column name. On bind, the
 * adapter reads the evaluation's IsUploaded flag from tbl_PMSMA through DataProvider and locks the
 * card once it is 1. Every action first stores the row's FormEvalGUID in the application-wide
 * Global. It then opens PMSMASurveyActivity, or calls CustomDeleteAlert or ExportData on the
 * hosting activity. Delete and upload cast the context to PMSMASurveyListActivity, so the adapter
 * must be created from that activity.
 */
package zenmevia.com.surveyapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.PMSMASurveyActivity;
import zenmevia.com.surveyapp.PMSMASurveyListActivity;
import zenmevia.com.surveyapp.R;

public class PMSMASurvey_Adapter extends RecyclerView.Adapter<PMSMASurvey_Adapter.MyViewHolder> {
    Global global;
    /**
     * The constructor replaces this with the caller's list reference, so the caller's later
     * changes show once it notifies the adapter. Each map must hold FormEvalGUID,
     * NameOfHealthFacility, NameOfMonitor and Designation.
     */
    ArrayList<HashMap<String, String>> Evaluation = new ArrayList<>();
    DataProvider dataProvider;
    Context context;
    LayoutInflater layoutInflater;

    public PMSMASurvey_Adapter(Context ctx, ArrayList<HashMap<String, String>> hashMap) {
        context = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        Evaluation = hashMap;
        dataProvider = new DataProvider(context);
        // The cast needs the application class to be Global; any other application class throws
        // ClassCastException here.
        global = (Global) context.getApplicationContext();
    }

    @Override
    public PMSMASurvey_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.pmsma_adapter, viewGroup, false);
        return new PMSMASurvey_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PMSMASurvey_Adapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String SelectquryUpload;
        int uploadData;
        SelectquryUpload = "Select IsUploaded from tbl_PMSMA where FormEvalGUID='" + Evaluation.get(position).get("FormEvalGUID") + "'";
        // getMaxRecord returns an int, and only a value of exactly 1 counts as uploaded. Any other
        // result leaves the card editable.
        uploadData = dataProvider.getMaxRecord(SelectquryUpload);
        // Already uploaded records are shown as done and can no longer be edited
        if (uploadData == 1) {
            holder.cardForm.setEnabled(false);
            holder.cardForm.setBackgroundColor(context.getResources().getColor(R.color.lightGreen));
            holder.tr_edit.setClickable(false);
            holder.tr_edit.setEnabled(false);
        } else {
            holder.cardForm.setEnabled(true);
            holder.cardForm.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.tr_edit.setClickable(true);
            holder.tr_edit.setEnabled(true);
        }
        // The GUID is stored before the activity starts, so PMSMASurveyActivity finds it in Global
        // when it opens.
        holder.tr_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.setsGlobalFormEvalGUID(Evaluation.get(position).get("FormEvalGUID"));
                Intent intent = new Intent(context, PMSMASurveyActivity.class);
                context.startActivity(intent);
            }
        });
        // The GUID is set in Global and also passed to CustomDeleteAlert on the hosting list
        // activity.
        holder.tr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.setsGlobalFormEvalGUID(Evaluation.get(position).get("FormEvalGUID"));
                ((PMSMASurveyListActivity) context).CustomDeleteAlert(Evaluation.get(position).get("FormEvalGUID"));
            }
        });


        // The upload action hands the GUID to ExportData on the hosting list activity.
        holder.tr_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                global.setsGlobalFormEvalGUID(Evaluation.get(position).get("FormEvalGUID"));
                ((PMSMASurveyListActivity) context).ExportData(Evaluation.get(position).get("FormEvalGUID"));
            }
        });
        // A key missing from the map gives null, which TextView shows as empty text.
        holder.setHealth.setText(Evaluation.get(position).get("NameOfHealthFacility"));
        holder.setMonitor.setText(Evaluation.get(position).get("NameOfMonitor"));
        holder.setDesignation.setText(Evaluation.get(position).get("Designation"));
    }

    @Override
    public int getItemCount() {
        return Evaluation.size();
    }

    /**
     * The holder looks up each child view once, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardForm;
        TableRow tr_edit, tr_delete, tr_upload;
        TextView setHealth, setMonitor, setDesignation;


        public MyViewHolder(View itemView) {
            super(itemView);
            cardForm = itemView.findViewById(R.id.cardForm);
            tr_edit = itemView.findViewById(R.id.tr_edit);
            tr_delete = itemView.findViewById(R.id.tr_delete);
            tr_upload = itemView.findViewById(R.id.tr_upload);
            setHealth = itemView.findViewById(R.id.setHealth);
            setMonitor = itemView.findViewById(R.id.setMonitor);
            setDesignation = itemView.findViewById(R.id.setDesignation);
        }
    }


}
