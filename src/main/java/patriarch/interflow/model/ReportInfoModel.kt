/*
 * A single selectable reason row, kept as a ChildItem whose selection defaults to false.
 */
package patriarch.interflow.model

import com.eldevio.common.widget.recyclerview.ChildItem

data class ReportInfoModel(var reportInfo: String, var isSel:Boolean=false) : ChildItem()
