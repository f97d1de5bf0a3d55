/*
 * Loads one page of wardrobe items on the IO dispatcher and appends a cell for each to the grid in
 * containerRef. It then rebuilds the container below with an empty-state label, a load-more
 * button, a membership hint or a retry label. Paging state lives in shared Ref holders: filter
 * picks the list, and offset counts the items already loaded. If pageRef is still 0 after
 * appending, the loader treats the page as showing nothing. loadingFlag is cleared in finally on
 * every outcome, so another load can start afterwards.
 */
package app.ui

import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import com.dy.app.StudioActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WardrobeLoader(
    private val filter: Ref.ObjectRef<String>,
    private val offset: Ref.IntRef,
    private val containerRef: Ref.ObjectRef<LinearLayout?>,
    private val container: LinearLayout,
    private val pageRef: Ref.IntRef,
    private val activity: StudioActivity,
    private val loadingFlag: Ref.BooleanRef,
    private val footer: LinearLayout,
    private val dialog: Dialog,
    private val bridge: StudioSlot,
    private val helper: MediaEntry?
) {
    suspend fun load() {
        try {
            val kind = filter.element
            val start = offset.element
            // The fetch runs off the main thread. Its result is cast to JSONObject, so any other
            // return type lands in the generic Exception branch.
            val response = withContext(Dispatchers.IO) { WardrobeFetchJob(kind, start, null).invokeSuspend(Unit) as org.json.JSONObject }
            val items = ApiClient.parseItems(response)
            val cont = containerRef.element
            if (cont != null) {
                // Strip trailing views that are not LinearLayouts before appending
                while (cont.childCount > 0 && cont.getChildAt(cont.childCount - 1) !is LinearLayout) {
                    cont.removeViewAt(cont.childCount - 1)
                }
            }
            for (item in items) {
                StudioActivity.addItemCell(pageRef, containerRef, activity, footer, dialog, bridge, helper, item as WardrobeItem)
            }
            StudioActivity.addGridFiller(pageRef, containerRef, activity)
            // Offset advances by the count actually returned. For example, 20 already loaded plus
            // a page of 12 makes 32 the next start.
            offset.element += items.size
            // The container is cleared before any outcome is added, so at most one of the labels
            // below is present at a time.
            container.removeAllViews()
            if (pageRef.element == 0) {
                val msg = if (filter.element == "fav") {
                    "还没有收藏。看到喜欢的点右上角的 ☆ 就会留在这里。"
                } else {
                    "衣柜还是空的。"
                }
                val empty = activity.makeLabel(msg, 13f, 2131099693)
                empty.setPadding(activity.dp(10), activity.dp(20), activity.dp(10), activity.dp(20))
                container.addView(empty)
                return
            }
            // hasMore takes priority over the membership hint. The last argument, 0, sets this
            // load-more listener apart from the retry listeners, which pass 1 and 2.
            if (response.optBoolean("hasMore")) {
                val more = activity.makeLabel("加载更多", 14f, 2131099709)
                more.setBackgroundResource(com.dy.app.R.drawable.card_flat)
                more.gravity = Gravity.CENTER
                more.setPadding(activity.dp(24), activity.dp(8), activity.dp(24), activity.dp(8))
                more.setOnClickListener(StudioActionClickListener(loadingFlag, container, activity, filter, offset, containerRef, pageRef, footer, dialog, bridge, helper, 0))
                container.addView(more)
            } else if (filter.element == "all" && !response.optBoolean("member")) {
                val total = response.optInt("total")
                val visible = response.optInt("visible")
                if (total > visible) {
                    val hint = activity.makeLabel("开通会员能挑衣柜里全部 $total 件 ›", 13f, 2131099731)
                    hint.setPadding(activity.dp(10), activity.dp(14), activity.dp(10), activity.dp(14))
                    hint.setOnClickListener(ActionClickListener4(dialog, 11, activity))
                    container.addView(hint)
                }
            }
        } catch (e: ApiException) {
            container.removeAllViews()
            val retry = activity.makeLabel(e.message ?: "加载失败", 13f, 2131099693)
            retry.setPadding(0, activity.dp(14), 0, activity.dp(14))
            retry.setOnClickListener(StudioActionClickListener(loadingFlag, container, activity, filter, offset, containerRef, pageRef, footer, dialog, bridge, helper, 1))
            container.addView(retry)
        } catch (e: Exception) {
            container.removeAllViews()
            val retry = activity.makeLabel("网络开小差了，点这里重试", 13f, 2131099693)
            retry.setPadding(0, activity.dp(14), 0, activity.dp(14))
            retry.setOnClickListener(StudioActionClickListener(loadingFlag, container, activity, filter, offset, containerRef, pageRef, footer, dialog, bridge, helper, 2))
            container.addView(retry)
        } finally {
            loadingFlag.element = false
        }
    }
}
