// Small replacement for the project's takephoto base screen: picks through the system's picker (ACTION_PICK) or
// camera (ACTION_IMAGE_CAPTURE) intents (its screens set up in initSetting, over the raw BaseActivity), copies the answer to a file in the cache and reports takeSuccess with it.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseTakePhotoActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity<V, BasePresenter<V>> {
    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_GALLERY = 1002;
    private File captureFile;
    /** The subclass's presenter under its own type (the one createPresenter made). */
    protected P presenter;

    protected abstract void initSetting();

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(android.os.Bundle savedInstanceState) {
        presenter = (P) super.presenter;
        initSetting();
    }

    public void getPhonoFromCapture() {
        captureFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "take_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public void getPhonoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void getPhonoFromCaptureNoCrop() {
        getPhonoFromCapture();
    }

    public void getPhonoFromGalleryNoCrop() {
        getPhonoFromGallery();
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
            return;
        }
        if (requestCode == REQUEST_CAPTURE && captureFile != null && captureFile.exists()) {
            takeSuccess(new TResult(new TImage(captureFile.getAbsolutePath())));
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            takeFail(null, "no picture");
            return;
        }
        // Unlike the takephoto library, which can crop and compress, this stub copies the picked
        // picture byte for byte into the cache folder and reports that copy; a read failure goes
        // to takeFail with a null result.
        File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            takeFail(null, e.getMessage());
            return;
        }
        takeSuccess(new TResult(new TImage(out.getAbsolutePath())));
    }
}
