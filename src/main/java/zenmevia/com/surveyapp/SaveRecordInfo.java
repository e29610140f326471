/*
 * Stores and reads text overrides per language in a preferences file named after Global's language
 * ID. getValue returns the stored string, or the given string resource when none is stored.
 */
package zenmevia.com.surveyapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveRecordInfo {
    /**
     * This field is static, so each constructor call repoints it for all instances, and
     * clearSharedPrefrence clears whichever language file was opened last.
     */
    static SharedPreferences sharedpreferences;
    public String PREFERENCES_Name = "Hindi";
    Context context;
    Global global;


    public SaveRecordInfo(Context context) {
        this.context = context;
        global = (Global) context.getApplicationContext();
        PREFERENCES_Name = global.getiGlobalLangusgeID() + "";
        sharedpreferences = context.getSharedPreferences(PREFERENCES_Name, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String Value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, Value);
        editor.commit();
    }

    /**
     * An empty stored string counts as missing. For example, an absent key returns
     * getString(defaultvalue) from resources.
     */
    public String getValue(String key, int defaultvalue) {
        String value = "";
        if (sharedpreferences.getString(key, "").length() > 0) {
            value = sharedpreferences.getString(key, "");
        } else {
            value = context.getResources().getString(defaultvalue);
        }
        return value;
    }

    public static void clearSharedPrefrence() {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();

    }
}
