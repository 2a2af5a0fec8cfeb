package app.caselist.listeners;

import app.function.BlockAction;
import app.lambda.LambdaImpl;
import app.unit.UnitValue;

/**
 * The constructor argument is ignored, so both shared instances behave identically.
 */
public final class UnitSupplier extends LambdaImpl implements BlockAction {
    public static final UnitSupplier UNIT_SUPPLIER = new UnitSupplier(1);
    public static final UnitSupplier UNIT_SUPPLIER_ALT = new UnitSupplier(2);

    public UnitSupplier(int i) {
        super(0);
    }

    @Override // app.function.BlockAction
    public final Object invoke() {
        return UnitValue.INSTANCE;
    }
}
