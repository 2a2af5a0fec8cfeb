/*
 * Zero-argument Kotlin function that does nothing and returns Unit. The two shared instances
 * behave identically, because the constructor argument is not stored.
 */
package app.caselist.listeners;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UnitSupplier extends Lambda implements Function0 {
    public static final UnitSupplier UNIT_SUPPLIER = new UnitSupplier(1);
    public static final UnitSupplier UNIT_SUPPLIER_ALT = new UnitSupplier(2);

    public UnitSupplier(int i) {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
