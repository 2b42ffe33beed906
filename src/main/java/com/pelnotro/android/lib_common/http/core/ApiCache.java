package com.pelnotro.android.lib_common.http.core;

import android.content.Context;

import com.pelnotro.android.lib_common.config.NetworkConfig;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口数据的磁盘缓存，一个 key 一个文件
 */
public class ApiCache {
    private final File dir;

    private ApiCache(File dir) {
        this.dir = dir;
    }

    /**
     * Deletes the entry of the key (a request's tag).
     */
    public boolean remove(String key) {
        return new File(dir, String.valueOf(key.hashCode())).delete();
    }

    /**
     * Clears every entry on an io thread; the returned Disposable stops a clear that is still
     * running.
     */
    public Disposable getDisposable() {
        return Completable.fromAction(() -> {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ApiCache build() {
            File dir = new File(context.getCacheDir(), NetworkConfig.DISK_CACHE_DIR);
            dir.mkdirs();
            return new ApiCache(dir);
        }
    }
}
