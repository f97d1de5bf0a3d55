/*
 * A single process-wide Boolean flag that starts as true; TRUE_HOLDER is the writable flow and
 * FLAG_HOLDER its read-only view for collectors.
 */
package app.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlagHolder {

    public static final FlagHolder INSTANCE = new FlagHolder();

    public static final MutableStateFlow TRUE_HOLDER = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public static final StateFlow FLAG_HOLDER = FlowKt.asStateFlow(TRUE_HOLDER);
}
