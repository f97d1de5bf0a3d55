package app.ui;

import android.view.View;

/**
 * The mode chooses the panel callback: 0 title, 1 tag, 2 share card, 3 close, 4 play, 5 name. Any
 * other value, including negatives, fires onBackClick.
 */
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
                this.panel.onTitleClick.a();
                return;
            }
            case 1: {
                this.panel.onTagClick.a();
                return;
            }
            case 2: {
                this.panel.onShareCardClick.a();
                return;
            }
            case 3: {
                this.panel.onCloseClick.a();
                return;
            }
            case 4: {
                this.panel.onPlayClick.a();
                return;
            }
            case 5: {
                this.panel.onNameClick.a();
                return;
            }
            default: {
                this.panel.onBackClick.a();
                return;
            }
        }
    }
}
