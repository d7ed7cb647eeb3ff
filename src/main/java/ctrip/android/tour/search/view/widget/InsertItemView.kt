/*
 * Shows a titled block of inserted items made of an icon, an optional "more" button and a
 * RecyclerView, whose adapter and layout are chosen from the option's cell type and scroll type.
 * The child views are looked up in onFinishInflate, so the view must be inflated from XML before
 * refreshView runs. Each refreshView stores the option and listener, redraws the header, and
 * builds a new adapter and layout manager. Clicks from the adapter and from the more button both
 * go to the same ItemClickListener.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.search.adapter.CttourSearchAdapterManager.SearchCellType
import ctrip.android.tour.search.adapter.InsertItemAdapter
import ctrip.android.tour.search.adapter.MaylikeAdapter
import ctrip.android.tour.search.adapter.TopofAdapter
import ctrip.android.tour.search.adapter.TourBaseAdapter
import ctrip.android.tour.search.adapter.decoration.InsertItemDecoration
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.options.SearchInsertItemOption

class InsertItemView : LinearLayout {
    /**
     * These four views stay null until onFinishInflate binds them; until then the ?. calls on them
     * do nothing.
     */
    private var iconView: CTTourIconFont? = null
    private var titleView: TextView? = null
    private var moreButton: LinearLayout? = null
    private var recyclerView: RecyclerView? = null

    private var option: SearchInsertItemOption? = null
    private var adapter: TourBaseAdapter<*, *>? = null
    /**
     * Keeps the decoration from being added more than once. Later refreshView calls keep the
     * decoration built from the first option.
     */
    private var itemDecorationAdded = false

    private val TAG = InsertItemView::class.java.simpleName

    private var itemClickListener: ItemClickListener? = null

    /**
     * Both shorter constructors chain to the three-argument one.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.tv_title)
        moreButton = findViewById(R.id.ll_more)
        moreButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The more button sends a new Item that carries only the option's type, always
                // with position 2.
                val item = Item()
                item.type = option?.type
                // The listener is read at click time, so it is always the one from the latest
                // refreshView.
                itemClickListener?.onItemClick(item, 2)
            }
        })
        recyclerView = findViewById(R.id.rv)
    }

    fun refreshView(
        newLineEx: SearchInsertItemOption?,
        itemClickListener: ItemClickListener?
    ) {
        option = newLineEx
        this.itemClickListener = itemClickListener
        updateTitle()
        updateLayoutManager()
    }

    private fun updateTitle() {
        updateIcon()
        val title = option?.title ?: ""
        titleView?.text = title

        // The more button shows only for MoreButtonType.Title; a null option or any other type
        // hides it.
        val moreButtonType = option?.moreButtonType ?: SearchInsertItemOption.MoreButtonType.None
        moreButton?.visibility =
            if (moreButtonType == SearchInsertItemOption.MoreButtonType.Title) View.VISIBLE else View.GONE
    }

    private fun updateIcon() {
        // MAY_LIKE and TOP_OF share one glyph; every other cell type, null included, gets the
        // other.
        val type = option?.cellType
        val icon = if (type == SearchCellType.MAY_LIKE ||
            type == SearchCellType.TOP_OF
        ) {
            "\ue92a"
        } else {
            "\ue92c"
        }
        iconView?.setText(icon)
    }

    private fun updateLayoutManager() {
        // Must run first, because the adapter field it sets is attached to the RecyclerView
        // further down.
        createAdapter()

        val scrollType = option?.scrollType ?: SearchInsertItemOption.ScrollType.Vertical
        val layoutManager = if (scrollType == SearchInsertItemOption.ScrollType.Vertical) {
            // Vertical scrolling is the default. The grid uses the option's columnCount or 3 when
            // it is null, so columnCount 2 gives a two-column grid.
            val column = option?.columnCount ?: 3
            GridLayoutManager(context, column)
        } else {
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        recyclerView?.layoutManager = layoutManager
        if (!itemDecorationAdded) {
            recyclerView?.addItemDecoration(InsertItemDecoration(option))
            itemDecorationAdded = true
        }

        recyclerView?.adapter = adapter
        // When createAdapter returned null, the RecyclerView gets no adapter and no click listener
        // is attached.
        adapter?.setItemClickListener { _, data, position ->
            itemClickListener?.onItemClick(data, position)
        }
    }

    private fun createAdapter() {
        // NEW_LINE_EX, NEW_THEME_EX, NEW_TAG_EX, NEW_DEST_EX and PRICE_ANCHOR all use
        // InsertItemAdapter. MAY_LIKE and TOP_OF get their own adapters, and any other type gives
        // null.
        adapter = when (option?.cellType) {
            SearchCellType.NEW_LINE_EX -> {
                InsertItemAdapter(context, option)
            }

            SearchCellType.NEW_THEME_EX -> {
                InsertItemAdapter(context, option)
            }

            SearchCellType.NEW_TAG_EX -> {
                InsertItemAdapter(context, option)
            }

            SearchCellType.NEW_DEST_EX -> {
                InsertItemAdapter(context, option)
            }

            SearchCellType.MAY_LIKE -> {
                MaylikeAdapter(context, option)
            }

            SearchCellType.TOP_OF -> {
                TopofAdapter(context, option)
            }

            SearchCellType.PRICE_ANCHOR -> {
                InsertItemAdapter(context, option)
            }

            else -> null
        }
    }

    /**
     * data is either an adapter item or the Item built by the more button.
     */
    interface ItemClickListener {
        fun onItemClick(data: Any?, position: Int)
    }
}
