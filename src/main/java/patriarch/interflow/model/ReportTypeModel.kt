/*
 * A reason group, kept as a ParentItem that owns its list of ReportInfoModel rows.
 */
package patriarch.interflow.model

import com.eldevio.common.widget.recyclerview.ParentItem

data class ReportTypeModel(var reportTypeInfo:String,var reportInfoSet:ArrayList<ReportInfoModel>) : ParentItem()
