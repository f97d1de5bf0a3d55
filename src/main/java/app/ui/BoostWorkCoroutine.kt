package app.ui

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dy.app.BaseActivity
import app.util.ViewFinder
import com.dy.app.MemberActivity
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * 助力流程：先请求 /app/api/contest/boost/{pid} 校验（不能给自己的作品助力、大赛已结束、仅限会员、已到上限），
 * 不满足就 Toast；满足则弹出选择积分、填写留言的助力对话框。
 */
suspend fun boostWorkCoroutine(w:FeedItem,activity:BaseActivity,rerender:GuardedAction){
val prov=ApiClient2.instance
// Any failure shows a toast and returns before the dialog is built. A non-object response counts
// as a network error.
val b=try{ApiClient.instance.getJson("/app/api/contest/boost/${w.pid}") as JSONObject}catch(e:ApiException){Toast.makeText(activity,e.message?:"加载失败",Toast.LENGTH_SHORT).show();return}catch(e:Exception){Toast.makeText(activity,"网络开小差了",Toast.LENGTH_SHORT).show();return}
if(b.optBoolean("mine")){Toast.makeText(activity,"不能给自己的作品助力",Toast.LENGTH_SHORT).show();return}
if(!b.optBoolean("live")){Toast.makeText(activity,"这一届已经结束，不能再助力了",Toast.LENGTH_SHORT).show();return}
// The checks run in a fixed order: own work, then a finished contest, then membership. Non-members
// are sent to MemberActivity instead of seeing the dialog.
if(!b.optBoolean("member")){
Toast.makeText(activity,"助力仅限会员，开通会员后就能给喜欢的作品助力",Toast.LENGTH_SHORT).show()
activity.startActivity(Intent(activity,MemberActivity::class.java))
return
}
// A missing "left" reads as 0 and stops at the next check. A missing "cap" defaults to 20 and a
// missing "weight" to 5.
val cap=b.optInt("cap",20);val left=b.optInt("left");val credits=b.optInt("credits");val weight=b.optInt("weight",5)
if(left<=0){Toast.makeText(activity,"你给这个作品的助力已经到上限（${cap} 积分）了",Toast.LENGTH_SHORT).show();return}
// The starting amount is capped by what remains. For example, left 4 starts at 4 and left 15
// starts at 10.
val chosen=AtomicInteger(minOf(10,left))
val dlgPickers=mutableListOf<TextView>()
// The amount listener, the message watcher and the submit listener all share this one request id
// holder.
val requestId=AtomicReference(prov.newRequestId())
val pad=LinearLayout(activity).apply{orientation=LinearLayout.VERTICAL}
pad.addView(ViewFinder.text(activity,"助力的积分全部给作者 @${b.optString("author")}，同时算进大赛热度（1 积分 = $weight 热度）。你的名字和留言会在播放页滚动显示。",13f,0xFFC9CCD6.toInt()).apply{setLineSpacing(ViewFinder.dp(activity,3).toFloat(),1f);gravity=Gravity.START})
val row=LinearLayout(activity)
// The last option is cap itself, so cap 20 gives 1, 5, 10, 20.
val options=listOf(1,5,10,cap)
val dlgTotalChip=ViewFinder.text(activity,"助力 ${chosen.get()} 积分",16f,0xFF3A2500.toInt())
dlgTotalChip.gravity=Gravity.CENTER;dlgTotalChip.setTypeface(dlgTotalChip.typeface,Typeface.BOLD)
dlgTotalChip.background=GradientDrawable(GradientDrawable.Orientation.TL_BR,intArrayOf(0xFFFFD166.toInt(),0xFFE8A53A.toInt())).apply{cornerRadius=ViewFinder.dp(activity,24).toFloat()}
options.forEachIndexed{ix,n->
val p=ViewFinder.text(activity,"$n\n积分",15f,0xFFFFFFFF.toInt())
p.gravity=Gravity.CENTER;p.setTypeface(p.typeface,Typeface.BOLD);p.setLineSpacing(0f,1.1f)
p.setOnClickListener(BoostAmountClickListener(n,left,chosen,requestId,dlgPickers,dlgTotalChip,options,activity))
dlgPickers.add(p)
val lp=LinearLayout.LayoutParams(0,ViewFinder.dp(activity,58),1f)
if(ix>0)lp.marginStart=ViewFinder.dp(activity,8)
row.addView(p,lp)
}
pad.addView(row,LinearLayout.LayoutParams(-1,-2).apply{topMargin=ViewFinder.dp(activity,14)})
pad.addView(ViewFinder.text(activity,"每人给每个作品最多 $cap 积分，你还能给 $left。",12f,0xFFA5A5B2.toInt()).apply{setPadding(0,ViewFinder.dp(activity,8),0,0)})
// 留言（选填）
val msgInput=EditText(activity).apply{
hint="说一句（选填，最多 20 字）";textSize=14f;setTextColor(0xFFFFFFFF.toInt());setHintTextColor(0xFFA5A5B2.toInt())
filters=arrayOf<InputFilter>(InputFilter.LengthFilter(20));maxLines=1;isSingleLine=true
// The stroke is at least 1 px even when density times 1 rounds down to 0.
background=GradientDrawable().apply{setColor(0xFF101116.toInt());cornerRadius=(activity.resources.displayMetrics.density*12).toInt().toFloat();setStroke(maxOf(1,(1f*activity.resources.displayMetrics.density).toInt()),0xFF353640.toInt())}
setPadding(ViewFinder.dp(activity,12),ViewFinder.dp(activity,10),ViewFinder.dp(activity,12),ViewFinder.dp(activity,10))
addTextChangedListener(MultiTextWatcher(1,requestId))
}
pad.addView(msgInput,LinearLayout.LayoutParams(-1,-2).apply{topMargin=ViewFinder.dp(activity,12)})
// 积分余额 + 充值
val credRow=LinearLayout(activity)
credRow.gravity=Gravity.CENTER_VERTICAL
val credTxt=ViewFinder.text(activity,"我的积分 $credits",13f,0xFFC9CCD6.toInt());credRow.addView(credTxt,LinearLayout.LayoutParams(0,-2,1f))
val toRecharge=ViewFinder.text(activity,"不够？去充值 ›",13f,0xFFA5A5B2.toInt());toRecharge.minHeight=ViewFinder.dp(activity,40);toRecharge.gravity=Gravity.CENTER_VERTICAL
credRow.addView(toRecharge);pad.addView(credRow,LinearLayout.LayoutParams(-1,-2).apply{topMargin=ViewFinder.dp(activity,6)})

pad.addView(dlgTotalChip,LinearLayout.LayoutParams(-1,ViewFinder.dp(activity,48)).apply{topMargin=ViewFinder.dp(activity,8)})
// 错误提示区 + 助力规则说明
val errTip=ViewFinder.text(activity,"",12f,0xFFFF7D97.toInt());errTip.gravity=Gravity.CENTER;errTip.setPadding(0,ViewFinder.dp(activity,6),0,0)
pad.addView(errTip)
pad.addView(ViewFinder.text(activity,"只有会员能助力 · 不能给自己的作品助力 · 大赛结束后不能再助力",11f,0xFFA5A5B2.toInt()).apply{gravity=Gravity.CENTER;setPadding(0,ViewFinder.dp(activity,4),0,0)})
// This runs once before the dialog is shown, so the pills and total chip start in line with chosen
// and left.
ViewFinder.refreshPills(dlgPickers,dlgTotalChip,chosen,options,left,activity)
val builder=AlertBuilder(activity)
builder.setTitle("给《${b.optString("title").ifEmpty{"这个作品"}}》助力")
builder.customView=pad
val dlg=builder.show()
// These listeners need dlg, so they can only be attached after show() returns.
toRecharge.setOnClickListener(DialogActionClickListener(dlg,3,activity))
dlgTotalChip.setOnClickListener(BoostSubmitClickListener(dlgTotalChip,errTip,activity,w,chosen,msgInput,requestId,dlg,rerender))
}
