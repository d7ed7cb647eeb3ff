/*
 * Search-list cell that wraps a single PriceCalendarItemOption, null until setOption is called; it
 * extends ISearchCell directly, not InsertItemCell.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.search.options.PriceCalendarItemOption;

public class NewPriceCalendarExCell extends ISearchCell {
   private PriceCalendarItemOption option;

   public PriceCalendarItemOption getOption() {
      return option;
   }

   public void setOption(PriceCalendarItemOption option) {
      this.option = option;
   }
}
