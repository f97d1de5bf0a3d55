/*
 * Opens a dialog with the picked image as a square preview and runs upload only when the confirm
 * button is pressed; cancel just closes the dialog.
 */
package app.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

/**
 * Shows the picked avatar (a data URL) before it is uploaded; the upload runs only on confirm.
 */
public final class AvatarConfirm {
    private AvatarConfirm() {
    }

    public static void show(Context context, String dataUrl, Function0 upload) {
        // Everything after the first comma is decoded as Base64; without a comma, indexOf gives
        // -1, so the whole string is decoded.
        byte[] bytes = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
        ImageView preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preview.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        // 160 dp in pixels, truncated: at density 3 the preview is 480 by 480 pixels.
        int size = (int) (context.getResources().getDisplayMetrics().density * 160);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(17);
        box.addView(preview, new LinearLayout.LayoutParams(size, size));
        AlertBuilder builder = new AlertBuilder(context);
        builder.setTitle("换成这张头像？");
        builder.customView = box;
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("使用", (dialog, which) -> upload.invoke());
        builder.show();
    }
}
