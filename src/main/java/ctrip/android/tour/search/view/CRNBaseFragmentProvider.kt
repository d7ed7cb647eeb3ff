/*
 * Function object that builds a new CRNBaseFragment on each invocation.
 */
package ctrip.android.tour.search.view

import ctrip.android.reactnative.CRNBaseFragment

/**
 * CRNBaseFragment 提供者
 */
internal object CRNBaseFragmentProvider : () -> CRNBaseFragment {
    override fun invoke(): CRNBaseFragment = CRNBaseFragment()
}
