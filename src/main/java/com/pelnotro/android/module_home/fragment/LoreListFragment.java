/*
 * Shows one page-loaded list of videos for a type id and handles the actions on each row.
 * onCreateView asks the ActionPresenter for page 1, and the adapter's load-more callback asks for
 * the following pages. The presenter answers through showVideoList, onFail, onCollectSuccess and
 * onLikeSuccess. A row tap either collects, likes, shares or opens the full-screen player, and the
 * player's result is written back into the tapped row in onActivityResult. pageNum,
 * clickedPosition, collectingItem and likingItem carry state from each request or click to its
 * answer.
 */
package com.pelnotro.android.module_home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.WikiVideoListBean;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.LoreListAdapter;
import com.pelnotro.android.module_home.contract.ExtraContract;
import com.pelnotro.android.module_home.presenter.ActionPresenter;
import com.pelnotro.android.module_home.view.LoreListActivity;
import com.pelnotro.android.module_home.view.VideoFullScreenPlayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoreListFragment extends BaseFragment implements ExtraContract.ActionViewContract {
    /**
     * A page shorter than this size tells showVideoList there are no more pages.
     */
    private static final int PAGE_SIZE = 10;
    private static final String ARG_TYPE_ID = "typeId";
    /**
     * Read in onCreate with -1 when the key is missing, which stops the first request; without any
     * arguments it stays 0 and page 1 is still requested.
     */
    private int typeId;
    private View rootView;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private CustomLayoutManager layoutManager;
    private LoreListAdapter adapter;
    /**
     * The page of the request in flight; showVideoList uses it to choose between replacing and
     * appending, and onFail steps it back.
     */
    private int pageNum = 1;
    /**
     * Holds only the latest response page, not the whole list; the adapter keeps the full data.
     */
    List<WikiVideoListBean> videoList = new ArrayList<>();
    UMShareAPI shareApi = null;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private ShareDialog shareDialog;
    private ShareAction shareAction;
    /**
     * Created once in onCreate and refilled with the same set of extras on every play tap, so no
     * value from an earlier tap is left over.
     */
    private Intent playIntent;
    private SpHelper prefs;
    private int clickedPosition;
    /**
     * Set just before a collect or like request so the matching success callback knows which row
     * to update; a second tap before the answer replaces it.
     */
    private WikiVideoListBean collectingItem;
    private WikiVideoListBean likingItem;

    @Override
    protected BasePresenter createPresenter() {
        // The casts to ActionPresenter in the request methods rely on newPresenter returning one.
        return newPresenter();
    }

    public static LoreListFragment newInstance(int typeId) {
        LoreListFragment fragment = new LoreListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    protected ActionPresenter newPresenter() {
        return new ActionPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playIntent = new Intent();
        prefs = new SpHelper(context, "zjx_data");
        if (getArguments() != null) {
            typeId = getArguments().getInt(ARG_TYPE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lore_list, container, false);   //解布局
        initViews(view);
        // Only the first page is requested here; later pages come from the load-more callback.
        if (typeId > -1) {
            requestVideoList(1, PAGE_SIZE);
        }
        return view; //返回View
    }

    private void requestVideoList(int pageNo, int pageSize) {
        // Recorded before the request so the callbacks see which page the answer belongs to.
        this.pageNum = pageNo;
        Map<String, String> params = new HashMap<>();
        params.put("typeId", String.valueOf(this.typeId));
        params.put("pageNum", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        ((ActionPresenter) presenter).fetchVideoList(params);
    }

    private void collectVideo(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        ((ActionPresenter) presenter).collectVideo(params);
    }

    private void likeVideo(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        ((ActionPresenter) presenter).likeVideo(params);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.lore_fg_list_rv);
        emptyLayout = view.findViewById(R.id.lore_fg_empty);
        emptyLayout.showContent();
        adapter = new LoreListAdapter(R.layout.item_lore_activity_list_layout, new ArrayList<WikiVideoListBean>());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        layoutManager = new CustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 500 ms delay the next page is requested; with pageNum at 1 the
                // pre-increment asks for page 2 and leaves pageNum at 2.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoList(++pageNum, PAGE_SIZE);
                    }
                }, 500);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // clickedPosition is kept for onActivityResult, which updates that row. A later
                // click overwrites it. Collect and like keep their own row in collectingItem and
                // likingItem.
                clickedPosition = position;
                int id = view.getId();
                WikiVideoListBean item = (WikiVideoListBean) adapter.getData().get(position);
                if (id == R.id.lore_aty_list_collect) {
                    // Without a stored token the tap opens the login screen with backType 5 and
                    // sends no request; the like branch below does the same.
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 5).navigation();
                    } else if (item.getiCollect() == 0) {
                        collectingItem = item;
                        collectVideo(String.valueOf(item.getVideoId()));
                    } else {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.already_collected_text));
                    }
                } else if (id == R.id.lore_aty_list_like) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 5).navigation();
                    } else if (item.getIsThumb() == 0) {
                        likingItem = item;
                        likeVideo(String.valueOf(item.getVideoId()));
                    } else {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.already_liked_it_text));
                    }
                } else if (id == R.id.lore_aty_list_share) {
                    // Share builds a web link from the row's share URL, name, cover image and
                    // description and passes it to the host's share dialog, so the host must be a
                    // LoreListActivity.
                    UMWeb web = new UMWeb(item.getShare_url());
                    web.setTitle(item.getVideo_name());
                    web.setThumb(new UMImage(context, item.getCover_img()));
                    web.setDescription(item.getDescription());
                    ((LoreListActivity) activity).showShareDialog(web);
                } else {
                    // Any other child view opens the full-screen player for the row, passing from
                    // and type as 3 and the saved play progress; request code 10 is what
                    // onActivityResult looks for.
                    playIntent.setClass(activity, VideoFullScreenPlayActivity.class);
                    playIntent.putExtra("path", item.getVideo_url());
                    playIntent.putExtra("videoId", item.getVideoId());
                    playIntent.putExtra("coverImg", item.getCoverImg());
                    playIntent.putExtra("isCollect", item.getiCollect());
                    playIntent.putExtra("from", 3);
                    playIntent.putExtra("experience", item.getExperience());
                    playIntent.putExtra("video_score", item.getVideo_score());
                    playIntent.putExtra("type", 3);
                    playIntent.putExtra("playProgress", item.getPlayProgress());
                    playIntent.putExtra("length", item.getVideo_length());
                    startActivityForResult(playIntent, 10);
                    // An analytics event is logged for each play tap.
                    MobclickAgent.onEvent(activity, "app_wikiVideo_click");
                }
            }
        });
    }

    @Override
    public void showVideoList(DataBean obj) {
        videoList = obj.getWikiVideoList();
        // On page 1 a non-empty answer replaces the adapter data; a null or empty first page
        // leaves the adapter as it was.
        if (pageNum == 1) {
            if (videoList != null && !videoList.isEmpty()) {
                adapter.setNewData(videoList);
                // For example, 7 rows on page 1 is below 10, so loading more ends; exactly 10
                // leaves it open for page 2.
                if (videoList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // On later pages an empty answer ends loading more, while a full page is appended and
            // keeps it open.
            if (videoList == null || videoList.isEmpty()) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(videoList);
                if (videoList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            // For example, a failed request for page 3 puts pageNum back to 2, so the retry's
            // pre-increment asks for page 3 again.
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onCollectSuccess(Object obj) {
        // The collect succeeded, so the row in collectingItem is marked as collected and the
        // whole list is redrawn.
        WikiVideoListBean videoListBean = collectingItem;
        videoListBean.setiCollect(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeSuccess(Object obj) {
        WikiVideoListBean videoListBean = likingItem;
        // The like is shown at once: isThumb becomes 1 and the count rises by one, for example
        // from 12 to 13.
        videoListBean.setIsThumb(1);
        videoListBean.setThumbNo(videoListBean.getThumbNo() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the player launched with request code 10 are handled.
        if (requestCode == 10 && adapter != null) {
            List<WikiVideoListBean> list = adapter.getData();
            if (!StringUtils2.isEmpty(list)) {
                WikiVideoListBean bean = list.get(clickedPosition);
                // Result 210 carries the playback progress, defaulting to 0; it is stored on the
                // row, and the same Intent, now with the videoId, is passed on as the host
                // activity's result 211.
                if (resultCode == 210) {
                    int progress = data.getIntExtra("progress", 0);
                    bean.setPlayProgress(progress);
                    adapter.notifyDataSetChanged();
                    data.putExtra("videoId", bean.getVideoId());
                    activity.setResult(211, data);
                } else {
                    // Any other result, including a cancel, counts one more play, for example 4
                    // becoming 5, and RESULT_COLLECTED also marks the row collected.
                    bean.setPlay_no(bean.getPlay_no() + 1);
                    if (resultCode == VideoFullScreenPlayActivity.RESULT_COLLECTED) {
                        bean.setiCollect(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
