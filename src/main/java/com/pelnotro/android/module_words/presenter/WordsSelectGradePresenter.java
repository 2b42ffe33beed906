/*
 * Loads the grade list from the server and reshapes grade records into rows for an expandable
 * multi-item list. queryGradeList only forwards the response. buildGradeItems is called separately
 * with the decoded GradeListBean list. It returns one WordsSelectGradeParentBean per grade, in
 * input order, each carrying its units as WordsSelectGradeChildBean sub-items.
 */
package com.pelnotro.android.module_words.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.UntilDetailsListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_words.contract.WordsSelectGradeContract;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WordsSelectGradePresenter extends BaseReleasable implements WordsSelectGradeContract.View {

    /**
     * 查询年级列表
     *
     * @param params
     * @param httpCallback
     */
    @Override
    public void queryGradeList(Map<String, String> params, final HttpCallback<DataBean> httpCallback) {
        // Posts params as a JSON body and forwards the DataBean or the failure code and message
        // unchanged.
        new PostRequest("english/queryGradeNew")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        httpCallback.onSuccess(dataBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        httpCallback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 处理数据
     *
     * @param data
     * @return
     */
    public List<MultiItemEntity> buildGradeItems(List<GradeListBean> data) {
        // res holds only parent rows; children ride inside each parent's sub-item list. An empty
        // data list gives an empty result.
        List<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            GradeListBean g = data.get(i);
            WordsSelectGradeParentBean wordsSelectGradeParentBean = new WordsSelectGradeParentBean();
            wordsSelectGradeParentBean.setCoverImg(g.getCoverImg());
            // The grade id goes through StringUtils.toInteger before being stored as an int.
            wordsSelectGradeParentBean.setGradeId(StringUtils.toInteger(g.getGradeId()));
            wordsSelectGradeParentBean.setGradeName(g.getGradeName());
            wordsSelectGradeParentBean.setId(g.getId());
            wordsSelectGradeParentBean.setTextbookName(g.getTextbookName());
            wordsSelectGradeParentBean.setUnfold(g.getUnfold());
            wordsSelectGradeParentBean.setUnitNum(g.getUnitNum());
            // A grade with no units still gets one child, flagged isShowEmpty with no other field
            // set, so expanding it shows a placeholder row.
            if (g.getUntilDetailsList().size() == 0) {//返回的单元内容为空，则显示暂无内容
                WordsSelectGradeChildBean wordsSelectGradeChildBean = new WordsSelectGradeChildBean();
                wordsSelectGradeChildBean.setShowEmpty(true);
                wordsSelectGradeParentBean.addSubItem(wordsSelectGradeChildBean);
            } else {
                for (int j = 0; j < g.getUntilDetailsList().size(); j++) {
                    UntilDetailsListBean u = g.getUntilDetailsList().get(j);
                    WordsSelectGradeChildBean wordsSelectGradeChildBean = new WordsSelectGradeChildBean();
                    // parentId is the grade's index i in data; for example, units of the third
                    // grade get 2.
                    wordsSelectGradeChildBean.setParentId(i);
                    wordsSelectGradeChildBean.setId(u.getId());
                    wordsSelectGradeChildBean.setVipLock(u.getVipLock());
                    wordsSelectGradeChildBean.setGradeId(g.getGradeId());
                    wordsSelectGradeChildBean.setEnglishWordNum(u.getEnglishWordNum());
                    wordsSelectGradeChildBean.setLearning(u.getLearning());
                    wordsSelectGradeChildBean.setLearningRate(u.getLearningRate());
                    wordsSelectGradeChildBean.setSort(u.getSort());
                    wordsSelectGradeChildBean.setUnitName(u.getUnitName());
                    // Set explicitly so real unit rows never show the placeholder.
                    wordsSelectGradeChildBean.setShowEmpty(false);
                    wordsSelectGradeParentBean.addSubItem(wordsSelectGradeChildBean);
                }
            }
            res.add(wordsSelectGradeParentBean);
        }
        return res;
    }

}
