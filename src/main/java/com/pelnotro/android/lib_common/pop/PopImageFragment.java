/*
 * Shows one popup image as a full-screen dialog fragment with a close button, and caps the height
 * of an image taller than the screen minus a margin. newInstance packs the window id, image URL,
 * window type and link into arguments, which onCreate reads back. Tapping an image that has a link
 * reports the click through the presenter, then opens the link and dismisses once the report
 * succeeds or fails. Destroying the fragment fires the dismiss callback, which lets the hosting
 * activity move to its next step.
 */
package com.pelnotro.android.lib_common.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class PopImageFragment extends BaseDialogFragment implements View.OnClickListener,
    PopContract.MvpView {

  private int windowType;
  private int windowId;
  private String windowLink;
  private static final String KEY_IMAGE_PATH = "imagePath";
  private static final String KEY_WINDOW_TYPE = "window_type";
  private static final String KEY_ID = "id";
  private static final String KEY_WINDOW_LINK = "window_link";

  private String imageUrl;
  private ImageView imageView;
  private Dialog dialog;
  private ImageView closeView;

  @Override protected BasePresenter createPresenter() {
    return createPopPresenter();
  }

  @Override public void onWindowCollected(Object o) {
    openLink(pendingLink);  //点击上报完成跳转界面，点击传递的跳转界面
    dismiss();
  }

  /**
   * A failed report still opens the link, then runs the base failure handling and dismisses.
   */
  @Override public void onFail(int code, String msg) {
    openLink(pendingLink);
    super.onFail(code,msg);
    dismiss();
  }

  protected PopPresenter createPopPresenter() {

    return new PopPresenter();
  }

  public static PopImageFragment newInstance(int id, String imagePath, int windowType,
      String windowLink) {
    // Arguments survive fragment recreation, unlike values set through a constructor.
    PopImageFragment popImageFragment = new PopImageFragment();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_IMAGE_PATH, imagePath);
    bundle.putInt(KEY_WINDOW_TYPE, windowType);
    bundle.putInt(KEY_ID, id);
    bundle.putString(KEY_WINDOW_LINK, windowLink);
    popImageFragment.setArguments(bundle);
    return popImageFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      imageUrl = getArguments().getString(KEY_IMAGE_PATH);
      windowLink = getArguments().getString(KEY_WINDOW_LINK);
      windowType = getArguments().getInt(KEY_WINDOW_TYPE);
      // Without arguments the fields keep their defaults: null strings and a zero type and id.
      windowId = getArguments().getInt(KEY_ID);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pop_image, container, false);
    initViews(view);
    return view;
  }

  private String pendingLink;

  private void reportWindowClick(String id, String firstLink) {
    // Held until the presenter answers, since both onWindowCollected and onFail open it.
    pendingLink = firstLink;
    Map<String, String> param = new HashMap<>();
    param.put("windowId", id);
    param.put("type", "1");
    ((PopPresenter) presenter).collectWindow(param);
  }

  private void initViews(View view) {
    imageView = view.findViewById(R.id.fragment_pop_img);
    closeView = view.findViewById(R.id.fragment_pop_close);
    ImageLoader.loadImageWithListener(imageUrl, imageView, new RequestListener() {
      @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
          Target target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide's default behavior.
        return false;
      }

      @Override public boolean onResourceReady(Object resource, Object model,
          Target target, DataSource dataSource, boolean isFirstResource) {
        return applyImageSize((Drawable) resource, model, target, dataSource, isFirstResource);
      }

      public boolean applyImageSize(Drawable drawable, Object model, Target<Drawable> target,
          DataSource dataSource, boolean isFirstResource) {
        // Caps the height at screen height minus dp_112. With a 2000 px screen and a 336 px margin
        // the cap is 1664 px, so an 1800 px drawable gets height 0 (match constraint) and the cap
        // applies, while a 1000 px drawable wraps its content.
        ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // 设置高度限制
        layoutParams.matchConstraintMaxHeight =
            ScreenUtils.getScreenHeight(context) - (int) context.getResources()
                .getDimension(R.dimen.dp_112);
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        if (drawable.getIntrinsicHeight() > layoutParams.matchConstraintMaxHeight) {
          layoutParams.height = 0;
        } else {
          layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(layoutParams);
        // Returning false lets Glide put the drawable into the ImageView itself.
        return false;
      }
    });
    imageView.setOnClickListener(this);
    closeView.setOnClickListener(this);
  }

  @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // The dialog uses NormalDialogStyle, drops the title bar and stretches its window to the full
    // screen in both directions.
    dialog = new Dialog(context, R.style.NormalDialogStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.fragment_pop_image);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    wl.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(wl);
    return dialog;
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.fragment_pop_img) {
      // Window type 3 or no link makes a tap on the image just dismiss.
      if (windowType != 3 && !StringUtils2.isEmpty(windowLink)) {
        // 点击链接
        if (windowId < 0) {
          // A negative id skips reporting and opens the link directly, leaving the dialog open.
          openLink(windowLink);
        } else {
          // 上报统计
          reportWindowClick(String.valueOf(windowId), windowLink);
        }
      } else {
        // 点击图片
        dialog.dismiss();
      }
    } else if (v.getId() == R.id.fragment_pop_close) {
      dialog.dismiss();
    }
  }

  @Override public void onDestroy() {
    // Raised from onDestroy, so the callback runs however the fragment goes away, whether through
    // either dismiss path or the presenter reply.
    if (getDismissCallback() != null) {
      getDismissCallback().onDismiss();
    }
    super.onDestroy();
  }

  /**
   * Set by the host after show; PopActivity uses it to call its own finish.
   */
  private DismissCallback dismissCallback;

  public DismissCallback getDismissCallback() {
    return dismissCallback;
  }

  public void setDismissCallback(DismissCallback callback) {
    dismissCallback = callback;
  }

  public interface DismissCallback {
    void onDismiss();
  }

  private void openLink(String firstLink) {
    PushRouter.getInstance().routeUrl(firstLink, context);
  }
}
