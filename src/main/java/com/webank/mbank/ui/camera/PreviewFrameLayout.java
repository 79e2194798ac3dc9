/*
 * Measures a RelativeLayout so its area inside the padding takes the aspect ratio in mAspectRatio
 * while covering at least the full size it was offered. It then passes exact specs to the normal
 * RelativeLayout measurement, so children are laid out in that box. The ratio always relates the
 * longer side to the shorter, so it holds in portrait and landscape alike; setAspectRatio changes
 * it and runs layout again.
 */
package com.webank.mbank.ui.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {

    /**
     * Long side divided by short side; setAspectRatio keeps it above zero.
     */
    private double mAspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算宽高.
     * @param widthSpec measureSpec文档说明
     * @param heightSpec measureSpec文档说明
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 将具体测量信息转为 Ui像素 size & mode
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);

        // 获取Padding
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        previewWidth -= paddingWidth;
        previewHeight -= paddingHeight;

        // 如果预览窗口aspect ratio小于camera原始大小
        // （横向拉伸左右裁剪，竖向拉伸上下裁剪）
        // 测量按照压缩比例，否则按照拉伸比例
        boolean widthLonger = previewWidth > previewHeight;
        int longSide = (widthLonger ? previewWidth : previewHeight);
        int shortSide = (widthLonger ? previewHeight : previewWidth);
        // One side grows and the other is kept, so the box never shrinks below the offered area.
        // For example, ratio 4/3 with 700x600 gives 800x600, and with 1080x1920 the short side
        // becomes 1440, giving 1440x1920.
        if (longSide < shortSide * mAspectRatio) {
            longSide = (int) (shortSide * mAspectRatio);
        } else {
            shortSide = (int) (longSide / mAspectRatio);
        }
        previewWidth = (widthLonger ? longSide : shortSide);
        previewHeight = (widthLonger ? shortSide : longSide);

        // Add the padding of the border.
        previewWidth += paddingWidth;
        previewHeight += paddingHeight;

        // Ask children to follow the new preview dimension.
        super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置aspect ratio，请求重绘.
     * @param ratio - 大于0.
     */
    public void setAspectRatio(double ratio) {
        // Zero or a negative value is rejected because onMeasure divides the long side by this
        // ratio.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showBorder(boolean enabled) {
        setActivated(enabled);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
