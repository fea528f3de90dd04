/*
 * Sends an edited parent note to the server as a JSON body and tells the attached view whether it
 * was saved. The one method rejects a null model, an empty endpoint URL or a detached view before
 * any request goes out.
 */
package patriarch.yearbook.mvp.persenter;

import android.content.Context;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import patriarch.yearbook.mvp.IYearBookContract;
import patriarch.yearbook.mvp.YearBookMethod;
import patriarch.yearbook.mvp.model.ParentNoteModel;

/*
 *
 * 家长留言的presenter类
 * */
public class ParentMsgPresenter extends BasePresenter<IYearBookContract.IParentMsgView> implements IYearBookContract.ParentMsgPresenter {
    public ParentMsgPresenter(Context context) {
        super(context);
    }

    @Override
    public void postUpdateParentNote(final ParentNoteModel model) {
        if (model == null) {
            return;
        }
        String urlStr = YearBookMethod.postUpdateParentNote();
        if (isTextsIsEmpty(urlStr)) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        mIIOModel.postNetJsonRequest(urlStr, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String s) {
                // Success means the reply body is exactly the text true, so "false", "1" or "TRUE"
                // all count as failure; the model is passed back so the view can tell which note
                // was saved.
                getAttachView().postUpdateParentNote(s.equals("true"), model);
            }
        });
    }
}
