package com.pelnotro.android.lib_common.http.core;

import android.content.Context;

import com.pelnotro.android.lib_common.config.NetworkConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    private File fileFor(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The entry of the key, or null when there is none or it can't be read.
     */
    public String get(String key) {
        File file = fileFor(key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the entry of the key; a write that fails leaves no entry.
     */
    public void put(String key, String value) {
        File file = fileFor(key);
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * Deletes the entry of the key (a request's tag).
     */
    public boolean remove(String key) {
        return fileFor(key).delete();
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
