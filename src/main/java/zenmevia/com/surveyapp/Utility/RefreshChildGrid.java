/*
 * Single-method callback interface; implementers decide what refreshChild does.
 */
package zenmevia.com.surveyapp.Utility;

public interface RefreshChildGrid {
    void refreshChild();
}
