/*
 * Fetches a template's detail JSON into the activity and asks the activity to render it. On
 * failure, the body's content is replaced by a single centred message. API errors show the
 * server's message without retry. Any other exception shows a tappable text that calls loadDetail
 * again. The wrapper class runs the function as a coroutine body.
 */
package app.ui

import android.view.Gravity
import android.widget.LinearLayout
import com.dy.app.TemplateDetailActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** 拉模板详情：接口报错显示错误信息，其它错误给可点击重试的文字 */
suspend fun loadTemplateDetailCoroutine(activity:TemplateDetailActivity){
try{
// detail is stored on the activity before renderDetail is called with that activity.
activity.detail=ApiClient.instance.getJson("/app/api/tpl/${activity.templateId}") as JSONObject
TemplateDetailActivity.renderDetail(activity)
}catch(e:ApiException){
// Clearing first makes the error text the only child of body.
activity.body.removeAllViews()
val err=activity.createTextView(e.message?:"加载失败",14f,0xFFA5A5B2.toInt())
err.gravity=Gravity.CENTER;err.setPadding(0,activity.dp(60),0,0)
activity.body.addView(err,LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT))
}catch(e:Exception){
activity.body.removeAllViews()
val err=activity.createTextView("网络开小差了，点这里重试",14f,0xFFA5A5B2.toInt())
err.gravity=Gravity.CENTER;err.setPadding(0,activity.dp(60),0,0)
// Retry goes through the activity's loadDetail rather than calling this function directly.
err.setOnClickListener{activity.loadDetail()}
activity.body.addView(err,LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT))
}
}

/** The coroutine body TemplateDetailActivity.loadDetail launches, with the continuation slot left null. */
class LoadTemplateDetailCoroutine(private val activity: TemplateDetailActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadTemplateDetailCoroutine(activity)
}
