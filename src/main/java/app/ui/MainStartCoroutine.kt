package app.ui

import com.dy.app.MainActivity

private suspend fun MainActivity.mainStart() {
    FlagHolder.FLAG_HOLDER.collect { onAppEvent(it) }
}
