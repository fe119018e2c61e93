/*
 * Watches a view's layout and, when any of its four edges has moved, posts a DispatchRunnable of
 * type 0 carrying the carousel layout manager, so the work runs after the current layout pass
 * rather than inside it.
 */
package app.layout;

public final class CarouselLayoutChangeListener implements android.view.View.OnLayoutChangeListener {
    public final com.google.android.material.carousel.CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(com.google.android.material.carousel.CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(android.view.View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only re-run the carousel update when the bounds really changed
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new DispatchRunnable(layoutManager, 0));
        }
    }
}
