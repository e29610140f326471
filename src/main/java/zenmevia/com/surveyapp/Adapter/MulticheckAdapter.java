/*
 * Shows the options of a multi-select question as check boxes and ticks the ones found in the
 * saved answer. The constructor reads that answer once from FormEvalQuestionValue, using the form
 * evaluation GUID in Global and the given question ID. Later saves are therefore not seen until a
 * new adapter is built. getView rebuilds each box's state from that answer through checkID.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.R;

public class MulticheckAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> common;
    DataProvider dataProvider;
    Global global;
    String Value;

    public MulticheckAdapter(Context context, ArrayList<HashMap<String, String>> common, int QusID) {
        this.context = context;
        this.common = common;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
        String query = "Select QuestionValue from FormEvalQuestionValue where FormEvalGUID='"
                + global.getsGlobalFormEvalGUID() + "' and QuestionID='" + QusID + "'";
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
        View v = convertView;

        if (convertView == null) {
            v = new View(context);
            v = inflater.inflate(R.layout.multicheck, null);
        }

        CheckBox chk = (CheckBox) v.findViewById(R.id.checkbox);
        chk.setText(common.get(position).get("Value"));

        TextView txtcheckID = (TextView) v.findViewById(R.id.checkID);
        txtcheckID.setText(String.valueOf(common.get(position).get("ID")));
        // The state is set on every bind, which also clears ticks left on a recycled row. The
        // option ID must be an integer string.
        chk.setChecked(checkID(Integer.valueOf(common.get(position).get("ID"))));
        return v;
    }

    // Value holds the saved answer as a comma-separated list of option IDs
    public boolean checkID(int id) {
        boolean found = false;
        // Null, empty or the literal text "null" leaves every box unticked. For "2,5" and id 5,
        // the split yields "2" then "5", and the loop stops at the match. A blank or spaced entry
        // makes Integer.valueOf throw.
        if (Value != null && !Value.equalsIgnoreCase("null") && Value.length() > 0) {

            String[] Common = Value.split("\\,");
            for (int i = 0; i < Common.length; i++) {
                if (Integer.valueOf(Common[i]) == id) {
                    found = true;
                    break;
                }
            }
        } else {
            found = false;
        }
        return found;
    }
}
