/*
 * Shows the options of a single-choice child question as radio buttons, one per row, each with its
 * option ID in a text view. The constructor loads the saved answer for this child question once.
 * It is keyed by the form, question and child record held in Global. getView checks the row whose
 * ID equals that answer. Each button sits in its own row, so a tap goes through the
 * StartChildSurvey activity to clear the other buttons before the tapped one is checked.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.R;
import zenmevia.com.surveyapp.StartChildSurvey;

public class ChildRadioGroupAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> common = null;
    Context context;
    DataProvider dataProvider;
    Global global;
    /**
     * Holds a single option ID as text; the constructor replaces it with the stored answer.
     */
    String Value = "";
    int qusid, childQuesid;

    public ChildRadioGroupAdapter(Context context, ArrayList<HashMap<String, String>> common, int qusid, int childQuesid) {
        this.context = context;
        this.common = common;
        this.qusid = qusid;
        this.childQuesid = childQuesid;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
        String query = "Select QuestionValue from FormEvalChildQuestionValue where FormEvalGUID='"
                + global.getsGlobalFormEvalGUID() + "' and QuestionID=" + global.getiGLobalQuestionID() + " and FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and ChildQuestionID=" + childQuesid + "";
        Value = dataProvider.getRecord(query);
    }

    @Override
    public int getCount() {
        return common.size();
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
        View view = convertView;
        if (convertView == null) {
            view = new View(context);
            view = inflater.inflate(R.layout.radiogroupadapter, null);
        }

        final RadioButton tbnRadio = (RadioButton) view.findViewById(R.id.tbnRadio);
        tbnRadio.setText(common.get(position).get("Value"));
        TextView txtcheckID = (TextView) view.findViewById(R.id.radioValue);
        txtcheckID.setText(String.valueOf(common.get(position).get("ID")));

        // A recycled row may still be checked for the option it showed before.
        tbnRadio.setChecked(false);
        if (Value != null && Value.length() > 0) {
            // Both sides are parsed as integers, so a stored "05" matches option ID 5. A
            // non-numeric stored value throws NumberFormatException.
            if (Integer.parseInt(common.get(position).get("ID")) == Integer.parseInt(Value)) {
                tbnRadio.setChecked(true);
            }
        }
        tbnRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a StartChildSurvey. clearRadioButton runs with the parent
                // question ID before this button is checked, so the clearing does not undo the new
                // choice.
                StartChildSurvey startSurvey = (StartChildSurvey) context;
                startSurvey.clearRadioButton(qusid);
                tbnRadio.setChecked(true);
            }
        });
        return view;
    }
}
