/*
 * Renders views to bitmaps and writes bitmaps out as JPEG files. The capture methods draw a View,
 * a NestedScrollView's full content, a Fragment's root view or an X5 WebView onto a bitmap sized
 * from that view. The save methods compress a bitmap at quality 90 into a directory, falling back
 * to a DCIM path on external storage when the directory is missing and cannot be created. A lazily
 * created singleton holds no other state, so each method works only from its arguments.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.constants.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {
    private static ScreenshotUtil instance;

    public static ScreenshotUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenshotUtil.class) {
                if (instance == null) {
                    instance = new ScreenshotUtil();
                }
            }
        }
        return instance;
    }

    private ScreenshotUtil() {
    }

    /**
     * 截屏的方法，传入一个View，就可以把此View生成的图片返回。
     *
     * @param v 需要截图的View
     * @return Bitmap
     */
    public Bitmap viewToBitmap(View v) {
        // 开启cache功能
        v.setDrawingCacheEnabled(true);
        // 调用View内部cache绘制方法
        v.buildDrawingCache();
        // Size comes from the last layout; a view not yet laid out has zero size, and createBitmap
        // then throws IllegalArgumentException.
        Bitmap shareImage = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // 使用这种方法后可以正常获取图片
        Canvas canvas = new Canvas(shareImage);
        // The view is drawn twice onto the same canvas, once before and once after the drawing
        // cache is disabled, and the second pass paints over the first.
        v.draw(canvas);
        v.setDrawingCacheEnabled(false);
        v.draw(canvas);
        return shareImage;
    }

    public Bitmap scrollViewToBitmap(NestedScrollView sv, int height, int color) {
        // A height of zero or less means "measure the content": the heights of the direct children
        // are summed, e.g. children of 800 and 1200 give 2000.
        if (height <= 0) {
            height = 0;
            for (int i = 0; i < sv.getChildCount(); i++) {
                height += sv.getChildAt(i).getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first so that areas the content leaves unpainted get this
        // colour instead of transparency.
        canvas.drawColor(color);
        sv.draw(canvas);
        return bitmap;
    }

    public String saveBitmap(Bitmap busBitmap, String imageName) {
        // Saves into AppConstants.EXTERNAL_PROJECT_PATH and returns the absolute path, or null
        // when the file cannot be opened.
        return saveBitmapAndGetPath(busBitmap, AppConstants.EXTERNAL_PROJECT_PATH, imageName);
    }

    /**
     * Same storage logic as saveBitmapAndGetPath, but returns the File itself.
     */
    public File saveBitmapToFile(Bitmap busBitmap, String prePath, String imgName) {
        File file = new File(prePath);
        File img_file;
        if (!file.exists()) {
            // mkdir creates only the last path segment, so a missing parent makes it fail and the
            // fallback path is used.
            if (file.mkdir()) {
                img_file = new File(file, imgName);
            } else {
                String _path;
                // One device brand gets the DCIM/Camera subfolder; every other brand writes
                // directly into DCIM.
                if (Build.BRAND.equals("Xiaomi")) {
                    _path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imgName;
                } else {
                    _path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imgName;
                }
                img_file = new File(_path);
                // Reached only after mkdir failed; if the directory exists by now it is deleted,
                // and the image still goes to the DCIM path.
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            img_file = new File(file, imgName);
        }
        // try-with-resources closes the stream. FileNotFoundException returns null, but any other
        // IOException is only printed and the file is still returned.
        try (FileOutputStream fos = new FileOutputStream(img_file)) {
            // JPEG has no alpha channel, so transparent pixels do not survive.
            busBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.info("saveBitmap _url", img_file.getAbsolutePath());
        return img_file;
    }

    public String saveBitmapAndGetPath(Bitmap busBitmap, String prePath, String imgName) {
        File file = new File(prePath);
        File img_file;
        if (!file.exists()) {
            if (file.mkdir()) {
                img_file = new File(file, imgName);
            } else {
                String _path;
                if (Build.BRAND.equals("Xiaomi")) {
                    _path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imgName;
                } else {
                    _path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imgName;
                }
                img_file = new File(_path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            img_file = new File(file, imgName);
        }
        try (FileOutputStream fos = new FileOutputStream(img_file)) {
            busBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String fileUrl = img_file.getAbsolutePath();
        LogUtils.info("saveBitmap _url", fileUrl);
        return fileUrl;
    }

    public String saveBitmapToCache(Bitmap busBitmap, Context context, String imgName) {
        // Writes into the app's external cache directory; if getExternalCacheDir returns null,
        // this line throws NullPointerException.
        File file = new File(context.getExternalCacheDir().getPath());
        if (!file.exists()) {
            file.mkdir();
        }
        File img_file = new File(file, imgName);
        try (FileOutputStream fos = new FileOutputStream(img_file)) {
            busBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String fileUrl = img_file.getAbsolutePath();
        LogUtils.info("image_file_url", fileUrl);
        return fileUrl;
    }

    public Bitmap fragmentToBitmap(@NonNull Fragment f) {
        // getView() is null before the fragment's view exists, which throws on the next line. The
        // view's own drawing cache is returned, not a copy.
        View v = f.getView();
        v.buildDrawingCache(false);
        Bitmap cache_bitmap = v.getDrawingCache();
        return cache_bitmap;
    }

    public Bitmap webViewToBitmap(WebView webView) {
        // UNSPECIFIED specs let the WebView report its full content size, and layout applies that
        // size so the bitmap covers the whole page, not just the visible part.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthSpec, heightSpec);
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(
                webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Draws the still-blank bitmap onto itself, offset below its own height, before the
        // WebView paints its content.
        canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
        webView.draw(canvas);
        return bitmap;
    }

}
