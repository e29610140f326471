/*
 * Pairs a QMapId with one int value; both are stored and returned as given, without checks.
 */
package zenmevia.com.surveyapp.Object;

public class QuestMapValue {
    private int QMapId;
    private int Value;

    public int getQMapId() {
        return QMapId;
    }

    public void setQMapId(int QMapId) {
        this.QMapId = QMapId;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        this.Value = value;
    }
}
