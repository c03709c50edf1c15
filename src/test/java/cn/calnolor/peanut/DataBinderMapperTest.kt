package cn.calnolor.peanut

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {
    @Test
    fun listsTheBaseAdaptersMapper() {
        assertEquals(
            listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl::class.java),
            DataBinderMapperImpl().collectDependencies().map { it.javaClass }
        )
    }
}
