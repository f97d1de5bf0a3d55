package app.ui

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.recyclerview.widget.RecyclerView

import com.dy.app.MainActivity

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A Runnable whose `kind` selects the action. `owner` and `payload` are cast to the types each
 * branch expects.
 */
class DeferredCall(val owner: Any, val position: Int, val payload: Any, val kind: Int) : Runnable {

    /**
     * Takes the payload before the position and only reorders the arguments.
     */
    constructor(owner: Any, payload: Any, position: Int, kind: Int) : this(owner, position, payload, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val view = owner as ScrollView
                val context = payload as Context
                // Example at density 3 with position 4: 3 × (3 × 48) = 432px. Position 1 scrolls
                // to the top.
                view.scrollTo(0, (context.resources.displayMetrics.density * ((position - 1) * 48)).toInt())
            }
            1 -> {
                val view = owner as View
                val parent = payload as FrameLayout
                view.layoutParams = FrameLayout.LayoutParams(
                    (parent.width * position.coerceIn(2, 100) / 100.0f).toInt(),
                    -1
                )
                view.requestLayout()
            }
            2 -> (owner as MainActivity).feedAdapter.attachPlayer(payload as RecyclerView, position, false)
            /* Library copy, served by androidx.media3.common.util.ListenerSet (kind 3: queueEvent lambda), androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher (kind 4: drmSessionAcquired lambda), an unresolved library call on b0.a_2 (kind 5) and androidx.activity.ComponentActivity's ActivityResultRegistry (kind 6, else: onLaunch runnables):
            3 -> ListenerSet.a(owner as CopyOnWriteArraySet<*>, position, payload as ListenerSet.Event<*>)
            4 -> DrmSessionEventListener.EventDispatcher.c(owner as DrmSessionEventListener.EventDispatcher, payload as DrmSessionEventListener, position)
            5 -> (owner as b0.a_2).b.d(position, payload as Serializable)
            6 -> {
                val registry = owner as d.j_2
                val result = (payload as K.j_2).a
                // A position with no key does nothing.
                val key = registry.a_3[position] as String?
                if (key != null) {
                    val entry = registry.e[key] as f.d_2?
                    if (entry?.a == null) {
                        registry.g.remove(key)
                        registry.f[key] = result
                    } else {
                        val callback = entry.a
                        if (registry.d.remove(key)) {
                            callback.a(result)
                        }
                    }
                }
            }
            else -> (owner as d.j_2).a(
                position,
                0,
                Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", payload as IntentSender.SendIntentException)
            )
            */
        }
    }
}
