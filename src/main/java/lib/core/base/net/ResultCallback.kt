package lib.core.base.net

import androidx.lifecycle.Observer
import com.obvivia.nianyu.net.response.BaseResponse

/**
 * Observes a request's answer: a successful one goes to onSuccess with its data, anything else
 * (an error status, or no answer at all) to onError with the status and message.
 */
abstract class ResultCallback<T> : Observer<BaseResponse<T>> {
    override fun onChanged(response: BaseResponse<T>?) {
        if (response != null && API.isSuccess(response)) {
            onSuccess(response.data)
        } else {
            onError(response?.status ?: API.STATUS_NO_ANSWER, response?.msg ?: "")
        }
    }

    abstract fun onSuccess(data: T?)

    abstract fun onError(code: Int, msg: String)
}
