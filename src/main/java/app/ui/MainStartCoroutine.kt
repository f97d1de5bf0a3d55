package app.ui

import com.dy.app.MainActivity

private suspend fun MainActivity.mainStart() {
    AppEvents.events.collect { onAppEvent(it) }
}
