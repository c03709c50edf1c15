package app.ui.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.calnolor.peanut.base.BaseActivity
import kotlin.properties.Delegates

abstract class BaseFragment : Fragment() {

    /**
     * Reading this before onCreateView throws IllegalStateException.
     */
    var baseActivity: BaseActivity by Delegates.notNull()
    private var initialized = false

    var viewCache: HashMap<*, *>? = null
    abstract fun getLayoutId(): Int
    abstract fun setUpViews()

    open fun afterViewCreated() {}

    open fun onPostInit() {}

    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    fun measureStatusBarHeight() {
        // getIdentifier returns 0 when the name is missing, and the following lookup then throws
        // Resources.NotFoundException.
        val resourceId =
            baseActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The measured height is not used.
        baseActivity.resources.getDimensionPixelSize(resourceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the XML root's layout params are not applied and the view is not
        // attached here.
        val view = inflater.inflate(getLayoutId(), null)
        // The cast throws ClassCastException unless the host is a BaseActivity. It runs before
        // afterViewCreated so overrides can already use baseActivity.
        baseActivity = context as BaseActivity
        afterViewCreated()
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground; setUpViews runs only on the first one
        // for each view, since onDestroyView resets the flag.
        if (initialized) {
            return
        }
        measureStatusBarHeight()
        setUpViews()
        initialized = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initialized = false
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.let {
            it.clear()
        }
    }
}
