/*
 * Handles button and list-item clicks for several dialogs in one class: the int kind given at
 * construction picks a branch, and that branch casts target and argument to the types it expects.
 * Most branches launch a coroutine on the owning activity's lifecycle scope, so the work stops if
 * that lifecycle is destroyed. Branches 7 and 6 use the clicked index to choose between actions.
 * The others ignore it. A kind outside 0 to 9 matches no case, and the click does nothing.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import app.binding.DetailBinding;

import com.dy.app.FavFoldersActivity;
import com.dy.app.HonorStrip;
import com.dy.app.LeaderboardActivity;
import com.dy.app.MainActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateDetailActivity;

import runtime.Checks;

import app.common.Session;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import java.util.List;

import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch in onClick and must agree with the runtime types of target and
     * argument, or the casts there throw ClassCastException.
     */
    public final int kind;
    /**
     * Usually the screen or view that owns the dialog, but for kind 1 it is the EditText whose
     * text is read.
     */
    public final Object target;
    /**
     * Per-dialog payload such as an item, a JSON template, a list or a callback; kind 2 casts it
     * to String with no null check.
     */
    public final Object argument;

    public DialogClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // kind selects which dialog's button handling runs
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 9: {
                StudioActivity this$0 = (StudioActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                StudioActivity c = (StudioActivity) argument;
                Checks.checkNotNullParameter("$c", c);
                // Both target and argument are StudioActivity here, and both are handed to the
                // cache-clearing coroutine.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CacheClearCoroutineKt.clearCache(this$0, c, cont));
                return;
            }
            case 8: {
                StudioActivity this$0 = (StudioActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                StudioItem it = (StudioItem) argument;
                Checks.checkNotNullParameter("$it", it);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> StudioReloadCoroutineKt.reloadStudio(this$0, it, cont));
                return;
            }
            case 7: {
                StudioActivity this$0 = (StudioActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                StudioSlot studioSlot = (StudioSlot) argument;
                Checks.checkNotNullParameter("$slot", studioSlot);
                // Index 0 is the first entry of a two-choice list dialog; any other index, such as
                // 1, opens the picker instead of the wardrobe dialog.
                if (which == 0) {
                    this$0.showWardrobeDialog(studioSlot, null);
                    return;
                } else {
                    this$0.launchPicker(studioSlot, null);
                    return;
                }
            }
            case 6: {
                StudioActivity this$0 = (StudioActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                JSONObject templateJson = (JSONObject) argument;
                Checks.checkNotNullParameter("$t", templateJson);
                // Index 0 opens the template's detail screen, index 1 with an editable prompt
                // refills the text field from getPrompt(), and every other case resets the studio
                // state.
                if (which != 0) {
                    if (which == 1 && this$0.isPromptEditable()) {
                        // The binding must be set up before this dialog can be answered; when it
                        // is null, the helper is called to report the uninitialised property.
                        DetailBinding detailBinding = this$0.binding;
                        if (detailBinding == null) {
                            Checks.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        String prompt = this$0.getPrompt();
                        EditText signText = (EditText) detailBinding.thirteenthText;
                        signText.setText(prompt);
                        return;
                    }
                    // This clears the prompt text so it does not survive the reset below; a
                    // non-editable prompt is left as it is.
                    if (this$0.isPromptEditable()) {
                        DetailBinding detailBinding2 = this$0.binding;
                        if (detailBinding2 == null) {
                            Checks.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        ((EditText) detailBinding2.thirteenthText).setText("");
                    }
                    // Template, play, grouped materials, quote and error are all dropped so the
                    // reload starts with no leftover selection.
                    this$0.template = null;
                    this$0.currentPlay = null;
                    this$0.groupedMaterials.clear();
                    this$0.cachedQuote = null;
                    this$0.lastError = "";
                    // fall back to the catalog's first job when none is selected
                    StudioJob studioJob = this$0.selectedTemplate;
                    if (studioJob == null) {
                        StudioConfig studioConfig = this$0.catalog;
                        if (studioConfig != null) {
                            List jobs = studioConfig.jobs;
                            if (jobs != null) {
                                studioJob = (StudioJob) CollectionsKt.firstOrNull(jobs);
                            }
                        }
                    }
                    if (studioJob != null) {
                        // The selection is cleared before selectJob receives the same job, so
                        // selectJob starts from no selection.
                        this$0.selectedTemplate = null;
                        this$0.selectJob(studioJob);
                    }
                    // The reload runs even when no job was found, for example when the catalog is
                    // null or has no jobs.
                    this$0.reload();
                    return;
                }
                // org.json's optString returns an empty string for a missing id, so the detail
                // screen is still opened, with an empty tplId extra.
                String tplId = templateJson.optString("id");
                Checks.checkNotNullExpressionValue("optString(...)", tplId);
                this$0.startActivity(new Intent(this$0, TemplateDetailActivity.class).putExtra("tplId", tplId));
                return;
            }
            case 5: {
                StudioActivity this$0 = (StudioActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                List group = (List) argument;
                Checks.checkNotNullParameter("$g", group);
                // The whole group list goes to the batch-delete coroutine in one call, not one
                // launch per item.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> StudioBatchDeleteCoroutineKt.batchDeleteStudio(group, this$0, cont));
                return;
            }
            case 4: {
                MainActivity this$0 = (MainActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                FeedItem videoItem = (FeedItem) argument;
                Checks.checkNotNullParameter("$p", videoItem);
                // The feed item and the activity are captured by FeedItemCoroutine, which runs on
                // MainActivity's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedItemCoroutine(videoItem, this$0, null));
                return;
            }
            case 3: {
                HonorStrip this$0 = (HonorStrip) target;
                Checks.checkNotNullParameter("this$0", this$0);
                String lbBoard = (String) argument;
                Checks.checkNotNullParameter("$lbBoard", lbBoard);
                // The view's own context opens the leaderboard, so this branch needs no activity
                // reference.
                Context context = this$0.getContext();
                Checks.checkNotNullExpressionValue("getContext(...)", context);
                Screens.openLeaderboard(context, lbBoard);
                return;
            }
            case 2: {
                FavFoldersActivity this$0 = (FavFoldersActivity) target;
                Checks.checkNotNullParameter("this$0", this$0);
                // The folder id string is passed unchecked and may be null when the dialog was
                // built without one.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteFavFolderJob((String) argument, this$0, null));
                return;
            }
            case 1: {
                EditText editText = (EditText) target;
                Checks.checkNotNullParameter("$input", editText);
                Function1 onOk = (Function1) argument;
                Checks.checkNotNullParameter("$onOk", onOk);
                // Surrounding whitespace is removed first: "  name " becomes "name", while "   "
                // becomes empty and onOk is not called.
                String trimmed = StringsKt.trim(editText.getText().toString()).toString();
                if (trimmed.length() > 0) {
                    onOk.invoke(trimmed);
                    return;
                }
                return;
            }
            case 0: {
                CommentSection this$0 = (CommentSection) target;
                Checks.checkNotNullParameter("this$0", this$0);
                CommentItem commentItem = (CommentItem) argument;
                Checks.checkNotNullParameter("$c", commentItem);
                // Launched on the section's activity lifecycle scope, so the report coroutine is
                // bound to that activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportSubmitter(commentItem, this$0, null));
                return;
            }
            /* Library copy, served by androidx.media3.ui.TrackSelectionDialogBuilder (its dialog's OK button):
            default: {
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) target, (TrackSelectionView) argument, dialog, which);
                return;
            }
            */
        }
    }
}
