/*
 * Binds a PackageLink to a card with an image, a title, a description, a promotion line and a tag
 * row. refreshPackageLinkView stores the link in packageLink before calling updatePromotion and
 * updateTags, because both read that field rather than taking a parameter. Fields that are blank
 * hide their views instead of showing empty text. Tag maps are split into one main tag and a list
 * of ordinary tags, and the ordinary tags are laid out only while they fit a width budget.
 */
package ctrip.android.tour.search.view.widget

import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.search.model.PackageLink
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import android.content.Context

class PackageLinkView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var tagContainer: LinearLayout? = null
    private var promotionContainer: LinearLayout? = null
    private var promotionIcon: ImageView? = null
    private var promotionText: TextView? = null
    private var mainTagView: TextView? = null

    /**
     * Holds the last bound link. It must be set before the private update methods run, since they
     * read only this field.
     */
    private var packageLink: PackageLink? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(2131297425);
        titleView = findViewById(1678115093);
        descView = findViewById(1896153245);
        tagContainer = findViewById(1896153211);
        promotionContainer = findViewById(1896153246);
        promotionIcon = findViewById(1896153247);
        promotionText = findViewById(1896153248);
        mainTagView = findViewById(1678114922);
    }

    fun refreshPackageLinkView(link: PackageLink?) {
        this.packageLink = link;
        // A null link also takes this branch, because the safe call yields null and isNullOrBlank
        // is true for null.
        if (link?.imgUrlV2.isNullOrBlank()) {
            imageView?.setImageResource(2131232169);
        } else {
            CTTourImageLoader.displayImage(link?.imgUrlV2, imageView)
        }
        titleView?.let {
            if (link?.mainTitle.isNullOrBlank()) {
                it.visibility = GONE;
            } else {
                it.visibility = VISIBLE;
                // Bold is reapplied on each bind, because the flag lives on the view's paint.
                it.paint.isFakeBoldText = true;
                it.text = link?.mainTitle;
            }
        }

        descView?.let {
            if (link?.desc.isNullOrBlank()) {
                it.visibility = GONE;
            } else {
                it.visibility = VISIBLE;
                it.text = link?.desc;
            }
        }

        updatePromotion();
        updateTags();
    }

    private fun updatePromotion() {
        var promotionVisible = false;
        // Without a promotionIcon view the promotion map is skipped entirely, and only marketing
        // text can fill the line.
        if (promotionIcon != null) {
            // Only the "Name" key matters. Its value is shown through toString, so any non-String
            // value is displayed as its string form.
            if (packageLink?.promotion != null && packageLink?.promotion?.containsKey("Name") == true) {
                val nameV = packageLink?.promotion?.get("Name");
                promotionIcon?.visibility = VISIBLE;
                promotionText?.text = nameV?.toString();
                promotionVisible = true;
            } else {
                promotionIcon?.visibility = GONE;
            }
        }

        // marketing text is shown only when there is no promotion
        val marketText = packageLink?.marketingText;
        // Promotion takes priority. marketingText is used only when no promotion name was shown
        // and the text is non-blank.
        if (!promotionVisible && !marketText.isNullOrBlank()) {
            promotionVisible = true;
            promotionText?.text = packageLink?.marketingText;
        }
        // This one visibility switch covers both the promotion case and the marketing-text case.
        // If neither applies, the whole line is hidden.
        promotionContainer?.visibility = if (promotionVisible) VISIBLE else GONE;
    }

    private fun updateTags() {
        var tagList = packageLink?.tagList;
        // Replacing null with an empty list means the check below fails only for an empty list.
        if (tagList == null) {
            tagList = arrayListOf<Map<String, String>>();
        }
        var mainTag: String? = null;
        val tags = arrayListOf<String>();
        if (!tagList.isNullOrEmpty()) {
            for (tagMap in tagList) {
                if (tagMap.containsKey("TagType")) {
                    // A TagType of "1" marks the main tag. If several maps have that type, the
                    // last one with a TagName wins. Maps without a TagType key are ignored.
                    if ("1" == tagMap.get("TagType")) {
                        if (tagMap.containsKey("TagName")) {
                            mainTag = tagMap.get("TagName");
                        }
                    } else {
                        // Every other TagType becomes an ordinary tag, but only when its TagName
                        // is present and non-blank.
                        if (tagMap.containsKey("TagName") && !tagMap.get("TagName").isNullOrBlank()) {
                            tags.add(tagMap.get("TagName") ?: "");
                        }
                    }
                }
            }

            mainTagView?.let {
                if (mainTag.isNullOrBlank()) {
                    it.visibility = GONE;
                } else {
                    it.visibility = VISIBLE;
                    it.text = mainTag;
                }
            }

            tagContainer?.let {
                // When no ordinary tags remain, the container is hidden without being cleared.
                if (tags.isNullOrEmpty()) {
                    it.visibility = GONE;
                } else {
                    tagContainer?.removeAllViews();
                    // The budget is the screen width minus dp2px of 148. For example, a 1080 px
                    // screen with dp2px giving 444 leaves 636.
                    var width = CommonUtil.getScreenWidth(context) - CommonUtil.dp2px(context, 16f + 132f);
                    // Each tag is 14 dp high. Its 12 px right margin is set in raw pixels, because
                    // setMargins takes pixel values.
                    val margin = LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtil.dp2px(context, 14f))
                    margin.setMargins(0, 0, 12, 0);
                    for (tag in tags) {
                        if (tag.isNullOrBlank()) {
                            continue;
                        }

                        val tv = TextView(context);
                        tv.text = tag;
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                        tv.setBackgroundResource(1895956521)
                        tv.setTextColor(Color.parseColor("#0086F6"))
                        tv.setSingleLine();
                        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        tv.gravity = Gravity.CENTER;
                        val tvWidth = tv.measuredWidth;
                        // Only the measured text width is subtracted. A 150 px tag against 636
                        // leaves 486, and the first tag that does not fit stops the loop.
                        if (width > tvWidth) {
                            tagContainer?.addView(tv, margin);
                            width -= tvWidth;
                        } else {
                            break;
                        }
                    }

                    tagContainer?.visibility = VISIBLE;
                }
            }
        } else {
            // An empty tag list hides both the main tag and the tag row.
            tagContainer?.visibility = GONE;
            mainTagView?.visibility = GONE;
        }

    }
}
