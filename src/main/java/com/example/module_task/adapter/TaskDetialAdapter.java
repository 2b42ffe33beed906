/*
 * Binds a task-detail list with three row kinds: the student's own submission (type 1), a
 * classmate's submission waiting for review (type 2), and a correction, teacher comment or teacher
 * marking entry (type 3). convert hands each row to convertItem, which fills in the text, grade
 * and status icon. For types 1 and 2 it then passes the image grid to setupImages and the
 * voice-clip area to setupAudio. Audio progress is kept in adapter-wide fields that callers set
 * through setAudioPosition and setAudioDuration; only rows whose item reports isAudioPlaying read
 * them. Short taps on a row's audio area are reported through OnItemChildClickListener with the
 * row's position.
 */
package com.example.module_task.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.example.module_task.bean.TaskAdapterBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.HandleListBean;
import com.pelnotro.android.lib_common.bean.ImgListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TaskDetialAdapter extends BaseMultiItemQuickAdapter<TaskAdapterBean, TaskDetialAdapter.MBaseViewHoler> {
    private OnItemChildClickListener itemClickListener;
    private int workStatus; //当前作业状态，0和1时显示空作业
    private String audioLengthText;//音频时长
    private int audioPosition;//音频播放位置
    private int audioDuration;//音频总长
    /**
     * Indexed by mark minus one, so mark 1 shows "A+" and mark 4 shows "B"; a mark of 0 means
     * ungraded and is never looked up.
     */
    private String[] gradeLabels = {"A+", "A", "B+", "B", "C", "D"};
    private AppCompatActivity activity;

    public TaskDetialAdapter(@Nullable List<TaskAdapterBean> data, AppCompatActivity activity) {
        super(data);
        this.activity = activity;
        // Types 1 and 2 share one layout and differ only in which views convertItem shows and
        // which bean it reads; type 3 has its own layout.
        addItemType(1, R.layout.item_task_detail_layout);   //我的作业
        addItemType(2, R.layout.item_task_detail_layout);   //去点评
        addItemType(3, R.layout.item_task_correction_layout);   //订正 点评
    }

    /**
     * Reassigned on every type 3 bind, so it only refers to the adapter of the most recently bound
     * correction row.
     */
    private TaskDetailCommentImageAdapter commentImageAdapter;

    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * Returns the adapter so calls can be chained. A value of 0 or 1 makes type 1 rows show the
     * empty-work text instead of the content block; rows already bound change only when they are
     * bound again.
     */
    public TaskDetialAdapter setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
        return this;
    }
    public OnItemChildClickListener getItemClickListener() {
        return itemClickListener;
    }
    public TaskDetialAdapter setItemClickListener(OnItemChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
    /**
     * Position and duration are in milliseconds, since setupAudio divides them by 1000 for
     * seconds. They are shared by all rows rather than stored per item and are read the next time
     * a playing row is bound.
     */
    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }
    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }
    @Override
    protected void convert(MBaseViewHoler helper, TaskAdapterBean item) {
        convertItem(helper, item);
    }

    /**
     * Reads a different bean per type: getDataBean for type 1, getDataListBean for type 2,
     * getHandleListBean for type 3. The bean matching the row's type must be non-null.
     */
    protected void convertItem(MBaseViewHoler helper, TaskAdapterBean item) {
        ImageView headerIv;
        RecyclerView commentRv;
        View line;
        switch (helper.getItemViewType()) {
            case 1: //我的作业
                line = helper.getView(R.id.item_task_detail_line);
                // The own-work row never shows the separator. It hides the reviewer header with
                // INVISIBLE, which keeps the header's space in the layout, and shows the title
                // instead.
                line.setVisibility(View.GONE);
                DataBean bean = item.getDataBean();
                ConstraintLayout commentCl = helper.getView(R.id.item_task_detail_top_cl);
                TextView text = helper.getView(R.id.item_task_detail_title);
                TextView contentTv = helper.getView(R.id.item_task_detail_content_tv);
                commentCl.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                //设置优秀作业
                helper.setVisible(R.id.item_task_detail_my_work_is_good, bean.getGood() == 1);
                //设置文字内容
                if (StringUtils2.isEmpty(bean.getContent())) {
                    contentTv.setVisibility(View.GONE);
                } else {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(bean.getContent());
                }
                //设置图片
                RecyclerView recyclerView = helper.getView(R.id.item_task_detail_img_rv);
                setupImages(null, bean, recyclerView);
                if (bean.getMark() > 0) {
                    //设置等级
                    helper.setText(R.id.item_task_detail_grade_tv, gradeLabels[bean.getMark() - 1]);
                }
                //设置状态
                int drawableId = resolveStatusIcon(
                        bean.getRedo(), bean.getFixing(), bean.getCorrect(), bean.getReview());
                // A zero result means no status applies, so the call is skipped rather than
                // passing an invalid resource id.
                if (drawableId != 0) {
                    helper.setImageDrawable(R.id.item_task_detail_status_iv,
                            mContext.getResources().getDrawable(drawableId));
                }
                LinearLayout myWorkCl = helper.getView(R.id.item_task_detail_content_parent);
                TextView myWorkDefaultTv = helper.getView(R.id.task_detail_my_work_empty);
                // Status 0 and 1 swap the whole content block for the empty-work text; any other
                // value shows the content.
                if (getWorkStatus() == 0 || getWorkStatus() == 1) {
                    myWorkCl.setVisibility(View.GONE);
                    myWorkDefaultTv.setVisibility(View.VISIBLE);
                } else {
                    myWorkCl.setVisibility(View.VISIBLE);
                    myWorkDefaultTv.setVisibility(View.GONE);
                }
                setupAudio(helper, item);
                break;
            case 2://待点评
                line = helper.getView(R.id.item_task_detail_line);
                // The separator is hidden for the first row so the list does not start with a
                // divider.
                line.setVisibility(helper.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
                DataListBean dataListBean = item.getDataListBean();
                commentCl = helper.getView(R.id.item_task_detail_top_cl);
                text = helper.getView(R.id.item_task_detail_title);
                contentTv = helper.getView(R.id.item_task_detail_content_tv);
                commentCl.setVisibility(View.VISIBLE);
                if (StringUtils2.isEmpty(dataListBean.getContent())) {
                    contentTv.setVisibility(View.GONE);
                } else {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(dataListBean.getContent());
                }
                text.setVisibility(View.INVISIBLE);
                helper.setText(R.id.item_task_detail_name, dataListBean.getUsername());
                headerIv = helper.getView(R.id.item_task_detail_header);
                ImageLoader.loadHeaderImage(mContext, dataListBean.getHead_img(), headerIv);
                helper.setText(R.id.item_task_detail_content_tv, dataListBean.getContent());
                //设置图片
                RecyclerView recyclerView2 = helper.getView(R.id.item_task_detail_img_rv);
                setupImages(dataListBean, null, recyclerView2);
                setupAudio(helper, item);
                //设置等级
                if (dataListBean.getMark() > 0) {
                    helper.setText(R.id.item_task_detail_grade_tv, gradeLabels[dataListBean.getMark() - 1]);
                } else {
                    helper.setText(R.id.item_task_detail_grade_tv, "");
                }
                //设置状态
                int dId = resolveStatusIcon(dataListBean.getRedo(), dataListBean.getFixing(),
                        dataListBean.getCorrect(), dataListBean.getReview());
                if (dId != 0) {
                    helper.setImageDrawable(R.id.item_task_detail_status_iv,
                            mContext.getResources().getDrawable(dId));
                } else {
                    helper.setImageDrawable(R.id.item_task_detail_status_iv, null);
                }
                // End_time is parsed as seconds and multiplied by 1000 to get the milliseconds
                // that DateUtils.format takes, so a value of "90" becomes 90000 ms.
                helper.setText(R.id.item_task_detail_time, "提交时间：" +
                        DateUtils.format(StringUtils.toLong(dataListBean.getEnd_time()) * 1000, "MM-dd HH:mm"));
                helper.setVisible(R.id.item_task_detail_is_good, dataListBean.getGood() == 1);
                break;
            case 3:
                HandleListBean handleListBean = item.getHandleListBean();
                ConstraintLayout cl = helper.getView(R.id.item_task_correction_bg_cl);
                line = helper.getView(R.id.item_task_correction_line);
                commentRv = helper.getView(R.id.item_task_correction_rv);
                TextView commentTv = helper.getView(R.id.item_task_correction_comment);
                // Corrections and markings show their creation time, while a teacher comment
                // (handle type 3) replaces it with its comment time below.
                long createTime = handleListBean.getCreateTime();
                if (handleListBean.getHandleType() == 1) { //订正
                    helper.setText(R.id.item_task_correction_tv, handleListBean.getTitle());
                    line.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);
                    cl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    commentTv.setVisibility(View.GONE);
                } else if (handleListBean.getHandleType() == 3) { //点评
                    helper.setText(R.id.item_task_correction_tv, "老师评论");
                    commentRv.setVisibility(View.GONE);
                    commentTv.setVisibility(View.VISIBLE);
                    commentTv.setText(handleListBean.getTeacher_comment());
                    createTime = handleListBean.getComment_time();
                    cl.setBackgroundColor(mContext.getResources().getColor(R.color.color_F5F5F5));
                } else { //老师批改
                    commentTv.setVisibility(View.GONE);
                    commentRv.setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_task_correction_tv, "老师批改");
                    cl.setBackgroundColor(mContext.getResources().getColor(R.color.color_F5F5F5));
                }
                // The separator is reset first and then shown only between consecutive
                // non-correction entries, that is, when both the previous row and this one have a
                // handle type other than 1. For example, a marking after a comment gets a line,
                // while a marking after a correction does not. Because it reads the item at
                // adapterPosition - 1, a type 3 row must never be first in the list.
                line.setVisibility(View.GONE);
                if (getData().get(helper.getAdapterPosition() - 1).getHandleListBean() != null &&
                        getData().get(helper.getAdapterPosition() - 1).getHandleListBean().getHandleType() != 1) {
                    if (handleListBean.getHandleType() != 1) {
                        line.setVisibility(View.VISIBLE);
                    }
                }
                helper.setText(R.id.item_task_correction_time,
                        DateUtils.format(createTime * 1000, "MM-dd HH:mm"));
                // A new image adapter is built on every bind, showing the entry's image list in a
                // four-column grid.
                commentImageAdapter = new TaskDetailCommentImageAdapter(R.layout.item_task_correction_photo_layout,
                        handleListBean.getImgList(), activity);
                commentRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                commentRv.setAdapter(commentImageAdapter);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupAudio(final MBaseViewHoler helper, TaskAdapterBean item) {
        final ConstraintLayout audioCl = helper.getView(R.id.item_task_detail_audio_cl);//播放区域
        ImageView playIv = helper.getView(R.id.item_task_detail_audio_iv);//播放按钮
        final SeekBar audioPb = helper.getView(R.id.audio_progress);//播放进度
        TextView timeTv = helper.getView(R.id.item_task_detail_audio_time);
        TextView tipTv = helper.getView(R.id.item_task_detail_audio_tv);
        if (item.getItemType() == 1) {
            DataBean bean = item.getDataBean();
            if (StringUtils2.isEmpty(bean.getAudio_url())) {
                audioCl.setVisibility(View.GONE);
            } else {
                // audioLengthText is an adapter field that is written only when the row has audio;
                // the idle branch below shows whatever value it last held. The ” suffix marks
                // seconds.
                audioLengthText = bean.getAudio_length() + "”";
                audioCl.setVisibility(View.VISIBLE);
            }
        } else {
            DataListBean listBean = item.getDataListBean();
            if (StringUtils2.isEmpty(listBean.getAudio_url())) {
                audioCl.setVisibility(View.GONE);
            } else {
                audioLengthText = listBean.getAudio_length() + "”";
                audioCl.setVisibility(View.VISIBLE);
            }
        }
        if (item.isAudioPlaying()) {
            //播放状态
            if (audioDuration > 0) {
                timeTv.setText(((audioDuration - audioPosition) / 1000) + "”");
                audioPb.setMax(audioDuration);
                audioPb.setProgress(audioPosition);
            }
            audioPb.setVisibility(View.VISIBLE);
            tipTv.setVisibility(View.INVISIBLE);
            playIv.setImageResource(R.drawable.record_show_voice_pause_icon);
        } else {
            //不在播放状态
            timeTv.setText(audioLengthText);
            // Idle rows reset the seek bar to 0 of 100 so a recycled view does not keep another
            // clip's progress.
            audioPb.setMax(100);
            audioPb.setProgress(0);
            playIv.setImageResource(R.drawable.record_show_voice_icon);
            audioPb.setVisibility(View.INVISIBLE);
            tipTv.setVisibility(View.VISIBLE);
        }
        // A touch on the seek bar fires the audio area's click, and returning false lets the seek
        // bar still handle the touch itself.
        audioPb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                audioCl.performClick();
                return false;
            }
        });
        // Detects a tap by comparing the down and up coordinates instead of using a click
        // listener. Returning true consumes every event, so the rest of the gesture keeps arriving
        // here after ACTION_DOWN.
        audioCl.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = downX - event.getX();
                    float dy = downY - event.getY();
                    //移动超过10像素不算点击
                    if (dx > 10 || dx < -10 || dy > 10 || dy < -10) {
                    } else if (getItemClickListener() != null) {
                        // Asks for the layout position when the touch happens, not when the row
                        // was bound, so the callback gets the current row after items shift.
                        getItemClickListener().onItemChildClick(R.id.item_task_detail_audio_cl,
                                helper.getLayoutPosition());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only forwards the view to BaseViewHolder; it serves as the holder type parameter of the
     * adapter.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    /**
     * Receives the clicked view's id and the row's layout position; in this adapter it fires only
     * for the audio area.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(int viewId, int position);
    }

    /**
     * Later checks overwrite earlier ones, so the priority from highest to lowest is redo == 1,
     * fixing == 1, redo == 2, fixing == 2, then review or correct == 1. For example, review = 1
     * with fixing = 1 gives the need-revised icon. Returns 0 when no check matches.
     */
    private int resolveStatusIcon(int redo, int fixing, int correct, int review) {
        int id = 0;
        if (review == 1 || correct == 1) {
            id = R.drawable.task_status_reviewed;
        }
        if (fixing == 2) {
            id = R.drawable.task_status_revised;
        }
        if (redo == 2) {
            id = R.drawable.task_status_redo;
        }
        if (fixing == 1) {
            id = R.drawable.task_status_need_revised;
        }
        if (redo == 1) {
            id = R.drawable.task_status_need_redo;
        }
        return id;
    }

    /**
     * Uses listBean whenever it is non-null and then ignores bean; if both are null, the grid gets
     * an empty list. Each non-empty img1..img9 is added with its slot number, so gaps keep their
     * numbers: img1, img2 and img5 give tags 1, 2 and 5.
     */
    private void setupImages(DataListBean listBean, DataBean bean, RecyclerView imgRecyclerView) {
        List<ImgListBean> list = new ArrayList<>();
        if (listBean != null) {
            if (!StringUtils2.isEmpty(listBean.getImg1())) {
                list.add(new ImgListBean(listBean.getImg1(), 1));
            }
            if (!StringUtils2.isEmpty(listBean.getImg2())) {
                list.add(new ImgListBean(listBean.getImg2(), 2));
            }
            if (!StringUtils2.isEmpty(listBean.getImg3())) {
                list.add(new ImgListBean(listBean.getImg3(), 3));
            }
            if (!StringUtils2.isEmpty(listBean.getImg4())) {
                list.add(new ImgListBean(listBean.getImg4(), 4));
            }
            if (!StringUtils2.isEmpty(listBean.getImg5())) {
                list.add(new ImgListBean(listBean.getImg5(), 5));
            }
            if (!StringUtils2.isEmpty(listBean.getImg6())) {
                list.add(new ImgListBean(listBean.getImg6(), 6));
            }
            if (!StringUtils2.isEmpty(listBean.getImg7())) {
                list.add(new ImgListBean(listBean.getImg7(), 7));
            }
            if (!StringUtils2.isEmpty(listBean.getImg8())) {
                list.add(new ImgListBean(listBean.getImg8(), 8));
            }
            if (!StringUtils2.isEmpty(listBean.getImg9())) {
                list.add(new ImgListBean(listBean.getImg9(), 9));
            }
            // The video entry uses its cover image and takes the number of images collected before
            // it as its index, so with three images it gets 3.
            if (!StringUtils2.isEmpty(listBean.getVideo_url())) {
                list.add(new ImgListBean(listBean.getVideo_cover_img(), list.size()).setVideoUrl(listBean.getVideo_url()));
            }
        } else if (bean != null) {
            if (!StringUtils2.isEmpty(bean.getImg1())) {
                list.add(new ImgListBean(bean.getImg1(), 1));
            }
            if (!StringUtils2.isEmpty(bean.getImg2())) {
                list.add(new ImgListBean(bean.getImg2(), 2));
            }
            if (!StringUtils2.isEmpty(bean.getImg3())) {
                list.add(new ImgListBean(bean.getImg3(), 3));
            }
            if (!StringUtils2.isEmpty(bean.getImg4())) {
                list.add(new ImgListBean(bean.getImg4(), 4));
            }
            if (!StringUtils2.isEmpty(bean.getImg5())) {
                list.add(new ImgListBean(bean.getImg5(), 5));
            }
            if (!StringUtils2.isEmpty(bean.getImg6())) {
                list.add(new ImgListBean(bean.getImg6(), 6));
            }
            if (!StringUtils2.isEmpty(bean.getImg7())) {
                list.add(new ImgListBean(bean.getImg7(), 7));
            }
            if (!StringUtils2.isEmpty(bean.getImg8())) {
                list.add(new ImgListBean(bean.getImg8(), 8));
            }
            if (!StringUtils2.isEmpty(bean.getImg9())) {
                list.add(new ImgListBean(bean.getImg9(), 9));
            }
            if (!StringUtils2.isEmpty(bean.getVideo_url())) {
                list.add(new ImgListBean(bean.getVideo_cover_img(), list.size()).setVideoUrl(bean.getVideo_url()));
            }
        }
        // A fresh adapter replaces whatever the recycled RecyclerView held, laid out four per row.
        TaskDetailCommentImageAdapter imageAdapter = new TaskDetailCommentImageAdapter
                (R.layout.item_task_correction_photo_layout, list, activity);
        imgRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        imgRecyclerView.setAdapter(imageAdapter);
    }
}
