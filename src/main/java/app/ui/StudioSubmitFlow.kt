/*
 * Submits a studio job with the prompt and a draft key, then refreshes credits, saved inputs and
 * studio data. API errors are routed by token state and error code, and busy is cleared and prices
 * re-queried in finally.
 */
package app.ui

import com.dy.app.StudioActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudioActivity.studioSubmitFlow(promptText: String, maskNum: Int) {
    try {
        // An existing selectedConversion is reused as the key, otherwise a new draft id is made;
        // the key is stored back only after success.
        val key = selectedConversion ?: createDraftId()
        val result = withContext(Dispatchers.IO) { SubmitStudioCall(promptText, key, null).invokeSuspend(Unit) as org.json.JSONObject }
                    val jobId = result.optString("jobId")
                    // Credits are updated only when the field is present and not null, so a reply
                    // without it keeps gemCount.
                    if (result.has("credits") && !result.isNull("credits")) {
                        gemCount = result.optInt("credits")
                    }
                    saveInputs(jobId)
                    showToast("已提交，正在生成")
                    cachedQuote = null
                    lastError = ""
                    selectedConversion = key
                    loadStudioData()
    } catch (e: ApiException) {
                    when {
                        e.isTokenInvalid() -> logout()
                        e.errorCode == "credits" -> showInsufficientPointsDialog(maskNum, gemCount)
                        e.errorCode == "stale" || e.errorCode == "expired" -> {
                            lastError = ""; refreshQuote(); showToast(e.message ?: "报价已失效，重新算一下价格")
                        }
                        e.errorCode == "pending" -> showToast("正在提交，稍等一下")
                        else -> AlertBuilder(this@studioSubmitFlow).apply { message = e.message ?: "提交失败"; setNegativeButton("知道了", null); show() }
                    }
                } catch (_: Exception) { showToast("网络开小差了，刷新一下列表看看有没有提交成功"); loadStudioData() } finally { busy = false; refreshPrice(); refreshQuote() }
}
