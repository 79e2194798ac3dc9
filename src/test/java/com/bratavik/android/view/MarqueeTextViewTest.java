package com.bratavik.android.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The scrolling text line. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeTextViewTest {

    @Test
    public void stoppingOrPausingEndsTheScrollThatHasStarted() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeTextView marquee = new MarqueeTextView(screen);
        scroll(screen, marquee, marquee::start);
        marquee.stop();
        assertNull(marquee.getAnimation());

        com.bratavik.android.truck.manager.view.MarqueeTextView other =
                new com.bratavik.android.truck.manager.view.MarqueeTextView(screen);
        scroll(screen, other, other::resume);
        other.pause();
        assertNull(other.getAnimation());
    }

    private static void scroll(Activity screen, TextView marquee, Runnable start) {
        screen.setContentView(marquee);
        marquee.setText("Over speed");
        marquee.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        marquee.layout(0, 0, 600, 60);
        marquee.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)));
        start.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(marquee.getAnimation());
    }
}
