package j.u

import java.lang.reflect.Method

open class a {

    object a {
        val a: Method?

        init {
            // Null when Throwable has no addSuppressed(Throwable); a() then does nothing.
            val addSuppressedMethod = Throwable::class.java.methods
                    .find { it.name == "addSuppressed" && it.parameterTypes.firstOrNull() == Throwable::class.java }

            // getSuppressed is looked up but not kept.
            Throwable::class.java.methods.find { it.name == "getSuppressed" }

            this.a = addSuppressedMethod;
        }

    }


    /**
     * Adds exception to cause as suppressed.
     */
    open fun a(cause: Throwable, exception: Throwable) {
        a.a?.invoke(cause, exception)
    }

}
