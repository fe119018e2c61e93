/*
 * Smooth scroller with two behaviours picked by mode: mode 0 takes its direction from a
 * CarouselLayoutManager target and returns 0 from b and c, while mode 1 works with a snap-helper
 * target, derives its d value from screen density, caps e at 100 and aims straight at the snap
 * distance once the target view is found. Every method falls back to the inherited behaviour for
 * the modes it does not handle.
 */
package app.layout;

public final class CarouselSmoothScroller extends androidx.recyclerview.widget.I_2 {
    public final int mode;
    public final Object target;

    public CarouselSmoothScroller(Object obj, android.content.Context context, int i) {
        super(context);
        this.mode = i;
        this.target = obj;
    }

    @Override // androidx.recyclerview.widget.I_2
    public android.graphics.PointF f(int i) {
        switch (this.mode) {
            case 0:
                return ((com.google.android.material.carousel.CarouselLayoutManager) this.target).a(i);
            default:
                return super.f(i);
        }
    }

    @Override // androidx.recyclerview.widget.I_2
    public float d(android.util.DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // Scales inversely with density: at 400 dpi this gives 100 / 400 = 0.25, and at
                // 200 dpi it gives 0.5.
                return 100.0F / displayMetrics.densityDpi;
            default:
                return super.d(displayMetrics);
        }
    }

    @Override // androidx.recyclerview.widget.I_2
    public int e(int i) {
        switch (this.mode) {
            case 1:
                return java.lang.Math.min(100, super.e(i));
            default:
                return super.e(i);
        }
    }

    @Override // androidx.recyclerview.widget.I_2
    public void h(android.view.View view, androidx.recyclerview.widget.k0_2 action) {
        switch (this.mode) {
            case 1:
                {
                    // Scroll straight to the snap position with a decelerating animation
                    androidx.recyclerview.widget.N_2 snapHelper = (androidx.recyclerview.widget.N_2) this.target;
                    // The snap helper's b gives the x and y distances from the view to its snap
                    // position in the recycler's layout manager.
                    int[] distances = snapHelper.b(snapHelper.a.getLayoutManager(), view);
                    int dx = distances[0];
                    int dy = distances[1];
                    // Duration is the capped e value for the larger axis distance divided by
                    // 0.3356 and rounded up; if e returns 100, that gives ceil(297.97) = 298.
                    int duration = (int) java.lang.Math.ceil(e(java.lang.Math.max(java.lang.Math.abs(dx), java.lang.Math.abs(dy))) / 0.3356);
                    // A zero duration leaves the action untouched.
                    if (duration > 0) {
                        android.view.animation.DecelerateInterpolator interpolator = this.j;
                        action.a = dx;
                        action.b = dy;
                        action.c = duration;
                        action.e = interpolator;
                        action.f = true;
                    }
                    break;
                }
            default:
                super.h(view, action);
                break;
        }
    }

    @Override // androidx.recyclerview.widget.I_2
    public int b(android.view.View view, int i) {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.b(view, i);
        }
    }

    @Override // androidx.recyclerview.widget.I_2
    public int c(android.view.View view, int i) {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.c(view, i);
        }
    }
}
