/*
 * Reports carousel edge positions read from a CarouselLayoutManager, choosing between two sets by
 * kind: kind 0 uses C(), n, D() and o, and any other kind uses E(), n, o and B(), with zero in
 * place of the side that set does not use.
 */
package app.layout;

public final class CarouselBounds {
    public final int fixedValue;
    // Selects which set of bounds the getters report
    public int kind;
    public com.google.android.material.carousel.CarouselLayoutManager manager;

    public CarouselBounds(int fixedValue) {
        this.fixedValue = fixedValue;
    }

    public CarouselBounds(com.google.android.material.carousel.CarouselLayoutManager carouselLayoutManager, int i) {
        // fixedValue becomes 0 for kind 1 and 1 for every other kind, so kind 0 gives 1.
        this(i == 1 ? 0 : 1);
        this.kind = i;
        this.manager = carouselLayoutManager;
    }

    public final int getStartBound() {
        return this.kind != 0 ? 0 : this.manager.C();
    }

    public final int getPadding() {
        return this.kind != 0 ? this.manager.E() : 0;
    }

    public final int getEndLimit() {
        return this.kind != 0 ? this.manager.n : this.manager.n - this.manager.D();
    }

    public final int getEndBound() {
        return this.kind != 0 ? this.manager.o - this.manager.B() : this.manager.o;
    }

    public final int getRange() {
        return (this.kind == 0 || !this.manager.G0()) ? 0 : this.manager.n;
    }
}
