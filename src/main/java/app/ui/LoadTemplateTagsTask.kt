/*
 * Fetches the template tag list, keeps only the elements that are JSON objects and maps each one
 * to an (id, label) pair. It then stores the pairs as the activity's categories and rebuilds the
 * filter bar. Any exception leaves both the categories and the bar unchanged.
 */
package app.ui

import com.dy.app.TemplateCenterActivity

import org.json.JSONObject

class LoadTemplateTagsTask(
    private val activity: TemplateCenterActivity
) {
    suspend fun invokeSuspend() {
        try {
            val o = ApiClient.getInstance().getJson("/app/api/tpl/tags") as JSONObject
            val array = o.optJSONArray("tags")
            val list = ArrayList<JSONObject>()
            for (index in 0 until (array?.length() ?: 0)) {
                val obj = array?.optJSONObject(index)
                if (obj != null) {
                    list.add(obj)
                }
            }
            activity.categories = list.map { Pair(it.optString("id"), it.optString("label")) }
            activity.buildFilterBar()
        } catch (e: Exception) {
            // On failure the current categories stay as they are.
        }
    }
}
