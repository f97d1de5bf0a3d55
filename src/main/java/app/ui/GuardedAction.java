/*
 * Runs a wrapped block, with behaviour chosen by mode. Modes 0 and 1 run it and return Unit,
 * discarding its result. Any other mode returns the block's result as a List and turns an
 * SSLPeerUnverifiedException into an empty list, so a failed peer check reads as no results while
 * every other exception still propagates.
 */
package app.ui;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuardedAction extends Lambda implements Function0 {
    public final int mode;
    public final Function0 block;

    public GuardedAction(Function0 block, int i) {
        super(0);
        this.mode = i;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                block.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                block.invoke();
                return Unit.INSTANCE;
            }
            default: {
                List result;
                try {
                    result = (List) block.invoke();
                } catch (Exception t) {
                    // the block may throw this checked exception without declaring it
                    if (!(t instanceof SSLPeerUnverifiedException)) {
                        throw t;
                    }
                    result = CollectionsKt.emptyList();
                }
                return result;
            }
        }
    }
}
