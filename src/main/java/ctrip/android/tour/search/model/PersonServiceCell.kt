/*
 * Search cell storing the city id given to its constructor; module starts at -9.
 */
package ctrip.android.tour.search.model

class PersonServiceCell(cityId: Int?) : ISearchCell() {
    var module = -9

    var cityId: Int? = null

    init {
        this.cityId = cityId
    }
}
