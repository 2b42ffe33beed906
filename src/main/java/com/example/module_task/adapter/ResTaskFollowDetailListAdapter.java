/*
 * Lists read-along paragraphs. For each DataListBean row it shows the matching text from contents,
 * an "n/total" page label, the score, and soundtrack and replay icons whose display follows
 * taskPlayStatus. The two icons are registered as child click targets, so the base adapter reports
 * taps on them to its item child click listener with the view id. playMode and pageIndex are only
 * stored and returned through the setters and getter; bindItem does not read them.
 */
package com.example.module_task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.shadow.ShadowLayout;

import java.util.List;

public class ResTaskFollowDetailListAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {


    /**
     * Read by adapter position, so it must line up with the data list and hold at least one entry
     * per row.
     */
    private List<CharSequence> contents;

    private int playMode = 0;

    private int pageIndex = 0;

    public ResTaskFollowDetailListAdapter(int layoutResId, @Nullable List<DataListBean> data, List<CharSequence> contents) {
        super(layoutResId, data);
        this.contents = contents;
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        bindItem((MBaseViewHoler) helper, item);
    }

    protected void bindItem(MBaseViewHoler holer, DataListBean item) {


        // Paragraph text comes from contents at the same position; the page label then reads, for
        // example, "2/5" for position 1 when getItemCount is 5.
        holer.setText(R.id.item_res_task_follow_detail_content, contents.get(holer.getAdapterPosition()));


        /*1/5第几段落*/
        holer.setText(R.id.item_res_task_follow_detail_page, (holer.getAdapterPosition() + 1) + "/" + getItemCount());
        /*得分*/
        holer.setText(R.id.item_res_task_follow_detail_score, item.getScore() + "");
        ImageView voiceView = holer.getView(R.id.item_res_task_follow_detail_soundtrack);

        ImageView replayrView = holer.getView(R.id.item_res_task_follow_detail_replay);

        // addOnClickListener registers these ids with the base adapter, which then reports taps on
        // them as item child clicks.
        holer.addOnClickListener(R.id.item_res_task_follow_detail_soundtrack);
        holer.addOnClickListener(R.id.item_res_task_follow_detail_replay);


        ShadowLayout shadowLayout = holer.getView(R.id.item_res_task_follow_detail_parent);
        int focusBackColor = mContext.getResources().getColor(R.color.black_1a);
        int normalBackColor = mContext.getResources().getColor(R.color.white);

        // The shadow colour and background are reset on every bind, so recycled rows all start
        // from the same look.
        shadowLayout.getShadowConfig().setShadowColor(focusBackColor).setBackgroundColor(normalBackColor).commit();

        // A status of zero or below sets both icons plainly. Status 1 hands the replay icon to
        // ImageLoader.loadResource and sets the soundtrack plainly; status 2 swaps those roles.
        if (item.getTaskPlayStatus() <= 0) {
            voiceView.setImageResource(R.drawable.study_soundtrack_anim);
            replayrView.setImageResource(R.drawable.study_detail_replay_anim);
        } else if (item.getTaskPlayStatus() == 1) {
            voiceView.setImageResource(R.drawable.study_soundtrack_anim);
            ImageLoader.loadResource(R.drawable.study_detail_replay_anim,replayrView);
        } else if (item.getTaskPlayStatus() == 2) {
            ImageLoader.loadResource(R.drawable.study_soundtrack_anim,voiceView);
            replayrView.setImageResource(R.drawable.study_detail_replay_anim);
        }


    }

    /**
     * Returns this so the call can be chained with setPlayMode.
     */
    public ResTaskFollowDetailListAdapter setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ResTaskFollowDetailListAdapter setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Plain subclass that lets convert cast to a named holder type.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

}
