/*
 * Wraps SharedPreferences and toasts behind static companion functions. Each preference call opens
 * the named file in private mode, using the package name by default. It then dispatches on the
 * runtime type of the value or default to the matching typed getter or putter for Long, String,
 * Int, Boolean or Float. Writes are committed synchronously. The toast helpers post one of the
 * Runnable toast tasks to a Handler on the main looper, so they can be called from any thread.
 */
package cn.calnolor.peanut.tool

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.calnolor.peanut.app.MyApp

class SPUtils {
    companion object {
        /**
         * Removes every key in the given file with a synchronous commit.
         */
        fun clearData(fileName: String = MyApp.instance.packageName) {
            MyApp.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
        }

        /**
         * The runtime type of defaultValue picks the getter, so it must match the type the value
         * was stored with. A mismatch makes SharedPreferences throw ClassCastException.
         * Unsupported types return null without reading.
         */
        fun <T> getData(name: String, defaultValue: T, fileName: String = MyApp.instance.packageName): T? {
            val sharedPreferences =
                MyApp.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE)

            // Example: getData(key, 0L) reads a Long and returns 0 when the key is absent.
            return when (defaultValue) {
                is Long -> {
                    sharedPreferences.getLong(name, defaultValue) as T?
                }
                is String -> {
                    sharedPreferences.getString(name, defaultValue) as T?
                }
                is Int -> {
                    sharedPreferences.getInt(name, defaultValue) as T?
                }
                is Boolean -> {
                    sharedPreferences.getBoolean(name, defaultValue) as T?
                }
                is Float -> {
                    sharedPreferences.getFloat(name, defaultValue) as T?
                }
                else ->{
                    null
                }
            }
        }

        /**
         * Logs at error level under the given tag, or a fixed default tag.
         */
        fun logE(message: String, tag: String = "121345") {
            Log.e(tag, message)
        }

        /**
         * Values of other types match no branch and nothing is written; a Double, for instance, is
         * not a Float here.
         */
        fun <T> putData(name: String, value: T, fileName: String = MyApp.instance.packageName) {
            val editor =
                MyApp.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()

            // commit writes synchronously and returns whether it succeeded; that result is
            // dropped.
            when (value) {
                is Long -> {
                    editor.putLong(name, value).commit()
                }
                is String -> {
                    editor.putString(name, value).commit()
                }
                is Int -> {
                    editor.putInt(name, value).commit()
                }
                is Boolean -> {
                    editor.putBoolean(name, value).commit()
                }
                is Float -> {
                    editor.putFloat(name, value).commit()
                }
            }
        }

        fun toastLong(message: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            // The toast shows after this returns, even when it is called on the main thread.
            handler.post(LongToastTask(message))
        }

        fun toastShort(message: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            handler.post(ShortToastTask(message))
        }

        fun toastShort2(message: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            // Same posting as toastShort, but the task centers the toast.
            handler.post(CenteredToastTask(message))
        }
    }
}
