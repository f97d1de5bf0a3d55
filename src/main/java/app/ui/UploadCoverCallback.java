/*
 * Callback that receives a picked Uri and starts its upload: it marks the shared upload state as
 * uploading with an empty value, shows the busy text on statusView and disables it, then launches
 * TokenRefresher in the activity's lifecycle scope with the Uri, file name, media type and both
 * views.
 */
package app.ui;

import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.dy.app.TemplateDetailActivity;

public final class UploadCoverCallback extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function1 {
    public final FormFields uploadState;
    public final TextView statusView;
    public final TemplateDetailActivity activity;
    public final String fileName;
    public final int mediaType;
    public final TextView progressView;

    /**
     * Parameter order differs from field order: view becomes statusView and tv becomes
     * progressView.
     */
    public UploadCoverCallback(int mediaType, FormFields uploadState, TextView view, TextView tv, TemplateDetailActivity activity, String fileName) {
        super(1);
        this.uploadState = uploadState;
        this.statusView = view;
        this.activity = activity;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.progressView = tv;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a Uri; anything else throws ClassCastException here.
        Uri uri = (Uri) value;
        uploadState.uploading = true;
        uploadState.value = "";
        statusView.setText("上传中…");
        statusView.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TokenRefresher(activity, uri, fileName, mediaType, uploadState, progressView, statusView, null));
        return Unit.INSTANCE;
    }
}
