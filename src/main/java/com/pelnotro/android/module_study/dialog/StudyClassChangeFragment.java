/*
 * Shows a grade picker dialog: a two-column grid of GradeListBean items with a close button, sized
 * to 85% of the screen width. newInstance packs the list and a selected position into the
 * arguments, onCreate unpacks them, and onCreateView builds the grid from them, so the arguments
 * must be set before the fragment is created. A tap on an item marks it selected in
 * ChangeClassAdapter. When a listener has been set through the chainable setListener, the tap also
 * closes the dialog and passes the chosen grade on. Without a listener the tap only changes the
 * selection and the dialog stays open.
 */
package com.pelnotro.android.module_study.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.module_study.adapter.ChangeClassAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyClassChangeFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_POSITION = "position";
    private static final String ARG_LIST = "list";

    /**
     * Read from the arguments in onCreate and handed to the adapter as its first selected id; the
     * no-argument newInstance leaves it at getInt's default of 0.
     */
    private int position;
    /**
     * Null when the no-argument newInstance is used, because that bundle holds no list.
     */
    private List<GradeListBean> gradeList;
    private ChangeClassAdapter adapter;

    private ImageView closeView;
    private Dialog dialog;

    private RecyclerView recyclerView;

    private OnGradeSelectedListener listener;

    public interface OnGradeSelectedListener {
        void onGradeSelected(GradeListBean grade);
    }

    /**
     * gradeList must be an ArrayList at runtime, or the cast throws ClassCastException, and its
     * items must be Parcelable for the bundle to hold them.
     */
    public static StudyClassChangeFragment newInstance(int position,List<GradeListBean> gradeList) {
        StudyClassChangeFragment fragment = new StudyClassChangeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelableArrayList(ARG_LIST, (ArrayList<? extends Parcelable>) gradeList);
        fragment.setArguments(args);
        return fragment;
    }

    public static StudyClassChangeFragment newInstance() {
        StudyClassChangeFragment fragment = new StudyClassChangeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            gradeList = getArguments().getParcelableArrayList(ARG_LIST);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        //去掉dialog的标题，需要在setContentView()之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.pelnotro.android.module_study.R.layout.fragment_class_change_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置dialog宽度
        params.width = (int) (ScreenUtils.getScreenWidth(context)*0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width example: a 1080-pixel-wide screen gives (int)(1080*0.85) = 918 pixels, while the
        // height wraps the content.
        win.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.pelnotro.android.module_study.R.layout.fragment_class_change_layout, container, false);
        initView(root);
        // initView must run first, because initRecyclerView uses the recyclerView field that
        // initView finds.
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        adapter=new ChangeClassAdapter(com.pelnotro.android.module_study.R.layout.item_change_class_list,gradeList);
        adapter.setSelectedId(position);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position parameter shadows the field, so here it is the tapped row's index;
                // the outer adapter field is named explicitly because the parameter adapter has
                // the raw BaseQuickAdapter type.
                GradeListBean gradeBean = StudyClassChangeFragment.this.adapter.getItem(position);
                StudyClassChangeFragment.this.adapter.setSelectedId(gradeBean.getId());

                //回调数据
                if (getListener() != null) {
                    // The dialog is dismissed before the callback runs, so the listener is called
                    // with the picker already closing.
                    dialog.dismiss();
                    getListener().onGradeSelected(gradeBean);
                }
            }
        });
    }

    private void initView(View view) {
        closeView = view.findViewById(com.pelnotro.android.module_study.R.id.fragment_class_change_close);
        closeView.setOnClickListener(this);
        recyclerView = view.findViewById(com.pelnotro.android.module_study.R.id.fragment_class_change_rv);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.pelnotro.android.module_study.R.id.fragment_class_change_close) {
            dialog.dismiss();
        }
    }

    public OnGradeSelectedListener getListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained onto newInstance; the listener lives only in this
     * field, not in the arguments, so a recreated fragment has none.
     */
    public StudyClassChangeFragment setListener(OnGradeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
