/*
 * Fetches the hot search terms and replaces activity.suggestions with them. The list is redrawn
 * only while the query is empty. Any failure is ignored and leaves the earlier suggestions in
 * place.
 */
package app.ui

import com.dy.app.SearchActivity
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SearchHotLoader(private val activity: SearchActivity) : suspend (CoroutineScope) -> Unit {
    // Java starts this as a coroutine body: launch(scope, context, start, new SearchHotLoader(..., null)).
    constructor(activity: SearchActivity, completion: Continuation<*>?) : this(activity)

    /**
     * The scope is not used; calling the object just runs load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()


    suspend fun load() {
        try {
            val data = ApiClient3.getJson("/app/api/search-hot") as JSONObject
            // Returning here before clear keeps the old suggestions when the reply has no items
            // array.
            val items = data.optJSONArray("items") ?: return
            activity.suggestions.clear()
            for (i in 0 until items.length()) {
                val item = items.opt(i)
                val text = when (item) {
                    is String -> item
                    is JSONObject -> item.optString("term").ifEmpty { item.optString("word") }
                    else -> ""
                }
                if (text.isNotEmpty()) activity.suggestions.add(text)
            }
            if (activity.query.isEmpty()) activity.refreshEntries()
        } catch (_: Exception) {
        }
    }
}
