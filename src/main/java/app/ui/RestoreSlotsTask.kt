/*
 * Fetches the stored job inputs for paramId on the IO dispatcher and restores studio materials
 * from them. It then refreshes the slots and shows a toast that summarizes the result. When a list
 * of slots is given, each entry is checked against the response and either updated or removed from
 * groupedMaterials. Without that list, the template's slots receive new entries up to their free
 * capacity. An invalid token logs the user out and stops. Any other failure leaves obj null, and
 * the code carries on from there.
 */
package app.ui

import com.dy.app.StudioActivity

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class RestoreSlotsTask(
    private val paramId: String,
    private val activity: StudioActivity,
    private val slots: List<Triple<StudioSlot, Int, MediaEntry>>?,
    private val template: StudioShape?,
    private val hintEnabled: Boolean
) {
    suspend fun invokeSuspend() {
        var obj: JSONObject? = null
        try {
            obj = withContext(Dispatchers.IO) {
                JobInputsRequest(paramId, null).invokeSuspend(Unit)
            } as JSONObject
        } catch (e: ApiException) {
            // The logout returns before refreshSlots and before any toast. Other ApiExceptions
            // fall through with obj still null.
            if (e.isTokenInvalid()) {
                activity.logout()
                return
            }
        } catch (e: Exception) {
            // Unavailable inputs are handled below as expired materials.
        }

        val object1 = obj?.optJSONObject("slots")
        var i2 = 0
        var i3 = 0

        if (slots != null) {
            for (g in slots) {
                val d1 = g.first
                val intValue = g.second
                val f = g.third
                
                var object2: JSONObject? = null
                if (object1 != null) {
                    val optJSONArray = object1.optJSONArray(d1.key)
                    if (optJSONArray != null) {
                        object2 = optJSONArray.optJSONObject(intValue)
                    }
                }

                // An entry is kept only if the response has an object at the same key and index,
                // with a non-empty token and a kind equal to f.key. When obj is null, every entry
                // fails this check and is removed.
                if (object2 == null || object2.optString("token").length <= 0 || object2.optString("kind") != f.key) {
                    activity.groupedMaterials[d1.key]?.remove(f)
                    i2++
                } else {
                    StudioActivity.applyGenerationResult(f, object2)
                    i3++
                }
            }
        } else {
            val tmpl = template
            if (tmpl != null && object1 != null) {
                for (w in tmpl.slots.filterIsInstance<StudioSlot>()) {
                    val array = object1.optJSONArray(w.key) ?: continue
                    // Free capacity treats a max below 1 as 1. For example, a max of 3 with one
                    // existing entry and an array of 5 gives min(5, 2) = 2. Invalid items still
                    // use up one of those two indexes.
                    val availableSlots =
                        max(1, w.max) - (activity.groupedMaterials[w.key]?.size ?: 0)
                    val restoreCount = min(array.length(), availableSlots)
                    
                    for (i5 in 0 until restoreCount) {
                        val obj2 = array.optJSONObject(i5) ?: continue
                        if (obj2.optString("token").length <= 0 || obj2.optString("kind") != w.kind) continue
                        
                        val n1 = MediaEntry(null, w.kind)
                        StudioActivity.applyGenerationResult(n1, obj2)
                        activity.groupedMaterials.getOrPut(w.key) { ArrayList() }.add(n1)
                        i3++
                    }
                }
            }
        }


        activity.refreshSlots()
        // The first matching condition picks the message. When obj is null and slots were given,
        // the message counts all slots as expired. Otherwise, lost entries take precedence over
        // restored ones.
        val s1: String = if (obj == null && slots != null) {
            "有 " + slots.size + " 个素材过期了，重新选一下"
        } else if (i2 > 0) {
            "有 $i2 个素材找不回来了，重新选一下"
        } else if (i3 > 0) {
            if (slots != null) "素材已找回，看好价格点生成" else "参数和素材已带回，看好价格点生成"
        } else if (slots == null) {
            "参数已带回，素材需要重新选一下"
        } else if (hintEnabled) {
            "已带回，看好价格点生成"
        } else {
            "已带回"
        }
        activity.showToast(s1)
    }
}
