/*
 * Loads the practice sentences of one chapter through QuizAnswerPresenter, shows the learner's and
 * the class average scores with the sentence list, and opens SpokenEvaluationDetailsActivity for a
 * tapped sentence. Before opening it, every sentence is written to the local database and the list
 * is published through PartListBeanLiveData, which this activity also observes to recount
 * completed sentences. A detail result of 100005 reloads the list. On closing, a non-zero
 * completed count is submitted once, and the screen closes after that submit succeeds or fails.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;
import com.pelnotro.android.lib_common.liveData.PartListBeanLiveData;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.progress.ArcProgress;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract2.AssessmentContract;
import com.pelnotro.android.module_study.adapter.spoken.SpokenSentenceListAdapter;
import com.pelnotro.android.module_study.practice.PracticePartModel;
import com.pelnotro.android.module_study.presenter.quiz.QuizAnswerPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SpokenSentenceListActivity extends BaseActivity implements Observer, AssessmentContract.AssessmentCallback {
  int chapterId;
  String chapterName;
  private ImageView backButton;
  private TextView titleView;
  private ImageView backgroundView;
  private RecyclerView sentenceList;
  private Intent detailIntent;
  private ArcProgress myAverageView;
  private ArcProgress gradeAverageView;
  private SpokenSentenceListAdapter sentenceAdapter;
  /**
   * The last DataBean from showPracticeParts; its spacePlenty is read when a row is tapped.
   */
  private DataBean resultBean;
  /**
   * Set once a detail screen returns 100005; it makes finish report result 10005 to the caller.
   */
  private boolean needRefresh;
  /**
   * countCompleted recounts this from the list on every non-empty LiveData emission.
   */
  private int completedNumber = 0;
  /**
   * Set when the completed count is submitted, so the next finish closes instead of submitting
   * again, and onFail knows to close.
   */
  private boolean hasPush;

  @Override
  protected BasePresenter createPresenter() {
    return this.newPresenter();
  }

  @Override
  public void onChanged(Object o) {
    // Unchecked cast: the only source this activity observes is PartListBeanLiveData, which
    // carries the part list.
    List<PartListBean> beanList = (List<PartListBean>) o;
    this.countCompleted(beanList);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_spoken_sentence_list;
  }

  protected QuizAnswerPresenter newPresenter() {
    return new QuizAnswerPresenter(new PracticePartModel());
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    detailIntent = new Intent();

    // Cleared before observing because LiveData hands a new observer its current value, which
    // would otherwise be a list set elsewhere.
    PartListBeanLiveData.clearValue();
    PartListBeanLiveData.getInstance().observe(this, this);

    chapterId = getIntent().getIntExtra("chapterId", 0);
    chapterName = getIntent().getStringExtra("chapterName");
    initViews();
    bindBackClick();
    loadSentences();
    titleView.setText(chapterName);
  }

  private void loadSentences() {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("chapterId", String.valueOf(chapterId));
    ((QuizAnswerPresenter) presenter).loadPracticeParts(map);
  }

  private void showSentences(List<PartListBean> practiceList) {
    // A new adapter and layout manager are installed on every load, including reloads after the
    // detail screen, so the click listener is attached again each time.
    sentenceAdapter = new SpokenSentenceListAdapter(R.layout.item_spoken_list_layout, practiceList);
    sentenceList.setLayoutManager(new LinearLayoutManager(mContext));
    sentenceList.setAdapter(sentenceAdapter);
    sentenceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<PartListBean> data = sentenceAdapter.getData();
        // The whole list, not only the tapped row, is written to the database and published to the
        // LiveData before the detail screen starts; currentPosition tells that screen which row to
        // open.
        cacheParts(data);
        detailIntent.setClass(mContext, SpokenEvaluationDetailsActivity.class);
        detailIntent.putExtra("title", chapterName);
        PartListBeanLiveData.getInstance().setValue(data);
        detailIntent.putExtra("currentPosition", position);
        // resultBean is set in showPracticeParts, which also installs this listener, so it is
        // non-null whenever a row can be clicked.
        detailIntent.putExtra("spacePlenty", resultBean.getSpacePlenty());
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(mActivity);
        activityResultHelper.startForResult(detailIntent, new ActivityResultHelper.ResultCallback() {
          @Override
          public void onResult(int resultCode, Intent data) {
            // Only result code 100005 triggers a reload.
            if (resultCode == 100005) {
              needRefresh = true;
              loadSentences();
            }
          }
        });
      }
    });
  }

  /**
   * Copies each PartListBean into a SpokenEvaluationBean, storing its index in the list as
   * position and its words list as a JSON string, and inserts one row per item; an empty list
   * writes nothing.
   */
  private void cacheParts(List<PartListBean> data) {
    for (int x = 0; x < data.size(); x++) {
      SpokenEvaluationBean bean = new SpokenEvaluationBean();
      PartListBean partListBean = data.get(x);
      bean.setPosition(x);
      bean.setId(partListBean.getId());
      bean.setAccuracy(partListBean.getAccuracy());
      bean.setAnalysis_json(partListBean.getAnalysis_json());
      bean.setAudioLocalPath(partListBean.getAudioLocalPath());
      bean.setAudioPartUrl(partListBean.getAudioPartUrl());
      bean.setChapterDubPartId(partListBean.getChapterDubPartId());
      bean.setChapterId(partListBean.getChapterId());
      bean.setChapterVideoId(partListBean.getChapterVideoId());
      bean.setComplete(partListBean.getComplete());
      bean.setContent(partListBean.getContent());
      bean.setDeleteStatus(partListBean.getDeleteStatus());
      bean.setFluency(partListBean.getFluency());
      bean.setIsread(partListBean.getIsread());
      bean.setScore(partListBean.getScore());
      bean.setWordsList(GsonHolder.getGson().toJson(partListBean.getWordsList()));
      AppDataManager.getInstance().getDatabase().getSpokenEvaluationBeanDao().insert(bean);
    }
  }

  @SuppressLint("CheckResult")
  private void bindBackClick() {
    // Clicks within a second of the last accepted one are ignored; the click goes through finish,
    // so the submit-before-close logic applies.
    com.jakewharton.rxbinding3.view.RxView.clicks(backButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer() {
      @Override
      public void accept(Object o) throws Exception {
        onBackClick((Unit) o);
      }

      public void onBackClick(Unit unit) throws Exception {
        finish();
      }
    });
  }

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    ImmersionBar.with(this)
        .titleBar(R.id.spoken_sentence_toolbar)
        .navigationBarEnable(false)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  private void initViews() {
    backButton = (ImageView)this.findViewById(R.id.layout_white_toolbar_back);
    titleView = (TextView)this.findViewById(R.id.layout_white_toolbar_title);
    backgroundView = (ImageView)this.findViewById(R.id.spoken_sentence_bg);
    sentenceList = (RecyclerView)this.findViewById(R.id.spoken_sentence_rv);
    myAverageView = (ArcProgress)this.findViewById(R.id.spoken_list_my_average_score);
    gradeAverageView = (ArcProgress)this.findViewById(R.id.spoken_list_grade_average_score);
  }

  @Override
  public void showPracticeParts(DataBean bean) {
    resultBean = bean;
    myAverageView.setProgress(bean.getMyAvgScore());
    // A zero average shows as a dash instead of 0, e.g. 0 shows - and 85 shows 85; both arcs use a
    // scale of 0 to 100.
    myAverageView.setProgressText(bean.getMyAvgScore() == 0 ? "-" : "" + bean.getMyAvgScore());
    myAverageView.setMax(100);
    gradeAverageView.setProgress(bean.getStuAvgScore());
    gradeAverageView.setProgressText(bean.getStuAvgScore() == 0 ? "-" : "" + bean.getStuAvgScore());
    gradeAverageView.setMax(100);
    showSentences(bean.getPartList());
  }

  /**
   * Sends the chapter name and completedNumber as sentenceNum. hasPush is set before sending, so a
   * repeated finish closes instead of submitting again.
   */
  private void submitResult() {
    hasPush = true;
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("chapterName", chapterName);
    map.put("sentenceNum", String.valueOf(completedNumber));
    ((QuizAnswerPresenter) this.presenter).submitBehavior(map);
  }

  @Override
  public void onBehaviorSubmitted(Object obj) {
    this.finish();
  }

  // Reports the completed sentence count once before closing; the screen closes when the report returns.
  @Override
  public void finish() {
    // Example: with 3 completed sentences, the first back press only submits; the later finish
    // from onBehaviorSubmitted or onFail sees hasPush and closes. With 0 completed it closes at
    // once.
    if (!hasPush && completedNumber > 0) {
      submitResult();
    } else {
      if (needRefresh) {
        // Set only when a detail screen returned 100005 during this visit.
        setResult(10005);
      }
      super.finish();
    }
  }

  public void countCompleted(List<PartListBean> beanList) {
    // A null or empty emission keeps the previous count. Otherwise the count is rebuilt from zero,
    // e.g. three items with isComplete 1, 0, 1 give 2.
    if (beanList != null && !StringUtils2.isEmpty(beanList)) {
      this.completedNumber = 0;
      Iterator iterator = beanList.iterator();

      while (iterator.hasNext()) {
        PartListBean bean = (PartListBean) iterator.next();
        if (bean.getIsComplete() == 1) {
          ++this.completedNumber;
        }
      }
    }
  }

  @Override
  public void onFail(int errorCode, String msg) {
    super.onFail(errorCode, msg);
    // Only a failure after a submit closes the screen, so a failed submit still lets the user
    // leave; other failures only reach the base handler.
    if (hasPush) {
      finish();
    }
  }

}
