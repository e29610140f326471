/*
 * Lists the child records of a survey question as cards in a ListView, one card per map in the
 * data list. For each row, getView colours the card green or red by counting completed rows for
 * that child GUID in FormEvalChild through DataProvider, and numbers the card from one. Tapping a
 * card stores the row's question ID and child GUID in the shared Global application object, then
 * opens StartChildSurvey. The delete icon hands the GUID to the hosting StartSurvey activity.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.StartChildSurvey;
import zenmevia.com.surveyapp.StartSurvey;

public class ChildAdapter extends BaseAdapter {

    Context context;
    /**
     * Each map must hold the keys FormEvalChildGUID and QuestionID; getCount reports the list's
     * size.
     */
    ArrayList<HashMap<String, String>> data = null;
    DataProvider dataProvider;
    int currentPage;
    Global global;

    public ChildAdapter(Context context, ArrayList<HashMap<String, String>> DataList, int currentPage) {
        this.context = context;
        this.data = DataList;
        this.currentPage = currentPage;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;

        // Only a fresh row is inflated. A recycled convertView keeps its earlier background, which
        // the colour branches below replace only when the count is 0 or 1.
        if (convertView == null) {
            v = new View(context);
            v = inflater.inflate(R.layout.childsurveyadapter, null);
        }

        TextView tvForm = (TextView) v.findViewById(R.id.tvForm);
        TextView tvSrno = (TextView) v.findViewById(R.id.tvSrno);
        ImageView btnDelete = (ImageView) v.findViewById(R.id.btndelete);
        CardView card_view = (CardView) v.findViewById(R.id.card_view);

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
        // setBackgroundDrawable branch.
        final int sdk = Build.VERSION.SDK_INT;
        // Counts rows for this child marked IsCompleted=1. A count of 1 selects the green box and
        // 0 selects the red box.
        String query = "Select Count(*) from FormEvalChild where FormEvalChildGUID='" + data.get(position).get("FormEvalChildGUID") + "' and IsCompleted=1";
        if (dataProvider.getMaxRecord(query) == 1) {
            card_view.setBackgroundColor(context.getResources().getColor(R.color.lightRed));
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                card_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.greentextbox));
            } else {
                card_view.setBackground(context.getResources().getDrawable(R.drawable.greentextbox));
            }

        } else if (dataProvider.getMaxRecord(query) == 0) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                card_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.redtextbox));
            } else {
                card_view.setBackground(context.getResources().getDrawable(R.drawable.redtextbox));
            }
        }
        tvForm.setText("");
        // Numbering follows list position, so position 0 shows "Record:1".
        tvSrno.setText("Record:" + String.valueOf(position + 1));

        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QuestionID is parsed with Integer.valueOf, so a missing or non-numeric value
                // throws before the activity starts. Both values are written before startActivity,
                // so they are in place when StartChildSurvey opens.
                global.setiGLobalQuestionID(Integer.valueOf(data.get(position).get("QuestionID")));
                global.setsGlobalFormEvalChildGUID(data.get(position).get("FormEvalChildGUID"));
                Intent i = new Intent(context, StartChildSurvey.class);
                context.startActivity(i);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires a StartSurvey activity as the adapter's context; any other
                // context throws ClassCastException on tap.
                StartSurvey startSurvey = (StartSurvey) context;
                startSurvey.CustomAlertDelete(context.getResources().getString(R.string.deleterecord), data.get(position).get("FormEvalChildGUID"));
            }
        });
        return v;
    }
}
