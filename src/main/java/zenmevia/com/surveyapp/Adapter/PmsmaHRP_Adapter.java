/*
 * Lists rows inside PMSMASurveyActivity, showing only a 1-based serial number per row with edit
 * and delete actions. Edit stores the row's HRPID in Global as the child GUID and then calls
 * openDialogHRP on the host. Delete passes the row's FormEvalGUID, its HRPID and the constant 4 to
 * the host's CustomDeleteAlert. Both actions cast the context to PMSMASurveyActivity, so the
 * adapter must be created from that activity.
 */
package zenmevia.com.surveyapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.PMSMASurveyActivity;
import zenmevia.com.surveyapp.R;

public class PmsmaHRP_Adapter extends RecyclerView.Adapter<PmsmaHRP_Adapter.MyViewHolder> {
    Global global;
    /**
     * Each map must hold HRPID and FormEvalGUID; no other key is displayed.
     */
    ArrayList<HashMap<String, String>> Evaluation = new ArrayList<>();
    DataProvider dataProvider;
    Context context;
    LayoutInflater layoutInflater;

    public PmsmaHRP_Adapter(Context ctx, ArrayList<HashMap<String, String>> hashMap) {
        context = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        Evaluation = hashMap;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
    }


    @Override
    public PmsmaHRP_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout must contain tr_edit, tr_delete and tv_serialno, which the holder looks up.
        View view = layoutInflater.inflate(R.layout.mcp_popup_adapter, viewGroup, false);
        return new PmsmaHRP_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PmsmaHRP_Adapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tr_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child GUID is written before openDialogHRP runs, so it is already in Global
                // when the dialog opens.
                global.setsGlobalFormEvalChildGUID(Evaluation.get(position).get("HRPID"));
                ((PMSMASurveyActivity) context).openDialogHRP();
            }
        });
        // The serial is the row position plus one, so the first row shows 1 and the fifth shows 5.
        // It is not taken from the data.
        holder.tv_serialno.setText(String.valueOf(position+1));

        // Both ids travel with the call together with the literal 4, so the host gets them without
        // reading Global.
        holder.tr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PMSMASurveyActivity) context).CustomDeleteAlert(Evaluation.get(position).get("FormEvalGUID"),Evaluation.get(position).get("HRPID"),4);

            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows and never binds any listener.
        return Evaluation.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TableRow tr_edit, tr_delete;
        TextView tv_serialno;


        public MyViewHolder(View itemView) {
            super(itemView);
            tr_edit = itemView.findViewById(R.id.tr_edit);
            tr_delete = itemView.findViewById(R.id.tr_delete);
            tv_serialno = itemView.findViewById(R.id.tv_serialno);
        }
    }


}
