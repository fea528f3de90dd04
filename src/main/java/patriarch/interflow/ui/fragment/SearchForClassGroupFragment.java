/*
 * Full-screen dialog that filters a list of group chats handed in by the caller by the typed text
 * and opens the chosen chat. The caller passes the list to setChatInfoModels. The view then runs
 * search once with an empty query and again after every edit, and either fills the adapter with
 * the matches or shows the no-data label. A tapped group is first made present and not deleted in
 * the local chat store; when the store changes, a TYPE_CHAT_ADD event goes out on EventBus. The
 * stored copy of the chat, when one is found, is then handed to the chat screen and the dialog
 * closes.
 */
package patriarch.interflow.ui.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.EventData;
import patriarch.interflow.ItemClickListencer;
import patriarch.interflow.adapter.InterFlowClassSearchGroupAdapter;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * 群组搜索: the class groups handed over by the contacts page, narrowed to those whose name holds
 * the typed text; a tap opens the group's chat.
 */
public class SearchForClassGroupFragment extends DialogFragment implements View.OnClickListener, ItemClickListencer<ChatInfoModel> {

    /**
     * Groups to search. The caller's entries are added to this list rather than the caller's list
     * being kept, so later additions to the caller's list do not show here.
     */
    private ArrayList<ChatInfoModel> mChatInfoModels = new ArrayList<>();
    private InterFlowClassSearchGroupAdapter mSearchGroupAdapter;
    private EditText mEditSearch;
    private TextView mTxtNoData;

    public SearchForClassGroupFragment() {
    }

    /**
     * Replaces the groups to search, and a null argument leaves the list empty. The filter runs
     * only when the view is created and when the text changes, so call this before the dialog's
     * view is built or the groups will not appear.
     */
    public void setChatInfoModels(ArrayList<ChatInfoModel> chatInfoModels) {
        mChatInfoModels.clear();
        if (chatInfoModels != null) {
            mChatInfoModels.addAll(chatInfoModels);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title fullscreen theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as a plain fragment rather than as a
        // dialog, hence the check.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_search_for_class_group, container, false);
        mEditSearch = (EditText) view.findViewById(R.id.edit_search_group);
        mTxtNoData = (TextView) view.findViewById(R.id.txt_search_group_no_data);
        view.findViewById(R.id.txt_search_group_cancel).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_search_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchGroupAdapter = new InterFlowClassSearchGroupAdapter(getActivity());
        mSearchGroupAdapter.setItemClickListencer(this);
        recyclerView.setAdapter(mSearchGroupAdapter);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a query of only spaces acts like an empty one and lists
                // every group.
                search(s.toString().trim());
            }
        });
        // The first pass uses an empty query, which lists every group, or shows the no-data label
        // when none were handed in.
        search("");
        return view;
    }

    /**
     * Case-sensitive substring match on the chat name. Empty text matches every group, and a group
     * with a null name appears only for empty text. Example: "二班" matches "大二班" but not "大三班".
     */
    private void search(String text) {
        ArrayList<ChatInfoModel> models = new ArrayList<>();
        for (ChatInfoModel model : mChatInfoModels) {
            String name = model.getChatName();
            if (text.isEmpty() || (name != null && name.contains(text))) {
                models.add(model);
            }
        }
        if (models.isEmpty()) {
            mSearchGroupAdapter.clearModels();
            mTxtNoData.setVisibility(View.VISIBLE);
        } else {
            mSearchGroupAdapter.initChatInfoModels(models);
            mTxtNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_search_group_cancel) {
            dismiss();
        }
    }

    @Override
    public void itemClickCallBack(View view, ChatInfoModel model) {
        // A null model or a fragment no longer attached is ignored, because both the store lookup
        // and the Intent need the activity.
        if (model == null || getActivity() == null) {
            return;
        }
        ChatSqlIoUtils utils = ChatSqlIoUtils.getInstance(getActivity());
        ChatInfoModel chatInfoModel = model;
        // There are three cases. A chat not stored locally is inserted and the event is posted. A
        // stored chat marked deleted has the mark cleared and the event is posted. Any other
        // stored chat is reused without posting.
        if (!utils.isChatThereLocal(model.getChatId(), model.getSelfUserId())) {
            utils.insertChat(model);
            EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
        } else {
            if (utils.isChatThereLocalDel(model.getChatId(), model.getSelfUserId(), model.getSelfStudentId())) {
                utils.updateChatIsDel(model.getChatId(), model.getSelfUserId(), model.getSelfStudentId());
                EventBus.getDefault().post(new EventData<>("TYPE_CHAT_ADD"));
            }
            // The stored row is looked up by chat id alone and replaces the tapped model; the
            // tapped model is kept when the lookup returns null.
            ChatInfoModel localChat = utils.getLocalChat(model.getChatId());
            if (localChat != null) {
                chatInfoModel = localChat;
            }
        }
        Intent intent = new Intent(getActivity(), InterFlowToChatActivity.class);
        // SINGLE_TOP reuses the chat screen when it is already on top of the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TYPE_CHAT_INFO_MODEL", chatInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
        // The search dialog is closed once the chat screen has been started.
        dismiss();
    }
}
