/*
 * Collects a school roll number, a photo and a grade, then submits them for review. On start it
 * queries the user so the stored grade can be preselected, and it builds a picker over six fixed
 * grades. The number comes back from InputTextActivity and the photo from the camera or gallery
 * through the take-photo base class. Submit stays greyed and unclickable until both number and
 * photo exist, and onClick checks them again before submitInfo hands them to the presenter. On
 * success it records the under-review status, opens StudentCertificationStatusActivity and closes
 * with result 111.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.jph.takephoto.app.BaseTakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.ShareContract;
import com.pelnotro.android.module_mine.model.SchoolRollUploadApi;
import com.pelnotro.android.module_mine.presenter.MineFeedbackPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class StudentCertificationActivity extends BaseTakePhotoActivity<ShareContract.View2, MineFeedbackPresenter> implements View.OnClickListener, ShareContract.View2{
    private ImageView backView;
    private TextView titleView;

    private LinearLayout codeLayout;
    private TextView codeView;
    /**
     * Starts empty, so the submit checks treat the number as missing until InputTextActivity
     * returns one.
     */
    private String schoolRollNo = "";

    private TextView addPhotoView;
    private ImageView photoView;
    /**
     * Compressed path of the latest photo; it stays null until takeSuccess runs, which keeps
     * submit disabled.
     */
    private String photoPath;
    private NormalSelectionDialog selectionDialog;
    /**
     * Collects every image returned across picks, but only the last one becomes photoPath.
     */
    private ArrayList<TImage> photos = new ArrayList<>();

    private LinearLayout classLayout;
    private TextView classNameView;
    private List<GradeListBean> gradeList;
    private List<String> gradeNames;
    /**
     * Sent as grade_id: -1 when no grade is stored, otherwise 1 to 6, and replaced by the picker's
     * confirmed choice.
     */
    private int gradeId;
    /**
     * Zero-based picker start position derived from gradeId in initGrades.
     */
    private int gradeIndex;
    private GradeListBean selectedGrade;
    private com.bigkoo.pickerview.view.OptionsPickerView<String> gradePicker;
    private RoundTextView submitButton;

    private MineFeedbackPresenter studentPresenter;

    /**
     * A single Intent is reused for the input screen and the status screen; setClass retargets it,
     * and extras put earlier stay on it.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_certification;
    }

    @Override
    protected void initSetting() {
        // bindViews must run before queryUser, because the reply ends in initGrades, which writes
        // to classNameView.
        intent = new Intent();
        bindViews();

        // Keeps the inherited presenter under its concrete type so submitInfo can call
        // submitSchoolRoll.
        studentPresenter = presenter;
        titleView.setText("学籍认证");

        studentPresenter.queryUser(mContext);
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);

        // The stored grade arrives as a string that may carry a decimal part, so it is parsed as a
        // float and truncated: "3.0" gives 3, while null, empty, "0" or a negative value gives -1.
        if (userBean != null && !StringUtils2.isEmpty(userBean.getGradeId()) && Float.parseFloat(userBean.getGradeId()) > 0) {
            gradeId = (int) Float.parseFloat(userBean.getGradeId());
        } else {
            gradeId = -1;
        }

        // The picker is only built once the user arrives, so until then gradePicker is null and
        // taps on the grade row do nothing.
        initGrades();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.student_certification_include).statusBarColor(R.color.transparent)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Pairs the presenter with SchoolRollUploadApi for the submission request.
        return new MineFeedbackPresenter(new SchoolRollUploadApi());
    }

    /**
     * Rebuilds the six grades with ids 1 to 6 on every call, derives the label and picker start
     * from gradeId, then builds the picker; a stored gradeId of 4 gives index 3 and that grade's
     * name on the label.
     */
    private void initGrades() {
        gradeList = new ArrayList<>();
        gradeNames = new ArrayList<>();

        gradeList.add(new GradeListBean("一年级", 1));
        gradeList.add(new GradeListBean("二年级", 2));
        gradeList.add(new GradeListBean("三年级", 3));
        gradeList.add(new GradeListBean("四年级", 4));
        gradeList.add(new GradeListBean("五年级", 5));
        gradeList.add(new GradeListBean("六年级", 6));

        String gradeName;
        if (gradeId == -1 || gradeId > gradeList.size()) {
            // With no stored grade, or one outside the list, the picker starts at the first entry
            // and the label shows a prompt instead of a grade name.
            gradeIndex = 0;
            gradeName = "选择年级";
        } else {
            // Each id maps to one entry: gradeId 1 gives index 0, and 6 gives index 5.
            gradeIndex = gradeId - 1;
            gradeName = gradeList.get(gradeIndex).getGradeName();
        }

        if (!StringUtils2.isEmpty(gradeName)) {
            classNameView.setText(gradeName);
        }

        // gradeNames mirrors gradeList by index, so a picker position points at the same grade in
        // both lists.
        for (GradeListBean gradeListBean : gradeList) {
            gradeNames.add(gradeListBean.getGradeName());
        }

        initGradePicker();
    }

    @SuppressLint("CheckResult")
    private void bindViews() {
        backView = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);

        codeLayout = findViewById(R.id.student_certification_code_ll);
        codeView = findViewById(R.id.student_certification_code_tv);

        addPhotoView = findViewById(R.id.student_certification_add_photo);
        photoView = findViewById(R.id.student_certification_photo_iv);

        classLayout = findViewById(R.id.student_certification_class_ll);

        submitButton = findViewById(R.id.student_certification_submit_btn);
        submitButton.setOnClickListener(this);
        classNameView = findViewById(R.id.student_certification_class_name);

        // Runs before any number or photo exists, so the button always starts disabled.
        updateSubmitButton();

        // throttleFirst passes the first tap and ignores any others within one second, so a quick
        // double tap opens only one input screen.
        RxView.clicks(codeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                intent.setClass(mContext, InputTextActivity.class);
                intent.putExtra("inputTitle", "学籍号");
                intent.putExtra("inputMax", 19);
                // The current number is passed back in so the input screen can show it for
                // editing, with 19 passed as inputMax.
                intent.putExtra("inputContent", schoolRollNo);
                ActivityResultHelper resultHelper = new ActivityResultHelper(mActivity);
                resultHelper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // Only result code 101 counts as a confirmed entry; any other code leaves
                        // the number and the button unchanged.
                        if (resultCode == 101) {
                            schoolRollNo = data.getStringExtra("inputText");
                            codeView.setText(schoolRollNo);
                            updateSubmitButton();
                        }
                    }
                });
            }
        });

        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });

        RxView.clicks(addPhotoView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                showPhotoDialog();
            }
        });

        RxView.clicks(photoView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                showPhotoDialog();
            }
        });

        RxView.clicks(classLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (gradePicker != null) {
                    gradePicker.show();
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call; the result of either choice arrives later in takeSuccess,
     * not here.
     */
    private void showPhotoDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");

        selectionDialog = new NormalSelectionDialog.Builder(StudentCertificationActivity.this)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText("取消")
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button btn, int position) {
                        // The switch follows the order of list: position 0 takes a picture with
                        // the camera and position 1 picks from the gallery, each closing the
                        // dialog once started.
                        switch (position) {
                            case 0:
                                getPhonoFromCapture();
                                selectionDialog.dismiss();
                                break;
                            case 1:
                                getPhonoFromGallery();
                                selectionDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true).build();

        // Item order matters, because the list index is the position the click listener switches
        // on.
        selectionDialog.setItems(list);

        selectionDialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        photos.addAll(result.getImages());

        LogUtils.error(photos.toString());

        // Relies on at least one image having been added, since for an empty list size() - 1 would
        // be -1.
        photoPath = photos.get(photos.size() - 1).getCompressPath();
        ImageLoader.loadImage(photoPath, photoView);

        // INVISIBLE rather than GONE keeps the add view's space in the layout while the photo is
        // shown.
        addPhotoView.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);

        // If a number is also set, this enables submit.
        updateSubmitButton();
    }

    private void initGradePicker() {
        // The picker opens at gradeIndex, and on confirm option1 indexes gradeList directly:
        // choosing the third row sets gradeId to 3 and the label to that grade's name. The submit
        // button is not updated here, because it depends only on the number and the photo.
        gradePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(StudentCertificationActivity.this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                selectedGrade = gradeList.get(option1);

                gradeId = selectedGrade.getId();
                classNameView.setText(selectedGrade.getGradeName());
            }
        })
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(gradeIndex)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setSubmitColor(Color.parseColor("#FFFFC910"))
                .isCenterLabel(true)
                .isDialog(false)
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        // Supplies gradeNames as the single option column, so option1 lines up with gradeList.
        gradePicker.setPicker(gradeNames);
    }

    private void submitInfo() {
        // With no stored or picked grade, grade_id is sent as "-1"; the photo path is passed
        // separately from the map for the presenter to upload.
        Map<String, String> param = new HashMap<>();
        param.put("grade_id", String.valueOf(gradeId));
        param.put("school_roll_no", schoolRollNo);

        studentPresenter.submitSchoolRoll(photoPath, param, mContext);
    }

    /**
     * The enabled state is carried both by colour and by whether a click listener is attached:
     * with either value empty the button turns grey and ignores taps, and with both set it takes
     * the highlight colour and routes taps to onClick.
     */
    private void updateSubmitButton() {
        if (StringUtils2.isEmpty(schoolRollNo) || StringUtils2.isEmpty(photoPath)) {
            submitButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
            submitButton.setTextColor(mContext.getResources().getColor(R.color.color_999999));

            submitButton.setOnClickListener(null);
        } else {
            submitButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffc910));
            submitButton.setTextColor(mContext.getResources().getColor(R.color.color_333333));

            submitButton.setOnClickListener(this);
        }
    }

    @Override
    public void showSchoolRollSubmitted(Object result) {
        BusManager.getBus().post(new UserStatusEvent().setIsUpdate(1));
        SpHelper spHelper = new SpHelper(mContext, "user_status");
        spHelper.putInt("schoolRollStatus", 0);   //设置返回状态为审核中，因为点击完成后结束当前页面后进入到StudentCertificationStatusActivity页面

        intent.setClass(mContext, StudentCertificationStatusActivity.class);
        startActivity(intent);
        setResult(111);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_certification_submit_btn) {
            MobclickAgent.onEvent(this, "app_studentStatusSubmit_click");
            if (StringUtils2.isEmpty(schoolRollNo)) {
                ToastUtils.showShortToast(mContext, "学籍号不能为空");
            } else if (StringUtils2.isEmpty(photoPath)) {
                ToastUtils.showShortToast(mContext, "学籍照片不能为空");
            } else {
                submitInfo();
            }
        }
    }
}
