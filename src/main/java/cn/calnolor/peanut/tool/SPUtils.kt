package cn.calnolor.peanut.tool

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.calnolor.peanut.app.MyApp

/**
 * SharedPreferences helpers. Every write uses commit(), so it is synchronous and blocks the
 * calling thread until it is on disk.
 */
class SPUtils {
    companion object {
        /**
         * With no argument, this clears the default file, which is named after the package.
         */
        fun clearData(k: String = MyApp.instance.packageName) {
            MyApp.instance.getSharedPreferences(k, Context.MODE_PRIVATE).edit().clear().commit()
        }

        /**
         * The runtime type of the default o picks the getter, so o must match the type the value
         * was stored with. A mismatch makes SharedPreferences throw ClassCastException.
         * Unsupported types return null without reading.
         */
        fun <T> getData(name: String, o: T, s: String = MyApp.instance.packageName): T? {
            val sharedPreferences =
                MyApp.instance.getSharedPreferences(s, Context.MODE_PRIVATE)

            return when (o) {
                is Long -> {
                    sharedPreferences.getLong(name, o) as T?
                }
                is String -> {
                    sharedPreferences.getString(name, o) as T?
                }
                is Int -> {
                    sharedPreferences.getInt(name, o) as T?
                }
                is Boolean -> {
                    sharedPreferences.getBoolean(name, o) as T?
                }
                is Float -> {
                    sharedPreferences.getFloat(name, o) as T?
                }
                else ->{
                    null
                }
            }
        }

        fun logE(constant: String, tag: String = "121345") {
            Log.e(tag, constant)
        }

        /**
         * Values of any other type are silently not stored.
         */
        fun <T> putData(name: String, o: T, key: String = MyApp.instance.packageName) {
            val editor =
                MyApp.instance.getSharedPreferences(key, Context.MODE_PRIVATE).edit()

            when (o) {
                is Long -> {
                    editor.putLong(name, o).commit()
                }
                is String -> {
                    editor.putString(name, o).commit()
                }
                is Int -> {
                    editor.putInt(name, o).commit()
                }
                is Boolean -> {
                    editor.putBoolean(name, o).commit()
                }
                is Float -> {
                    editor.putFloat(name, o).commit()
                }
            }
        }

        /**
         * Toast needs a Looper thread, so posting to the main looper lets callers use it from any
         * thread.
         */
        fun toastLong(constant: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            handler.post(LongToastTask(constant))
        }

        fun toastShort(constant: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            handler.post(ShortToastTask(constant))
        }

        fun toastShort2(constant: String) {
            //解决在子线程中调用Toast的异常情况处理
            val handler = Handler(Looper.getMainLooper())
            // Shown as a short toast centred on the screen.
            handler.post(CenteredToastTask(constant))
        }
    }
}
