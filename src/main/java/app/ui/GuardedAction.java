package app.ui;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Runs a block. Modes 0 and 1 return the unit value; any other mode returns the block's result as
 * a List.
 */
public final class GuardedAction extends a1.h_2 implements Z0.a_2 {
    public final int mode;
    public final Z0.a_2 block;

    public GuardedAction(Z0.a_2 block, int i) {
        super(0);
        this.mode = i;
        this.block = block;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0: {
                block.a();
                return N0.i_2.a;
            }
            case 1: {
                block.a();
                return N0.i_2.a;
            }
            default: {
                List result;
                try {
                    result = (List) block.a();
                } catch (Exception t) {
                    // the block may throw this checked exception without declaring it
                    if (!(t instanceof SSLPeerUnverifiedException)) {
                        throw t;
                    }
                    result = O0.r_2.d;
                }
                return result;
            }
        }
    }
}
