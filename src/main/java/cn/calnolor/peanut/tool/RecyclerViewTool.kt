/*
 * Helpers that give a RecyclerView its layout manager and adapter in one call, either as a
 * vertical list or as a grid with a chosen column count. The four-column variant only delegates to
 * the grid one.
 */
package cn.calnolor.peanut.tool

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewTool {
    //竖向列表
    fun setAdapterRv(adapter: RecyclerView.Adapter<*>?, context: Context?, recyclerView: RecyclerView) {
        // LinearLayoutManager defaults to a vertical orientation.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    //常用工具图标，每行4个
    fun setAdapterRv2(adapter: RecyclerView.Adapter<*>?, context: Context?, recyclerView: RecyclerView) {
        setAdapterRv3(adapter, context, recyclerView, 4)
    }

    //每行spanCount个的网格，如月历的7天
    fun setAdapterRv3(adapter: RecyclerView.Adapter<*>?, context: Context?, recyclerView: RecyclerView, spanCount: Int) {
        // spanCount must be at least 1, or GridLayoutManager throws.
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = adapter
    }
}
