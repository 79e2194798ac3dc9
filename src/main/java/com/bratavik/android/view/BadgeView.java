/*
 * A RelativeLayout that draws a rounded badge with text over its children, anchored in one of four
 * corners. It can wrap content in XML, or be inserted at runtime with attachTo, which moves a
 * target view inside it at the target's former position. Attributes read at construction set
 * colors, sizes, margins and padding and configure three paints. The setters update these fields
 * and paints, and dispatchDraw recomputes the badge rectangle on each draw. Only setText calls
 * invalidate, so changes from the other setters show at the next redraw.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.utils.UiLogUtils;

import common.ui.base.res.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 小红点控件
 * <p>
 * 描边和背景色均使用纯色渲染<br>
 * xmlns:app="http://schemas.android.com/apk/res-auto"<br>
 * app:badgeAnchorPosition="left_top"<br>
 * app:badgeBgColor="@color/color_style_k"<br>
 * app:badgeBorderColor="@color/color_styleA"<br>
 * app:badgeTextColor="@color/color_style_a01"<br>
 * app:badgeBorderWidth="0dp"<br>
 * app:badgeTextSize="12sp"<br>
 * app:badgePaddingHorizon="10dp"<br>
 * app:badgePaddingVertical="4dp"<br>
 * app:badgeMarginHorizon="5dp"<br>
 * app:badgeMarginVertical="5dp"<br>
 */
public class BadgeView extends RelativeLayout {

    /**
     * Null hides the badge; an empty string still draws a badge with no text, sized by padding
     * alone.
     */
    private String text;
    private int backgroundColor;
    private int borderColor;
    private int textColor;
    /**
     * In px; used both as the paint's text size and as the text height inside the badge rectangle.
     */
    private int textSize;
    private int borderWidth;

    public static final int ANCHOR_LEFT_TOP = 0;
    public static final int ANCHOR_LEFT_BOTTOM = 1;
    public static final int ANCHOR_RIGHT_TOP = 2;
    public static final int ANCHOR_RIGHT_BOTTOM = 3;
    /**
     * Expected to be one of the four ANCHOR_ constants; any other value gives a zero-size
     * rectangle, so nothing is drawn.
     */
    private int anchorPosition;

    /**
     * A color resource id, resolved to a color value in initAttributes.
     */
    public static final int DEFAULT_BG_COLOR = R.color.color_style_k;
    /**
     * In sp; the padding defaults below are in dp, and each is converted only when its attribute
     * is absent.
     */
    public static final int DEFAULT_TEXT_SIZE = 12;
    public static final int DEFAULT_PADDING_HORIZONTAL = 10;
    public static final int DEFAULT_PADDING_VERTICAL = 7;

    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint borderPaint;

    private int marginHorizontal;
    private int marginVertical;
    /**
     * Total horizontal padding in px, across both sides of the text.
     */
    private float paddingHorizontal;
    private float paddingVertical;

    public static final String TAG = BadgeView.class.getSimpleName();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 用本视图包裹目标视图，并替换目标视图在父视图中的位置
     *
     * @param targetView 要显示小红点的视图，必须已有父视图
     * @return 本视图
     */
    public BadgeView attachTo(View targetView) {
        // Without a parent there is no slot to take over, so the call only logs and returns this.
        if (targetView == null || targetView.getParent() == null) {
            UiLogUtils.logInfo(TAG, "targetView con't is null and must have a parent");
            return this;
        }
        // 移除本视图之下可能的子视图
        removeAllViews();
        // 获取接入视图的布局参数
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // The target's index is read before it is removed, so this view goes back into the same
        // slot with the target's original layout params; inside, a width or height of 0 is
        // replaced by match_parent.
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        // 接入视图在父视图中的位置备份
        int index = targetParent.indexOfChild(targetView);
        // 从父视图移除接入视图
        targetParent.removeView(targetView);
        // 将接入视图移到本视图中
        addView(targetView, new LayoutParams(layoutParams.width == 0 ? LayoutParams.MATCH_PARENT : layoutParams.width,
                                             layoutParams.height == 0 ? LayoutParams.MATCH_PARENT : layoutParams.height));
        // 将本视图添加到父视图的正确位置
        targetParent.addView(this, index, layoutParams);
        // Returns this in both paths so calls can be chained.
        return this;
    }

    private void drawBadge(Canvas canvas) {
        // 检查文本
        if (text == null) {
            // With null text only the badge is skipped; the children have already been drawn by
            // dispatchDraw.
            return;
        }
        // 获得文本的基础度量
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // 文本宽度
        float textWidth = textPaint.measureText(text);
        // 计算小红点的绘制区域
        RectF badgeRect = computeBadgeRect(textWidth);
        // 根据文本宽度绘制小红点
        if (badgeRect.width() > 0) {
            // 绘制红点背景
            canvas.drawRoundRect(badgeRect, badgeRect.height() / 2, badgeRect.height() / 2, backgroundPaint);
            // 如果出现边界，绘制边界
            if (borderWidth > 0) {
                // The stroke follows the same rounded shape as the fill and is centred on its
                // edge, which is why computeBadgeRect offsets the edges by half the border width.
                canvas.drawRoundRect(badgeRect, badgeRect.height() / 2, badgeRect.height() / 2, borderPaint);
            }
            // 基线
            // top 是指从基线到上线需要的距离，是个负值
            // bottom 指的是从基线到底线需要的距离，是个正值
            // 绘制文本
            canvas.drawText(text,
                            badgeRect.centerX() - textWidth / 2,
                            badgeRect.centerY() - (fontMetrics.top + fontMetrics.bottom) / 2 - 2f,
                            textPaint);
        }
    }

    /**
     * 计算小红点的绘制区域
     *
     * @param textWidth 文本宽度
     * @return 绘制区域
     */
    private RectF computeBadgeRect(float textWidth) {
        float left, right, top, bottom;
        // Integer division, so a 3 px border gives an offset of 1.
        int halfBorderWidth = borderWidth / 2;
        switch (anchorPosition) {
        case ANCHOR_LEFT_TOP:
            // 计算左侧坐标
            left = marginHorizontal + halfBorderWidth;
            // 计算右侧坐标
            right = marginHorizontal + paddingHorizontal + textWidth + halfBorderWidth;
            // 计算顶部坐标
            top = marginVertical + halfBorderWidth;
            // 计算底部坐标
            bottom = marginVertical + paddingVertical + textSize + halfBorderWidth;
            // 宽度不小于高度
            if (right - left < bottom - top) {
                // Widens to the right until the width equals the height, so short text gives a
                // circle: with textWidth 4, padding 20 and height 26, the width of 24 grows to 26.
                right = right + (bottom - top - right + left);
            }
            break;
        case ANCHOR_LEFT_BOTTOM:
            // 计算左侧坐标
            left = marginHorizontal + halfBorderWidth;
            // 计算右侧坐标
            right = marginHorizontal + paddingHorizontal + textWidth + halfBorderWidth;
            // 计算顶部坐标
            top = getHeight() - marginVertical - textSize - paddingVertical - halfBorderWidth;
            // 计算底部坐标
            bottom = textSize + top + paddingVertical - halfBorderWidth;
            // 宽度不小于高度
            if (right - left < bottom - top) {
                // Same rule as the top-left case, widening to the right.
                right = right + (bottom - top - right + left);
            }
            break;
        case ANCHOR_RIGHT_TOP:
            // 计算左侧坐标
            left = getWidth() - marginHorizontal - paddingHorizontal - textWidth - halfBorderWidth;
            // 计算右侧坐标
            right = textWidth + left + paddingHorizontal - halfBorderWidth;
            // 计算顶部坐标
            top = marginVertical + halfBorderWidth;
            // 计算底部坐标
            bottom = marginVertical + paddingVertical + textSize + halfBorderWidth;
            // 宽度不小于高度
            if (right - left < bottom - top) {
                // For right-side anchors the left edge moves instead, so the badge keeps its
                // margin from the right side.
                left = left - (bottom - top - right + left);
            }
            break;
        case ANCHOR_RIGHT_BOTTOM:
            // 计算左侧坐标
            left = getWidth() - marginHorizontal - paddingHorizontal - textWidth - halfBorderWidth;
            // 计算右侧坐标
            right = textWidth + left + paddingHorizontal - halfBorderWidth;
            // 计算顶部坐标
            top = getHeight() - textSize - marginVertical - paddingVertical - halfBorderWidth;
            // 计算底部坐标
            bottom = textSize + top + paddingVertical - halfBorderWidth;
            // 宽度不小于高度
            if (right - left < bottom - top) {
                // Same rule as the top-right case, widening to the left.
                left = left - (bottom - top - right + left);
            }
            break;
        default:
            // A zero-width rectangle, which drawBadge skips.
            left = top = right = bottom = 0;
            break;
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * 初始化传入的属性
     *
     * @param context 上下文
     * @param attrs   属性资源
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every lookup below falls back to
        // its default.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        text = t.getString(R.styleable.BadgeView_badgeText);
        backgroundColor = t.getColor(R.styleable.BadgeView_badgeBgColor, context.getResources()
                                                                                .getColor(DEFAULT_BG_COLOR));
        // A fallback of 0 is a fully transparent color, so without these attributes the border and
        // text are invisible.
        borderColor = t.getColor(R.styleable.BadgeView_badgeBorderColor, 0);
        textColor = t.getColor(R.styleable.BadgeView_badgeTextColor, 0);
        borderWidth = (int) t.getDimension(R.styleable.BadgeView_badgeBorderWidth, 0);
        // The fallback 12 is converted from sp.
        textSize = (int) t.getDimension(R.styleable.BadgeView_badgeTextSize, spToPx(DEFAULT_TEXT_SIZE));
        // Without the attribute the badge sits in the top-right corner.
        anchorPosition = t.getInt(R.styleable.BadgeView_badgeAnchorPosition, ANCHOR_RIGHT_TOP);
        marginHorizontal = (int) t.getDimension(R.styleable.BadgeView_badgeMarginHorizon, 0f);
        marginVertical = (int) t.getDimension(R.styleable.BadgeView_badgeMarginVertical, 0f);
        // Padding is doubled for both sides and includes the border width. The fallback 10 and 7
        // are converted from dp. The setters below store dp-converted values without doubling or
        // adding the border.
        paddingHorizontal = t.getDimension(R.styleable.BadgeView_badgePaddingHorizon, dpToPx(DEFAULT_PADDING_HORIZONTAL)) * 2
                + borderWidth;
        // Example with the defaults at density 2: 7 dp is 14 px, doubled to 28, plus the border
        // width.
        paddingVertical = t.getDimension(R.styleable.BadgeView_badgePaddingVertical, dpToPx(DEFAULT_PADDING_VERTICAL)) * 2 + borderWidth;
        t.recycle();
        // 配置文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // 配置背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 配置边缘画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * The float result is truncated: 7 dp at density 1.5 is 10.5 px, stored as 10.
     */
    private int dpToPx(int dp) {
        return (int) DimensionUtils.dpToPx(getContext(), dp);
    }

    private int spToPx(int sp) {
        return (int) DimensionUtils.spToPx(getContext(), sp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The badge is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        // 绘制红点
        drawBadge(canvas);
    }

    /**
     * Like every setter here except setText, this does not invalidate, so the change appears at
     * the next redraw.
     */
    public BadgeView setAnchorPosition(int anchorPosition) {
        this.anchorPosition = anchorPosition;
        return this;
    }

    public BadgeView setBadgeBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        return this;
    }

    public BadgeView setBadgeBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        return this;
    }

    /**
     * Takes sp and stores px, which sets both the paint size and the rectangle's text height.
     */
    public BadgeView setBadgeTextSize(int sp) {
        this.textSize = spToPx(sp);
        textPaint.setTextSize(textSize);
        return this;
    }

    public BadgeView setBadgeTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        return this;
    }

    /**
     * Converts from dp; the padding values keep whatever border width they were computed with at
     * construction.
     */
    public BadgeView setBadgeBorderWidth(int dp) {
        this.borderWidth = dpToPx(dp);
        borderPaint.setStrokeWidth(borderWidth);
        return this;
    }

    public BadgeView setMarginHorizontal(int dp) {
        this.marginHorizontal = dpToPx(dp);
        return this;
    }

    public BadgeView setMarginVertical(int dp) {
        this.marginVertical = dpToPx(dp);
        return this;
    }

    /**
     * Example: setPaddingHorizontal(10) at density 1 gives a total of 10 px, half of what the same
     * 10 dp gives from XML.
     */
    public BadgeView setPaddingHorizontal(int dp) {
        this.paddingHorizontal = dpToPx(dp);
        return this;
    }

    public BadgeView setPaddingVertical(int dp) {
        this.paddingVertical = dpToPx(dp);
        return this;
    }

    public void setText(String text) {
        this.text = text;
        // The only setter that invalidates, so new text shows at once.
        invalidate();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnchorPosition {

    }
}
