/*
 * Forwards a tap to one of FeedAdapter2's no-argument callbacks, chosen by the mode given at
 * construction. Mode 0 calls title, 1 tag, 2 share card, 3 close, 4 play and 5 name; any other
 * value calls onBackClick.
 */
package app.ui;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final FeedAdapter2 panel;

    public PanelClickListener(FeedAdapter2 feedAdapter2, int mode) {
        this.mode = mode;
        this.panel = feedAdapter2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.panel.onTitleClick.invoke();
                return;
            }
            case 1: {
                this.panel.onTagClick.invoke();
                return;
            }
            case 2: {
                this.panel.onShareCardClick.invoke();
                return;
            }
            case 3: {
                this.panel.onCloseClick.invoke();
                return;
            }
            case 4: {
                this.panel.onPlayClick.invoke();
                return;
            }
            case 5: {
                this.panel.onNameClick.invoke();
                return;
            }
            default: {
                this.panel.onBackClick.invoke();
                return;
            }
        }
    }
}
