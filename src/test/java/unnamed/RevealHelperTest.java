/*
 * Robolectric tests of RevealHelper's drawing order and of how it stores the reveal radius, using
 * a small view that draws only through the helper. RevealView hands draw to the helper and records
 * when the helper calls back for the content. The drawable and a Canvas subclass record the other
 * two layers, the canvas only for drawRect calls made with the helper's own scrim paint. Every
 * record goes into the calls list of the test instance, which JUnit creates fresh for each test,
 * so each list starts empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RevealHelperTest {
    private final List<String> calls = new ArrayList<>();

    /** A view that draws itself through its RevealHelper, as a reveal view does. */
    private class RevealView extends View implements RevealHelper.RevealDelegate {
        /**
         * The helper is created with the view as its delegate, so it calls drawContent back for
         * the view's own layer.
         */
        final RevealHelper helper = new RevealHelper(this);

        RevealView(Context context) {
            super(context);
            // Laying the view out at 100 by 100 gives it the corner (100, 100) that the radius
            // test measures against. Without this, width and height would be 0.
            layout(0, 0, 100, 100);
        }

        @Override
        public void draw(Canvas canvas) {
            helper.draw(canvas);
        }

        @Override
        public void drawContent(Canvas canvas) {
            calls.add("content");
        }
    }

    private RevealView viewWithScrimAndDrawable() {
        RevealView view = new RevealView(RuntimeEnvironment.getApplication());
        // Sets a half-transparent black scrim, with ARGB alpha 0x80. The canvas below counts it
        // only when it is painted with mScrimPaint.
        view.helper.setScrimColor(0x80000000);
        ColorDrawable drawable = new ColorDrawable(0xffff0000) {
            @Override
            public void draw(Canvas canvas) {
                // Records the call instead of painting, so the order of layers can be checked
                // without reading pixels.
                calls.add("drawable");
            }
        };
        drawable.setBounds(0, 0, 20, 20);
        view.helper.setDrawable(drawable);
        return view;
    }

    private Canvas recordingCanvas(RevealView view) {
        return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                // The paint is compared by identity, so only rectangles painted with the helper's
                // scrim paint count. Other drawRect calls are skipped, and this override draws
                // nothing to the bitmap.
                if (paint == view.helper.mScrimPaint) {
                    calls.add("scrim");
                }
            }
        };
    }

    @Test
    public void drawsContentThenScrimThenDrawable() {
        assertEquals(2, RevealHelper.strategy); // API 21 and up: circular reveal, no clipping
        RevealView view = viewWithScrimAndDrawable();
        // A centre of (50, 50) with radius 10 is well short of the furthest corner, about 70.7
        // away, so the view is mid-reveal.
        view.helper.setRevealInfo(new CircularRevealWidget.RevealInfo(50, 50, 10));

        view.draw(recordingCanvas(view));

        assertEquals(List.of("content", "scrim", "drawable"), calls);
    }

    @Test
    public void withoutRevealInfoOrScrimColorOnlyTheContentIsDrawn() {
        RevealView view = viewWithScrimAndDrawable();
        // With no reveal info set, the test expects the content and the scrim but not the
        // drawable.
        view.draw(recordingCanvas(view));
        assertEquals(List.of("content", "scrim"), calls);

        calls.clear();
        // A scrim color of 0 removes the scrim layer, leaving only the content.
        view.helper.setScrimColor(0);
        view.draw(recordingCanvas(view));
        assertEquals(List.of("content"), calls);
    }

    @Test
    public void radiusReachingTheFurthestCornerIsStoredAsFullyRevealed() {
        RevealView view = viewWithScrimAndDrawable();
        // From (0, 0), the furthest corner of the 100 by 100 view is (100, 100), about 141.42
        // away. A radius of 200 reaches past it, so the helper stores Float.MAX_VALUE and reports
        // that it is not revealing.
        view.helper.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 200));

        assertEquals(Float.MAX_VALUE, view.helper.mRevealInfo.radius, 0f);
        assertFalse(view.helper.isRevealing());
        // The copy handed out carries the real radius: the distance to the corner (100, 100).
        assertEquals((float) Math.hypot(100, 100), view.helper.getRevealInfo().radius, 0.001f);

        // A radius of 100 falls short of 141.42, so it is stored unchanged.
        view.helper.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 100));
        assertEquals(100f, view.helper.mRevealInfo.radius, 0f);
    }
}
