/*
 * Debounces a price quote: after 600 ms it fetches on the IO dispatcher and applies the result
 * only while the current request JSON still equals key. An error mentioning 过期 re-uploads
 * materials instead; other errors show a status before refreshPrice runs.
 */
package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 等 600ms 后询价；请求已过时就丢弃结果，素材过期时重新上传 */
suspend fun StudioActivity.fetchResource(body: JSONObject, key: String) {
  delay(600)
  try {
    val quote = withContext(Dispatchers.IO) { StudioQuoteRequest(body, null).invokeSuspend(Unit) as JSONObject }
    // A changed request means a newer quote supersedes this one, so nothing is applied.
    if (key != buildRequestJson().toString()) return
    cachedQuote = quote
    lastError = key
    loading = false
    if (quote.has("credits")) gemCount = quote.optInt("credits")
    refreshHeader(); setStatus(priceText, false)
  } catch (e: ApiException) {
    if (e.isTokenInvalid()) return logout()
    loading = false
    if ((e.message ?: "").contains("过期")) {
      // Only materials that have a source and aren't already uploading are retried.
      val expired = groupedMaterials.values.flatten().filter { it.source != null && !it.uploading }
      if (expired.isEmpty()) {
        setStatus("素材已过期，请删掉重新选一下", true)
      } else {
        expired.forEach { it.apply { filePath = null; startUpload(this) } }
      }
      return
    }
    setStatus(e.message ?: "询价失败", true)
  } catch (e: kotlinx.coroutines.CancellationException) {
    throw e // a newer quote replaced this one
  } catch (e: Exception) {
    loading = false; setStatus("网络开小差了，点发送重试", true)
  }
  refreshPrice()
}
