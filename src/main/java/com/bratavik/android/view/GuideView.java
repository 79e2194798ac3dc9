/*
 * Shows a sequence of full-screen overlays, each dimming the activity and cutting a transparent
 * circle, oval or rounded rectangle around one target view, with a hint view placed relative to
 * the target's centre. Builder creates one GuideView per added guide and is the click listener of
 * every guide. showCurrent attaches the current guide to the activity's decor view, and a click on
 * it dismisses that guide and shows the next. Each attached guide listens for global layout on its
 * target and starts drawing only once the target has a non-zero size. The context must be an
 * Activity whose decor view is a FrameLayout, because both are cast.
 */
package com.bratavik.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.monitor.Analytics;

import com.bratavik.android.utils.DimensionUtils;

import common.ui.AppResourceIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = GuideView.class.getSimpleName();

    /**
     * Window coordinates of the target's centre; null until the first onGlobalLayout, and again
     * after reset.
     */
    private int[] targetCenter;
    private View targetView;
    private Context context;
    private View hintView;
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint holePaint;
    private int offsetX;
    private int offsetY;
    private int backgroundColor;
    private boolean targetReady;
    private int radius;
    /**
     * Alpha 255 times 0.39 truncates to 99. Builder replaces it when dimAmount is positive: a
     * dimAmount of 0.5 gives 127.
     */
    private int alpha = (int)(255 * 0.39f);

    /**
     * Marks ints holding one of the SHAPE_ constants. It lists no allowed values and is kept only
     * in source, so nothing checks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuideMarker {}

    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_OVAL = 2;
    public static final int SHAPE_RECT = 3;

    @GuideMarker
    private int shape = SHAPE_CIRCLE;
    private int cornerRadius = 10;

    /**
     * Returns -1 until the target is ready. Otherwise half the larger side plus 8 px: a 100 by 60
     * target gives 58.
     */
    private int getTargetViewRadius(){
        if(!targetReady)return -1;
        int[] targetViewSize = getTargetViewSize();
        int w = targetViewSize[0];
        int h = targetViewSize[1];
        double l = Math.sqrt(w * w + h * h);
        return Math.max(w, h) / 2 + 8;
    }

    /**
     * get the width and height of the target view
     * @return array:[width,height]
     */
    private int[] getTargetViewSize(){
        // Both entries stay -1 until onGlobalLayout has seen a non-zero target size.
        int[] size = new int[]{-1, -1};
        if(targetReady) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    /**
     * Puts the hint's top-left corner at the target's centre shifted by the offsets, which Builder
     * has already converted to pixels.
     */
    private void addHintView() {
        if (hintView != null) {
            LayoutParams rl = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int left = targetCenter[0] + offsetX;
            int top = targetCenter[1] + offsetY;
            rl.setMargins(left, top, 0, 0);

            // A view may have only one parent, and this runs on every layout pass until the target
            // is ready, so the hint is detached first, possibly from this same view.
            ViewGroup parent = (ViewGroup) hintView.getParent();
            if (parent != null) {
                parent.removeView(hintView);
            }

            addView(hintView, rl);
        }
    }

    /**
     * Draw the mask of the GuideView
     * @param canvas the host canvas
     */
    private void drawMask(Canvas canvas) {
        // The bitmap takes the size of the first canvas drawn and is reused after that; reset
        // recycles it, so a new one is made the next time.
        if (maskCanvas == null) {
            //init the canvas mask area;
            maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                    Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        if (maskPaint == null){
            //init the mask paint;
            maskPaint = new Paint();
        }
        // With the default transparent color, which is 0, the paint keeps its default black. The
        // alpha is set after the color because setColor replaces the alpha too.
        if (backgroundColor != 0) {
            maskPaint.setColor(backgroundColor);
        }
        maskPaint.setAlpha(alpha);
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), maskPaint);
        if (holePaint == null) {
            //init the hole paint, Porter-Duff Mode;
            holePaint = new Paint();
            // CLEAR turns the pixels under the shape fully transparent in the mask bitmap, so the
            // target shows through when the bitmap is drawn.
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            holePaint.setXfermode(mode);
            holePaint.setAntiAlias(true);
        }
        RectF rectF = new RectF();
        switch (shape){
            case SHAPE_CIRCLE:
                maskCanvas.drawCircle(targetCenter[0],targetCenter[1],radius,holePaint);
                break;
            case SHAPE_OVAL:
                // The oval and rectangle bounds are the target's size padded by 10 px on each
                // side: a 100 by 60 target centred at (200, 300) gives left 140, top 260, right
                // 260, bottom 340.
                rectF.left = targetCenter[0] - targetView.getWidth()/2-10;
                rectF.top = targetCenter[1] - targetView.getHeight()/2-10;
                rectF.right = targetCenter[0] + targetView.getWidth()/2+10;
                rectF.bottom = targetCenter[1] + targetView.getHeight()/2+10;
                maskCanvas.drawOval(rectF,holePaint);
                break;
            case SHAPE_RECT:
                rectF.left = targetCenter[0] - targetView.getWidth()/2-10;
                rectF.top = targetCenter[1] - targetView.getHeight()/2-10;
                rectF.right = targetCenter[0] + targetView.getWidth()/2+10;
                rectF.bottom = targetCenter[1] + targetView.getHeight()/2+10;
                // cornerRadius is 10 px unless Builder passes a non-negative value, which it
                // converts from dp.
                maskCanvas.drawRoundRect(rectF,cornerRadius,cornerRadius,holePaint);
                break;
            default:
                maskCanvas.drawCircle(targetCenter[0],targetCenter[1],radius,holePaint);
                break;
        }
        canvas.drawBitmap(maskBitmap,0,0,null);
    }

    /**
     * Unregisters the layout listener first, so a later layout pass cannot re-add the hint, then
     * detaches from the decor view and frees the mask bitmap through reset.
     */
    private void dismiss() {
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        removeAllViews();
        FrameLayout parent = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        parent.removeView(this);
        reset();
    }

    /**
     * reset all properties;
     */
    private void reset(){
        // Clears every value the layout listener computes, so the same instance would measure its
        // target again if attached again.
        offsetX = offsetY = radius = 0;
        holePaint = maskPaint = null;
        targetReady = false;
        targetCenter = null;
        maskCanvas = null;
        if(this.maskBitmap!=null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    private void attachToWindow() {
        if (targetView != null) {
            // Registered before this view is added, so the layout that follows the attach reaches
            // onGlobalLayout.
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // Giving this ViewGroup a background lets the framework call onDraw, which a ViewGroup
        // with no background skips.
        setBackgroundResource(android.R.color.transparent);
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        decorView.addView(this);
    }

    /**
     * Does nothing when no target view was set.
     */
    public void show() {
        if (targetView != null) {
            attachToWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask needs targetCenter and radius, which are set only once the target is ready.
        if (!targetReady || targetView == null) {
            return;
        }
        drawMask(canvas);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on each layout until the target has a non-zero size. targetCenter is computed again
        // on the layout where the size becomes non-zero.
        if (!targetReady) {
            if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                targetReady = true;
            }
            if (targetCenter == null || targetReady) {
                int[] coordinate = new int[2];
                // get the location on the window of the screen.
                targetView.getLocationInWindow(coordinate);
                targetCenter = new int[]{coordinate[0] + targetView.getWidth()/2,
                        coordinate[1] + targetView.getHeight()/2};
            }
            // A zero or negative radius is filled from the target size. While the target is not
            // ready this sets -1, which is recomputed on a later layout.
            if (radius <= 0) {
                radius = getTargetViewRadius();
            }
            addHintView();
        }
    }

    /**
     * Only Builder creates instances. The default hint inflated here is replaced when a guide
     * supplies its own.
     */
    private GuideView(Context context) {
        super(context);
        this.context = context;
        this.backgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        hintView = inflater.inflate(AppResourceIds.Layout.def_hint_view, null);
    }

    /**
     * Each addGuide call copies the current settings into a new GuideView, so the fields here
     * describe only the last guide added.
     */
    public static class Builder implements View.OnClickListener {

        Context context;
        private List<GuideView> guides = new ArrayList<>();
        private int currentIndex = 0;
        private View targetView;
        @GuideMarker
        private int shape;
        private int offsetX, offsetY;
        private View hintView;
        /**
         * A value of -1 keeps GuideView's 10 px default corner radius.
         */
        private int cornerRadius = -1;
        private int backgroundColor;
        private float dimAmount;

        public Builder(Context context) {
            this(context,0,0);
        }

        /**
         * A backgroundColor of 0 or a dimAmount of 0 or less keeps the GuideView defaults.
         */
        public Builder(Context context, int backgroundColor, float dimAmount) {
            this.context = context;
            this.backgroundColor = backgroundColor;
            this.dimAmount = dimAmount;
        }

        private GuideView buildGuide() {
            GuideView view = new GuideView(context);
            view.targetView = targetView;
            view.shape = shape;
            view.setOnClickListener(this);
            // Offsets are given in dp and stored in pixels.
            view.offsetX=toPx(offsetX);
            view.offsetY=toPx(offsetY);
            if(cornerRadius>=0)view.cornerRadius=toPx(cornerRadius);
            if(backgroundColor!=0)view.backgroundColor=backgroundColor;
            // dimAmount is the share of the mask made transparent: 0.5 gives alpha 127.
            if(dimAmount>0)view.alpha=(int)((1-dimAmount)*255);
            if(hintView!=null)view.hintView=hintView;
            return view;
        }

        private int toPx(int dp) {
            return (int)DimensionUtils.dpToPx(context,dp);
        }

        /**
         * Dismisses the shown guide before moving the index, so only one overlay is attached at a
         * time.
         */
        private void advance() {
            final GuideView currentGuide = guides.get(currentIndex);
            currentGuide.dismiss();
            currentIndex++;
            showCurrent();
        }

        /**
         * Uses the default hint, zero offsets and the default corner radius.
         */
        public Builder addGuide(@NonNull  View targetView, @GuideMarker int shape) {
           return addGuideWithOffset(targetView, null, shape, 0, 0);
        }

        /**
         * add a guide
         * @param targetView  the view that the mask shape aim at
         */
        public Builder addGuideWithOffset( @NonNull  View targetView, View hintView,
                                           @GuideMarker int shape,  int offsetX, int offsetY) {
            return addGuideFull(targetView, hintView, shape, -1, offsetX, offsetY);
        }

        /**
         * add a guide
         * @param targetView the view that the mask shape aim at
         * @param hintView the tip view display on the screen
         * @param shape the mask's shape, Circle, Rect, Oval
         * @param cornerRadius if use roundRect,the corner's radius
         * @param offsetX the offsetX of the tip's layout
         * @param offsetY the offsetY of the tip's layout
         * @return this builder
         */
        public Builder addGuideFull(@NonNull View targetView, View hintView,
                                    @GuideMarker int shape,  int cornerRadius,
                                    int offsetX, int offsetY){
            this.targetView = targetView;
            this.shape = shape;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.cornerRadius = cornerRadius;
            this.hintView = hintView;
            guides.add(buildGuide());
            return this;
        }

        /**
         * Once the index passes the last guide the list is cleared and dropped, ending the
         * sequence.
         */
        public void showCurrent(){
            if(currentIndex<guides.size()){
                guides.get(currentIndex).show();
            }else{
                guides.clear();
                guides = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Fires for a click anywhere on the overlay, since each guide fills the decor view and
            // uses this listener.
            Analytics.onViewClicked(v);
            advance();
        }
    }


}
