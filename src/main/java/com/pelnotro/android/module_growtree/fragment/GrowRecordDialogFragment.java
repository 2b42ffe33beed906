/*
 * Shows a list of growth records in a full-screen dialog anchored to the bottom of the window. The
 * caller passes the records to newInstance, which stores them in the fragment arguments. onCreate
 * reads them back into growthList before onCreateView inflates the layout, looks up the views and
 * hands the list to a RecyclerView adapter. The close icon dismisses the dialog, with repeated
 * taps thinned out by a one-second throttle.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.bean.GrowthListBean;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.adapter.GrowRecordDialogListAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @descritpion:成长档案记录
 */
public class GrowRecordDialogFragment extends BaseDialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Dialog dialog;
    private TextView titleView;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private RelativeLayout courseLayout;
    private ImageView conflictIcon, closeIcon;
    private String mParam2;
    private List<GrowthListBean> growthList;

    public GrowRecordDialogFragment() {
    }

    /**
     * The list is cast to ArrayList before it is stored, so callers must pass an ArrayList of
     * Parcelable elements; any other List implementation fails here with a ClassCastException.
     */
    public static GrowRecordDialogFragment newInstance(List<GrowthListBean> growthList) {
        GrowRecordDialogFragment fragment = new GrowRecordDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList<? extends Parcelable>) growthList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only absent when the fragment was built without newInstance; growthList
        // then stays null and setupRecycler shows nothing.
        if (getArguments() != null) {
            growthList = getArguments().getParcelableArrayList(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grow_record_dialog, container, false);
        initViews(view);
        setupRecycler();
        return view;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.grow_tree_growth_course_title);
        recyclerView = view.findViewById(R.id.grow_tree_growth_course_rv);
        emptyLayout = view.findViewById(R.id.grow_tree_growth_course_empty);
        courseLayout = view.findViewById(R.id.grow_tree_growth_course_rl);
        conflictIcon = view.findViewById(R.id.grow_tree_conflict_icon_iv);
        closeIcon = view.findViewById(R.id.grow_tree_growth_course_close_iv);
        bindCloseClick();
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    private void bindCloseClick() {
        // throttleFirst passes the first click and drops the rest for one second, so two taps 300
        // ms apart trigger a single dismiss.
        RxView.clicks(closeIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        dismiss();
                    }
                });
    }

    /**
     * Runs from onCreateView after initViews, so recyclerView is already bound. With a null or
     * empty list it returns before attaching any adapter or layout manager, which leaves the list
     * blank.
     */
    private void setupRecycler() {
        if (growthList == null) {
            return;
        }
        if (growthList.isEmpty()) {
            return;
        }
        GrowRecordDialogListAdapter gradeCourseAdapter = new GrowRecordDialogListAdapter(R.layout.item_grow_dialog_list_layout, growthList);
        // A vertical LinearLayoutManager shows one record per row, in the order of the argument
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(gradeCourseAdapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog sets its content from the same layout. Gravity BOTTOM combined with
        // MATCH_PARENT width and height makes the window fill the screen.
        dialog = new Dialog(context, R.style.TopDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_grow_record_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

}
