/*
 * Search-list cell type with no state of its own beyond ISearchCell.
 */
package ctrip.android.tour.search.cellViewModel

import ctrip.android.tour.search.model.ISearchCell

class FIlterNoResultCell : ISearchCell()
