/*
 * Describes a link between two questions under a QMapId: a parent question id, a dependent
 * question id, and int codes for a logic type and an operator. The class stores these codes
 * without interpreting them. QuestMapValue holds an int value under a field of the same QMapId
 * name.
 */
package zenmevia.com.surveyapp.Object;

public class tblQuestionMapping {
    private int QMapId;
    private int ParentQuestionId;
    private int DependentQuestionId;
    private int LogicType;
    private int Operator;

    public int getQMapId() {
        return QMapId;
    }

    public void setQMapId(int qMapId) {
        QMapId = qMapId;
    }

    public int getParentQuestionId() {
        return ParentQuestionId;
    }

    public void setParentQuestionId(int parentQuestionId) {
        ParentQuestionId = parentQuestionId;
    }

    public int getDependentQuestionId() {
        return DependentQuestionId;
    }

    public void setDependentQuestionId(int dependentQuestionId) {
        DependentQuestionId = dependentQuestionId;
    }

    public int getLogicType() {
        return LogicType;
    }

    public void setLogicType(int logicType) {
        LogicType = logicType;
    }

    public int getOperator() {
        return Operator;
    }

    public void setOperator(int operator) {
        Operator = operator;
    }
}
