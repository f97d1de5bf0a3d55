package app.ui

class DelayTask {
    /**
     * Only requests a guest token. Failures are not caught here and reach the caller.
     */
    suspend operator fun invoke() {
        ApiClient3.instance.fetchGuestToken()
    }
}
