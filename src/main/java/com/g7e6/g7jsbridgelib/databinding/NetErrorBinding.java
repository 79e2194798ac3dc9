package com.g7e6.g7jsbridgelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g7e6.g7jsbridgelib.R;

/**
 * View binding of layout net_error.
 */
public final class NetErrorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivErrorImage;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvTips;

  private NetErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView ivErrorImage, @NonNull LinearLayout layoutError,
      @NonNull LinearLayout layoutLoading, @NonNull TextView tvErrorMsg, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivErrorImage = ivErrorImage;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.tvErrorMsg = tvErrorMsg;
    this.tvTips = tvTips;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetErrorBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      TextView btnAction = rootView.findViewById(R.id.btn_action);
      if (btnAction == null) {
        missingId = "btnAction";
        break missingId;
      }
      ImageView ivErrorImage = rootView.findViewById(R.id.iv_error_image);
      if (ivErrorImage == null) {
        missingId = "ivErrorImage";
        break missingId;
      }
      LinearLayout layoutError = rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        missingId = "layoutError";
        break missingId;
      }
      LinearLayout layoutLoading = rootView.findViewById(R.id.layout_loading);
      if (layoutLoading == null) {
        missingId = "layoutLoading";
        break missingId;
      }
      TextView tvErrorMsg = rootView.findViewById(R.id.tv_error_msg);
      if (tvErrorMsg == null) {
        missingId = "tvErrorMsg";
        break missingId;
      }
      TextView tvTips = rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        missingId = "tvTips";
        break missingId;
      }
      return new NetErrorBinding((LinearLayout) rootView, btnAction, ivErrorImage, layoutError,
          layoutLoading, tvErrorMsg, tvTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
