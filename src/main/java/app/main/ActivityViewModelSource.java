/*
 * Supplies one of a ComponentActivity's three ViewModel inputs on demand, chosen by an integer
 * kind. Kinds 0 and 3 return the default factory, 1 and 4 the ViewModel store, and 2 or any other
 * number the default creation extras.
 */
package app.main;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelSource extends Lambda implements Function0 {
    public final int kind;
    public final ComponentActivity owner;

    public ActivityViewModelSource(ComponentActivity owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // No kind throws; an unknown kind falls through to the creation extras.
        switch (this.kind) {
            case 0:
                return this.owner.getDefaultViewModelProviderFactory();
            case 1:
                return this.owner.getViewModelStore();
            case 2:
                return this.owner.getDefaultViewModelCreationExtras();
            case 3:
                return this.owner.getDefaultViewModelProviderFactory();
            case 4:
                return this.owner.getViewModelStore();
            default:
                return this.owner.getDefaultViewModelCreationExtras();
        }
    }
}
