/*
 * Pairs a presenter that takes a student id and paging values with a view that receives the parsed
 * list.
 */
package patriarch.parentswork.widget.child.parent_recording.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import patriarch.parentswork.widget.child.model.StudentStudyRecordModel

interface IParentRecordingContract {
    interface IParentRecordingView : IBaseLoadingView{
        /**
         * loadingMore is the presenter's isLoadingMore passed back unchanged, and the list may be
         * null.
         */
        fun getRecordActivityList(
            studentStudyRecordModelSet: ArrayList<StudentStudyRecordModel>?,
            loadingMore: Boolean
        )

    }

    interface IParentRecordingPresenter{
        fun getRecordActivityList(studentId :String, page:Int, pageSize:Int, isLoadingMore : Boolean)
    }
}
