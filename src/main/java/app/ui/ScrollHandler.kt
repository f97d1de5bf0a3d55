package app.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dy.app.GridActivity
import com.dy.app.SearchActivity
import com.dy.app.SeriesActivity

/** 列表滚动监听：按 kind 分派到各页面的加载更多，或同步快速滚动条 */
class ScrollHandler(private val kind: Int, private val target: Any) :
  RecyclerView.OnScrollListener() {
  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    when (kind) {
      0 -> (target as CommentSection).apply {
        // Loads more once the last visible position reaches within 4 of the end of rows.
        if ((view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= rows.size - 4) loadPage()
      }
      1 -> (target as GridActivity).apply {
        // Same for the grid, with a margin of 6 items.
        if ((view.layoutManager as GridLayoutManager).findLastVisibleItemPosition() >= items.size - 6) loadNextPage()
      }
      2 -> SeriesActivity.maybeLoadMore(target as SeriesActivity)
      3 -> (target as SearchActivity).apply {
        // Search results page the same way while the server has more; the history list doesn't.
        if (view.adapter === resultAdapter && !exhausted &&
          (view.layoutManager as GridLayoutManager).findLastVisibleItemPosition() >= resultItems.size - 6) search(query, false)
      }
      /* Library copy, served by androidx.recyclerview.widget.FastScroller (its OnScrollListener: updateScrollPosition):
      else -> {
        val offsetX = view.computeHorizontalScrollOffset()
        val offsetY = view.computeVerticalScrollOffset()
        // 快速滚动条：按滚动范围决定是否显示，并算出滑块位置和长度
        (target as androidx.recyclerview.widget.o_2).apply {
          val verticalRange = s.computeVerticalScrollRange()
          // t holds only when the content overflows r and r is at least a.
          t = verticalRange - r > 0 && r >= a
          val horizontalRange = s.computeHorizontalScrollRange()
          u = horizontalRange - q > 0 && q >= a
          if (!t && !u) {
            // g(0) is called only if v is not already 0.
            if (v != 0) g(0)
          } else {
            if (t) {
              val height = r.toFloat()
              // For example, r=1000, verticalRange=4000, offsetY=0 gives l=(500+0)*1000/4000=125.
              l = ((height / 2.0f + offsetY) * height / verticalRange).toInt()
              // Integer division: 1000*1000/4000 = 250, capped at r.
              k = minOf(r, r * r / verticalRange)
            }
            if (u) {
              val width = q.toFloat()
              o = ((width / 2.0f + offsetX) * width / horizontalRange).toInt()
              n = minOf(q, q * q / horizontalRange)
            }
            if (v == 0 || v == 1) g(1)
          }
        }
      }
      */
    }
  }
}
