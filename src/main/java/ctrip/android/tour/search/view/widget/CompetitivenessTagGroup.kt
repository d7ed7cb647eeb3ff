/*
 * Shows up to three selling-point tags, each a name and title pair in its own container, with two
 * dividers between the slots. onFinishInflate finds the containers and dividers, then the name and
 * title views inside each container. refreshTagGroup runs after that, filling the slots in list
 * order. Before inflation every view field is null, so its null-safe calls change nothing.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.business.component.TagDto

/**
 * 产品核心卖点
 */
class CompetitivenessTagGroup : LinearLayout {
    private var firstTagContainer: LinearLayout? = null
    private var firstTagName: TextView? = null
    private var firstTagTitle: TextView? = null
    private var secondTagContainer: LinearLayout? = null
    private var secondTagName: TextView? = null
    private var secondTagTitle: TextView? = null
    private var thirdTagContainer: LinearLayout? = null
    private var thirdTagName: TextView? = null
    private var thirdTagTitle: TextView? = null

    private var firstDivider: View? = null
    private var secondDivider: View? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr:Int): super(context,attributeSet,defStyleAttr)

    /**
     * All three containers hold name and title views with the same ids, so searching inside each
     * container keeps the slots apart.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        firstTagContainer = findViewById(1896218652)
        firstTagName = firstTagContainer?.findViewById(1678115049)
        firstTagTitle = firstTagContainer?.findViewById(2131298398)

        secondTagContainer = findViewById(1896218654)
        secondTagName = secondTagContainer?.findViewById(1678115049)
        secondTagTitle = secondTagContainer?.findViewById(2131298398)

        thirdTagContainer = findViewById(1896218656)
        thirdTagName = thirdTagContainer?.findViewById(1678115049)
        thirdTagTitle = thirdTagContainer?.findViewById(2131298398)

        firstDivider = findViewById(1896218653)
        secondDivider = findViewById(1896218655)
    }

    fun refreshTagGroup(competitivenessTags:List<TagDto>?) {
        // A null or empty list returns early and leaves every slot and divider as it was.
        if (competitivenessTags == null || competitivenessTags.isEmpty()) return

        // Any non-empty list shows the first slot.
        firstTagContainer?.visibility = View.VISIBLE

        val size = competitivenessTags.size

        firstTagName?.text = competitivenessTags[0].name
        firstTagTitle?.text = competitivenessTags[0].title

        // For a list of two tags, this branch shows the second slot and the first divider.
        if (size > 1) {
            secondTagName?.text = competitivenessTags[1].name
            secondTagTitle?.text = competitivenessTags[1].title
            firstDivider?.visibility = View.VISIBLE
            secondTagContainer?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space of the hidden slot and divider in the
            // layout.
            firstDivider?.visibility = View.INVISIBLE
            secondTagContainer?.visibility = View.INVISIBLE
        }

        // With two tags the third slot and the second divider are hidden; a fourth or later tag is
        // never shown.
        if (size > 2) {
            thirdTagName?.text = competitivenessTags[2].name
            thirdTagTitle?.text = competitivenessTags[2].title
            thirdTagContainer?.visibility = View.VISIBLE
            secondDivider?.visibility = View.VISIBLE
        } else {
            secondDivider?.visibility = View.INVISIBLE
            thirdTagContainer?.visibility = View.INVISIBLE
        }
    }
}
