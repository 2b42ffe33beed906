package com.pelnotro.android.module_mine.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.service.DownloadService;
import com.pelnotro.android.module_mine.contract.FileContract;

import java.io.File;
import java.util.Map;

/**
 * Presenter for the file contract. It sends network requests through the model and downloads files
 * through the bound DownloadService.
 */
public class MineDownloadPresenter extends BasePresenter<FileContract.View2> implements FileContract.Presenter {

    private FileContract.Model model;
    /**
     * Kept so that unbindDownloadService unbinds the same connection downloadFile bound.
     */
    private ServiceConnection connection;

    public MineDownloadPresenter(FileContract.Model model) {
        this.model = model;
    }

    @Override
    public void checkVersion(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.checkVersion(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showVersionInfo(dataBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void downloadFile(Context context, final String path) {
        // Each call creates a new connection and unbinds the previous one once the new one is
        // bound, so unbindDownloadService only needs to unbind the most recent one.
        final ServiceConnection previous = connection;
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This cast holds only if the bound service returns a DownloadBinder. Any other
                // binder makes it throw ClassCastException.
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                DownloadService downloadService = binder.getService();
                // The download starts once the service connects, not when bindService returns.
                downloadService.startDownload(path, new DownloadService.DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Download progress goes to updateDownloadProgress, separate from the
                        // request spinner. The view is rechecked on each tick because the
                        // download can outlast it.
                        if (getView() != null) {
                            getView().updateDownloadProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(File f) {
                        if (getView() != null) {
                            getView().showFile(f);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (getView() != null) {
                            getView().showMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running. The binding stays
        // until the next downloadFile or unbindDownloadService unbinds it.
        context.bindService(new Intent(context, DownloadService.class), connection,
                Context.BIND_AUTO_CREATE);
        if (previous != null) {
            context.unbindService(previous);
        }
    }

    @Override
    public void unbindDownloadService(Context context) {
        // Skipped when downloadFile has never run, since unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }

    @Override
    public void requestWindowConfig(Map<String, String> map) {
        if (getView() != null) {
        }
        // Takes no context and shows no progress. The result goes to showWindowConfig because
        // checkVersion already uses showVersionInfo.
        model.requestWindowConfig(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().showWindowConfig(dataBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
