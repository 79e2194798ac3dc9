/*
 * Runs a non-cancelable dialog that steps the user through five guide pages held in a ViewFlipper,
 * moving by horizontal swipe or by the next button. The page position lives in count, starting at
 * 1, and setNum maps count % 5 onto the page indicator text and swaps the next button for the end
 * button on page five. Finishing, by the end button or a left swipe on page five, sets
 * isFinishedGuide, calls onGuideFinished on the host activity (which must implement
 * GuideCallBackListener, or the cast throws ClassCastException) and dismisses. While a flip
 * animates, FliperAnimationListener disables both buttons and the swipe handler ignores flings.
 * The back area ends the host activity with result code 101.
 */
package com.webank.mbank.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.webank.mbank.AppResources;
import com.webank.mbank.api.FaceVerifyResult;
import com.webank.mbank.util.log.Logger;

/**
 * 类说明：引导页
 */
public class FaceVerifyGuideDlgFragment extends DialogFragment {
    private Button guideStepNext;                   //下一步选择的按钮
    private Button guideStepEnd;                    //最后一步确定的按钮
    private RelativeLayout back;
    /**
     * One-based page position; count % 5 picks the page, so 5 gives 0 and stands for the last
     * page.
     */
    int count;
    public boolean isFinishedGuide = false;     //当前是否查看完毕引导
    public boolean isFinishedAnimation = true;      //当前动画是否展示完毕
    /**
     * Static, so a newer instance can replace it; ownDetector records which detector this instance
     * created.
     */
    public static GestureDetector detector;
    private GestureDetector ownDetector;
    ViewFlipper guide = null;
    private TextView num;

    /**
     * Inflated with no parent; the ViewFlipper supplies layout params when the page is added.
     */
    private View addGuideFlipperView(int id) {
        View mview = LayoutInflater.from(getActivity()).inflate(id, null);
        return mview;
    }

    public static FaceVerifyGuideDlgFragment newInstance() {
        return new FaceVerifyGuideDlgFragment();
    }

    /**
     * Attached to the outgoing page's animation, so the buttons stay disabled for the length of
     * that animation.
     */
    class FliperAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            isFinishedAnimation = false;
            guideStepNext.setEnabled(false);
            guideStepEnd.setEnabled(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isFinishedAnimation = true;
            guideStepNext.setEnabled(true);
            guideStepEnd.setEnabled(true);
        }

    }

    /**
     * Example: count 4 gives 4 % 5 = 4, so the num4 text shows and the next button is visible;
     * count 5 gives 0, so the num5 text shows and only the end button is visible. Remainders 1 to
     * 3 leave the button visibility unchanged. Going back from page five therefore restores the
     * next button through the remainder-4 branch.
     */
    final void setNum(int count) {
        if (1 == count % 5) {
            num.setText(AppResources.string.face_guide_num1);
        }
        if (2 == count % 5) {
            num.setText(AppResources.string.face_guide_num2);
        }
        if (3 == count % 5) {
            num.setText(AppResources.string.face_guide_num3);
        }

        if (4 == count % 5) {
            num.setText(AppResources.string.face_guide_num4);
            guideStepNext.setVisibility(View.VISIBLE);
            guideStepEnd.setVisibility(View.GONE);
        }
        if (0 == count % 5) {
            num.setText(AppResources.string.face_guide_num5);
            guideStepNext.setVisibility(View.GONE);
            guideStepEnd.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches cannot dismiss the dialog, so it closes only through
        // the finish paths or the back area.
        setCancelable(false);
        // Matches the flipper, which starts on its first child.
        count = 1;
        setStyle(STYLE_NO_TITLE, AppResources.style.FaceVerifyGuideFragTransparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.layout.dlg_face_verify_guide, container, false);
        guide = (ViewFlipper) view.findViewById(AppResources.id.face_verify_guide_steps);


        //手势识别
        detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // A fling during a running flip is consumed but ignored.
                if (isFinishedAnimation) {
                    // A rightward drag of more than 100 px goes back a page; for example, from x
                    // 300 to x 450 is 150.
                    if (e2.getX() - e1.getX() > 100) {
                        Logger.d("> 100");
                        // On page one there is no previous page; without this check the flipper
                        // would wrap to page five.
                        if (count % 5 != 1) {
                            guide.setInAnimation(getActivity(),
                                    AppResources.anim.left_to_right_in);
                            guide.setOutAnimation(getActivity(),
                                    AppResources.anim.left_to_right_out);
                            // The listener is set after setOutAnimation because that call loads a
                            // new Animation object, which would not carry a listener set earlier.
                            guide.getOutAnimation()
                                    .setAnimationListener(new FliperAnimationListener());
                            guide.showPrevious();
                            count--;
                            setNum(count);
                        }
                    } else if (e2.getX() - e1.getX() < -100) {
                        Logger.d("< -100");
                        // A remainder of 0 means page five, where a left swipe finishes the guide
                        // instead of wrapping to page one.
                        if (count % 5 != 0) {
                            guide.setInAnimation(getActivity(),
                                    AppResources.anim.right_to_left_in);
                            guide.setOutAnimation(getActivity(),
                                    AppResources.anim.right_to_left_out);
                            guide.getOutAnimation()
                                    .setAnimationListener(new FliperAnimationListener());

                            guide.showNext();
                            count++;
                            setNum(count);
                        } else {
                            isFinishedGuide = true;
                            ((GuideCallBackListener) getActivity()).onGuideFinished();
                            dismiss();
                        }
                    }
                }
                return true;
            }
        });
        // Lets onDestroyView clear the static detector only if this instance still owns it.
        ownDetector = detector;
        // Returning true consumes the down event, so the detector also receives the move and up
        // events it needs to recognise a fling.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (detector != null) {
                    detector.onTouchEvent(event);
                }
                return true;
            }
        });
        // Pages are added in order, so child index equals count - 1.
        guide.addView(addGuideFlipperView(AppResources.layout.fragment_guide_one));
        guide.addView(addGuideFlipperView(AppResources.layout.fragment_guide_two));
        guide.addView(addGuideFlipperView(AppResources.layout.fragment_guide_three));
        guide.addView(addGuideFlipperView(AppResources.layout.fragment_guide_four));
        guide.addView(addGuideFlipperView(AppResources.layout.fragment_guide_five));

        guideStepNext = (Button) view.findViewById(AppResources.id.face_verify_guide_btn);
        guideStepEnd = (Button) view.findViewById(AppResources.id.face_verify_guide_btn_end);
        back = (RelativeLayout) view.findViewById(AppResources.id.returnRl);
        num = (TextView) view.findViewById(AppResources.id.face_verify_guide_flipper_num);
        // Advances with no bounds check; setNum hides this button on page five, which keeps count
        // within the five pages.
        guideStepNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                Logger.d("count " + count);
                guide.setInAnimation(getActivity(), AppResources.anim.right_to_left_in);
                guide.setOutAnimation(getActivity(), AppResources.anim.right_to_left_out);
                guide.showNext();
                guide.getOutAnimation().setAnimationListener(new FliperAnimationListener());
                setNum(count);

            }
        });
        guideStepEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guide.isFlipping()) {
                    isFinishedGuide = true;
                    ((GuideCallBackListener) getActivity()).onGuideFinished();
                    dismiss();
                }
            }
        });
        // Cancels the flow by returning result code 101 with a new FaceVerifyResult under
        // FaceVerify_Intent_Result, then finishes the host activity and the dialog with it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceVerifyResult result = new FaceVerifyResult();
                Intent it = new Intent();
                it.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
                getActivity().setResult(101, it);
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If another instance has since installed its own detector, that detector is left in
        // place.
        if (detector == ownDetector) {
            detector = null;
        }
        ownDetector = null;
    }

    /**
     * The host activity must implement this, because both finish paths cast getActivity() to it.
     */
    public interface GuideCallBackListener {
        public void onGuideFinished();
    }
}
