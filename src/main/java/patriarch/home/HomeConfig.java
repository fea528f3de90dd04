/*
 * Saves the student the user selected into the shared-preferences file named by
 * R.string.key_user_info. It first removes five keys from that file: pay status, appraise list,
 * duty, class id and class name. It then writes the student's id, class id, name, class name,
 * relation label, header photo, relation id and school id. Finally, it copies the display names of
 * two development fields into the GlobalVariable singleton. Every key name comes from string
 * resources, so readers must look up the same resource ids.
 */
package patriarch.home;

import android.app.Activity;

import com.eldevio.common.utils.SPUtils;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.model.UserStudentModel;

public class HomeConfig {

    /**
     * 保存所选学生信息到本地配置
     */
    public static void saveStudentInfo(Activity context, UserStudentModel userStudentModel) {
        // Clears values that belonged to the previously selected student. Class id and class name
        // are written again below, but pay status, appraise list and duty stay absent until other
        // code stores them.
        SPUtils.remove(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_IsPay));
        SPUtils.remove(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_Student_appraiseList));
        SPUtils.remove(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_Student_duty));
        SPUtils.remove(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_student_class_id));
        SPUtils.remove(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_value_class_name));

        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_StudentId), userStudentModel.getStudentId());
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_student_class_id), userStudentModel.getClassId());
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_StudentName), userStudentModel.getStudentName());
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), BaseApplication.getContext().getResources().getString(R.string.key_value_class_name), userStudentModel.getClassName());
        // The stored relation label joins the student name and the relation name with no
        // separator; for example, "A" and "B" give "AB".
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), context.getResources().getString(R.string.key_RelationName), userStudentModel.getStudentName() + userStudentModel.getRelationName());
        // The activity is used as the Context here; within one app, a preferences file opened by
        // the same name is the same file either way.
        SPUtils.put(context, context.getResources().getString(R.string.key_user_info), context.getResources().getString(R.string.key_StudentHeader), userStudentModel.getStudentHeaderPhoto());
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), context.getResources().getString(R.string.key_value_relation_id), userStudentModel.getRelationId());
        SPUtils.put(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string.key_user_info), context.getResources().getString(R.string.key_sel_student_school_id), userStudentModel.getSchoolId());

        // Each global is updated only when its field is not null; otherwise it keeps the value
        // from the student selected before.
        if (userStudentModel.getStudentDevelopHabit() != null) {
            GlobalVariable.getGlobalVariable().setStudentDevelopHabit(userStudentModel.getStudentDevelopHabit().getDisplayName());
        }

        if (userStudentModel.getStudentDevelopMotorDevelopment() != null) {
            GlobalVariable.getGlobalVariable().setStudentDevelopMotorDevelopment(userStudentModel.getStudentDevelopMotorDevelopment().getDisplayName());
        }
    }

}
