/*
 * Shows a list of photo albums so the user can pick one, and sends the choice back to the calling
 * screen as a result. Albums come from the "directories" intent extra. When that extra is absent
 * or empty, a progress indicator is shown while loadCachedDirectories reads a serialized list from
 * a file on an IO thread, and the list is then pushed into the adapter on the main thread. Tapping
 * a row returns its position, and tapping the parent layout returns -1; both use result code 236
 * and close with a custom animation.
 */
package com.example.module_task.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.utils.AppShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import photopicker.entity.PhotoDirectory;

public class OtherAlbumActivity extends BaseActivity {


    /**
     * Replaced by the intent extra in initView, and whatever object is there at that point is
     * handed to the adapter as its data.
     */
    private List<PhotoDirectory> directories = new ArrayList<>();
    /**
     * Read by the main-thread observer when the cached list arrives, which is why that observer
     * checks it for null before touching the data.
     */
    private OtherAlbumAdapter adapter;

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.other_album_parent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null when the caller passed no extra; the adapter below is built from this value
        // either way.
        directories = getIntent().getParcelableArrayListExtra("directories");
        if (directories == null || directories.isEmpty()) {
            showProgress();
            // Reading the cache file runs on Schedulers.io() and the result is observed on the
            // main thread, with bindToLifecycle tying the subscription to this activity's
            // lifecycle.
            Observable.create(new ObservableOnSubscribe<List<PhotoDirectory>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PhotoDirectory>> e) throws Exception {
                    List<PhotoDirectory> dirs = loadCachedDirectories();
                    // Only onNext is emitted: loadCachedDirectories swallows its own exceptions
                    // and returns an empty list, so a failed read reaches the observer as an empty
                    // list rather than as onError.
                    e.onNext(dirs);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        //获取到directories时回调, 通知Adapter更新
                        public void onNext(Object value) {
                            updateAdapter((List<PhotoDirectory>) value);
                        }

                        // Replaces the adapter's contents in place with clear then addAll instead
                        // of swapping lists, then refreshes every row and hides the progress shown
                        // before the load.
                        public void updateAdapter(List<PhotoDirectory> list) {
                            dismissProgress();
                            if (adapter != null) {
                                adapter.getData().clear();
                                adapter.getData().addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hides the progress so the screen is not left blocked; the rows stay
                            // as they were.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.other_album_rv);
        LinearLayout otherAlbumParent = (LinearLayout) findViewById(R.id.other_album_parent);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The row layout is the photopicker library's directory item, and the list passed here
        // becomes the adapter's data.
        adapter = new OtherAlbumAdapter(R.layout.__picker_item_directory, directories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The caller reads the tapped row's index under otherAlbumPosition.
                Intent intent = new Intent();
                intent.putExtra("otherAlbumPosition", position);
                setResult(236, intent);
                finish();
            }
        });
        otherAlbumParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A tap on the surrounding layout closes without a choice, signalled by -1 under
                // the same key and result code.
                intent.putExtra("otherAlbumPosition", -1);
                setResult(236, intent);
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so it covers this activity's closing transition; the same
        // resource is given for both the enter and exit animation.
        overridePendingTransition(R.anim.top_dialog_enter, R.anim.top_dialog_enter);
    }

    /**
     * Reads a List<PhotoDirectory> that was Java-serialized into the file AppShareUtils returns
     * for "PhotoDirectories". The file is deleted only after readObject succeeds, so a failed read
     * leaves it in place. Any exception (missing file, bad data, wrong class) is printed and an
     * empty list is returned. Both streams are closed afterwards whether or not the read worked.
     */
    public List<PhotoDirectory> loadCachedDirectories() {
        List<PhotoDirectory> directories = new ArrayList<>();
        final File file;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            file = AppShareUtils.getInstance().getFile("PhotoDirectories");
            fis = new FileInputStream(file.toString());
            ois = new ObjectInputStream(fis);
            directories = (List<PhotoDirectory>) ois.readObject();
            AppShareUtils.deleteFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return directories;
    }
}
