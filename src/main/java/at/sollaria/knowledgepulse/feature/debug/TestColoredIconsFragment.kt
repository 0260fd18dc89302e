/*
 * A debug screen that draws a gallery of themed icons into a FlexboxLayout, hosted by the
 * TestScreen activity. onViewCreated looks up the flexbox, and onResume then dereferences it with
 * !!, so the layout must contain R.id.flexbox. Each onResume also writes two icons into the cache
 * returned by NeoSkinningHelper.getInstance(). That cache lives outside this fragment. After the
 * writes, onResume rebuilds the gallery through addToFlexbox, one ImageView per icon, in call
 * order.
 */
package at.sollaria.knowledgepulse.feature.debug

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoMultiColoredIcon
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoSingleColoredIcon
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.BaseFoxFragment
import com.google.android.flexbox.FlexboxLayout

class TestColoredIconsFragment : BaseFoxFragment() {
    private var screen: TestScreen? = null
    private var app: KnowledgePulseApplication? = null
    private var flexbox: FlexboxLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_neo_test_colored_icons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException if another activity hosts this fragment; a null
        // activity simply yields null.
        screen = activity as TestScreen?
        app = requireActivity()
            .application as KnowledgePulseApplication

        // Stays null if the layout lacks this id, and then the first !! in onResume throws.
        flexbox = view.findViewById(R.id.flexbox)
    }

    override fun onResume() {
        super.onResume()

        val iconCache = NeoSkinningHelper.getInstance().getIconCache()

        //check if put overrides?
        val testOverride1 = NeoMultiColoredIcon(NeoIconColorType.PRIMARY, R.drawable.ic_wc_success, R.drawable.ic_wc_success_ground)
        val testOverride2 = NeoSingleColoredIcon(NeoIconColorType.SECONDARY, R.drawable.ic_wc_voucher)

        // The keys THUMB_MULTI_BIG and VOUCHER are written again on every resume. The first value
        // equals the PRIMARY multi-colored icon drawn below.
        iconCache.put(NeoIconKey.THUMB_MULTI_BIG, testOverride1)
        iconCache.put(NeoIconKey.VOUCHER, testOverride2)

        // The flexbox is cleared first, so every onResume shows exactly one full set of icons.
        flexbox!!.removeAllViews()
        // There are four single-colored voucher variants (PRIMARY, SECONDARY, BLACK, WHITE), so
        // each resume shows 4 of the 10 views here.
        addToFlexbox(
            NeoSingleColoredIcon(
                NeoIconColorType.PRIMARY,
                R.drawable.ic_wc_voucher
            )
        )
        addToFlexbox(
            NeoSingleColoredIcon(
                NeoIconColorType.SECONDARY,
                R.drawable.ic_wc_voucher
            )
        )
        addToFlexbox(
            NeoSingleColoredIcon(
                NeoIconColorType.BLACK,
                R.drawable.ic_wc_voucher
            )
        )
        addToFlexbox(
            NeoSingleColoredIcon(
                NeoIconColorType.WHITE,
                R.drawable.ic_wc_voucher
            )
        )

        // There are six multi-colored success variants, each with its ground layer. ON_PRIMARY and
        // ON_SECONDARY appear only in this group, so 6 + 4 = 10 views per resume.
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.PRIMARY,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.ON_PRIMARY,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.SECONDARY,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.ON_SECONDARY,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.BLACK,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
        addToFlexbox(
            NeoMultiColoredIcon(
                NeoIconColorType.WHITE,
                R.drawable.ic_wc_success,
                R.drawable.ic_wc_success_ground
            )
        )
    }

    /**
     * Resolves the icon to a drawable with the fragment's context and wraps it in a new ImageView.
     * The view is appended at the end of the flexbox, so the order of calls in onResume is the
     * on-screen order.
     */
    private fun addToFlexbox(coloredIcon: NeoColoredIcon) {
        // Throws IllegalStateException if the fragment is detached, before any view is built.
        val context = requireContext()

        val drawable = coloredIcon.getDrawable(context)

        val imageView = ImageView(getContext())

        // tooltipText exists only from API 26, so older devices show the icon without a tooltip.
        // The tooltip text is whatever the icon's toString returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imageView.tooltipText = coloredIcon.toString()
        }

        imageView.setImageDrawable(drawable)

        flexbox!!.addView(imageView)
    }
}
