/*
 * Renders one radio button per option of a single question in a list. The constructor loads the
 * answer already saved for that question under Global's current FormEvalGUID. getView checks the
 * option whose ID equals that answer numerically. A click first calls clearRadioButton on the
 * hosting StartMySurvey or StartSurvey, then checks the clicked button.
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
import zenmevia.com.surveyapp.StartMySurvey;
import zenmevia.com.surveyapp.StartSurvey;

public class RadioGroupAdapter extends BaseAdapter {
    Context context;
    /**
     * Each option map holds a "Value" label and an "ID" that must parse as an integer.
     */
    ArrayList<HashMap<String, String>> common;
    DataProvider dataProvider;
    Global global;
    int qusid;
    /**
     * Read once in the constructor; a click does not update this field.
     */
    String Value = "";
    public RadioGroupAdapter(Context context, ArrayList<HashMap<String, String>> common, int qusid) {
        this.context = context;
        this.common = common;
        this.qusid = qusid;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
        // Previously saved answer for this question, used to pre-check the matching option
        String SelectQuery = "Select QuestionValue from FormEvalQuestionValue where " +
                "FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "'" +
                " and QuestionID='" + qusid + "'";
        Value = dataProvider.getRecord(SelectQuery);
    }

    @Override
    public int getCount() {
        return common.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // A new row is inflated only when the list offers no recycled view; otherwise the old
            // view is rebound.
            convertView = inflater.inflate(R.layout.radiogroupadapter, null);
        }
        final RadioButton tbnRadio = (RadioButton) convertView.findViewById(R.id.tbnRadio);
        tbnRadio.setText(common.get(position).get("Value"));
        TextView radioValue = convertView.findViewById(R.id.radioValue);
        // The option ID is kept as text in a second view next to the button.
        radioValue.setText(String.valueOf(common.get(position).get("ID")));

        // A recycled row may still be checked for the option it showed before.
        tbnRadio.setChecked(false);
        // The comparison is numeric, so a saved "07" matches ID "7". Example: saved "3" and option
        // ID "3" give a checked button. Either side that is not an integer throws
        // NumberFormatException.
        if (Value != null && Value.length() > 0) {
            if (Integer.valueOf(common.get(position).get("ID")).equals(Integer.valueOf(Value))) {
                tbnRadio.setChecked(true);
            }
        }
        tbnRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any context that is not StartMySurvey is cast to StartSurvey, so the adapter
                // works only inside one of those two activities.
                if (context instanceof StartMySurvey) {
                    ((StartMySurvey) context).clearRadioButton(qusid);
                } else {
                    ((StartSurvey) context).clearRadioButton(qusid);
                }
                // Checking after the host call leaves this button checked whatever the clear did.
                tbnRadio.setChecked(true);

            }
        });


        return convertView;
    }
}
