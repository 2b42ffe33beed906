/*
 * Shows a queue of popup windows one after another, parsed from the JSON string extra popMsg. Each
 * window's id is recorded in the PopBean table, so a window whose show rule is 1 appears only
 * once. A style 1 window becomes a text dialog and a style 2 window becomes an image fragment.
 * finish is overridden to act as the step to the next window: while windows remain it shows the
 * next one, and only after the last does the activity really close with result 101. Button taps
 * that carry a link report the click through the presenter and open the link once the request
 * succeeds or fails.
 */
package com.pelnotro.android.lib_common.pop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.zjx.mvp_annotation.MethodName;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.PopBean;
import com.pelnotro.android.lib_common.bean.WindowListBean;
import com.pelnotro.android.lib_common.db.PopBeanDao;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopActivity extends BaseActivity implements PopContract.MvpView{
  private NormalChangeBtnAlertDialog dialog;
  /**
   * Index of the window on screen; it stays -1 until showWindowAt first runs, which keeps finish
   * from advancing before any window is shown.
   */
  private int currentIndex=-1;
  private List<WindowListBean> windowList;
  private Intent intent;
  private boolean dialogShowing;

  @Override protected BasePresenter createPresenter() {
    return createPopPresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_pop;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    intent=new Intent();
    // A missing or empty popMsg closes at once; currentIndex is still -1, so finish closes for
    // real.
    String popMsg = getIntent().getStringExtra("popMsg");
    if(!StringUtils2.isEmpty(popMsg)){
      showWindows(popMsg);
    }else{
      finish();
    }
  }

  /**
   * 显示窗口
   */
  private void showWindows(String popMsg) {
    try{
      // The TypeToken keeps the generic element type, so Gson builds WindowListBean items; any
      // parse or database error closes the activity.
      windowList = GsonHolder.getGson().fromJson(popMsg,new TypeToken<List<WindowListBean>>(){}.getType());
      popBeanDao = AppDataManager.getInstance().getDatabase().getPopBeanDao();
      showWindowAt(0);
    }catch (Throwable e){
      e.printStackTrace();
      finish();
    }

  }

  private boolean hasPopMatched;
  //pop数据表的访问对象
  private PopBeanDao popBeanDao;

  /**
   * 按顺序展示窗口逻辑
   * @param i 窗口下标
   */
  private void showWindowAt(int i) {
    // Set first, so that every finish call below advances from this index.
    currentIndex=i;
    boolean hasPopMatched=false;
    //如果popList没有数据，等于0，就直接关闭
    if(windowList.size()==0){
      // With an empty list, currentIndex 0 is not below size minus one (-1), so this finish closes
      // the activity instead of advancing.
      finish();
    }else{
      WindowListBean windowListBean = windowList.get(i);
      // All stored rows are reloaded for each window and searched for this window's id, compared
      // as a string.
      List<PopBean> listDb = popBeanDao.loadAll();
      //如果数据库没有数据，说明没有展示过
      if(StringUtils2.isEmpty(listDb)){
        // With an empty table, the window is recorded as shown and displayed whatever its show
        // rule.
        PopBean newDBItem=new PopBean();
        newDBItem.setPid(String.valueOf(windowListBean.getId()));
        newDBItem.setShowRule(windowListBean.getShow_rule());
        newDBItem.setIsShow(true);
        popBeanDao.insert(newDBItem);
        showWindow(windowListBean);
      }else{
        for(PopBean popBeanDB:listDb){
          if(popBeanDB.getPid().equals(String.valueOf(windowListBean.getId()))){
              hasPopMatched=true;
              // Rule 1 shows a window once: a stored row with isShow false is flipped to true and
              // the window is shown; a row that is already true skips to the next window through
              // finish.
              if(windowListBean.getShow_rule()==1){
                if(!popBeanDB.getIsShow()){
                  popBeanDB.setIsShow(true);
                  popBeanDao.update(popBeanDB);
                  showWindow(windowListBean);
                }else{
                  finish();
                }
              }
            // Rule 2 with a stored row skips this window by moving on through finish.
            if(windowListBean.getShow_rule()==2){
              finish();
            }
            }
        }
        // A window id seen for the first time is stored as shown and displayed, whatever its rule.
        if(!hasPopMatched){
          PopBean newDBItem=new PopBean();
          newDBItem.setPid(String.valueOf(windowListBean.getId()));
          newDBItem.setShowRule(windowListBean.getShow_rule());
          newDBItem.setIsShow(true);
          popBeanDao.insert(newDBItem);
          showWindow(windowListBean);
        }
      }
    }
  }

  private void showWindow(WindowListBean windowListBean) {
    // Style 1 is a text dialog and style 2 an image fragment. Other styles show nothing and move on.
    if(windowListBean.getStyle()==1){
      showAlertDialog(windowListBean);
    }else if(windowListBean.getStyle()==2){
      // The fragment receives only the id, image URL, window type and link; its dismiss callback
      // calls finish, so the queue moves on when the image closes.
      PopImageFragment popImageFragment = PopImageFragment.newInstance(windowListBean.getId(),windowListBean.getWindow_pic_url(),windowListBean.getWindow_type(),windowListBean.getWindow_link());
      popImageFragment.show(getSupportFragmentManager(),"popImageFragment");
      popImageFragment.setDismissCallback(new PopImageFragment.DismissCallback(){
        @Override public void onDismiss() {
          finish();
        }
      });
    }else{
      finish();
    }
  }


  private int windowId;

  @MethodName(module = "home", method = "windowCollect", type = 3, mode = 2)
  String windowMethod;

  @Override protected void setStatusBar() {
    ImmersionBar.with(this)
        .titleBarMarginTop(R.id.pop_activity_cl)
        .navigationBarEnable(false)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  private void showAlertDialog(WindowListBean windowListBean) {
    String button_1=windowListBean.getButton_1();
    String button_2=windowListBean.getButton_2();
    String words="确定";
    boolean hasTwoBtn;
    final String firstLink = windowListBean.getButton_1_link();
    final String secondLink = windowListBean.getButton_2_link();
    // Two non-empty texts turn single-button mode off, so both left and right buttons show;
    // otherwise one button shows button_1, else button_2, else the default label.
    if(!StringUtils2.isEmpty(button_1)&&!StringUtils2.isEmpty(button_2)){
      hasTwoBtn=false;
    }else{
      hasTwoBtn=true;
      if(!StringUtils2.isEmpty(button_1)){
        words=button_1;
      }else{
        if(!StringUtils2.isEmpty(button_2)){
          words=button_2;
        }else{
          words="确定";
        }

      }
    }

    dialog = new NormalChangeBtnAlertDialog.Builder(mContext).setLeftText(button_1)
        .setRightText(button_2)
        .setRightColor(R.color.color_FFC910)
        .setTitle(windowListBean.getWindow_title())
        .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_16))
        .setTitleColor(R.color.color_ff333333)
        .setContent(windowListBean.getWindow_words())
        .setContentTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_14))
        .setTitleShown(true)
        .setSingleButtonShown(hasTwoBtn)
        .setSingleText(words)
        .setCancelableAndOutsideTouch(false, true)
        .setButtonListener(new DialogButtonListener() {
          @Override public void onLeftClick(View v) {
            // Window type 3 or an empty link just closes. Otherwise the click is reported and the
            // dialog dismissed without finishing, because openLinkAndFinish moves on after the
            // presenter replies.
            if(windowListBean.getWindow_type()!=3&&!StringUtils2.isEmpty(firstLink)){
              reportWindowClick(String.valueOf(windowListBean.getId()),firstLink);
              dialog.dismiss();
            }else{
              dialog.dismiss();
              finish();
            }

          }

          @Override public void onRightClick(View v) {
            if(windowListBean.getWindow_type()!=3&&!StringUtils2.isEmpty(secondLink)){
              reportWindowClick(String.valueOf(windowListBean.getId()),secondLink);
              dialog.dismiss();
            }else{
              dialog.dismiss();
              finish();
            }
          }
        })
        .setSingleClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The single button uses the first link if there is one, and falls back to the second.
            if(windowListBean.getWindow_type()!=3&&!StringUtils2.isEmpty(firstLink)){
              reportWindowClick(String.valueOf(windowListBean.getId()),firstLink);
              dialog.dismiss();
            }else{
              if(windowListBean.getWindow_type()!=3&&!StringUtils2.isEmpty(secondLink)){
                reportWindowClick(String.valueOf(windowListBean.getId()),secondLink);
                dialog.dismiss();
              }else{
                dialog.dismiss();
                finish();
              }
            }
          }
        })
          .create();
    dialog.show();
    // The cancel callback advances through finish, like the buttons that carry no link.
    dialog.setCancelCallback(new NormalChangeBtnAlertDialog.CancelCallback() {
      @Override public void onCancel() {
        finish();
      }
    });
  }

  protected PopPresenter createPopPresenter() {
      return new PopPresenter();
  }

  private String pendingLink;

  private void reportWindowClick(String id, String firstLink) {
    // Stored before the request so that onWindowCollected or onFail can open the clicked link.
    pendingLink=firstLink;
    Map<String, String> param = new HashMap<>();
    param.put("windowId",id);
    param.put("type","1");
    ((PopPresenter) presenter).collectWindow(param);
  }

  @Override
  public void finish() {
    // Advances while a later window exists: with two windows, finish at index 0 shows index 1, and
    // finish at index 1 closes with result 101, the same value as
    // MyPopPermissionActivity.RESULT_GRANTED.
    if(currentIndex>=0&&!StringUtils2.isEmpty(windowList)&&currentIndex<windowList.size()-1){
      showWindowAt(currentIndex+1);
    }else{
      setResult(101);
      super.finish();
      overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }


  }

  @Override public void onWindowCollected(Object s) {
    openLinkAndFinish(pendingLink);
  }

  @Override public void onFail(int code, String msg) {
    // A failed report still opens the link and advances before the base failure handling runs.
    openLinkAndFinish(pendingLink);
    super.onFail(code, msg);
  }

  private void openLinkAndFinish(String pendingLink) {
    // Routes the link through PushRouter; finish then shows the next window or closes.
    PushRouter.getInstance().routeUrl(pendingLink,mContext);
    finish();
  }
}
