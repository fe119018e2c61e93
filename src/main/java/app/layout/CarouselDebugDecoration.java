/*
 * Draws a debug line over a carousel for each entry in items, taking the line's ends from the
 * layout manager's p bounds and using the manager's F0() flag to choose between a vertical and a
 * horizontal line.
 */
package app.layout;

public final class CarouselDebugDecoration extends androidx.recyclerview.widget.Y_2 {
    private static final int DEBUG_COLOR = -65281;
    private static final int DEBUG_END_COLOR = -16776961;
    public final android.graphics.Paint paint = new android.graphics.Paint();
    public final java.util.List items = java.util.Collections.unmodifiableList(new java.util.ArrayList());

    public CarouselDebugDecoration() {
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(DEBUG_COLOR);
    }

    @Override // androidx.recyclerview.widget.Y_2
    public final void b(android.graphics.Canvas canvas, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // The stroke width is reread from the keyline width dimension on every draw, replacing the
        // 5-pixel width set in the constructor.
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(com.google.android.material.R.dimen.m3_carousel_debug_keyline_width));
        java.util.Iterator it = this.items.iterator();
        while (it.hasNext()) {
            it.next();
            // Blend the two debug colors at fraction 0
            float fraction = 0.0f;
            // With fraction 0 the inverse is 1, so each channel below equals DEBUG_COLOR's own
            // channel and DEBUG_END_COLOR adds nothing; the paint ends up as DEBUG_COLOR.
            float inverse = 1.0f - fraction;
            this.paint.setColor(android.graphics.Color.argb(
                    (int) (android.graphics.Color.alpha(DEBUG_END_COLOR) * fraction + android.graphics.Color.alpha(DEBUG_COLOR) * inverse),
                    (int) (android.graphics.Color.red(DEBUG_END_COLOR) * fraction + android.graphics.Color.red(DEBUG_COLOR) * inverse),
                    (int) (android.graphics.Color.green(DEBUG_END_COLOR) * fraction + android.graphics.Color.green(DEBUG_COLOR) * inverse),
                    (int) (android.graphics.Color.blue(DEBUG_END_COLOR) * fraction + android.graphics.Color.blue(DEBUG_COLOR) * inverse)));
            // When F0() is true the line runs down x = 0 from p.getPadding() to p.getEndBound();
            // otherwise it runs along y = 0 from p.getStartBound() to p.getEndLimit().
            if (((com.google.android.material.carousel.CarouselLayoutManager) recyclerView.getLayoutManager()).F0()) {
                canvas.drawLine(0.0f, ((com.google.android.material.carousel.CarouselLayoutManager) recyclerView.getLayoutManager()).p.getPadding(), 0.0f, ((com.google.android.material.carousel.CarouselLayoutManager) recyclerView.getLayoutManager()).p.getEndBound(), this.paint);
            } else {
                canvas.drawLine(((com.google.android.material.carousel.CarouselLayoutManager) recyclerView.getLayoutManager()).p.getStartBound(), 0.0f, ((com.google.android.material.carousel.CarouselLayoutManager) recyclerView.getLayoutManager()).p.getEndLimit(), 0.0f, this.paint);
            }
        }
    }
}
