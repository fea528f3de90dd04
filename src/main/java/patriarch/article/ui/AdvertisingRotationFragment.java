/*
 * Shows one news item's banner image and opens that item's article page when the image is tapped.
 * addNewCoverModel puts the model into the fragment's arguments. onCreate reads the model back and
 * keeps its banner path. onCreateView inflates the layout only once and reuses it afterwards. It
 * loads the banner only when the path is non-empty, and it sets a click handler that starts
 * ArticleHtmlActivity with the item's news id.
 */
package patriarch.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.model.NewsListModel;

public class AdvertisingRotationFragment extends Fragment {

    private static final String NEW_COVER_MODEL = "newCoverModel";
    private NewsListModel newListModel;
    private String iconPath;
    private View view;
    private ImageView imgIcon;

    /**
     * Creates the fragment this way so the model lives in the arguments bundle, which Android
     * gives back when it recreates the fragment.
     */
    public static AdvertisingRotationFragment addNewCoverModel(NewsListModel newCoverModel) {
        AdvertisingRotationFragment fragment = new AdvertisingRotationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEW_COVER_MODEL, newCoverModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            newListModel = (NewsListModel) bundle.getSerializable(NEW_COVER_MODEL);
            iconPath = newListModel.getBanner();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view and imgIcon are cached in fields, so a repeated onCreateView on the same instance
        // reuses the inflated layout; the image load and the click listener still run on every
        // call.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.activity_advertising_roation_cover, null);
            imgIcon = (ImageView) view.findViewById(R.id.img_parenting_knowledge);
        }
        if (iconPath != null && !iconPath.isEmpty()) {
            ImageLoaderEngine.getInstance().displayImage(iconPath, imgIcon);
        }
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleHtmlActivity.class);
                intent.putExtra("growingNewsId", newListModel.getNewsId());
                // With SINGLE_TOP, an ArticleHtmlActivity already at the top of the task is reused
                // instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        return view;
    }
}
