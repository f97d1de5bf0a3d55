/*
 * Runs one action on a studio item, chosen by kind: 0 downloads it, 1 loads its template, 2 and 3
 * call restoreJob with false and true, and any other kind asks for confirmation before deleting.
 */
package app.ui;

import com.dy.app.StudioActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StudioActionTask extends Lambda implements Function0 {
    public final int kind;
    public final StudioActivity activity;
    public final StudioItem item;

    public StudioActionTask(int kind, StudioItem item, StudioActivity activity) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        StudioItem item = this.item;
        StudioActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.downloadItem(item);
                return unit;
            case 1:
                String str = item.template;
                activity.loadTemplate(str);
                return unit;
            case 2:
                // Kinds 2 and 3 differ only in the boolean passed to restoreJob.
                StudioActivity.restoreJob(activity, item, false);
                return unit;
            case 3:
                StudioActivity.restoreJob(activity, item, true);
                return unit;
            default:
                AlertBuilder alertBuilder = new AlertBuilder(activity);
                alertBuilder.title = "删掉这条视频？";
                // The extra note is added only when processId is non-empty. With an empty
                // processId, the message is just the first sentence.
                String extraText = item.processId.length() > 0 ? "\n\n（已经发布到社区的作品不受影响）" : "";
                alertBuilder.setMessage("手机里存的那份也会一起删掉，删了就找不回来了。" + extraText);
                // The delete action sits on the negative button, with DialogClickListener kind 8.
                // Cancel does nothing.
                alertBuilder.setNegativeButton("删除", new DialogClickListener(activity, 8, item));
                alertBuilder.setPositiveButton("取消", null);
                alertBuilder.show();
                return unit;
        }
    }
}
