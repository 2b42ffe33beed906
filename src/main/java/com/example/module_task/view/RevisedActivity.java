/*
 * Lets the user replace some of up to nine task photos and submit the replacements. initData
 * requests the camera permission, queries the user for a nickname and turns the non-empty img1 to
 * img9 of the passed TaskDetailBean into grid slots, each tagged with its mark 1 to 9. Tapping a
 * slot stores its position and mark, then offers capture or gallery; takeSuccess or
 * onActivityResult puts the new photo into that stored slot and records position to mark in
 * markMap. Save, once mtId, handleType and nickname are known, rebuilds the photo paths from
 * markMap, validates them, joins the marks and hands all to the presenter. onSubmitSuccess sets
 * saved, so finish reports RESULT_SAVED instead of RESULT_UNSAVED.
 */
package com.example.module_task.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.RevisedAdapter;
import com.example.module_task.bean.TaskDetailBean;
import com.example.module_task.contract.view.RevisedTaskView;
import com.example.module_task.presenter.RevisedTaskPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jph.takephoto.app.BaseTakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.ImgListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.EmptyUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RevisedActivity extends BaseTakePhotoActivity<RevisedTaskView, RevisedTaskPresenter>
        implements RevisedTaskView {

    private static final String TAG = "RevisedActivity";

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView photoList;
    private RevisedAdapter adapter;
    private NormalSelectionDialog selectionDialog;
    private TaskDetailBean taskDetail;
    private RoundTextView saveButton;

    /**
     * The capture path appends to this list, while the gallery result clears it first, so it holds
     * either all captures since the last gallery pick or only the last gallery selection. Before
     * upload it is rebuilt from the replaced slots, in the same order as the marks.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Collects every TImage from capture results and is never cleared; only its last element is
     * read.
     */
    private ArrayList<TImage> images = new ArrayList<>();
    /**
     * Maps grid position to the mark of a replaced slot; replacing the same slot twice overwrites
     * one entry. keySet and values of this unchanged HashMap iterate in the same order, which
     * keeps the uploaded paths and marks paired.
     */
    private Map<Integer, Integer> markMap = new HashMap<>();
    /**
     * Slots are replaced in place with set(), so grid positions and their marks never shift after
     * initData.
     */
    private List<ImgListBean> imgList = new ArrayList<>();

    private AlertDialog cameraRationaleDialog;//权限申请说明弹窗
    private AlertDialog deniedDialog;//拒绝权限弹窗
    private AlertDialog neverAskDialog;//拒绝且不再提醒弹窗

    private RevisedTaskPresenter revisedPresenter;

    /**
     * Set by the slot tap before the picker opens and read later by takeSuccess and
     * onActivityResult; a result must follow a tap or it lands in the last tapped slot.
     */
    private int position;//记录获取照片的位置
    private int mark;
    private int mtId;
    private int handleType;//处理类型
    /**
     * Only a gallery result sets this; a later capture leaves the earlier value in place.
     */
    private boolean checkOriginal;
    private String nickname;
    /**
     * Read by finish to choose between RESULT_SAVED and RESULT_UNSAVED.
     */
    private boolean saved = false;

    /**
     * Result codes the caller receives; every exit goes through the overridden finish, so one of
     * these two is always set.
     */
    public static final int RESULT_SAVED = 200000;

    public static final int RESULT_UNSAVED = 200003;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_revised;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.revised_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected BasePresenter<RevisedTaskView> createPresenter() {
        return new RevisedTaskPresenter();
    }

    @Override
    protected void initSetting() {

        // Views are bound before initData, which writes the title and installs the grid, and
        // clicks are wired last.
        revisedPresenter = presenter;
        bindViews();
        initData();
        bindClicks();
    }

    private void bindViews() {

        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        photoList = (RecyclerView) findViewById(R.id.revised_rv);
        saveButton = (RoundTextView) findViewById(R.id.revised_save_btn);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {

        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        RevisedActivity.this.finish();
                    }
                });

        RxView.clicks(saveButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // Save is silently ignored until onQueryUserBean has supplied a nickname,
                        // or when the handleType extra was missing and read as -1.
                        if (mtId == -1 || handleType == -1 || StringUtils2.isEmpty(nickname))
                            return;

                        submitRevision(mtId, handleType, nickname, markMap, checkOriginal);
                    }
                });
    }

    @Override
    public void finish() {

        // Runs for the back button, the permission dialogs and onSubmitSuccess alike, so the
        // caller always gets one of the two result codes.
        if (saved)
            setResult(RESULT_SAVED);
        else
            setResult(RESULT_UNSAVED);

        super.finish();
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        nickname = userBean.getNickname();
    }

    private void initData() {

        // Requested at start; the permission outcome comes back through
        // onRequestPermissionsResult.
        CameraPermissionHelper.requestCamera(RevisedActivity.this);
        presenter.queryUser(mContext);

        // 标题栏信息
        titleView.setText(mContext.getResources().getString(R.string.resvised_text));

        // 根据之前的界面传递过来的TaskDetailBean实体类取得对应的(原)照片
        taskDetail = (TaskDetailBean) getIntent().getSerializableExtra("imgListBeans");


        // 往List加照片信息及对应的标记(1~9)
        if (taskDetail != null) {
            // Empty images are skipped, so list index and mark can differ: with img2 empty,
            // imgList index 1 holds mark 3, which is why each slot carries its own mark.
            if (!StringUtils2.isEmpty(taskDetail.getImg1())) {
                ImgListBean imgListBean1 = new ImgListBean();
                imgListBean1.setImgUrl(taskDetail.getImg1());
                imgListBean1.setMark(1);
                imgListBean1.setShowSuccess(false);
                imgList.add(imgListBean1);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg2())) {
                ImgListBean imgListBean2 = new ImgListBean();
                imgListBean2.setImgUrl(taskDetail.getImg2());
                imgListBean2.setMark(2);
                imgListBean2.setShowSuccess(false);
                imgList.add(imgListBean2);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg3())) {
                ImgListBean imgListBean3 = new ImgListBean();
                imgListBean3.setImgUrl(taskDetail.getImg3());
                imgListBean3.setMark(3);
                imgListBean3.setShowSuccess(false);
                imgList.add(imgListBean3);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg4())) {
                ImgListBean imgListBean4 = new ImgListBean();
                imgListBean4.setImgUrl(taskDetail.getImg4());
                imgListBean4.setMark(4);
                imgListBean4.setShowSuccess(false);
                imgList.add(imgListBean4);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg5())) {
                ImgListBean imgListBean5 = new ImgListBean();
                imgListBean5.setImgUrl(taskDetail.getImg5());
                imgListBean5.setMark(5);
                imgListBean5.setShowSuccess(false);
                imgList.add(imgListBean5);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg6())) {
                ImgListBean imgListBean6 = new ImgListBean();
                imgListBean6.setImgUrl(taskDetail.getImg6());
                imgListBean6.setMark(6);
                imgListBean6.setShowSuccess(false);
                imgList.add(imgListBean6);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg7())) {
                ImgListBean imgListBean7 = new ImgListBean();
                imgListBean7.setImgUrl(taskDetail.getImg7());
                imgListBean7.setMark(7);
                imgListBean7.setShowSuccess(false);
                imgList.add(imgListBean7);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg8())) {
                ImgListBean imgListBean8 = new ImgListBean();
                imgListBean8.setImgUrl(taskDetail.getImg8());
                imgListBean8.setMark(8);
                imgListBean8.setShowSuccess(false);
                imgList.add(imgListBean8);
            }
            if (!StringUtils2.isEmpty(taskDetail.getImg9())) {
                ImgListBean imgListBean9 = new ImgListBean();
                imgListBean9.setImgUrl(taskDetail.getImg9());
                imgListBean9.setMark(9);
                imgListBean9.setShowSuccess(false);
                imgList.add(imgListBean9);
            }

            mtId = taskDetail.getMtId();
            // Read only when a detail bean exists; a missing extra gives -1, which blocks saving.
            handleType = getIntent().getIntExtra("handleType", -1);


            // 加载Adapter
            adapter = new RevisedAdapter(R.layout.item_revised_layout, imgList, this);
            photoList.setLayoutManager(new GridLayoutManager(mContext, 4));
            photoList.setAdapter(adapter);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.item_revised_default_layout) {

                        // Stored before the dialog opens because the photo arrives later in a
                        // separate callback that only has these fields to find the slot.
                        RevisedActivity.this.position = position;

                        List<ImgListBean> data = adapter.getData();
                        mark = data.get(position).getMark();

                        showSelectionDialog();
                    }
                }
            });
        }
    }

    /**
     * 选择拍照和相册的选择框
     */
    private void showSelectionDialog() {

        ArrayList<String> strings = new ArrayList<>();
        strings.add(mContext.getResources().getString(R.string.take_photo_text));
        strings.add(mContext.getResources().getString(R.string.take_photo_from_select_text));

        selectionDialog = new NormalSelectionDialog.Builder(this)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int position) {

                        // Here position is the dialog button index: 0 starts capture, 1 opens the
                        // gallery, and any other index does nothing.
                        switch (position) {

                            case 0:// 拍照
                                getPhonoFromCaptureNoCrop();// 不裁剪
                                selectionDialog.dismiss();
                                break;
                            case 1:// 从相册中选择图片
                                getPhonoFromGalleryNoCrop();
                                selectionDialog.dismiss();
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();

        selectionDialog.setItems(strings);
        selectionDialog.show();
    }

    /**
     * 检查照片有效性
     */
    private boolean checkPhotosValid(ArrayList<String> photos) {

        // Stops at the first invalid path, redraws the grid, shows a toast and returns false; an
        // empty list passes as true.
        for (int i = 0; i < photos.size(); i++) {

            if (!AppShareUtils.isValidImage(photos.get(i))) {
                adapter.notifyDataSetChanged();
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.picture_error_text));
                return false;
            }
        }

        return true;
    }

    /**
     * 使用TakePhoto（拍照）：返回成功
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);


        // All images of this result are kept, but only the newest one's original path fills the
        // slot.
        images.addAll(result.getImages());

        // 取最新一张照片的路径
        String path = images.get(images.size() - 1).getOriginalPath();

        LogUtils.error(path);

        try { // 发广播通知相册刷新图库。
            // Asks the media scanner to index the new file so it appears in the gallery; any
            // failure is printed and the slot is still updated.
            Uri localUri = Uri.parse("file://" + path);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            mContext.sendBroadcast(localIntent);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }

        selectedPaths.add(path);

        // 保证对应的position位置是拍照后的照片数据
        ImgListBean imgListBean = new ImgListBean();
        imgListBean.setImgUrl(path);
        imgListBean.setMark(mark);
        imgListBean.setShowSuccess(true);
        // The new bean keeps the tapped slot's mark so the upload still refers to the photo being
        // replaced.
        imgList.set(position, imgListBean);

        adapter.notifyDataSetChanged();
        markMap.put(position, mark);

        // Highlights the save button once at least one slot has a new photo.
        setSaveButtonState(true);
    }

    private void setSaveButtonState(boolean success) {

        // true gives a yellow background with dark text, false a grey background with grey text.
        if (success) {
            saveButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FFC910));
            saveButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
        } else {
            saveButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            saveButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 获取照片
            if (requestCode == 233 || requestCode == 666) {

                ArrayList<String> photos = null;

                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    checkOriginal = data.getBooleanExtra("isCheckOriginal", false);
                }

                // Cleared even when no photo list came back; submitRevision rebuilds the list from
                // the replaced slots.
                selectedPaths.clear();

                if (photos != null) {
                    selectedPaths.addAll(photos);

                    // 保证对应的position位置是选择后的照片数据
                    ImgListBean imgListBean = new ImgListBean();
                    // Only the first selected photo goes into the slot; other selections stay in
                    // selectedPaths until submitRevision clears them.
                    imgListBean.setImgUrl(photos.get(0));
                    imgListBean.setMark(mark);
                    imgListBean.setShowSuccess(true);

                    imgList.set(position, imgListBean);

                    adapter.notifyDataSetChanged();
                    markMap.put(position, mark);
                }
            }
        }
    }

    /**
     * 修订提交
     *
     * @param mtId      mtId
     * @param photoList 已修订照片的位置与标记
     */
    private void submitRevision(int mtId,
                                int handleType,
                                String name,
                                Map<Integer, Integer> photoList,
                                boolean checkOriginal) {

        // No replaced slot means nothing to send, so a toast asks the user to revise a photo
        // first.
        if (EmptyUtils.isEmpty(photoList)) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.please_revised_picture_text));
            return;
        }

        selectedPaths.clear();
        // Paths come from the current slot contents, so a slot replaced several times contributes
        // only its latest photo.
        for (Integer pos : photoList.keySet()) {
            selectedPaths.add(imgList.get(pos).getImgUrl());
        }

        if (!checkPhotosValid(selectedPaths))
            return;

        StringBuilder builderMark = new StringBuilder();
        for (Integer mark : photoList.values()) {
            builderMark.append(mark.intValue()).append(",");
        }
        LogUtils.error(TAG, "builderMark:" + builderMark.toString());
        // Cuts the trailing comma, e.g. values 2 then 5 build "2,5," and give "2,5"; the empty-map
        // check above guarantees at least one character to remove.
        String markResult = builderMark.toString().substring(0, builderMark.toString().length() - 1);
        LogUtils.error(TAG, "mark:" + markResult);

        Map<String, String> parms = new HashMap<>();

        parms.put("messageTaskId", String.valueOf(mtId));
        parms.put("handleType", String.valueOf(handleType));
        parms.put("name", name);
        parms.put("mark", markResult);

        // Paths and marks are sent in the same map iteration order, one path per mark.
        revisedPresenter.reviseTask(parms, selectedPaths, checkOriginal, this);
    }

    @Override
    public void onSubmitSuccess(Object message) {
        ToastUtils.showShortToast(mContext, "\u8ba2\u6b63\u6210\u529f");
        // Set before finish so the overridden finish reports RESULT_SAVED.
        saved = true;
        finish();
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void openCamera() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the helper can handle the camera request that initData and the denied
        // dialog start.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * 申请权限说明弹窗
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {

        // Built once and reused; Agree continues the pending request, reject cancels it.
        if (cameraRationaleDialog == null) {
            cameraRationaleDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.readAndWritePermission)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cameraRationaleDialog.dismiss();
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cameraRationaleDialog.dismiss();
                            request.cancel();
                        }
                    })
                    .create();
        }

        cameraRationaleDialog.show();

        //alertdialog提示内容字体颜色
        try {
            // Uses reflection to reach AlertDialog's private controller and its message TextView
            // and turn the message black; if those fields are absent the exception is printed and
            // the default color stays.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(cameraRationaleDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝了权限
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showPermissionDenied() {

        // Built once; the dialog cannot be cancelled, so the user must choose. sure closes the
        // activity (reporting RESULT_UNSAVED unless already saved), cancel asks for the camera
        // permission again.
        if (deniedDialog == null) {
            deniedDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deniedDialog.dismiss();
                            CameraPermissionHelper.requestCamera(RevisedActivity.this);
                        }
                    })
                    // 设置点击窗外不得取消
                    .setCancelable(false)
                    // 添加信息
                    .setMessage(R.string.RejectionWillNotBeSavedLocally)
                    .create();
        }

        // Guarded because requesting again from this dialog can lead back here while it is still
        // showing.
        if (!deniedDialog.isShowing())
            deniedDialog.show();

        //更改提示内容的文字颜色

        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(deniedDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限时候勾选了不再提示
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskAgain() {

        // Rebuilt on each call, unlike the other two dialogs. sure opens the app's permission
        // settings and falls back to a long toast if that throws; cancel closes the activity.
        neverAskDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                .setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        // 跳转到权限设置页让用户手动授权
                        try {
                            new PermissionPageUtils(mContext).openPermissionPage();
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.allow_record_permission_text));
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.sdAlert)
                .create();
        neverAskDialog.show();

        //更改提示内容的文字颜色

        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(neverAskDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
