/*
 * Lists child entries as numbered rows with edit and delete actions. Each row is backed by a map
 * holding the keys FormEvalGUID and FormEvalGUID_Child. The hosting PMSMASurveyActivity handles
 * both actions, so it must be the context. Edit puts the child GUID into the shared Global object,
 * then calls openDialog1. Delete passes both GUIDs to CustomDeleteAlert.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.PMSMASurveyActivity;
import zenmevia.com.surveyapp.R;

public class McpPopup_Adapter extends RecyclerView.Adapter<McpPopup_Adapter.MyViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<HashMap<String, String>> Evaluation = new ArrayList<>();
    DataProvider dataProvider;
    Global global;

    public McpPopup_Adapter(Context activity, ArrayList<HashMap<String, String>> arrayList) {
        this.context = activity;
        this.layoutInflater = LayoutInflater.from(context);
        this.Evaluation = arrayList;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();

    }

    @Override
    public McpPopup_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mcp_popup_adapter, parent, false);
        return new McpPopup_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The child GUID is written before openDialog1 is called, so it is already in Global when
        // the dialog opens.
        holder.tr_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.setsGlobalFormEvalChildGUID(Evaluation.get(position).get("FormEvalGUID_Child"));
                PMSMASurveyActivity edit = (PMSMASurveyActivity) context;
                edit.openDialog1();

            }
        });
        // Serial numbers follow list position, so the first row shows 1.
        holder.tv_serialno.setText(String.valueOf(position + 1));
        holder.tr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PMSMASurveyActivity activity = (PMSMASurveyActivity) context;
                // Passes the parent GUID, the child GUID and the constant 3 to the activity's
                // delete confirmation.
                activity.CustomDeleteAlert(Evaluation.get(position).get("FormEvalGUID"), Evaluation.get(position).get("FormEvalGUID_Child"),3);
            }
        });


    }

    @Override
    public int getItemCount() {
        return Evaluation.size();

    }

    /**
     * Holds the edit row, the delete row and the serial-number text for one inflated item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TableRow tr_edit, tr_delete;
        TextView tv_serialno;

        public MyViewHolder(View item) {
            super(item);
            tr_edit = (TableRow) item.findViewById(R.id.tr_edit);
            tr_delete = (TableRow) item.findViewById(R.id.tr_delete);
            tv_serialno = (TextView) item.findViewById(R.id.tv_serialno);

        }
    }
}
