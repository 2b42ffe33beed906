/*
 * Shows a fixed help list of four numbered question-and-answer entries. Each row's tag, question
 * and answer come from parallel arrays indexed by adapter position, not from the bound data item.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.module_mine.R;

import java.util.List;

public class HelpListAdapter extends BaseQuickAdapter {

    /**
     * The three arrays are parallel: index i in each belongs to the same entry, so all three must
     * keep the same length and order.
     */
    String[] tags = {"一、","二、","三、","四、"};
    String[] titles = {"问：课程内容是如何安排的？","问：课程内容都有哪些版本？","问：可以在电脑上使用吗？","问：如何修改手机号？"};
    String[] contents = {"答：最美课本课程内容是与小学一至六年级课本目录完全同步的。","答：目前小学一至六年级，语文、数学只有部编版，一至二年级没有英语课程，" +
            "三至六年级英语是人教PEP版本。","答：最美课本目前仅支持安卓和苹果手机、平板使用。","答：登录后，进入“我的”板块，点击头像和昵称，进入个人中心，点击手机号进行修改。"};
    public HelpListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The cast succeeds only if the holder created for this adapter is an MBaseViewHoler.
        bindItem((MBaseViewHoler) holder, (String) o);
    }

    protected void bindItem(MBaseViewHoler holer, String bean) {
        // The index is the adapter position minus one, so position 1 reads index 0 and position 4
        // reads index 3.
        holer.setText(R.id.item_help_list_tag,tags[holer.getAdapterPosition()-1]);
        holer.setText(R.id.item_help_list_title,titles[holer.getAdapterPosition()-1]);
        holer.setText(R.id.item_help_list_content,contents[holer.getAdapterPosition()-1]);
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }
}
