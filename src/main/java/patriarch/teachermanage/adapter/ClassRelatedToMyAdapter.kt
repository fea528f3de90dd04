/*
 * Shows a list with a fixed header row (the current child's avatar and name), a title row with
 * batch-download controls, and then one row per age group, each holding a three-column image grid.
 * Positions 0 and 1 are the header and title rows, so binding, item count and removal
 * notifications all shift the data index by 2. The title row's toggle flips the shared showDown
 * flag. While it is on, grid taps add files to or remove them from currentSelect and update the
 * download button's count; otherwise a tap opens PhotoView with that group's files. The download
 * button converts the selection to AlbumFileModel, checks storage access by API level, hands the
 * list to DownloadFileDal, and then always returns to browse mode.
 */
package patriarch.teachermanage.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.utils.PermissionTips
import com.eldevio.common.utils.ToastUtils
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.img.ImageViewFillet
import com.eldevio.common.widget.recyclerview.BaseAdapter

import patriarch.R
import patriarch.common.GlobalVariable
import patriarch.common.browse.PhotoView
import patriarch.download.DownloadFileDal
import patriarch.model.AlbumFileModel
import patriarch.model.MyPhotoModel
import patriarch.teachermanage.model.RelatedToMyAgeModel
import patriarch.teachermanage.model.RelatedToMyModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Description:关联我的
 * ----------------------
 */
class ClassRelatedToMyAdapter(context: Context?) : BaseAdapter<RelatedToMyAgeModel, RecyclerView.ViewHolder>(
    context
) {
    /**
     * While true, grid taps select files instead of opening the viewer, and rebinding a group
     * keeps its selection flags instead of resetting them.
     */
    var showDown = false
    /**
     * Files picked for download across all groups. It is cleared whenever a group row is rebound
     * with showDown false, and the title row's download button reads it.
     */
    private var currentSelect = java.util.ArrayList<RelatedToMyModel>()
    /**
     * Download button of the most recently bound title row, kept so that grid taps in any group
     * row can update its "下载(n张)" count.
     */
    private var down: TextView? = null

    /**
     * Receives taps on the header avatar; it may stay null, in which case taps do nothing.
     */
    var onClassRelatedToMyListener: OnClassRelatedToMyListener? = null

    /**
     * Maps each view type to its layout and holder; an unknown type falls back to the header
     * layout.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        viewHolder = when (viewType) {
            ITEM_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_related_to_my_header, parent, false)
                ItemHeaderHolder(view)
            }
            ITEM_MODEL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.related_to_my_item, parent, false)
                ViewHolder(view)
            }
            ITEM_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.related_to_my_title, parent, false)
                ViewTitleHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_related_to_my_header, parent, false)
                ItemHeaderHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Total number of files across all groups; for example, groups with 3 and 5 files give 8. Any
     * exception while iterating is printed, and the count reached so far is returned.
     */
    val fileNum: Int
        get() {
            var num = 0
            try {
                for (ismd in mds) {
                    num += ismd.relatedArrayList.size
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return num
        }

    /**
     * Copies each file into a MyPhotoModel and starts PhotoView at the given index; a null or
     * empty list does nothing. A fileType other than 0 or 1 becomes 0, and the favorite and manage
     * flags become 1 or 0.
     */
    private fun goToPhotoView(index: Int, type: Int, ismds: ArrayList<RelatedToMyModel>?) {
        if (ismds != null && ismds.size > 0) {
            val models: ArrayList<MyPhotoModel> = java.util.ArrayList()
            for (m in ismds) {
                val model = MyPhotoModel()
                model.addDate = m.addDate
                model.adderId = m.adderId
                model.des = m.des
                model.id = m.id
                model.isFileType = if (m.fileType == 0) 0 else if (m.fileType == 1) 1 else 0
                model.isFavorite = if (m.favorite) 1 else 0
                model.isManage = if (m.manage) 1 else 0
                model.photoName = m.fileName
                model.photoPath = m.filePath
                model.thumbnail = m.thumbnail
                models.add(model)
            }
            if (models.size > 0) {
                val intent = Intent(mContext, PhotoView::class.java)
                val bundle = Bundle()
                // These keys carry the list, the start position, the collection type (grid taps
                // pass 2) and source flags to PhotoView.
                bundle.putSerializable("photo_list_model", models)
                bundle.putInt("ImagePosition", index)
                bundle.putInt("ImageCollection", type)
                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true)
                bundle.putInt("IS_FROM", 0)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Positions 0 and 1 bind without a model; from position 2 on, the row reads mds[position - 2],
     * so position 4 binds the third group.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, postion: Int) {
        if (postion == 0 || postion == 1) {
            onBindDataViewHolder(holder, postion, null) //header and title
        } else {
            val model = mds[postion - 2]
            onBindDataViewHolder(holder, postion, model)
        }
    }

    override fun getItemCount(): Int {
        // Two fixed rows plus one per group; when mds is null the count is 0, so the header and
        // title rows are not shown either.
        return mds?.size?.plus(2) ?: 0
    }

    /**
     * Checks the holder type and fills only the parts that belong to that row kind.
     */
    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, index: Int, d: RelatedToMyAgeModel?) {
        if (holder is ViewHolder) {
            holder.mTextView.text = d?.age
            // Each bind creates a new grid adapter and layout manager, so no grid state carries
            // over from an earlier bind.
            val adapter: ClassRelatedToMyImageFourAdapter =
                ClassRelatedToMyImageFourAdapter(mContext)
            holder.mGridView.layoutManager = GridLayoutManager(mContext, 3)
            holder.mGridView.adapter = adapter
            // Outside selection mode, binding a group row empties all of currentSelect, not just
            // this group's entries, and resets every file in the group to isSelect 0.
            if (!showDown) { //下载的时候不要刷新
                currentSelect.clear()
                if (d?.relatedArrayList != null && d.relatedArrayList!=null && d.relatedArrayList!!.isNotEmpty()) {
                    for (item in d.relatedArrayList!!) {
                        item.isSelect = 0
                    }
                }
            }
            // Hands the group's file list to the grid; the cast requires it to be a
            // java.util.ArrayList.
            adapter.initMDatas(d?.relatedArrayList as java.util.ArrayList<RelatedToMyModel?>)
            adapter.setItemClickListener { indexAdapter ->
                if (showDown) {
                    if (adapter.mds != null && adapter.mds.size >= indexAdapter) {
                        if (adapter.mds[indexAdapter].isSelect == 0) {
                            adapter.mds[indexAdapter].isSelect = 1
                            currentSelect.add(adapter.mds[indexAdapter])
                        } else {
                            if (currentSelect.contains(adapter.mds[indexAdapter])) {
                                currentSelect.remove(adapter.mds[indexAdapter])
                            }
                            adapter.mds[indexAdapter].isSelect = 0
                        }
                        if (down != null) {
                            down!!.text = "下载(" + currentSelect.size + "张)"
                        }
                        adapter.notifyItemChanged(indexAdapter,adapter.mds[indexAdapter])
                    }
                } else {
                    goToPhotoView(indexAdapter, 2, adapter.mds)
                }
            }
        }
        if (holder is ViewTitleHolder) {
            // Stored so that taps in any group's grid can update this button's count.
            down = holder.down
            // The label text decides the mode. "批量下载" enters selection mode with a count of 0; any
            // other label leaves it and calls notifyDataSetChanged, and because showDown is now
            // false, the rebind clears every selection.
            holder.cancelOrStart.setOnClickListener {
                if (holder.cancelOrStart.text == "批量下载") {
                    holder.cancelOrStart.text = "取消"
                    holder.down.visibility = View.VISIBLE
                    holder.down.text = "下载(0张)"
                    showDown = true
                } else {
                    holder.down.visibility = View.GONE
                    holder.cancelOrStart.text = "批量下载"
                    showDown = false
                    notifyDataSetChanged()
                }
            }
            // With nothing selected, only a toast is shown before the reset below.
            holder.down.setOnClickListener {
                if (currentSelect.isNotEmpty()) {
                    val albumFileModels: ArrayList<AlbumFileModel> = java.util.ArrayList()
                    for (m in currentSelect) {
                        val model = AlbumFileModel()
                        model.addDate = m.addDate
                        model.adderId = m.adderId
                        model.des = m.des
                        model.id = m.id
                        model.fileType = if (m.fileType == 0) 0 else if (m.fileType == 1) 1 else 0
                        model.isFavorite = if (m.favorite) 1 else 0
                        model.isManage = if (m.manage) 1 else 0
                        model.fileName = m.fileName
                        model.filePath = m.filePath
                        model.thumbnail = m.thumbnail
                        albumFileModels.add(model)
                    }
                    // On Android 11 (R) and later, all-files access is required. Without it, a
                    // rationale dialog leads to this package's system settings screen, started for
                    // result with request code 10024, and no download starts. This path casts
                    // mContext to an Activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            val mDownloadFileDal = DownloadFileDal(mContext)
                            mDownloadFileDal.DownlodImgs(albumFileModels)
                        } else {
                            PermissionTips.getInstance().showDialog(
                                mContext,
                                "存储权限使用说明:用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容",
                            ) {
                                val intent =
                                    Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                                intent.data = Uri.parse("package:" + (mContext as Activity).packageName)
                                (mContext as Activity).startActivityForResult(
                                    intent,
                                    10024
                                )
                            }
                        }
                    } else {
                        // Below R, both storage runtime permissions must already be granted for
                        // the download to start. Otherwise the tips are shown and both permissions
                        // are requested with request code 0, and this tap downloads nothing.
                        val permissions = arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        if (EasyPermissions.hasPermissions(mContext, *permissions)) {
                            PermissionTips.getInstance().dismiss()
                            val mDownloadFileDal = DownloadFileDal(mContext)
                            mDownloadFileDal.DownlodImgs(albumFileModels)
                        } else {
                            if (!EasyPermissions.hasPermissions(
                                    mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            ) {
                                PermissionTips.getInstance().showTips(
                                    mContext,
                                    "存储权限使用说明",
                                    "用于在更换用户头像、发布动态、分享、下载图片和视频等场景中读取和写入相册和文件内容"
                                )
                                EasyPermissions.requestPermissions(
                                    mContext as Activity,
                                    mContext.resources.getString(R.string.storage_location_rationale),
                                    0,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            }
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(mContext, "请至少选择一个")
                }
                // Runs in every case, including after a toast or a permission request: the row
                // leaves selection mode and the full rebind clears the selection.
                holder.down.visibility = View.GONE
                holder.cancelOrStart.text = "批量下载"
                showDown = false
                notifyDataSetChanged()
            }
        }
        // Fills the header from the current child's avatar and name held in GlobalVariable, and
        // forwards avatar taps to the listener when one is set.
        if (holder is ItemHeaderHolder) {
            ImageLoaderEngine.getInstance().displayImage(
                GlobalVariable.getGlobalVariable().currentChildHeader,
                holder.imgHeader
            )
            holder.tvName.text = GlobalVariable.getGlobalVariable().currentChildName
            holder.imgHeader.setOnClickListener {
                if (onClassRelatedToMyListener != null) {
                    onClassRelatedToMyListener!!.headerClick()
                }
            }
        }
    }

    /**
     * Removes the file with this id from the first group that contains it, then stops. If that
     * group becomes empty, its row at adapter position i + 2 is removed and the rows after it are
     * refreshed so they rebind at their new positions; otherwise only that group's row is redrawn.
     * An unknown id changes nothing.
     */
    fun delItem(id: String) {
        val num = mds.size
        for (i in 0 until num) {
            val ids = mds[i].relatedArrayList
            val inum = ids.size
            var isdle = false
                for (a in 0 until inum) {
                    if (ids[a].id == id) {
                        ids.removeAt(a)
                        isdle = true
                        break
                    }
                }
            if (isdle) {
                // data rows start after the header and title rows
                if (ids.size == 0) {
                    mds.removeAt(i)
                    notifyItemRemoved(i + 2)
                    notifyItemRangeChanged(i + 2, mds.size + 1)
                } else {
                    notifyItemChanged(i + 2)
                 }
                 break
            }
        }
    }

    /**
     * Unlike delItem, drops the whole first group that contains a file with this id and notifies
     * removal at adapter position i + 2.
     */
    fun reMoveItem(id: String) {
        val num = mds.size
        for (i in 0 until num) {
            val child = mds[i].relatedArrayList
            if (child.any { it.id == id }) {
                mds.removeAt(i)
                notifyItemRemoved(i + 2)
                break
            }
        }
    }

    /**
     * Positions 0 and 1 are fixed as header and title; every later position is a group row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_HEADER
            1 -> ITEM_TITLE
            else -> ITEM_MODEL
        }
    }

    interface OnClassRelatedToMyListener {
        fun headerClick()
    }

    companion object {
        /**
         * View type ids shared by getItemViewType and onCreateChildViewHolder.
         */
        const val ITEM_HEADER = 1
        const val ITEM_MODEL = 2
        const val ITEM_TITLE = 3

        class ItemHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imgHeader: ImageViewFillet = view.findViewById(R.id.ivf_img)
            val tvName: TextView = view.findViewById(R.id.tv_name)
             }

        /**
         * Holder for a group row: the age label and its nested image grid.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val mRl: RelativeLayout = view.findViewById(R.id.related_to_my_rl)
            val mGridView: RecyclerView
            val mTextView: TextView = view.findViewById(R.id.tv_birthday)

            init {
                mGridView = view.findViewById(R.id.dynamic_item_img_gv) as RecyclerView
              }
        }

        /**
         * Holder for the title row: the mode toggle and the download button.
         */
        class ViewTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cancelOrStart: TextView = view.findViewById(R.id.to_my_title_cancel_or_start)
            val down: TextView = view.findViewById(R.id.to_my_title_down)
        }
    }
}
