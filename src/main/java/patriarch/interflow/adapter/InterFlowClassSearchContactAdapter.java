/*
 * Shows contacts found by a search, using the same row layout, dial action and message dialog as
 * InterFlowClassContactAdapter. It differs in two ways: the phone icon depends only on a non-null
 * phone, whatever the user type, and clearModels can empty the list, which initChatUserModels
 * never does because it ignores null or empty input.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.interflow.ItemClickClassContactListener;
import patriarch.interflow.ui.dialog.ClassContactMessageDialog;

/**
 * 班级联系人
 *
 */
public class InterFlowClassSearchContactAdapter extends RecyclerView.Adapter<InterFlowClassSearchContactAdapter.ViewHolder> {
    /**
     * Holds the row's avatar, name and phone icon views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImgContactIcon;
        ImageView mImgPhoneType;
        TextView mTxtContactName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgContactIcon = (ImageView) view.findViewById(R.id.img_contact_icon);
            mTxtContactName = (TextView) this.view.findViewById(R.id.txt_contact_name);
            mImgPhoneType = (ImageView) this.view.findViewById(R.id.img_phone_type);
        }
    }

    public void setContactListener(ItemClickClassContactListener contactListener) {
        mContactListener = contactListener;
    }

    private ItemClickClassContactListener mContactListener;
    private Context mContext;
    private ArrayList<ChatUserModel> mChatUserModels;

    public InterFlowClassSearchContactAdapter(Context context) {
        mContext = context;
        mChatUserModels = new ArrayList<>();
    }

    /**
     * A null or empty argument leaves the current rows in place; call clearModels to show an empty
     * result.
     */
    public void initChatUserModels(ArrayList<ChatUserModel> chatUserModels) {
        if (null != chatUserModels && chatUserModels.size() > 0) {
            mChatUserModels.clear();
            mChatUserModels.addAll(chatUserModels);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inter_flow_class_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChatUserModel model = mChatUserModels.get(position);
        String userPhoto = model.getUserPhoto();
        String userName = model.getUserName();
        final String phoneNumber = model.getPhone();
        // The icon is shown for any contact with a non-null phone; an empty string still counts as
        // present and shows it.
        holder.mImgPhoneType.setVisibility(model.getPhone() != null ? View.VISIBLE : View.GONE);
        userName = null == userName ? "" : userName;
        holder.mTxtContactName.setText(userName);
        ImageLoaderEngine.getInstance().displayFilletImage(userPhoto, holder.mImgContactIcon,false,9);
        holder.mImgPhoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialer prefilled with tel: plus the number, for example tel:12345, and
                // the user still has to confirm the call.
                Intent localIntent = new Intent("android.intent.action.DIAL");// 打开拨号界面
                localIntent.setData(Uri.parse("tel:" + phoneNumber));
                mContext.startActivity(localIntent);
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Each click builds a new dialog. Its callback forwards the row view v and the
                // dialog's model to mContactListener, and the event is dropped if no listener is
                // set.
                final ClassContactMessageDialog mClassContactMessageDialog = new ClassContactMessageDialog(mContext, R.style.MyDialogStyle, model,
                        new ClassContactMessageDialog.ItemClickListener() {
                            @Override
                            public void itemClickCallBack(View view, ChatUserModel model) {
                                if(mContactListener!=null){
                                    mContactListener.classContactItemClick(v,model);
                                }
                            }
                        });
                mClassContactMessageDialog.show();


            }
        });

    }

    @Override
    public int getItemCount() {
        return mChatUserModels.size();
    }


    /**
     * This is the only way to empty the results, since initChatUserModels skips empty input.
     */
    public void clearModels() {
        mChatUserModels.clear();
        notifyDataSetChanged();
    }
}
