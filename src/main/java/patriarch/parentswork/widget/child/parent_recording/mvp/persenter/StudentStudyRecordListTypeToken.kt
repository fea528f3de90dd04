package patriarch.parentswork.widget.child.parent_recording.mvp.persenter

import com.google.gson.reflect.TypeToken

import patriarch.parentswork.widget.child.model.StudentStudyRecordModel

/**
 * Gson数据列表解析类构造器
 */
internal class StudentStudyRecordListTypeToken : TypeToken<ArrayList<StudentStudyRecordModel>>()
