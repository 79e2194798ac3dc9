// Stand-in for the Baidu map SDK's marker Animation (com.baidu.mapapi.animation): the stand-in draws no
// animations; only the listener type is used by the app.
package com.baidu.mapapi.animation;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
