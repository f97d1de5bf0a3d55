package app.ui;

import state.MutableState;
import state.ReadOnlyState;

public final class FlagHolder {

    public static final FlagHolder INSTANCE = new FlagHolder();

    public static final MutableState TRUE_HOLDER = new MutableState(Boolean.TRUE);
    /**
     * Read-only view over TRUE_HOLDER, whose initial value is true.
     */
    public static final ReadOnlyState FLAG_HOLDER = new ReadOnlyState(TRUE_HOLDER);
}
