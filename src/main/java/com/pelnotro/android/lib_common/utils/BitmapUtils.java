/*
 * Bitmap helpers that crop an image to a circle, shrink images while decoding, re-encode them as
 * JPEG files, render a GIF frame, recycle bitmaps and fetch a drawable over a URL connection.
 * compressImage relies on decodeSampledBitmap, which takes its subsample factor from
 * calculateInSampleSize. movieToFile hands its rendered frame to saveBitmap. saveBitmap recycles
 * the bitmap it is given, so a caller that passes its own bitmap must not draw it afterwards.
 */
package com.pelnotro.android.lib_common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    /**
     * Crops the centered square of the shorter side into a circle and frames it with a faint ring.
     * The result is a new square bitmap whose side is that length plus strokeWidth on each edge. A
     * null or recycled input returns null.
     */
    public static Bitmap makeRoundBitmap(Bitmap bitmap, int strokeWidth) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean isPortrait = width < height;
        int out_width = isPortrait ? width : height;
        // For example, a 300x200 bitmap with strokeWidth 4 gives out_width 200 and an output of
        // 208x208.
        Bitmap outputBitmap = Bitmap.createBitmap(out_width + 2 * strokeWidth, out_width + 2 * strokeWidth, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.save();
        // Shifts the circle and the photo in by the stroke width so the ring has room outside
        // them; restore() later undoes this shift.
        canvas.translate(strokeWidth, strokeWidth);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //画出圆角矩形（就是圆）
        RectF rectF = new RectF(0, 0, out_width, out_width);
        // A rounded rectangle whose corner radius is half its side is a full circle. It is drawn
        // opaque so that SRC_IN below has a mask to keep.
        canvas.drawRoundRect(rectF, out_width / 2, out_width / 2, paint);

        Rect src;
        // For 300x200 the landscape branch takes x from 50 to 250, trimming 50 pixels from each
        // side.
        if (isPortrait) {
            src = new Rect(0, (height - out_width) / 2, out_width, (height - out_width) / 2 + out_width);
        } else {
            src = new Rect((width - out_width) / 2, 0, (width - out_width) / 2 + out_width, out_width);
        }

        //只保留圆内的图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, rectF, paint);

        canvas.restore();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Alpha 13 out of 255 makes the ring a barely visible black outline.
        int alpha = 13;
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        paint.setStrokeWidth(strokeWidth);
        // The center adds strokeWidth back because the translation was restored. The stroke
        // straddles the circle's edge, half over the photo and half in the margin.
        canvas.drawCircle(strokeWidth + out_width / 2, strokeWidth + out_width / 2, out_width / 2, paint);

        return outputBitmap;
    }

    /**
     * 压缩图片
     */
    public static String compressImage(String sourcePath) {
        // Writes back to the source path, replacing the original with a JPEG at quality 80 of the
        // downsampled bitmap. Any exception, or an undecodable image that leaves bitmap
        // null, returns sourcePath.
        File file = new File(sourcePath);//原始文件
        String targetPath = file.getPath();
        // The image is downsampled to decodeSampledBitmap's 480x800 bounds; null means the file
        // could not be decoded.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(sourcePath);
        if (bitmap == null) {
            return sourcePath;
        }

        File mFile = new File(targetPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return sourcePath;
        }
        return mFile.getPath();
    }

    /**
     * 压缩尺寸
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        // Decodes the file twice, shrinking it by a factor chosen from its size against a 480 wide
        // by 800 high bound.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);
        LogUtils.debug("图片", options.outWidth + "," + options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 计算压缩比
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns the smaller of the two rounded ratios, or 1 when the image fits both bounds.
        // Example: 1920x1080 against 480x800 gives heightRatio round(1.35) = 1 and widthRatio 4,
        // so the result is 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * GIF转图片
     */
    public static File movieToFile(String filePath) {
        // Draws the movie's frame at its current time onto a bitmap of the movie's size. setTime
        // is never called here, so that time is left at its default.
        Bitmap bm = null;
        String fileName = "";
        try {
            fileName = new File(filePath).getName();
            Movie m = Movie.decodeFile(filePath);
            int w = m.width();
            int h = m.height();
            bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            m.draw(c, 0, 0);
            c.save();
        } catch (Throwable e) {
            // If the failure comes before the bitmap exists, null is returned; if it comes after,
            // the partly drawn bitmap is still saved.
            return bm == null ? null : saveBitmap(bm, fileName);
        }
        return saveBitmap(bm, fileName);
    }

    /**
     * 保存图片
     */
    public static File saveBitmap(Bitmap bmp, String name) {
        // Encodes the bitmap as JPEG, lowering the quality by 10 from 100 until the data is no
        // more than 500 KB. It writes the data under the external storage root as name plus ".png"
        // and returns that file, or null when writing fails. The bitmap is recycled on every path
        // that reaches the end.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division counts anything below 513,024 bytes as 500 KB, which stops the loop.
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            long length = baos.toByteArray().length;
        }
        // An empty name is replaced by a timestamp that goes down to milliseconds.
        if (name.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date date = new Date(System.currentTimeMillis());
            String filename = format.format(date);
            name = filename;
        }
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                LogUtils.error("zjx_Project", e.getMessage());
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                file = null;
            }
        } catch (FileNotFoundException e) {
            LogUtils.error("zjx_Project", e.getMessage());
            e.printStackTrace();
            file = null;
        }
        recycleBitmaps(bmp); // 释放bmp
        return file;
    }

    /**
     * 释放多个bitmap
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        // Null entries and bitmaps that are already recycled are skipped, so calling this again on
        // the same bitmaps does nothing more.
        if (bitmaps == null) {
            return;
        }
        //可变参数可以当做数组来进行遍历
        for (Bitmap bitmap : bitmaps) {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Reads the whole response into a Drawable and closes the stream even if decoding throws. An
     * IOException from the URL or the connection yields null, as can a body that cannot be
     * decoded.
     */
    public static Drawable loadDrawableFromUrl(String urlPath) {
        Drawable drawable = null;
        try {
            URL url = new URL(urlPath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                drawable = Drawable.createFromStream(is, "background.jpg");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
