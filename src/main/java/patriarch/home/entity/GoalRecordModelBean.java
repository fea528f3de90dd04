/*
 * Holds a goal-record response: a ResponseStatus and an ArrayList of RecordItemModel questions.
 * Each question carries its id, an integer type, a name, a confirm flag, a unit string and its own
 * ArrayList of StudentAnswerModel answers, giving two levels of nesting. Both nested classes are
 * static, so answers can be built without a question instance.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

public class GoalRecordModelBean extends BaseEntity{

    /**
     * Data : [{"QuestionId":"b9f9d0df4e8e462aa11f45c41e6d5b71","QuestionType":1,"QuestionName":"你对弟弟的爱","IsConfirm":0,"StudentAnswerList":[{"RecordId":"b9f9d0df4e8e462aa11f45c41e6d5b71","OptionContent":"13"}],"Unit":"秒"}]
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private int ResponseStatus;
    private ArrayList<RecordItemModel> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public ArrayList<RecordItemModel> getData() {
        return Data;
    }

    public void setData(ArrayList<RecordItemModel> Data) {
        this.Data = Data;
    }

    public static class RecordItemModel {
        /**
         * QuestionId : b9f9d0df4e8e462aa11f45c41e6d5b71
         * QuestionType : 1
         * QuestionName : 你对弟弟的爱
         * IsConfirm : 0
         * StudentAnswerList : [{"RecordId":"b9f9d0df4e8e462aa11f45c41e6d5b71","OptionContent":"13"}]
         * Unit : 秒
         */

        private String QuestionId;
        /**
         * QuestionType is a bare int code, 1 in the sample, with no constants or checks here.
         */
        private int QuestionType;
        private String QuestionName;
        private int IsConfirm;
        /**
         * Unit is a label string kept apart from the answer values. In the sample the answer 13
         * pairs with a unit for seconds.
         */
        private String Unit;
        /**
         * StudentAnswerList is null until set, and an empty list is stored as given, so code
         * reading answers must handle both cases.
         */
        private ArrayList<StudentAnswerModel> StudentAnswerList;

        public String getQuestionId() {
            return QuestionId;
        }

        public void setQuestionId(String questionId) {
            QuestionId = questionId;
        }

        public int getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(int QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getQuestionName() {
            return QuestionName;
        }

        public void setQuestionName(String QuestionName) {
            this.QuestionName = QuestionName;
        }

        public int getIsConfirm() {
            return IsConfirm;
        }

        public void setIsConfirm(int IsConfirm) {
            this.IsConfirm = IsConfirm;
        }

        public ArrayList<StudentAnswerModel> getStudentAnswerList() {
            return StudentAnswerList;
        }

        public void setStudentAnswerList(ArrayList<StudentAnswerModel> StudentAnswerList) {
            this.StudentAnswerList = StudentAnswerList;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }
    }

    public static class StudentAnswerModel {
        /**
         * RecordId : b9f9d0df4e8e462aa11f45c41e6d5b71
         * OptionContent : 13
         */

        String  RecordId;
        /**
         * RecordId and OptionContent have package-private access, so classes in this package may
         * set them directly. OptionContent is a String even for numeric answers such as 13.
         */
        String  OptionContent;

        public String getRecordId() {
            return RecordId;
        }

        public void setRecordId(String recordId) {
            RecordId = recordId;
        }

        public String getOptionContent() {
            return OptionContent;
        }

        public void setOptionContent(String optionContent) {
            OptionContent = optionContent;
        }
    }
}
