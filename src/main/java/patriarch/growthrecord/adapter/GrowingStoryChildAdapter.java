/*
 * Binds one story card inside a date group: its title, the time it was added, and a cover image
 * loaded with Glide. Tapping a card opens ClassBlogInfoActivity with the story id, the card's
 * position and a flag marking the content as the viewer's own.
 */
package patriarch.growthrecord.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.growthrecord.bean.GrowingStoryEntity;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;

public class GrowingStoryChildAdapter extends BaseQuickAdapter<GrowingStoryEntity.DataBean.GrowthStoryDateListBean.GrowthStoryListBean, BaseViewHolder> {

    public GrowingStoryChildAdapter() {
        super(R.layout.item_growing_story_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowingStoryEntity.DataBean.GrowthStoryDateListBean.GrowthStoryListBean item) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        helper.setText(R.id.tvName, item.getTitle()).setText(R.id.tvShowTime, item.getAddTime());
        // Glide is bound to the item view's context, so the request follows that screen's
        // lifecycle. The same drawable serves as placeholder and error image, so a loading card
        // and a failed card look alike.
        Glide.with(helper.itemView.getContext()).load(item.getCoverImg()).placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file).into(imgCover);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(helper.itemView.getContext(), ClassBlogInfoActivity.class);
                intent.putExtra("blog_id", item.getId());
                // The position is read when the card is tapped, not when it is bound. It is the
                // index within this date group's inner list, not within the whole screen.
                intent.putExtra("blog_index", helper.getAdapterPosition());
                //我的
                intent.putExtra("is_myself", true);
                helper.itemView.getContext().startActivity(intent);
            }
        });
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // The view type equals the position, so each card's holder stays at its own index and its
        // click listener is never reused for another story.
        return position;
    }

}
