/*
 * Builds two template form dialogs and their shared view helpers, and polls the server for
 * notifications. One dialog edits an existing template and the other turns the user's own work
 * into a new one. Both read limits and choices from a JSON object and keep per-item choices in a
 * list of mutable field objects that runs parallel to the items array. The price and
 * prompt-visibility choices live in Ref holders, and the dialogs lay out a scrolling form in a
 * fixed-size window, then pass all of this state to a click listener on the confirm button. The dp
 * helpers, rounded and ripple backgrounds, text inputs and option rows are shared by both dialogs.
 * scheduleNotifyWork and checkNotifications turn server items newer than a stored timestamp into
 * system notifications.
 */
package app.ui

import com.dy.app.BaseActivity

import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dy.app.NotifyWorker
import com.dy.app.R
import com.dy.app.StudioActivity
import com.dy.app.TemplateDetailActivity
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import notifications.SocialNotifier
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object StudioDialogs {
    /** 编辑已有模板：名称、简介、标签、价格和每份素材的用法 */
    fun showEditTemplateDialog(
        activity: TemplateDetailActivity,
        template: JSONObject,
        onSaved: TemplateDetailAction,
    ) {
        // templateId is only handed to the save listener. The limits fall back to defaults when
        // the template omits them; for example, a template without "priceMax" caps the custom
        // price hint at 400.
        val templateId = template.optString("id")
        val items = template.optJSONArray("items") ?: JSONArray()
        val tagsMax = template.optInt("tagsMax", 3)
        val priceMax = template.optInt("priceMax", 400)
        val uploadMaxMb = template.optInt("uploadMaxMb", 64)

        // One FormFields is built for every index, even for entries that are not JSON objects, so
        // fields[idx] in the card loop stays aligned with items[idx]. Mode defaults to "user" and
        // value starts empty. The cards change these objects in place, and the save listener
        // receives the same list.
        val fields = (0 until items.length()).mapTo(ArrayList()) { i ->
            val obj = items.optJSONObject(i) ?: JSONObject()
            val mode = obj.optString("mode", "user")
            val show = obj.optBoolean("show")
            val note = obj.optString("note")
            FormFields().apply {
                this.type = mode
                this.enabled = show
                this.label = note
                value = ""
            }
        }
        // Copied into a mutable list because the tag chip listeners receive this same list as the
        // selected-tag set.
        val tagCount = template.optJSONArray("tags")?.length() ?: 0
        val selectedTags = (0 until tagCount).map { template.optJSONArray("tags")!!.optString(it) }.toCollection(ArrayList())

        // Holds the most recent preset price; it starts at the template's current price and only a
        // preset pick changes it.
        val priceRef = Ref.ObjectRef<Int>().apply { element = template.optInt("price") }
        // Starts from the template's stored promptShow. Only the visibility row writes it, and
        // that row is absent for fixedPrompt templates, so there the stored value passes to the
        // save listener unchanged.
        val shownRef = Ref.BooleanRef().apply { element = template.optBoolean("promptShow") }

        // Rounded root panel. The stroke width comes from dp but is never below 1px; at density
        // 0.75, 1dp truncates to 0 and is raised to 1.
        val host = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(detailDp(activity, 20), detailDp(activity, 22), detailDp(activity, 20), detailDp(activity, 18))
            background = GradientDrawable().apply {
                setColor(-15000542)
                cornerRadius = dpToPx(activity, 24).toFloat()
                val sw = dpToPx(activity, 1)
                setStroke(if (sw < 1) 1 else sw, -13289920)
            }
        }
        host.addView(createTextView(activity, "✏️ 编辑模板", 19f, -1).apply {
            setTypeface(typeface, Typeface.BOLD)
        })

        val body = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // The sentence about another admin review is dropped for official templates; the rest of
        // the notice is always shown.
        body.addView(createTextView(activity,
            "素材的份数、种类和顺序不能变（提示词里的编号靠它），提示词和样片也不能改；要改这些就重新出片、再做一个模板。" +
                (if (template.optBoolean("official")) "" else "\n改完会再给管理员看一眼。") +
                "\n改价格不影响已经解锁的人。", 12.5f, -5921358).apply {
            setPadding(0, detailDp(activity, 8), 0, 0)
        })

        body.addView(createSectionLabel(activity, "模板名称"))
        val titleInput = createTextInput(activity, "模板名称", template.optInt("titleMax", 24), false)
        titleInput.setText(template.optString("title"))
        body.addView(titleInput)

        // createIntroEditor adds its own views to body, so calling it here is what places the
        // intro between the title and the tags.
        val introInput = TemplateViews.createIntroEditor(activity, body, template)

        body.addView(createSectionLabel(activity, "标签（最多 $tagsMax 个）"))
        val allTags = template.optJSONArray("allTags") ?: JSONArray()
        val tagChips = ArrayList<TextView>()
        for (i in 0 until allTags.length()) {
            val obj = allTags.optJSONObject(i) ?: continue
            val tid = obj.optString("id")
            // A chip starts selected when its id is already in selectedTags; its toggle listener
            // gets the shared list, the id and tagsMax.
            val chip = TemplateViews.createLabelView(activity, obj.optString("label"), tid in selectedTags, IndexedSentinel.constant3)
            chip.setOnClickListener(TagToggleClickListener(selectedTags, tid, tagsMax, activity, chip, 0))
            tagChips.add(chip)
        }
        // 标签分行排开
        for (row in tagChips.chunked(4)) {
            val line = LinearLayout(activity)
            line.setPadding(0, 0, 0, detailDp(activity, 6))
            for (chip in row as List<TextView>) {
                line.addView(chip)
            }
            body.addView(line)
        }

        body.addView(createSectionLabel(activity, "解锁价"))
        val prices = template.optJSONArray("prices")
        // Uses the server's price list when present, otherwise a fixed ladder of five presets.
        val priceOptions: List<Int> = if (prices != null) {
            (0 until prices.length()).map { prices.optInt(it) }
        } else {
            listOf(0, 2, 4, 8, 16)
        }
        // A price that is not a preset is treated as custom. With the default ladder and a price
        // of 5, "自定" is preselected, the input is shown and "5" is prefilled.
        val presetPrice = priceRef.element in priceOptions
        val customPriceInput = createTextInput(activity, "1~" + priceMax + " 之间的整数", 4, true)
        customPriceInput.visibility = if (presetPrice) View.GONE else View.VISIBLE
        if (!presetPrice) {
            customPriceInput.setText(priceRef.element.toString())
        }
        // Option ids are price strings plus "-1" for custom. A preset writes priceRef and hides
        // the input; choosing custom only reveals the input and leaves priceRef at its last
        // preset, so the save listener gets both. A non-numeric id falls back to 0.
        body.addView(createOptionRow(activity,
            priceOptions.map { it.toString() to if (it == 0) "免费" else "$it 积分" } + listOf("-1" to "自定"),
            if (presetPrice) priceRef.element.toString() else "-1") { id ->
            if (id == "-1") {
                customPriceInput.visibility = View.VISIBLE
            } else {
                customPriceInput.visibility = View.GONE
                priceRef.element = id.toIntOrNull() ?: 0
            }
        })
        body.addView(customPriceInput, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = detailDp(activity, 8) })

        // The visibility question only appears when the prompt is not fixed.
        if (!template.optBoolean("fixedPrompt")) {
            body.addView(createSectionLabel(activity, "提示词给不给解锁的人看？"))
            body.addView(createOptionRow(activity,
                listOf("0" to "不公开", "1" to "公开给解锁的人"), if (shownRef.element) "1" else "0") {
                shownRef.element = it == "1"
            })
        }

        body.addView(createSectionLabel(activity, "每份素材"))
        // One card per item. A non-object entry is skipped here, but its FormFields entry stays in
        // the list passed to the save listener.
        for (idx in 0 until items.length()) {
            val item = items.optJSONObject(idx) ?: continue
            val f = fields[idx]
            val kind = item.optString("kind")

            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                background = createRoundedBackground(activity, -14408660, 12, false)
                setPadding(detailDp(activity, 12), detailDp(activity, 12), detailDp(activity, 12), detailDp(activity, 12))
            }
            val top = LinearLayout(activity).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            top.addView(createTextView(activity, item.optString("label"), 15f, -1).apply {
                setTypeface(typeface, Typeface.BOLD)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // Empty line under the preview; it is passed to the swap handler together with the
            // button.
            val swapStatus = createTextView(activity, "", 12f, -119723)
            val swapButton = TemplateViews.createLabelView(activity,
                "🔁 换一份" + when (kind) {
                    "video" -> "视频"; "audio" -> "音频"; else -> "图片"
                }, false, IndexedSentinel.constant4)
            top.addView(swapButton)
            card.addView(top)

            // Image items get an inline cropped preview. Any other kind with a URL gets a
            // tap-to-play line that receives the URL and kind. When there is no resolvable URL,
            // neither is shown.
            val url = ApiClient3.resolveUrl(item.optString("url"))
            if (url != null && kind == "image") {
                val preview = ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    clipToOutline = true
                    background = createRoundedBackground(activity, -16777216, 10, false)
                }
                ImageLoader.loadImage(preview, url, activity.lifecycleScope)
                card.addView(preview, LinearLayout.LayoutParams(detailDp(activity, 120), detailDp(activity, 150))
                    .also { it.topMargin = detailDp(activity, 8) })
            } else if (url != null) {
                val play = createTextView(activity, "▶ 看现在这份", 13f, -119723)
                play.setPadding(0, detailDp(activity, 8), 0, 0)
                play.setOnClickListener(MultiActionClickListener(activity, url, kind, 9))
                card.addView(play)
            }
            card.addView(swapStatus)
            // The swap handler receives this item's field object, the upload size cap, the button,
            // the status line and the item kind.
            swapButton.setOnClickListener(ClickHandler2(uploadMaxMb, f, swapButton, swapStatus, activity, kind))

            // The hint follows the current usage type; a type missing from longHints shows an
            // empty hint.
            val hintView = createTextView(activity, TemplateViews.longHints[f.type] ?: "", 12f, -5921358).apply {
                setPadding(0, detailDp(activity, 4), 0, 0)
            }
            // The chosen usage id is written straight into f.type, and the hint is refreshed in
            // the same callback, so the two never disagree.
            val typeRow = createOptionRow(activity, listOf(
                "user" to "必须换",
                "opt" to "可以换",
                "fixed" to "固定"
            ), f.type) { id -> f.type = id; hintView.text = TemplateViews.longHints[id] ?: "" }
            typeRow.setPadding(0, detailDp(activity, 10), 0, 0)
            card.addView(typeRow)
            card.addView(hintView)

            // The initial choice reflects the item's stored "show" flag, and picking writes it
            // back to f.enabled.
            val shareRow = createOptionRow(activity, listOf(
                "0" to "不给解锁者看原文件", "1" to "给解锁者看原文件"
            ), if (f.enabled) "1" else "0") { id -> f.enabled = id == "1" }
            shareRow.setPadding(0, detailDp(activity, 8), 0, 0)
            card.addView(shareRow)

            val noteInput = createTextInput(activity,
                "备注：告诉使用者放什么", template.optInt("noteMax", 60), false)
            // The stored note is filled in before the watcher is attached, so the prefill does not
            // reach the watcher.
            noteInput.setText(f.label)
            noteInput.addTextChangedListener(MultiTextWatcher(4, f))
            card.addView(noteInput, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = detailDp(activity, 8) })

            body.addView(card, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = detailDp(activity, 10) })
        }

        // Stays hidden until showSaveResult fills and reveals it.
        val statusView = createTextView(activity, "", 13f, -119723).apply {
            visibility = View.GONE; setPadding(0, detailDp(activity, 8), 0, 0)
        }
        body.addView(statusView)

        // Height 0 with weight 1 gives the scroll all the height left after the title and button
        // row, so the buttons stay on screen however long the form grows.
        val scroll = ScrollView(activity).apply { addView(body) }
        host.addView(scroll, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
        ).also { it.topMargin = detailDp(activity, 8) })

        val cancelBtn = createTextView(activity, "取消", 14f, -1).apply {
            gravity = Gravity.CENTER; minHeight = detailDp(activity, 48)
            background = createRippleBackground(activity, -13947851, 14)
            setTypeface(typeface, Typeface.BOLD)
        }
        val saveBtn = createTextView(activity, "保存", 14f, -1).apply {
            gravity = Gravity.CENTER; minHeight = detailDp(activity, 48)
            background = createRippleBackground(activity, -119723, 14)
            setTypeface(typeface, Typeface.BOLD)
        }
        host.addView(LinearLayout(activity).apply {
            addView(cancelBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(saveBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                .also { it.marginStart = detailDp(activity, 10) })
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = detailDp(activity, 14) })

        // Taps outside do not dismiss, so a stray tap cannot discard edits; Cancel dismisses it,
        // and the dialog is also handed to the save listener.
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE); setContentView(host)
            setCanceledOnTouchOutside(false)
        }
        // Width is 400dp capped at screen width minus 24dp; for example, density 3 on a 1080px
        // screen gives min(1200, 1008) = 1008px, and height is 86% of the screen. The transparent
        // window background lets the rounded panel show its corners. ADJUST_RESIZE lets the
        // weighted scroll shrink above the keyboard, and FLAG_SECURE keeps the window out of
        // screenshots and recents previews.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(
                min(detailDp(activity, 400), activity.resources.displayMetrics.widthPixels - detailDp(activity, 24)),
                (activity.resources.displayMetrics.heightPixels * 0.86).toInt()
            )
            setDimAmount(0.65f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        // Everything the form produced goes to one listener: the inputs, the shared tag list, both
        // price sources and priceMax, the field list, the Refs, the status and scroll views for
        // showing results, the dialog and onSaved.
        saveBtn.setOnClickListener(
            TemplateSaveClickListener(
                statusView, titleInput, selectedTags, customPriceInput, priceMax, priceRef,
                fields, saveBtn, activity, scroll, templateId, introInput, shownRef, dialog, onSaved
            )
        )
        dialog.show()
    }

    /** 把自己的作品做成模板 */
    @Throws(JSONException::class)
    fun showCreateTemplateDialog(
        activity: BaseActivity,
        manifest: StudioItem,
        draft: JSONObject,
        fetchMyWorks: SwitchSupplier,
    ) {
        // Same layout flow as the edit dialog, but built from a draft, so no name, price or
        // per-item choices are prefilled.
        val items = draft.optJSONArray("items") ?: JSONArray()
        val tagsMax = draft.optInt("tagsMax", 3)
        val priceMax = draft.optInt("priceMax", 400)
        // The earlier saved input for this manifest id, if any; it is only read to find thumbnails
        // for the cards.
        val prevInput: JSONObject? = app.ui2.CommonUtils.readStudioInput(activity, manifest.id)

        // Images default to "user" and every other kind to "fixed", and every item starts unshared
        // with locked false. A non-object entry still gets a spec, which keeps fields aligned with
        // items.
        val fields = (0 until items.length()).map { i ->
            val obj = items.optJSONObject(i)
            ItemSpec().apply {
                type = if (obj?.optString("kind") == "image") "user" else "fixed"
                locked = false
                value = ""
            }
        }
        val prevTags = draft.optJSONArray("defaultTags") ?: JSONArray()
        // Mutable selected-tag list shared by the chips and the publish listener, pre-filled with
        // the draft's default tags. getString throws JSONException on a non-string entry, which is
        // why the function declares that exception.
        val tagGuard = (0 until prevTags.length()).mapTo(ArrayList()) { prevTags.getString(it) }

        // IntRef starts at 0 and BooleanRef at false, which matches the initially selected "免费"
        // price and "不公开" visibility options.
        val priceRef = Ref.IntRef(); val shownRef = Ref.BooleanRef()

        val host = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(studioDp(activity, 20), studioDp(activity, 22), studioDp(activity, 20), studioDp(activity, 18))
            background = GradientDrawable().apply {
                setColor(-15000542)
                cornerRadius = dpToPx(activity, 24).toFloat()
                val sw = dpToPx(activity, 1)
                setStroke(if (sw < 1) 1 else sw, -13289920)
            }
        }
        host.addView(createStudioTextView(activity, "🧩 做成模板", 19f, -1).apply {
            setTypeface(typeface, Typeface.BOLD)
        })

        val body = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // The official wording leaves out revenue sharing; otherwise the share percent comes from
        // "shareTo", defaulting to 30.
        body.addView(createStudioTextView(activity,
            if (draft.optBoolean("official"))
                "把这条视频做成官方模板：别人换上自己的素材，用你的提示词直接生成。\n" +
                    "官方模板不分成：用它做的作品拿到的每日奖励 / 周榜奖金全归使用者。"
            else
                "把这条视频做成模板：别人换上自己的素材，用你的提示词直接生成。\n" +
                    "别人解锁你的模板，积分全额给你；用你的模板做的作品拿了每日奖励 / 周榜奖金，分你 " +
                    "${draft.optInt("shareTo", 30)}%。", 12.5f, -5921358).apply {
            setPadding(0, studioDp(activity, 8), 0, 0)
        })

        // 社区昵称：模板展示用（不能重名）
        val nicknameLabel = createStudioSectionLabel(activity, "社区昵称（模板会用这个名字展示，不能重名）").apply { visibility = View.GONE }
        val nicknameInput = createStudioTextInput(activity, "起一个昵称", 16, false).apply {
            visibility = View.GONE
        }
        body.addView(nicknameLabel)
        body.addView(nicknameInput)

        body.addView(createStudioSectionLabel(activity, "模板名称"))
        val titleInput = createStudioTextInput(activity,
            "比如：海边换装跳舞", draft.optInt("titleMax", 24), false)
        body.addView(titleInput)

        val introInput = TemplateViews.createIntroEditor(activity, body, draft)

        body.addView(createStudioSectionLabel(activity, "标签（最多 $tagsMax 个）"))
        val allTags = draft.optJSONArray("tags") ?: JSONArray()
        val tagChips = ArrayList<TextView>()
        for (i in 0 until allTags.length()) {
            val obj = allTags.optJSONObject(i) ?: continue
            val tid = obj.optString("id"); val lbl = obj.optString("label")
            val chip = TemplateViews.createLabelView(activity, lbl, tid in tagGuard, IndexedSentinel.constant6)
            chip.setOnClickListener(TagToggleClickListener(tagGuard, tid, tagsMax, activity, chip, 1))
            tagChips.add(chip)
        }
        // 标签分行排开
        for (row in tagChips.chunked(4)) {
            val line = LinearLayout(activity)
            line.orientation = LinearLayout.HORIZONTAL
            line.setPadding(0, 0, 0, studioDp(activity, 6))
            for (chip in row as List<TextView>) {
                line.addView(chip)
            }
            body.addView(line)
        }

        body.addView(createStudioSectionLabel(activity, "解锁价：别人花多少积分才能用（免费也行，用的人多分成就多）"))
        val prices = draft.optJSONArray("prices")
        val priceOptions: List<Int> = if (prices != null) {
            (0 until prices.length()).map { prices.optInt(it) }
        } else {
            listOf(0, 2, 4, 8, 16)
        }
        // Hidden at first because the row starts on the "0" preset.
        val customPriceInput = createStudioTextInput(activity, "1~" + priceMax + " 之间的整数", 4, true).apply {
            visibility = View.GONE
        }
        body.addView(createStudioOptionRow(activity,
            priceOptions.map { it.toString() to if (it == 0) "免费" else "$it 积分" } + listOf("-1" to "自定"),
            "0") { id ->
            if (id == "-1") {
                customPriceInput.visibility = View.VISIBLE
            } else {
                customPriceInput.visibility = View.GONE
                priceRef.element = id.toIntOrNull() ?: 0
            }
        })
        body.addView(customPriceInput, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = studioDp(activity, 8) })

        if (!draft.optBoolean("fixedPrompt")) {
            body.addView(createStudioSectionLabel(activity, "提示词给不给解锁的人看？（不公开也照样能用，生成时自动带上）"))
            body.addView(createStudioOptionRow(activity,
                listOf("0" to "不公开（推荐）", "1" to "公开给解锁的人"), "0") {
                shownRef.element = it == "1"
            })
        }

        body.addView(createStudioSectionLabel(activity, "每份素材怎么用（顺序和你做视频时一样，提示词里的 @Image1 这些编号不会乱）"))
        body.addView(createStudioTextView(activity,
            "必须换：使用者要放自己的　可以换：不换就用你的　固定：一直用你的\n" +
                "「不给看原文件」只是不给原文件，生成时照样会用上。",
            12f, -5921358).apply { setPadding(0, 0, 0, studioDp(activity, 8)) })

        // 每份素材一张卡：缩略图 + 用途 + 备注
        val thumbIndex = HashMap<String, Int>()   // 同 key 的第 N 份对应之前输入里该 key 的第 N 项
        for (idx in 0 until items.length()) {
            val item = items.optJSONObject(idx) ?: continue
            val f = fields[idx]
            val key = item.optString("key")
            val ti = thumbIndex[key] ?: 0
            thumbIndex[key] = ti + 1
            // Null when there is no earlier input, no array under the key, or fewer entries than
            // occurrences so far; the card then falls back to a kind icon.
            val thisCred = prevInput?.optJSONArray(key)?.optJSONObject(ti)

            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                background = createRoundedBackground(activity, -14408660, 12, false)
                setPadding(studioDp(activity, 12), studioDp(activity, 12), studioDp(activity, 12), studioDp(activity, 12))
            }
            val top = LinearLayout(activity).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            val thumbView = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                clipToOutline = true
                background = createRoundedBackground(activity, -15724266, 8, false)
            }
            val thumb = thisCred?.optString("thumb") ?: ""
            val img = thisCred?.optString("img") ?: ""
            // Thumbnail sources in order: a local thumb file that exists, then a remote img URL,
            // then a kind icon centered without cropping. A failed decode leaves the view without
            // an image.
            when {
                thumb.isNotEmpty() && File(thumb).exists() ->
                    thumbView.setImageBitmap(try { BitmapFactory.decodeFile(thumb) } catch (_: Exception) { null })
                img.isNotEmpty() ->
                    ImageLoader.loadImage(thumbView, img, activity.lifecycleScope)
                else -> {
                    val kind = item.optString("kind")
                    thumbView.setImageResource(when (kind) {
                        "video" -> R.drawable.ic_video; "audio" -> R.drawable.ic_audio; else -> R.drawable.ic_image
                    })
                    thumbView.scaleType = ImageView.ScaleType.CENTER
                }
            }
            top.addView(thumbView, LinearLayout.LayoutParams(studioDp(activity, 46), studioDp(activity, 46)))
            top.addView(createStudioTextView(activity, item.optString("label"), 15f, -1).apply {
                setTypeface(typeface, Typeface.BOLD)
                setPadding(studioDp(activity, 10), 0, 0, 0)
            })
            card.addView(top)

            val hintText = TemplateViews.longHints[f.type] ?: ""
            val hintView = createStudioTextView(activity, hintText, 12f, -5921358).apply {
                setPadding(0, studioDp(activity, 4), 0, 0)
            }
            val typeRow = createStudioOptionRow(activity, listOf(
                "user" to "必须换",
                "opt" to "可以换",
                "fixed" to "固定"
            ), f.type) { id -> f.type = id; hintView.text = TemplateViews.longHints[id] ?: "" }
            typeRow.setPadding(0, studioDp(activity, 10), 0, 0)
            card.addView(typeRow)
            card.addView(hintView)

            // Starts on "0" to match locked = false.
            val shareRow = createStudioOptionRow(activity, listOf(
                "0" to "不给解锁者看原文件", "1" to "给解锁者看原文件"
            ), "0") { id -> f.locked = id == "1" }
            shareRow.setPadding(0, studioDp(activity, 8), 0, 0)
            card.addView(shareRow)

            val labelInput = createStudioTextInput(activity,
                "备注：告诉使用者放什么（比如：一张清晰的正脸照）", draft.optInt("noteMax", 60), false).apply {
                // The watcher is bound to this item's spec, so each card's note ends up in its own
                // field object.
                addTextChangedListener(MultiTextWatcher(5, f))
            }
            card.addView(labelInput, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = studioDp(activity, 8) })

            body.addView(card, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = studioDp(activity, 10) })
        }

        // Hidden until showSubmitResult fills and reveals it.
        val statusView = createStudioTextView(activity, "", 13f, -119723).apply {
            visibility = View.GONE; setPadding(0, studioDp(activity, 8), 0, 0)
        }
        body.addView(statusView)

        val scroll = ScrollView(activity).apply { addView(body) }
        host.addView(scroll, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
        ).also { it.topMargin = studioDp(activity, 8) })

        val cancelBtn = createStudioTextView(activity, "取消", 14f, -1).apply {
            gravity = Gravity.CENTER; minHeight = studioDp(activity, 48)
            background = createRippleBackground(activity, -13947851, 14)
            setTypeface(typeface, Typeface.BOLD)
        }
        val okBtn = createStudioTextView(activity, "提交模板", 14f, -1).apply {
            gravity = Gravity.CENTER; minHeight = studioDp(activity, 48)
            background = createRippleBackground(activity, -119723, 14)
            setTypeface(typeface, Typeface.BOLD)
        }
        host.addView(LinearLayout(activity).apply {
            addView(cancelBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(okBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                .also { it.marginStart = studioDp(activity, 10) })
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = studioDp(activity, 14) })

        // Same window setup as the edit dialog: fixed size, no outside dismissal, dimmed, keyboard
        // resize and FLAG_SECURE.
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE); setContentView(host)
            setCanceledOnTouchOutside(false)
        }
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(
                min(studioDp(activity, 400), activity.resources.displayMetrics.widthPixels - studioDp(activity, 24)),
                (activity.resources.displayMetrics.heightPixels * 0.86).toInt()
            )
            setDimAmount(0.65f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        // The publish listener gets every input, the shared Refs and lists, the raw items, the
        // manifest, the dialog, fetchMyWorks, and both nickname views.
        okBtn.setOnClickListener(
            PublishClickListener2(
                statusView, titleInput, tagGuard, customPriceInput, priceMax, priceRef,
                fields, nicknameInput, okBtn, activity, scroll,
                items, shownRef, introInput, manifest, dialog, fetchMyWorks, nicknameLabel
            )
        )
        dialog.show()
    }

    /** The update check's forced update, which is asked for again on every resume. */
    @JvmField
    var loading = false
    /** The update dialog on screen, if any. */
    @JvmField
    var currentDialog: Dialog? = null

    /**
     * Truncates toward zero: at density 2.625, 1dp becomes 2px, and at 0.75 it becomes 0px, which
     * is why strokes clamp to at least 1px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (context.resources.displayMetrics.density * dp).toInt()
    /**
     * Same conversion as dpToPx, typed to the detail activity; studioDp is the counterpart for the
     * studio dialog.
     */
    fun detailDp(activity: TemplateDetailActivity, dp: Int): Int = (activity.resources.displayMetrics.density * dp).toInt()
    fun studioDp(activity: BaseActivity, dp: Int): Int = (activity.resources.displayMetrics.density * dp).toInt()
    @JvmStatic
    fun createLabelTextView(context: Context, text: CharSequence, f: Float): TextView = TextView(context).apply {
        this.text = text
        textSize = f
        setTextColor(-1)
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
    }
    @JvmStatic
    fun createRoundedBackground(context: Context, color: Int, dp: Int, stroke: Boolean): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dpToPx(context, dp).toFloat()
        if (stroke) {
            val sw = dpToPx(context, 1)
            setStroke(if (sw < 1) 1 else sw, -13289920)
        }
    }
    /**
     * The mask is an opaque rounded shape with the same radius, which keeps the ripple inside the
     * rounded corners of the colored background.
     */
    fun createRippleBackground(context: Context, color: Int, dp: Int): RippleDrawable {
        return RippleDrawable(ColorStateList.valueOf(822083583), createRoundedBackground(context, color, dp, false), createRoundedBackground(context, -1, dp, false))
    }
    @JvmStatic
    fun showSaveResult(statusView: TextView, saveButton: TextView, scrollView: ScrollView, msg: String) {
        statusView.text = msg; statusView.visibility = View.VISIBLE
        saveButton.isEnabled = true; saveButton.text = "保存"
        scrollView.post { scrollView.smoothScrollTo(0, statusView.bottom) }
    }
    @JvmStatic
    fun showSubmitResult(statusView: TextView, submitButton: TextView, scrollView: ScrollView, msg: String) {
        statusView.text = msg; statusView.visibility = View.VISIBLE
        submitButton.isEnabled = true; submitButton.text = "提交模板"
        scrollView.post { scrollView.smoothScrollTo(0, statusView.bottom) }
    }
    @JvmStatic
    fun showPickerPopup(anchor: View, labels: List<String>, current: Int, onPick: (Int) -> Unit) {
        val context = anchor.context
        // The popup is 184dp wide, shrunk on screens narrower than 208dp so it keeps a 24dp
        // margin.
        val w = min(dpToPx(context, 184), context.resources.displayMetrics.widthPixels - dpToPx(context, 24))

        val col = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(context, 6), dpToPx(context, 6), dpToPx(context, 6), dpToPx(context, 6))
            background = createRoundedBackground(context, -15000542, 18, stroke = true)
        }
        val scroll = ScrollView(context).apply {
            addView(col)
            isFillViewport = true
        }

        val visibleItems = 6
        val itemHeight = dpToPx(context, 48)
        // Six or fewer rows wrap their content; more rows get a fixed 300dp height and scroll, so
        // 8 rows (384dp) show inside 300dp.
        val contentHeight = if (labels.size > visibleItems) dpToPx(context, 300) else ViewGroup.LayoutParams.WRAP_CONTENT

        // Focusable so the popup takes touches and the back key; outside touches dismiss it, and
        // no keyboard is requested.
        val popup = PopupWindow(scroll, w, contentHeight, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
            elevation = dpToPx(context, 14).toFloat()
            isOutsideTouchable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }

        labels.forEachIndexed { i, s ->
            col.addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dpToPx(context, 14), 0, dpToPx(context, 12), 0)
                background = createRippleBackground(context, if (i == current) 620637269 else 0, 12)
                isFocusable = true
                val label = createLabelTextView(context, s, 14f)
                if (i == current) label.setTextColor(-119723)
                addView(label, LinearLayout.LayoutParams(0, itemHeight, 1f))
                addView(createLabelTextView(context, if (i == current) "✓" else "", 16f).apply { setTextColor(-119723) })
                setOnClickListener(ButtonClickHandler(popup, onPick, i, 1))
            })
        }

        // An x offset of anchor width minus popup width lines the right edges up in left-to-right
        // layouts; a 100dp anchor with a 184dp popup gives -84dp.
        val offset = anchor.width - w
        popup.showAsDropDown(anchor, offset, dpToPx(context, 8), Gravity.START)

        // 选中项在下面时先滚过去
        if (current >= visibleItems) {
            scroll.post { scroll.smoothScrollTo(0, current * itemHeight - (itemHeight * 2)) }
        }
    }
    /**
     * LengthFilter caps the character count. Numeric inputs use TYPE_CLASS_NUMBER, which offers
     * digits only with no sign; all other inputs are single-line.
     */
    fun createTextInput(activity: TemplateDetailActivity, hint: String, max: Int, numeric: Boolean): EditText = EditText(activity).apply {
        this.hint = hint
        background = createRoundedBackground(activity, -15724266, 14, stroke = true)
        setPadding(detailDp(activity, 14), detailDp(activity, 12), detailDp(activity, 14), detailDp(activity, 12))
        setTextColor(-1); setHintTextColor(-5921358); textSize = 15f
        filters = arrayOf(InputFilter.LengthFilter(max))
        if (numeric) inputType = InputType.TYPE_CLASS_NUMBER else setSingleLine()
    }
    fun createStudioTextInput(activity: BaseActivity, hint: String, max: Int, numeric: Boolean): EditText = EditText(activity).apply {
        this.hint = hint
        background = createRoundedBackground(activity, -15724266, 14, stroke = true)
        setPadding(studioDp(activity, 14), studioDp(activity, 12), studioDp(activity, 14), studioDp(activity, 12))
        setTextColor(-1); setHintTextColor(-5921358); textSize = 15f
        filters = arrayOf(InputFilter.LengthFilter(max))
        if (numeric) inputType = InputType.TYPE_CLASS_NUMBER else setSingleLine()
    }
    fun createSectionLabel(activity: TemplateDetailActivity, text: String): TextView = createTextView(activity, text, 13f, -5921358).apply {
        setPadding(0, detailDp(activity, 16), 0, detailDp(activity, 6))
    }
    fun createStudioSectionLabel(activity: BaseActivity, text: String): TextView = createStudioTextView(activity, text, 13f, -5921358).apply {
        setPadding(0, studioDp(activity, 16), 0, studioDp(activity, 6))
    }
    /**
     * The chip whose id equals current starts selected, and none does if no id matches. Each
     * chip's listener receives all chips, the options, its own index and onChange.
     */
    fun createOptionRow(activity: TemplateDetailActivity, options: List<Pair<String, String>>, current: String, onChange: (String) -> Unit): HorizontalScrollView {
        val views = options.mapTo(ArrayList()) { (id, label) ->
            TemplateViews.createLabelView(activity, label, id == current, IndexedSentinel.constant5)
        }
        views.forEachIndexed { i, chip ->
            chip.setOnClickListener(ChipClickListener(views, onChange, options, i, chip, 0))
        }
        return TemplateViews.createScrollRow(activity, views)
    }
    fun createStudioOptionRow(activity: BaseActivity, options: List<Pair<String, String>>, current: String, onChange: (String) -> Unit): HorizontalScrollView {
        val views = options.mapTo(ArrayList()) { (id, label) ->
            TemplateViews.createLabelView(activity, label, id == current, IndexedSentinel.constant7)
        }
        views.forEachIndexed { i, chip ->
            chip.setOnClickListener(ChipClickListener(views, onChange, options, i, chip, 1))
        }
        return TemplateViews.createScrollRow(activity, views)
    }
    /**
     * The final state is the given color, start gravity and 3dp of extra line spacing; the earlier
     * white color and centered gravity are overwritten.
     */
    fun createTextView(activity: TemplateDetailActivity, text: CharSequence, f: Float, color: Int): TextView = TextView(activity).apply {
        this.text = text
        textSize = f
        setTextColor(-1)
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(color)
        setLineSpacing(detailDp(activity, 3).toFloat(), 1f)
        gravity = Gravity.START
    }
    fun createStudioTextView(activity: BaseActivity, text: CharSequence, f: Float, color: Int): TextView = TextView(activity).apply {
        this.text = text
        textSize = f
        setTextColor(-1)
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(color)
        setLineSpacing(studioDp(activity, 3).toFloat(), 1f)
        gravity = Gravity.START
    }

    /** An update check is running. */
    @JvmField
    var notifying = false

    /** The update dialog was shown once; it is not offered again unless the update is forced. */
    @JvmField
    var sending = false

    @JvmStatic
    fun openStudio(context: Context) {
        val intent = Intent(context, StudioActivity::class.java)
        context.startActivity(intent)
    }

    /** 每 15 分钟在联网时查一次通知 */
    fun scheduleNotifyWork(context: Context) {
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work; runs also
        // wait for a network connection.
        val request = PeriodicWorkRequest.Builder(NotifyWorker::class.java, 15L, TimeUnit.MINUTES)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // KEEP leaves any job already enqueued under this unique name untouched, so repeated calls
        // do not restart the schedule.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("dy_notify", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** 拉新通知并弹系统通知；首次只记下时间点不弹，manual 为真时把已读时间报给服务器 */
    suspend fun checkNotifications(context: Context, manual: Boolean) {
        // Returns early when notifications are blocked or there is no session token, and leaves
        // the stored timestamps unchanged.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val token = app.common.Session.prefs.getString("token", null)
        if (token.isNullOrEmpty()) return
        val data: JSONObject = ApiClient3.getJson("/app/api/notifications?v=2")
        val items = data.optJSONArray("items") ?: return
        // The server's read mark, treated as 0 when absent.
        var readAt = data.optLong("readAt")
        val prefs = context.getSharedPreferences("notify", 0)
        val shownAt = prefs.getLong("shownAt", 0L)
        // First run: nothing is shown. The baseline is the latest of readAt, every item's time and
        // the current time, so items that already exist never pop up later.
        if (shownAt == 0L) {
            for (i in 0 until items.length()) {
                val at = items.optJSONObject(i)?.optLong("at") ?: 0L
                if (at > readAt) readAt = at
            }
            prefs.edit().putLong("shownAt", max(readAt, System.currentTimeMillis())).apply()
            return
        }
        // Only items strictly newer than both marks count. For example, readAt 1200 and shownAt
        // 1000 give since 1200; a post at 1300, a comment at 1250 and a reply at 1100 give one
        // post, one comment and latest 1300, and the reply is ignored.
        val since = max(readAt, shownAt)
        var latest = since
        var comment: JSONObject? = null
        var commentCount = 0
        var postCount = 0
        var post: JSONObject? = null
        var video: JSONObject? = null
        // For each kind, the first newer item in array order is the one displayed. Posts and
        // comments are counted but vgen items are not, and any kind other than vgen or post,
        // replies included, counts as a comment.
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val at = item.optLong("at")
            if (at > since) {
                // Equivalent to the larger of latest and at.
                val newest = if (at <= latest) latest else at
                if (item.optString("kind") == "vgen") {
                    if (video == null) video = item
                } else if (item.optString("kind") == "post") {
                    postCount++
                    if (post == null) post = item
                } else {
                    commentCount++
                    if (comment == null) comment = item
                }
                latest = newest
            }
        }
        // Nothing newer was found, so neither shownAt nor the server read mark changes.
        if (latest <= since) return

        if (post != null) {
            val title = "@" + post.optString("nick") + " 发新作品了"
            val postTitle = post.optString("title")
            val text = (if (postTitle.isEmpty()) "无题" else postTitle) +
                (if (postCount > 1) "　等 $postCount 条更新" else "")
            // Posted through SocialNotifier with the post count; an empty title shows "无题".
            SocialNotifier.show(context, "post", title, text, post.optString("pid"), postCount)
        }
        if (comment != null) {
            // A reply gets different title wording, and the body falls back to the item title when
            // the comment text is empty.
            val isReply = comment.optString("kind") == "reply"
            val title = "@" + comment.optString("nick") + (if (isReply) " 回复了你" else " 评论了你的作品")
            val commentText = comment.optString("text")
            val text = (if (commentText.isEmpty()) comment.optString("title") else commentText) +
                (if (commentCount > 1) "　等 $commentCount 条" else "")
            SocialNotifier.show(context, "comment", title, text, comment.optString("pid"), commentCount)
        }
        if (video != null) {
            // Studio jobs are refreshed before the video notification is built.
            StudioJobs.refresh(context)
            // Only ok == 1 gets the success prefix; every other value gets the warning prefix.
            val prefix = if (video.optInt("ok") == 1) "🎬 " else "⚠️ "
            val videoTitle = video.optString("title")
            val title = prefix + (if (videoTitle.isEmpty()) "视频工坊" else videoTitle)
            val text = video.optString("text")
            val jobId = video.optString("jid")
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // Notification channels exist only from API 26; creating an already registered
                // channel id again does no harm, so this runs on every video notification.
                if (Build.VERSION.SDK_INT >= 26) {
                    SystemApiCompat.noOpOne()
                    val channel: NotificationChannel = SystemApiCompat.createSocialChannel()
                    SystemApiCompat.setSocialChannelDescription(channel)
                    SystemApiCompat.enableLights(channel)
                    context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
                }
                val intent = Intent(context, StudioActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("studioJobId", jobId)
                // Hashing the job id into the request code gives each job its own PendingIntent.
                // FLAG_UPDATE_CURRENT refreshes the extras, and FLAG_IMMUTABLE is required when
                // targeting API 31 and above.
                val pending = PendingIntent.getActivity(context, "studio:$jobId".hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                val notification: Notification = NotificationCompat.Builder(context, "dy_social")
                    .setSmallIcon(2131230935)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .build()
                try {
                    // A fixed id, so a newer video notification replaces the previous one. A
                    // SecurityException, such as one raised when notification permission was
                    // revoked, is swallowed.
                    NotificationManagerCompat.from(context).notify(1003, notification)
                } catch (_: SecurityException) {
                }
            }
        }
        // Moves the local mark to the newest item so the same items are not notified again.
        prefs.edit().putLong("shownAt", latest).apply()
        // Only manual checks report the read mark to the server. A failed report is ignored, and
        // the local mark has already moved forward.
        if (manual) {
            try {
                ApiClient3.requestJson("/app/api/notifications/read", JSONObject().put("at", latest))
            } catch (_: Exception) {
            }
        }
    }
}
