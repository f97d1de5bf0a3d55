/*
 * A single click handler for StudioActivity that picks one of many behaviours from an action code
 * fixed at construction. Actions include closing, showing the parameter dialog, confirming a price
 * quote, showing the material requirements, opening the media picker, sliding in the job panel,
 * picking a template or job, and the storage settings dialog. Each branch reads the activity's
 * shared fields, such as catalog, template, cachedQuote, gemCount, resolution and durationSeconds.
 * Where a branch needs a fresh price or panel state, it calls back into the activity for it. Codes
 * 0 to 15 are matched explicitly, and every other code falls through to showing progress.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.binding.DetailBinding;

import com.dy.app.MemberActivity;
import com.dy.app.PhotoActivity;
import com.dy.app.R;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateCenterActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import a1.g_2;
import kotlin.text.StringsKt;

public final class StudioClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Codes 12 and 15 do the same thing, and so do the two
     * hidePanel-based codes apart from the extra reload.
     */
    public final int action;
    public final StudioActivity activity;

    public StudioClickListener(StudioActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        StudioActivity this$0 = this.activity;
        switch (this.action) {
            case 0:
                g_2.e("this$0", this$0);
                this$0.finish();
                return;
            case 1:
                g_2.e("this$0", this$0);
                // The parameter dialog is built only when both an active template and the catalog
                // exist. Otherwise the click does nothing.
                StudioShape activeTemplate = this$0.getActiveTemplate();
                if (activeTemplate != null) {
                    StudioConfig studioConfig = this$0.catalog;
                    if (studioConfig == null) {
                        return;
                    }
                    LinearLayout linearLayout = new LinearLayout(this$0);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(this$0.dp(14), 0, this$0.dp(14), this$0.dp(8));
                    final Dialog dialogCreatePreviewDialog = this$0.createPreviewDialog("参数", linearLayout);
                    List filteredItems = this$0.getFilteredItems();
                    // An empty filtered list means no duration fits the reference video. In that
                    // case the dialog explains this, using the template's shortest duration,
                    // instead of offering a duration row.
                    boolean zIsEmpty = filteredItems.isEmpty();
                    List list = activeTemplate.durations;
                    if (zIsEmpty) {
                        StringBuilder sb = new StringBuilder("参考视频太短了，比最短的档位（");
                        sb.append(CollectionsKt.minOrNull((Iterable<Integer>) list));
                        sb.append(" 秒）还短，换一段长一点的。");
                        linearLayout.addView(this$0.makeLabel(sb.toString(), 13.0f, R.color.text_main));
                    } else {
                        StringBuilder sb2 = new StringBuilder("时长");
                        // The note is added only when filtering dropped some durations. For
                        // example, durations [5, 10, 15] filtered to [5, 10] gives 2 < 3, so the
                        // length limit is mentioned.
                        sb2.append(filteredItems.size() < list.size() ? "（不能超过参考视频的长度）" : "");
                        final String string = sb2.toString();
                        // Each allowed duration becomes a pair of value and label, for example 10
                        // becomes ("10", "10 秒"). The row preselects the entry whose value equals
                        // the current durationSeconds as text.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(filteredItems, 10));
                        Iterator it = filteredItems.iterator();
                        while (it.hasNext()) {
                            int iIntValue = ((Number) it.next()).intValue();
                            arrayList.add(new Pair(String.valueOf(iIntValue), iIntValue + " 秒"));
                        }
                        final String string2 = String.valueOf(this$0.durationSeconds);
                        // Each tag row gets its own handler code on the activity: 0 for duration,
                        // 1 for resolution, 2 for aspect.
                        final StudioInputHandler studioInputHandler = new StudioInputHandler(this$0, 0);
                        StudioActivity.addTagRow(linearLayout, this$0, string, arrayList, string2, studioInputHandler);
                    }
                    final String string3 = "清晰度";
                    final ArrayList activeClips = this$0.getActiveClips();
                    final String str2 = this$0.resolution;
                    final StudioInputHandler studioInputHandler2 = new StudioInputHandler(this$0, 1);
                    StudioActivity.addTagRow(linearLayout, this$0, string3, activeClips, str2, studioInputHandler2);
                    // The aspect row appears only when the template lists aspects. An empty list
                    // means the ratio is fixed, so a note is shown instead.
                    if (!activeTemplate.aspects.isEmpty()) {
                        final String string4 = "画面比例";
                        final List listList = activeTemplate.aspects;
                        final String str3 = this$0.aspect;
                        final StudioInputHandler studioInputHandler3 = new StudioInputHandler(this$0, 2);
                        StudioActivity.addTagRow(linearLayout, this$0, string4, listList, str3, studioInputHandler3);
                    } else {
                        TextView textViewMakeLabel = this$0.makeLabel("画面比例：这个玩法固定，不用选", 12.0f, R.color.text_mid);
                        textViewMakeLabel.setPadding(0, this$0.dp(10), 0, 0);
                        linearLayout.addView(textViewMakeLabel);
                    }
                    TextView textViewMakeLabel2 = this$0.makeLabel("时长越长、清晰度越高越贵，选好之后右下角会显示价格。", 12.0f, R.color.text_mid);
                    textViewMakeLabel2.setPadding(0, this$0.dp(12), 0, 0);
                    linearLayout.addView(textViewMakeLabel2);
                    dialogCreatePreviewDialog.show();
                    return;
                }
                return;
            case 2:
                g_2.e("this$0", this$0);
                // A non-null hint names a missing input. It is shown as a toast, and no price
                // check is made.
                String missingHint = this$0.getMissingHint();
                if (missingHint != null) {
                    this$0.showToast(missingHint);
                    return;
                }
                JSONObject jSONObject = this$0.cachedQuote;
                if (jSONObject != null) {
                    // A missing expiresAt reads as 0, so such a quote always counts as expired and
                    // takes the refresh path below.
                    long jOptLong = jSONObject.optLong("expiresAt");
                    // The quote has to stay valid for at least another 10 seconds
                    if (jOptLong >= System.currentTimeMillis() + 10000) {
                        int iOptInt = jSONObject.optInt("cost");
                        int i4 = this$0.gemCount;
                        // A negative gemCount is treated as an unknown balance and skips the
                        // balance check. For example, a gemCount of 30 against a cost of 50 opens
                        // the insufficient-points dialog instead.
                        if (i4 < 0 || i4 >= iOptInt) {
                            // Show the label of the chosen resolution, falling back to its raw value
                            StudioConfig studioConfig2 = this$0.catalog;
                            if (studioConfig2 != null) {
                                // Looks up the first (value, label) pair whose value equals the
                                // current resolution. If there is no catalog, no list or no match,
                                // the raw resolution string is used instead.
                                Iterable iterable = studioConfig2.resolutions;
                                if (iterable != null) {
                                    Iterator it2 = iterable.iterator();
                                    Object next;
                                    while (true) {
                                        if (!it2.hasNext()) {
                                            next = null;
                                            break;
                                        }
                                        next = it2.next();
                                        if (g_2.a(((Pair) next).getFirst(), this$0.resolution)) {
                                            break;
                                        }
                                    }
                                    Pair pair = (Pair) next;
                                    if (pair == null || (str = (String) pair.getSecond()) == null) {
                                        str = this$0.resolution;
                                    }
                                } else {
                                    str = this$0.resolution;
                                }
                            } else {
                                str = this$0.resolution;
                            }
                            JSONObject jSONObject2 = this$0.template;
                            // With a template applied, only its title, prefixed with a puzzle
                            // icon, is shown. Otherwise the labels of the selected job and preset
                            // are used, and either one is dropped when it is not selected.
                            List listListOf = jSONObject2 != null ? CollectionsKt.listOf("🧩 " + jSONObject2.optString("title")) : ArraysKt.filterNotNull(new String[]{this$0.selectedTemplate != null ? this$0.selectedTemplate.label : null, this$0.selectedPreset != null ? this$0.selectedPreset.label : null});
                            StringBuilder sb3 = new StringBuilder();
                            // Joins every part with " · ", for example "Job A · Preset B · 10 秒 ·
                            // 720P", followed by the cost lines.
                            sb3.append(CollectionsKt.joinToString(CollectionsKt.plus(listListOf, (Iterable) CollectionsKt.listOf(new String[]{this$0.durationSeconds + " 秒", str})), " · ", "", "", -1, "...", null));
                            sb3.append("\n\n将扣 ");
                            sb3.append(iOptInt);
                            sb3.append(" 积分");
                            int i5 = this$0.gemCount;
                            // The current balance is shown only when it is known, that is when it
                            // is zero or more.
                            sb3.append(i5 >= 0 ? "（当前 " + i5 + "）" : "");
                            sb3.append("\n生成失败会自动退回。");
                            AlertBuilder alertBuilder = new AlertBuilder(this$0);
                            alertBuilder.title = "确认生成";
                            alertBuilder.setMessage(sb3.toString());
                            // The confirm action sits on the negative button and gets the quote
                            // and its cost. The cancel label sits on the positive button with no
                            // listener, so it only closes the dialog.
                            alertBuilder.setNegativeButton("确认生成", new QuoteDialogClickListener(this$0, jSONObject, iOptInt));
                            alertBuilder.setPositiveButton("再想想", null);
                            alertBuilder.show();
                            return;
                        }
                        this$0.showInsufficientPointsDialog(iOptInt, i4);
                        return;
                    }
                }
                // Reached when there is no cached quote or it expires within 10 seconds. lastError
                // is cleared before a new quote is requested, and the user is asked to tap again.
                this$0.lastError = "";
                this$0.refreshQuote();
                this$0.showToast("正在重新算价格，稍等一下再点");
                return;
            case 3:
                g_2.e("this$0", this$0);
                // Builds one text block per slot of the active template. With no active template
                // the click does nothing.
                StudioShape activeTemplate2 = this$0.getActiveTemplate();
                if (activeTemplate2 != null) {
                    StringBuilder sb4 = new StringBuilder();
                    Iterator it3 = activeTemplate2.slots.iterator();
                    while (it3.hasNext()) {
                        StudioSlot item = (StudioSlot) it3.next();
                        sb4.append("【");
                        sb4.append(item.label);
                        sb4.append("】");
                        // A positive min makes the slot required, shown as a range only when max
                        // exceeds min. For example, min 1 and max 3 give "必传 1~3 个", and min 2 and
                        // max 2 give "必传 2 个".
                        if (item.min > 0) {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(item.min);
                            sb5.append(item.max > item.min ? "~" + item.max : "");
                            str = "必传 " + sb5.toString() + " 个";
                        } else if (item.hasDefault) {
                            str = "可不传（会用默认的）";
                        } else {
                            str = "选填";
                        }
                        sb4.append(str);
                        sb4.append("\n");
                        String tips = item.tips;
                        // Tips are added, trimmed, only when they are non-empty, so slots without
                        // tips get no extra line.
                        if (tips.length() > 0) {
                            sb4.append(StringsKt.trim(tips).toString());
                            sb4.append("\n");
                        }
                        sb4.append("\n");
                    }
                    int i7 = activeTemplate2.minAssets;
                    if (i7 > 0) {
                        sb4.append("至少要放 " + i7 + " 个素材。\n");
                    }
                    // The text stays empty only when there are no slots and minAssets is 0 or
                    // less. In that case no dialog is shown.
                    if (sb4.length() == 0) {
                        return;
                    }
                    AlertBuilder alertBuilder2 = new AlertBuilder(this$0);
                    alertBuilder2.title = "素材要求";
                    // Trimming removes the blank lines that every slot block leaves at the end.
                    alertBuilder2.setMessage(StringsKt.trim(sb4.toString()).toString());
                    alertBuilder2.setNegativeButton("知道了", null);
                    alertBuilder2.show();
                    return;
                }
                return;
            case 4:
                g_2.e("this$0", this$0);
                this$0.refreshMaterialChips();
                return;
            case 5:
                g_2.e("this$0", this$0);
                // The current description travels with the picker intent as the draft, together
                // with the returnToStudio flag. The result then comes back through
                // pickMediaLauncher.
                String draft = this$0.descriptionText;
                Intent intentPutExtra = new Intent(this$0, (Class<?>) PhotoActivity.class).putExtra("screen", "studio");
                this$0.pickMediaLauncher.launch(intentPutExtra.putExtra("returnToStudio", true).putExtra("photoStudioDraft", draft));
                return;
            case 6:
                g_2.e("this$0", this$0);
                // The job list is rendered before the panel is shown, so it appears already
                // filled.
                this$0.renderJobs();
                DetailBinding detailBinding = this$0.binding;
                // Each binding read stops the click with an exception when the binding is not set,
                // before any further view change.
                if (detailBinding == null) {
                    g_2.h("b");
                    throw null;
                }
                ((FrameLayout) detailBinding.sixthView).setVisibility(0);
                DetailBinding detailBinding2 = this$0.binding;
                if (detailBinding2 == null) {
                    g_2.h("b");
                    throw null;
                }
                // Slide the panel in from the left
                float f = -(float) this$0.dp(300);
                ((LinearLayout) detailBinding2.firstLayout).setTranslationX(f);
                // Animates the panel from its offset of 300 dp to the left back to 0 over 180 ms.
                DetailBinding detailBinding3 = this$0.binding;
                if (detailBinding3 == null) {
                    g_2.h("b");
                    throw null;
                }
                ((LinearLayout) detailBinding3.firstLayout).animate().translationX(0.0f).setDuration(180L).start();
                return;
            case 7:
                g_2.e("this$0", this$0);
                this$0.hidePanel();
                return;
            case 8:
                g_2.e("this$0", this$0);
                this$0.reload();
                return;
            case 9:
                g_2.e("this$0", this$0);
                this$0.hidePanel();
                // Hides the panel before reloading, whereas code 8 reloads with the panel left as
                // it is.
                this$0.reload();
                return;
            case 10:
                g_2.e("this$0", this$0);
                this$0.startActivity(new Intent(this$0, (Class<?>) MemberActivity.class).putExtra("mode", "credits"));
                return;
            case 11:
                g_2.e("this$0", this$0);
                // When a template is applied, a menu for that template is shown instead of the job
                // picker.
                JSONObject jSONObject3 = this$0.template;
                if (jSONObject3 != null) {
                    AlertBuilder alertBuilder3 = new AlertBuilder(this$0);
                    alertBuilder3.setTitle("模板「" + jSONObject3.optString("title") + "」");
                    // The restore entry exists only when the prompt is editable. So position 1
                    // names a different action in each list, and the handler with code 6 receives
                    // the template to act on.
                    alertBuilder3.setItems(this$0.isPromptEditable() ? new String[]{"📄  看模板详情", "↺  恢复作者原来的提示词", "↩️  退出模板，自己写"} : new String[]{"📄  看模板详情", "↩️  退出模板，自己写"}, new DialogClickListener(this$0, 6, jSONObject3));
                    alertBuilder3.show();
                    return;
                }
                // Without an applied template, a picker lists every job in the catalog. Without a
                // catalog the click does nothing.
                StudioConfig studioConfig3 = this$0.catalog;
                if (studioConfig3 != null) {
                    final LinearLayout linearLayout2 = new LinearLayout(this$0);
                    linearLayout2.setOrientation(1);
                    final Dialog dialogCreatePreviewDialog2 = this$0.createPreviewDialog("选择玩法", linearLayout2);
                    List<StudioJob> listList2 = studioConfig3.jobs;
                    final StudioActivity studioActivity = this$0;
                    for (final StudioJob studioJob : listList2) {
                        LinearLayout linearLayout3 = new LinearLayout(studioActivity);
                        linearLayout3.setOrientation(1);
                        linearLayout3.setPadding(studioActivity.dp(14), studioActivity.dp(12), studioActivity.dp(14), studioActivity.dp(12));
                        StudioJob studioJob2 = studioActivity.selectedTemplate;
                        // The row whose job id equals the selected job's id is highlighted. When
                        // no job is selected, the null id matches no row.
                        if (g_2.a(studioJob.id, studioJob2 != null ? studioJob2.id : null)) {
                            linearLayout3.setBackgroundResource(R.drawable.row_selected);
                        }
                        final StudioActivity studioActivity2 = this$0;
                        // The row's handler gets both the dialog and the job, so choosing a job
                        // can act on that job and close the picker.
                        linearLayout3.setOnClickListener(new MultiActionClickListener(dialogCreatePreviewDialog2, studioActivity2, studioJob, 3));
                        final String str4 = studioJob.label;
                        final int i16 = R.color.text_main;
                        linearLayout3.addView(studioActivity.makeLabel(str4, 16.0f, i16));
                        String str5 = studioJob.intro;
                        // An intro is added only when it is non-empty, and it is cut to two lines
                        // with an ellipsis.
                        if (str5.length() > 0) {
                            final int i17 = R.color.text_mid;
                            TextView textViewMakeLabel3 = studioActivity.makeLabel(str5, 12.0f, i17);
                            textViewMakeLabel3.setMaxLines(2);
                            textViewMakeLabel3.setEllipsize(TextUtils.TruncateAt.END);
                            linearLayout3.addView(textViewMakeLabel3);
                        }
                        linearLayout2.addView(linearLayout3);
                    }
                    dialogCreatePreviewDialog2.show();
                    return;
                }
                return;
            case 12:
                g_2.e("this$0", this$0);
                this$0.startActivity(new Intent(this$0, (Class<?>) TemplateCenterActivity.class).putExtra("tplMode", "hot"));
                return;
            case 13:
                g_2.e("this$0", this$0);
                this$0.showPresetDialog();
                return;
            case 14:
                g_2.e("this$0", this$0);
                LinearLayout linearLayout4 = new LinearLayout(this$0);
                linearLayout4.setOrientation(1);
                // Count and total size of the videos kept on the device
                Pair cacheStats = StudioSyncManager.getCacheStats(this$0);
                int iIntValue2 = ((Number) cacheStats.getFirst()).intValue();
                long jLongValue = ((Number) cacheStats.getSecond()).longValue();
                TextView textViewCreateLabelTextView = StudioDialogs.createLabelTextView(this$0, "已在这台手机上保存 " + iIntValue2 + " 条视频，占用 " + StudioActivity.formatBytes(jLongValue) + "。\n服务器只留 3 天，手机里这份一直在，直到你删掉或卸载 App。", 14.0f);
                textViewCreateLabelTextView.setTextColor(-5921358);
                textViewCreateLabelTextView.setLineSpacing(this$0.dp(4), 1.0f);
                textViewCreateLabelTextView.setPadding(0, 0, 0, this$0.dp(16));
                linearLayout4.addView(textViewCreateLabelTextView);
                Switch r6 = new Switch(this$0);
                r6.setText("只在 Wi-Fi 下自动保存");
                r6.setTextSize(15.0f);
                r6.setTextColor(-1);
                // The switch starts from the stored Wi-Fi-only setting, and its listener receives
                // the activity to act on changes.
                r6.setChecked(StudioSyncManager.isWifiOnly(this$0));
                r6.setPadding(0, this$0.dp(6), 0, this$0.dp(6));
                r6.setOnCheckedChangeListener(new WifiOnlyCheckListener(this$0, this$0));
                linearLayout4.addView(r6);
                TextView textViewCreateLabelTextView2 = StudioDialogs.createLabelTextView(this$0, "关着的时候，用流量也会自动保存（一条几 MB 到几十 MB）。", 12.0f);
                textViewCreateLabelTextView2.setTextColor(-5921358);
                textViewCreateLabelTextView2.setPadding(0, 0, 0, this$0.dp(18));
                linearLayout4.addView(textViewCreateLabelTextView2);
                TextView textViewCreateLabelTextView3 = StudioDialogs.createLabelTextView(this$0, "🗑  清空手机里保存的视频", 14.0f);
                textViewCreateLabelTextView3.setGravity(17);
                textViewCreateLabelTextView3.setMinHeight(this$0.dp(46));
                textViewCreateLabelTextView3.setBackground(new RippleDrawable(ColorStateList.valueOf(822083583), StudioDialogs.createRoundedBackground(this$0, -13947851, 14, false), StudioDialogs.createRoundedBackground(this$0, -1, 14, false)));
                linearLayout4.addView(textViewCreateLabelTextView3, new LinearLayout.LayoutParams(-1, -2));
                AlertBuilder alertBuilder4 = new AlertBuilder(this$0);
                alertBuilder4.title = "保存设置";
                alertBuilder4.customView = linearLayout4;
                alertBuilder4.setNegativeButton("好", null);
                // The dialog is created before the clear action's listener is attached, because
                // that listener needs the dialog instance.
                final Dialog dialogCreate = alertBuilder4.create();
                textViewCreateLabelTextView3.setOnClickListener(new MultiActionClickListener(dialogCreate, this$0, this$0, 4));
                dialogCreate.show();
                return;
            case 15:
                g_2.e("this$0", this$0);
                this$0.startActivity(new Intent(this$0, (Class<?>) TemplateCenterActivity.class).putExtra("tplMode", "hot"));
                return;
            default:
                // Any action code without its own case shows the progress view.
                g_2.e("this$0", this$0);
                this$0.showProgress();
                return;
        }
    }
}
