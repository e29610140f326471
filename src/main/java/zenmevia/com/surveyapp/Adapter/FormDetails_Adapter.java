/*
 * Binds a list of FormEvaluation records into a RecyclerView, one table row per saved survey. Each
 * bind resets the row to a neutral box, then colours it green or red from the record's IsCompleted
 * flag. It also labels the row with a serial number and creation time, and wires two taps. Tapping
 * the label stores the evaluation GUID and form ID in Global and opens StartSurvey. The delete
 * button stores the form ID and asks the hosting SurveyDetails activity to confirm deletion.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.FormEvaluation;
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.StartSurvey;
import zenmevia.com.surveyapp.SurveyDetails;

public class FormDetails_Adapter extends RecyclerView.Adapter<FormDetails_Adapter.MyViewHolder> {
    LayoutInflater layoutInflater;

    Context context;
    DataProvider dataProvider;
    Global global;

    /**
     * Replaced by the constructor's list, which is kept as given, so changes made to that list
     * change getItemCount.
     */
    ArrayList<FormEvaluation> Evaluation = new ArrayList<>();

    public FormDetails_Adapter(Context context, ArrayList<FormEvaluation> Evaluation) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.Evaluation = Evaluation;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
    }

    /**
     * Finds the row's views once per inflated item, so binds do not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvForm;
        TableRow tbl;
        ImageButton btnDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tbl = (TableRow) itemView.findViewById(R.id.tbl);
            tvForm = (TextView) itemView.findViewById(R.id.tvFormSection);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.formdetails_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final int sdk = Build.VERSION.SDK_INT;

        // Setting the neutral box first matters for recycled holders: a record whose IsCompleted
        // is neither 0 nor 1 would otherwise keep the previous record's colour. setBackground
        // needs API 16, hence the older-API branch.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            holder.tbl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textbox));
        } else {
            holder.tbl.setBackground(context.getResources().getDrawable(R.drawable.textbox));
        }

        if (Evaluation.get(position).getIsCompleted() == 1) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.tbl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greentextbox));
            } else {
                holder.tbl.setBackground(context.getResources().getDrawable(R.drawable.greentextbox));
            }

        } else if (Evaluation.get(position).getIsCompleted() == 0) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.tbl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redtextbox));
            } else {
                holder.tbl.setBackground(context.getResources().getDrawable(R.drawable.redtextbox));
            }
        }

        // For position 0 this reads "S1", four spaces, then the creation time.
        holder.tvForm.setText("S" + (position + 1) + "    " + Evaluation.get(position).getCreatedOn());
        holder.tvForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values go into Global before startActivity, so they are set when
                // StartSurvey opens.
                global.setsGlobalFormEvalGUID(Evaluation.get(position).getFormEvalGUID());
                global.setiGlobalFormID(Evaluation.get(position).getFormID());
                Intent i = new Intent(context, StartSurvey.class);
                context.startActivity(i);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.setiGlobalFormID(Evaluation.get(position).getFormID());
                // The context must be a SurveyDetails activity. The position passed is the one
                // captured when this holder was bound.
                SurveyDetails surveyDetails = (SurveyDetails) context;
                surveyDetails.CustomDeleteAlert(Evaluation.get(position).getFormEvalGUID(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Evaluation.size();
    }
}
