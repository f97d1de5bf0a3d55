/*
 * Loads one page of templates for the activity's mode, keyword and video filter, adds a card for
 * each parsed object, advances pageIndex and sets the footer text in `more`. requestGeneration
 * ties the call to activity.generation; every result, including resetting the loading flag, is
 * applied only while they still match, so a load overtaken by a new query or tab changes nothing.
 */
package app.ui

import com.dy.app.TemplateCenterActivity

class TemplateCenterLoader(
    private val activity: TemplateCenterActivity,
    private val requestGeneration: Int,
) {
    suspend operator fun invoke() {
        try {
            val response =
                ApiClient3.listTemplates(
                    sort = activity.mode,
                    tag = activity.keyword,
                    offset = activity.pageIndex,
                    noVideo = activity.noVideo,
                )
            // 加载完成前查询或页签已变，结果来自旧请求。
            if (requestGeneration != activity.generation) return
            val array = response.optJSONArray("items")
            // The range is empty when the array is null, so array!! runs only when it exists;
            // entries that are not objects are skipped.
            val fresh = (0 until (array?.length() ?: 0)).mapNotNull { array!!.optJSONObject(it) }
            fresh.forEach(activity::addTemplateCard)
            // pageIndex counts cards actually added and is sent as the next offset; 20 cards take
            // it from 0 to 20.
            activity.pageIndex += fresh.size
            // 一页一条都没解析出来时不再继续加载。
            activity.hasMore = response.optBoolean("hasMore") && fresh.isNotEmpty()
            activity.more.text =
                when {
                    // Once anything is shown, the footer is blank while more can load; the
                    // mode-specific hints apply only when nothing has been loaded.
                    activity.pageIndex > 0 -> if (activity.hasMore) "" else "没有更多了"
                    activity.mode == "mine" ->
                        "你还没做过模板。\n在视频工坊用「完全自由模式」或「视频换头」做一条视频，出片后点「🧩 做成模板」。"
                    activity.mode == "unl" -> "还没有解锁过模板"
                    activity.noVideo -> "这里还没有不带参考视频的模板。\n取消勾选「隐藏带参考视频的模板」能看到更多。"
                    else -> "这里还没有模板，来做第一个吧"
                }
        } catch (e: ApiException) {
            if (requestGeneration == activity.generation) {
                // An API error stops further paging, and a login requirement gets its own message.
                activity.hasMore = false
                activity.more.text =
                    if (e.isLoginRequired()) "登录后才能看" else e.message ?: "加载失败"
            }
        } catch (_: Exception) {
            if (requestGeneration == activity.generation) {
                activity.more.text = "网络开小差了，点这里重试"
                // Other failures leave hasMore untouched and make the footer a retry button that
                // calls loadMore.
                activity.more.setOnClickListener { activity.loadMore() }
            }
        } finally {
            if (requestGeneration == activity.generation) activity.loading = false
        }
    }
}
