/*
 * Adapts an RxJava observer to two callbacks: each emitted Bean goes to onSuccess, except status
 * 999, which calls SPUtils.clearData instead; errors pass their message to onErr.
 */
package cn.calnolor.peanut.net

import cn.calnolor.peanut.bean.Bean
import cn.calnolor.peanut.tool.SPUtils
import io.reactivex.rxjava3.observers.DisposableObserver

class BeanObserver<T : Bean>(val onSuccess: (t: T) -> Unit, val onErr: (msg: String) -> Unit) : DisposableObserver<T>() {

    override fun onComplete() {}

    override fun onNext(t: T) {
        when {
            // A status-999 item never reaches onSuccess.
            t.status == 999 -> SPUtils.clearData()
            else -> onSuccess(t)
        }
    }

    override fun onError(e: Throwable?) {
        // An error with a null message reaches neither callback.
        e?.message?.let(onErr)
    }
}
