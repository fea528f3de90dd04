package patriarch.parentswork.widget.child.recommend_draw.mvp.persenter

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

/**
 * 绘本
 */

 internal class DrawBookModelListType : TypeToken<ArrayList<DrawBookModel?>?>()
