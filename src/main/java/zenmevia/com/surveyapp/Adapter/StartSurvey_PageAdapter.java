/*
 * Builds one pager page per MSTFormQuestion in the list given to the constructor, so getCount
 * follows that list's size. instantiateItem inflates a page layout, writes the question's number,
 * text, ID, field name and mandatory value into text views, then makes one input area visible
 * based on the question type ID. For radio and checkbox types it queries MSTCommon option rows
 * through DataProvider, using the LanguageID stored in the "SurveyApp" preferences, then language
 * 1 when that returns nothing, and hands the rows to a grid adapter. Each page's view is its own
 * key: it is added to the container on creation and removed in destroyItem.
 */
package zenmevia.com.surveyapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.MSTFormQuestion;
import zenmevia.com.surveyapp.R;

public class StartSurvey_PageAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied: every page reads its question by position and getCount
     * returns its size, so a change to the list reaches the pager after notifyDataSetChanged.
     */
    ArrayList<MSTFormQuestion> myques=null;

    private Context context;
    private LayoutInflater mLayoutInflater;
   Global global;

    SharedPreferences sharedPreferences;
    DataProvider dataProvider;
    public StartSurvey_PageAdapter(Context context, ArrayList<MSTFormQuestion> quesarray) {
        this.context = context;
        this.myques = quesarray;
        dataProvider=new DataProvider (context);
        // Read on each radio or checkbox page for LanguageID; when no value was ever stored, 0 is
        // used and goes into the query as LanguageID=0.
        sharedPreferences=context.getSharedPreferences( "SurveyApp", Context.MODE_PRIVATE );
        // The cast throws ClassCastException unless the application object is a Global.
        global= (Global) context.getApplicationContext();
    }


    @Override
    public int getCount() {
        return myques.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the inflated view itself as
        // the page key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not attached here; the addView call further down attaches it once, just before it is
        // returned.
        View view = inflater.inflate(R.layout.startsurvey_pageadapter, container, false);

        TextView qid = (TextView) view.findViewById( R.id.tvquestionID );
        TextView qNo  = (TextView) view.findViewById(R.id.tvquestionNo);
        TextView qtn  = (TextView) view.findViewById(R.id.tvquestion);
        TextView fn   = (TextView) view.findViewById(R.id.tvquestionFieldName);
        TableRow eInt   = (TableRow) view.findViewById(R.id.tlbtypeEditInt);
        TableRow eString   = (TableRow) view.findViewById(R.id.tbltypeEditString);
        TableRow datePick   = (TableRow) view.findViewById(R.id.tbltypeDate);
        GridView mRadio  = view.findViewById(R.id.gridRadio);
        GridView mCheckbox   = view.findViewById(R.id.gridCheckbox);

        EditText editInt   = (EditText) view.findViewById(R.id.editvalInt);
        EditText editString   = (EditText) view.findViewById(R.id.editvalString);
        TextView dateView   = (TextView) view.findViewById(R.id.tvDate);
        TextView mandatory   = (TextView) view.findViewById(R.id.tvIsquestionMand);

        // The int is shown as text, so a value of 1 appears as "1".
        mandatory.setText(String.valueOf( myques.get(position).getIsQuestionMandatory()));

        qNo.setText(String.valueOf( myques.get (position).getQuestionNo()));
        qtn.setText( myques.get (position).getQuestion ());
        qid.setText( String.valueOf( myques.get (position).getQuestionID()));
        fn.setText( myques.get (position).getQuestionFieldName ());

        // Types 1 to 5 each reveal one input; any other type ID makes none of them visible here,
        // leaving only the text views filled.
        if (myques.get(position).getQestionTypeID()==1)//EditText String
        {
            eString.setVisibility(View.VISIBLE);
        }
        else if(myques.get(position).getQestionTypeID()==2)//EditText Int
        {
            eInt.setVisibility(View.VISIBLE);
        }
        else if(myques.get(position).getQestionTypeID()==3)//Date
        {
            datePick.setVisibility(View.VISIBLE);
        }
        else if(myques.get(position).getQestionTypeID()==4)//Radio Button
        {
            mRadio.setVisibility(View.VISIBLE);
            // For Flag 7 and LanguageID 2 this gives "Select * from MSTCommon Where Flag=7 and
            // LanguageID=2 order by Sequence", so the options arrive in Sequence order.
            String query = "Select * from MSTCommon Where Flag=" + myques.get(position).getFlag() + " and LanguageID="
					+ sharedPreferences.getInt("LanguageID",0) + " order by Sequence";
            ArrayList options = dataProvider.getDynamicVal(query);
            // Fall back to the English options when none exist for the selected language
            if (options == null || options.size() == 0) {
			String queryEnglish = "Select * from MSTCommon Where Flag=" + myques.get(position).getFlag() + " and LanguageID="
					+ 1 + " order by Sequence";
			ArrayList optionEnglish = dataProvider.getDynamicVal(queryEnglish);
			// If the language 1 query is also empty or null, that result still goes to the
			// adapter.
			options = optionEnglish;
		}
            // The adapter gets the option rows and this question's ID; the checkbox branch below
            // does the same with MulticheckAdapter.
            RadioGroupAdapter radioGroupAdapter=new RadioGroupAdapter (context,options,myques.get (position).getQuestionID ());
            mRadio.setAdapter(radioGroupAdapter);
        }
        else if(myques.get(position).getQestionTypeID()==5)//Checkbox
        {

            mCheckbox.setVisibility(View.VISIBLE);
            String query = "Select * from MSTCommon Where Flag=" + myques.get(position).getFlag() + " and LanguageID="
					+ sharedPreferences.getInt("LanguageID",0) + " order by Sequence";
            ArrayList options = dataProvider.getDynamicVal(query);
            // Fall back to the English options when none exist for the selected language
            if (options == null || options.size() == 0) {
			String queryEnglish = "Select * from MSTCommon Where Flag=" + myques.get(position).getFlag() + " and LanguageID="
					+ 1 + " order by Sequence";
			ArrayList optionEnglish = dataProvider.getDynamicVal(queryEnglish);
			options = optionEnglish;
		}
            MulticheckAdapter multicheckAdapter=new MulticheckAdapter (context,options,myques.get(position).getQuestionID ());
            mCheckbox.setAdapter(multicheckAdapter);
        }

        // The pager expects instantiateItem to add its own page; destroyItem removes this same
        // view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.i("ContentValues", "destroyItem() [position: " + position + "] childCount:"
                + container.getChildCount());
    }
}
