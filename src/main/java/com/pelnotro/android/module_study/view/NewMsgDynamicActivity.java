/*
 * Lists the current user's new messages as posts, where the user can comment, like, and delete
 * comments through a menu and a confirm dialog. Each action builds a parameter map and calls the
 * ContextListPresenter, and results come back through showNewMessageList, onThumbUpSuccess,
 * onDeleteCommentSuccess and onFail. The tap handlers and callbacks share state: clickedPosition
 * and commentPosition are stored at tap time and read later in the success callbacks, while
 * pageNum, lastPageCount and loadingMore drive paging. The first request is sized from the
 * new-message count in the Intent, later pages use PAGE_SIZE, and finish reports RESULT_CHANGED
 * once any list reply has arrived.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyNewMsgDynamicAdapter;
import com.pelnotro.android.module_study.contract.ListWithContextContract;
import com.pelnotro.android.module_study.fragment.StudyCommentDialogFragment;
import com.pelnotro.android.module_study.impl.BehaviorRepository;
import com.pelnotro.android.module_study.presenter.ContextListPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 新消息界面（进行评论，点赞删除操作）
 */
public class NewMsgDynamicActivity extends BaseActivity implements ListWithContextContract.View2 {

    private static final int PAGE_SIZE = 10;
    /**
     * Result code that finish returns once at least one list reply has arrived; otherwise the
     * caller gets the default result.
     */
    public static final int RESULT_CHANGED = 1002;

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private StudyNewMsgDynamicAdapter adapter;
    private CustomLayoutManager layoutManager;
    /**
     * This user's name, read from the Intent. It is sent with likes, passed to the comment dialog
     * and added to a post's like list.
     */
    private String nickName;
    private StudyCommentDialogFragment commentDialog;
    private NormalChangeBtnAlertDialog deleteDialog;
    private NormalSelectionDialog selectionDialog;
    /**
     * Row index of the item last tapped or targeted. The like, comment and delete callbacks read
     * it when the reply arrives, so a new tap before then retargets them.
     */
    private int clickedPosition;
    /**
     * Size of the last non-empty page. Below PAGE_SIZE, the next load-more ends paging instead of
     * fetching.
     */
    private int lastPageCount;
    /**
     * Page of the most recent request, set by loadPage and rolled back by onFail when a load-more
     * fails.
     */
    private int pageNum = 1;
    /**
     * Starts as the Intent's new-message count and is overwritten in initView with the first
     * page's size. Load-more and onFail use that size to find the page that follows it.
     */
    private int newMsgNo;
    /**
     * Index of the comment to remove within the target item's comment list.
     */
    private int commentPosition;
    private boolean commentPending;
    /**
     * Set by every list reply, even an empty one.
     */
    private boolean hasLoaded;
    /**
     * True only while a load-more request is outstanding; cleared by any list reply or by onFail.
     */
    private boolean loadingMore;

    @Override
    protected BasePresenter createPresenter() {
        return createNewMsgPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_msg_dynamic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nickName = getIntent().getStringExtra("nickName");
        // Defaults to 0 when the extra is missing, which the rounding below lifts to PAGE_SIZE.
        newMsgNo = getIntent().getIntExtra("newMsgNo", 0);

        bindViews();
        bindClicks();

        // The first request is sized to fetch all new messages, rounded up to a multiple of 10
        // with 10 as the minimum. For example, 25 new gives a first page of 30, and 3 new gives 10.
        if (newMsgNo <= PAGE_SIZE) {
            newMsgNo = PAGE_SIZE;
        } else {
            newMsgNo = (newMsgNo + PAGE_SIZE - 1) / PAGE_SIZE * PAGE_SIZE;
        }

        loadPage(1, newMsgNo, true);
        initAdapter();
    }

    private void initAdapter() {
        // Starts with an empty list, which showNewMessageList replaces on page 1 and extends on
        // later pages.
        adapter = new StudyNewMsgDynamicAdapter(R.layout.item_study_fg_dynamic_layout, new ArrayList<DataListBean>(), UserPrefs.getInstance().getUserId(mContext), mContext);

        layoutManager = new CustomLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Kept so that onDismiss can turn the tapped comment icon back to gray.
            private ImageView iconView;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the parameter called adapter shadows
                // it.
                DataListBean bean = NewMsgDynamicActivity.this.adapter.getData().get(position);
                clickedPosition = position;

                // The comment icon turns yellow while the dialog is open; onDismiss restores the
                // gray icon.
                if (view.getId() == R.id.item_study_fg_dynamic_comment_iv) {
                    commentPending = false;
                    iconView = (ImageView) view;
                    iconView.setImageResource(R.drawable.tree_grow_comment_yellow);

                    // The dialog receives the item's id, this user's name and the item owner's id,
                    // all as strings.
                    commentDialog = StudyCommentDialogFragment.newInstance(bean.getId() + "", nickName, String.valueOf(bean.getUser_id()));
                    commentDialog.show(getSupportFragmentManager(), "comment");
                    commentDialog.setListener(new StudyCommentDialogFragment.CommentListener() {
                        @Override
                        public void onCommentSuccess(DataBean dataBean) {
                            // A null reply adds nothing. Otherwise the entry is built from the
                            // reply, marked as this user's own and appended to the item at
                            // clickedPosition, creating the list if it is null. The row is redrawn
                            // only later, in onDismiss.
                            if (dataBean != null) {
                                if (NewMsgDynamicActivity.this.adapter != null) {
                                    DataListBean bean = NewMsgDynamicActivity.this.adapter.getData().get(clickedPosition);

                                    UserBehaviorCommentListBean temp = new UserBehaviorCommentListBean();
                                    temp.setCreateTime(dataBean.getCreateTime());
                                    temp.setId(dataBean.getId());
                                    temp.setIsMyself(1);
                                    temp.setUsername(StringUtils.objectToString(dataBean.getUsername()));
                                    temp.setContent(dataBean.getContent());

                                    if (bean.getComment_list() == null) {
                                        bean.setComment_list(new ArrayList<>());
                                    }
                                    bean.getComment_list().add(temp);
                                }
                            }
                        }

                        @Override
                        public void onDismiss(boolean isFinish) {
                            iconView.setImageResource(R.drawable.tree_grow_comment_gray);
                            // Only a finished dialog redraws the row, which makes any comment
                            // appended in onCommentSuccess visible.
                            if (isFinish) {
                                NewMsgDynamicActivity.this.adapter.notifyItemChanged(clickedPosition);
                            }
                        }
                    });
                } else if (view.getId() == R.id.item_study_fg_dynamic_like_iv) {
                    // An Is_thumb of 1 marks an item as already liked, so no second request is
                    // sent.
                    if (bean.getIs_thumb() == 1) {
                        ToastUtils.showShortToast(mContext, "你已经点过赞了");
                    } else {
                        // Sends the item owner's id; onThumbUpSuccess then updates the row at
                        // clickedPosition.
                        likeComment(String.valueOf(bean.getId()), nickName, bean.getUser_id());
                    }
                }
            }
        });

        adapter.setCommentListener(new StudyNewMsgDynamicAdapter.OnCommentDeleteListener() {
            @Override
            public void onCommentDelete(long id, int position, int index) {
                // The listener's position is stored as the comment index and its index as the item
                // index. onDeleteCommentSuccess reads them in that order.
                commentPosition = position;
                clickedPosition = index;
                // Opens the one-item menu; the delete request goes out only after the confirm
                // dialog.
                showDeleteMenu(id);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs on the main thread after a 500 ms delay.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A short last page means there is no more data, so load-more is ended. A
                        // footer is added only when pageNum is past 1, that is, after at least one
                        // extra page was requested.
                        if (lastPageCount < PAGE_SIZE) {
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd(true);
                            if (pageNum > 1) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.item_public_list_footer, null);
                                adapter.setFooterView(view);
                            }
                        } else {
                            // The first page spans newMsgNo / PAGE_SIZE pages of PAGE_SIZE, so
                            // the next request continues after them. loadPage stores the page.
                            loadingMore = true;
                            // Example: with newMsgNo 30 and a full first page of 30, this requests
                            // page 4 with size 10, which holds items 31 to 40. After that, each
                            // request asks for pageNum + 1.
                            loadPage(pageNum == 1 ? newMsgNo / PAGE_SIZE + 1 : pageNum + 1, PAGE_SIZE, false);
                        }
                    }
                }, 500);
            }
        });

    }

    /**
     * presenter is cast to ContextListPresenter in loadPage, likeComment and deleteComment, so an
     * override of this method must return that type.
     */
    protected ContextListPresenter createNewMsgPresenter() {
        return new ContextListPresenter(new BehaviorRepository());
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Throttled so a double tap on back calls finish only once.
        RxView.clicks(backButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.new_msg_dynamic_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        recyclerView = findViewById(R.id.new_msg_dynamic_rv);
        emptyLayout = findViewById(R.id.new_msg_dynamic_empty);

        emptyLayout.bindView(recyclerView);
        titleView.setText("详情");
    }

    /**
     * Stores the page number before the request. showNewMessageList uses it to choose between
     * replacing and appending.
     */
    private void loadPage(int page, int pageSize, boolean isProgress) {
        if (isProgress) showProgress();
        pageNum = page;

        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("userId", String.valueOf(UserPrefs.getInstance().getUserId(mContext)));
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        ((ContextListPresenter) presenter).getNewMessageList(map, mContext);
    }

    /**
     * Like request. userId is the post owner's id and nickname is this user's name. Success
     * arrives in onThumbUpSuccess.
     */
    private void likeComment(String id, String username, long userId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "2");
        map.put("userId", String.valueOf(userId));
        map.put("nickname", username);

        ((ContextListPresenter) presenter).thumbUp(map, mContext);
    }

    /**
     * Success arrives in onDeleteCommentSuccess, which removes the comment locally.
     */
    private void deleteComment(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));

        ((ContextListPresenter) presenter).deleteComment(map);
    }

    /**
     * Page 1 replaces the data, or shows the empty state if nothing came back. Later pages append.
     * An empty later page ends loading more, and lastPageCount keeps its previous value. hasLoaded
     * is set in every case.
     */
    @Override
    public void showNewMessageList(List<DataListBean> list) {
        dismissProgress();
        // Cleared on every reply, so a later unrelated onFail does not roll back pageNum.
        loadingMore = false;

        if (pageNum == 1) {
            if (list == null || list.size() == 0) {
                showEmptyState();
            } else {
                emptyLayout.showContent();
                // A short first page makes the next load-more end paging.
                lastPageCount = list.size();
                adapter.setNewData(list);
                adapter.loadMoreComplete();
            }
        } else if (list != null && list.size() != 0) {
            lastPageCount = list.size();
            // Appended after the existing rows. lastPageCount now reflects this page, so the next
            // load-more decides from it.
            adapter.addData(list);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }

        hasLoaded = true;
    }

    private void showEmptyState() {
        // The empty-state icon is resized to the dp_128 by dp_141 dimensions, with a dp_19 bottom
        // margin, before the empty message is shown.
        ImageView tvEmptyIv = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        emptyLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        tvEmptyIv.setLayoutParams(emptyLayoutParams);

        emptyLayout.showEmpty(mContext.getResources().getString(R.string.message_is_read), R.drawable.study_task_null_icon);
    }

    @Override
    public void onThumbUpSuccess(Object result) {
        if (adapter != null) {
            // clickedPosition was set by the like tap. This user's name joins the like list, and
            // setting Is_thumb to 1 blocks a repeat like. The whole list is then redrawn.
            DataListBean bean = adapter.getData().get(clickedPosition);
            bean.getThumb_list().add(nickName);
            bean.setIs_thumb(1);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showShortToast(mContext, "点赞成功");
    }

    @Override
    public void onDeleteCommentSuccess(Object result) {
        // Does nothing when the adapter is missing or has no rows.
        if (adapter != null && !StringUtils2.isEmpty(adapter.getData())) {
            DataListBean bean = adapter.getData().get(clickedPosition);
            // commentPosition is an int, so this is List.remove(int): it removes by index, not by
            // value.
            bean.getComment_list().remove(commentPosition);
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    private void showDeleteMenu(long id) {
        ArrayList<String> list = new ArrayList<>();
        list.add("删除");

        // The menu has a single entry at index 0; any other index does nothing.
        selectionDialog = new NormalSelectionDialog.Builder(mContext)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int index) {
                        switch (index) {
                            case 0:
                                // The menu closes after the confirm dialog is shown; the request
                                // itself waits for the confirm dialog's right button.
                                showDeleteConfirm(id);
                                selectionDialog.dismiss();
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();

        selectionDialog.setItems(list);
        selectionDialog.show();
    }

    private void showDeleteConfirm(long id) {
        // Not cancelable outside its buttons: the left button only closes it, and the right button
        // sends deleteComment and then closes it.
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText("取消")
                .setRightText("删除")
                .setRightColor(R.color.color_FFC910)
                .setAllCancelable(false)
                .setContent("删除后内容无法恢复，确定删除吗？")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_13))
                .setSingleButtonShown(false)
                .setTitleShown(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        deleteComment(id);
                        deleteDialog.dismiss();
                    }
                })
                .create();

        deleteDialog.show();
    }

    @Override
    public void onFail(int code, String error) {
        // The base handling runs first. Progress is dismissed on every failure, but only a failed
        // load-more rolls back paging.
        super.onFail(code, error);
        dismissProgress();
        if (loadingMore) {
            loadingMore = false;
            // Example with newMsgNo 30: a failed page 4 gives 3, which equals 30 / 10, so pageNum
            // returns to 1 and the retry asks for page 4 again. A failed page 5 gives 4, and the
            // retry asks for page 5.
            pageNum = pageNum - 1 == newMsgNo / PAGE_SIZE ? 1 : pageNum - 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for the caller to receive it.
        if (hasLoaded) {
            setResult(RESULT_CHANGED);
        }
        super.finish();
    }
}
