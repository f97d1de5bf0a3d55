package app.ui

import android.widget.Toast
import com.dy.app.AuthActivity

private suspend fun AuthActivity.authSendCode(email: String) {
    try {
        ApiClient3.requestEmailCode(email, modeName())
        Toast.makeText(this, "验证码已发送，注意查收（可能在垃圾箱）", Toast.LENGTH_SHORT).show()
        startCountdown()
    } catch (ae: ApiException) {
        showError(ae.message)
        binding.sendCodeButton.isEnabled = true
    } catch (e: Exception) {
        showError("网络开小差了")
        binding.sendCodeButton.isEnabled = true
    } finally {
        pending = false
    }
}
