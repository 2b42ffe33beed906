/*
 * Connects the main screen's view to its model and to a bound download service. The three request
 * methods pass params to the model and hand results to the view only while getView() is not null,
 * so results that arrive after the view detaches are dropped. startDownload binds DownloadService
 * and passes its progress, success and failure to the view. The service connection is the only
 * shared state: startDownload replaces it on each call, and unbindDownloadService releases it.
 */
package com.pelnotro.android.module_main.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.service.DownloadService;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.module_main.contract.MainContract;

import java.io.File;
import java.util.Map;

public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {
    private MainContract.MainModel model;
    /**
     * Kept so the same connection object can later be passed to unbindService; null means nothing
     * is bound.
     */
    private ServiceConnection downloadConnection;

    public MainPresenterImpl(MainContract.MainModel model) {
        this.model = model;
    }

    @Override
    public void checkVersion(Map<String, String> params, Context context) {
        model.getVersionInfo(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().onVersionInfo(data);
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

    @Override
    public void modifyOpenTime(Map<String, String> params, Context context) {
        model.modifyOpenTime(context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().onModifyOpenTimeSuccess(data);
                }
            }

            // A failed open-time record is not reported to the view.
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                }
            }
        });
    }

    @Override
    public void reportDownloadPv(Map<String, String> params, Context context) {
        model.reportDownloadPv(context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().onReportSuccess(o);
                }
            }

            // Report failures are ignored; only success reaches the view.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void startDownload(Context context, String url) {
        // The connection captures the url of that call. A connection left from an earlier call is
        // unbound first, so each call binds a new connection with its own url.
        unbindDownloadService(context);
        if (downloadConnection == null) {
            downloadConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        // The binder must be the service's DownloadBinder. A different binder, or
                        // any error while starting the download, is caught below.
                        DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                        DownloadService downloadService = downloadBinder.getService();
                        // Progress, success and failure each reach the view only while it is
                        // attached; onStart does nothing.
                        downloadService.startDownload(url, new DownloadService.DownloadListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(int progress) {
                                if (getView() != null) {
                                    getView().onDownloadProgress(progress);
                                }
                            }

                            @Override
                            public void onSuccess(File object) {
                                if (getView() != null) {
                                    getView().onDownloadSuccess(object);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (getView() != null) {
                                    getView().onDownloadError(msg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // When the service path fails, the error is sent to Bugly and the url is
                        // offered to any app that can view it, so the user can still get the file.
                        CrashReport.postCatchedException(new Throwable("bindService error "));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // resolveActivity returns null when no installed app handles the url. In
                        // that case a short toast asks the user to download a browser instead of
                        // opening the chooser.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            final ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                            LogUtils.debug("componentName = " + componentName.getClassName());
                            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        Intent intent = new Intent(context, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected runs on
        // the main thread once the binder is ready.
        context.bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindDownloadService(Context context) {
        // Calling unbindService with a connection that is not registered throws
        // IllegalArgumentException, and the null check prevents that. Clearing the field lets the
        // next startDownload build a new connection.
        if (downloadConnection != null) {
            context.unbindService(downloadConnection);
            downloadConnection = null;
        }
    }
}
