/*
 * Builds a question's answer choices inside a LinearLayout as radio buttons or checkboxes, reads
 * the chosen ids back, and restores saved answers. The builders fetch rows through
 * DataProvider.getDynamicVal, clear the layout, and add one inflated row per result, using the
 * row's numeric id as the button's view id. The getters and setters then cast each child to
 * RadioButton or CheckBox, so they rely on the layout having been filled by the matching builder.
 * Checkbox answers travel as comma-separated id strings.
 */
package zenmevia.com.surveyapp.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.R;

public class CustomiseView
{
    /**
     * Runs sSqlval as given; each row needs display text under Value and a numeric ID, or parseInt
     * throws NumberFormatException. Because the views are removed first, a second call replaces
     * the choices rather than appending to them.
     */
    public  static void AnswerTypeRadioButton(final Context context,DataProvider dataprovider,final LinearLayout LinearANS,String sSqlval) {
        ArrayList<HashMap<String, String>> dynamicaData = dataprovider.getDynamicVal(sSqlval);
        LinearANS.removeAllViews();
        for(int i=0;i<dynamicaData.size();i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rprms = inflater.inflate(R.layout.quiz_activity_radiobutton, null);
            final RadioButton rb = (RadioButton) rprms.findViewById(R.id.bnRadio);
            rb.setText(dynamicaData.get(i).get("Value"));
            rb.setId(Integer.parseInt((dynamicaData.get(i).get("ID"))));
            LinearANS.addView(rprms);
            // The buttons are inflated separately rather than grouped, so the listener keeps a
            // single selection by unchecking every child and then giving this button its new
            // state.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int iCount=LinearANS.getChildCount();
                    for (int iLen=0;iLen<iCount;iLen++) {
                        RadioButton rbChild = (RadioButton) LinearANS.getChildAt(iLen);
                        if(rbChild!=null){
                            rbChild.setChecked(false);
                        }
                    }
                    rb.setChecked(isChecked);

                }
            });

        }
    }

    public  static void AnswerTypeMulticheck(final Context context, final int sid, final  int qid, final  int iLangID, DataProvider dataprovider,final LinearLayout LinearANS) {
        // Options are filtered by survey, question and language and added in Sequence order; each
        // row needs Option text and a numeric OptionID.
        ArrayList<HashMap<String, String>> dynamicaData = dataprovider.getDynamicVal("Select * from mst_survey_question_option Where SurveyID = "+sid+" and QuestionID = "+qid+" and LanguageID="+iLangID+ " order by Sequence");
        LinearANS.removeAllViews();
        for(int i=0;i<dynamicaData.size();i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rprms = inflater.inflate(R.layout.quiz_activity_multicheck, null);
            final CheckBox rb = (CheckBox) rprms.findViewById(R.id.btnmulticheck);
            rb.setText(dynamicaData.get(i).get("Option"));
            rb.setId(Integer.parseInt((dynamicaData.get(i).get("OptionID"))));
            LinearANS.addView(rprms);

            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                }
            });


        }
    }

    // The layout holds only the option rows that AnswerTypeRadioButton added.
    public static  int GetAnswerTypeRadioButtonID(LinearLayout ans){
        // Returns 0 when nothing is checked. If several are checked, the last one in child order
        // wins.
        int vAns=0;
        // Every child must be a RadioButton, or the cast throws ClassCastException.
        for (int i1 = 0; i1 < ans.getChildCount(); i1++) {
            RadioButton rb1=(RadioButton)ans.getChildAt(i1);

            if(rb1.isChecked()){
                vAns=rb1.getId();
            }

        }
       return vAns;
    }

    /**
     * Joins checked ids in child order with commas: checked ids 4 and 7 give "4,7", and none gives
     * an empty string. This is the format that check parses.
     */
    public static  String GetAnswerTypeCheckBoxButtonID(LinearLayout ans){
        String vAns="";
        for (int i1 = 0; i1 < ans.getChildCount(); i1++) {
            CheckBox rb1=(CheckBox)ans.getChildAt(i1);

            if(rb1.isChecked()){
                if(vAns.length()== 0) {
                    vAns=String.valueOf(rb1.getId());
                }else{
                    vAns = vAns + "," +String.valueOf(rb1.getId());
                }
            }

        }
        return vAns;
    }


    /**
     * Checks only the matching button and unchecks none of the others.
     */
    public  static void SetAnswerTypeRadioButton(LinearLayout ans,int qFillID) {
        for (int i = 0; i< ans.getChildCount(); i++) {
            RadioButton rb1=(RadioButton)ans.getChildAt(i);
            if(rb1.getId() == qFillID){
                rb1.setChecked(true);
            }
        }
    }

    /**
     * Sets every checkbox, so any id not listed in qFillID ends up unchecked.
     */
    public  static  void SetAnswerTypeCheckBoxButton(LinearLayout ans,String qFillID) {
        for (int i = 0; i < ans.getChildCount(); i++) {
            CheckBox rb1 = (CheckBox) ans.getChildAt(i);
            rb1.setChecked(check(rb1.getId(), qFillID));
        }
    }

    // Whether id is one of the comma-separated ids in qFillID.
    public static boolean check( int id,String qFillID)
    {
        String[] items =null;
        boolean bfound=false;
        // A null argument, or the text "null" in any letter case, counts as no ids and gives
        // false.
        if(qFillID!=null && !qFillID.equalsIgnoreCase("null")) {
            if (qFillID.length() > 0) {
                // Each piece must parse as an integer, or Integer.valueOf throws; "4, 7" fails on
                // the space. For id 5 and "3,5,9", the loop stops at the second piece and returns
                // true.
                items  = qFillID.split("\\,");
                for (int j = 0; j < items.length; j++) {
                    if(Integer.valueOf(items[j]) == id){
                        bfound=true;
                        break;
                    }
                }
            }
        }
        return bfound;
    }

    public static int check()
    {
        return 0;
    }


}
