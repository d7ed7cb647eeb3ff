/*
 * Checks the departure state that CurrentCityManager keeps, with describe() joining departure id,
 * departure name, sale city id, location city id and source into one string. With no city chosen,
 * it expects Shanghai (2), location -1 and an empty source. A departure write given null for
 * location and source keeps the earlier ones, while non-null values replace them.
 */
package ctrip.android.tour.util.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.util.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class CurrentCityManagerTest {

    @Test
    public void shanghaiUntilADepartureCityIsSetWhichKeepsLocationAndSourceWhenNull() {
        // Nothing chosen: the search page locates, and until then the city is Shanghai (2).
        assertFalse(CacheManager.isChoosedCity());
        assertEquals("2 上海 2 -1 ", describe());

        CurrentCityManager.setLocationCity(17, "杭州");
        CurrentCityManager.setCityModel4Departure(null, null, 1, "北京", 1, "北京", true, 1, false);
        // The null location and source keep 17 from setLocationCity and the empty source.
        assertEquals("1 北京 1 17 ", describe());
        assertEquals("杭州", CurrentCityManager.getCurrentCityModel().getLocationCityName());

        CurrentCityManager.setCityModel4Departure(32, "list", 32, "广州", 32, "广州", true, 19, false);
        assertEquals("32 广州 32 32 list", describe());
    }

    private static String describe() {
        CurrentCityModel m = CurrentCityManager.getCurrentCityModel();
        return CurrentCityManager.getDepartureCityId() + " " + CurrentCityManager.getDepartureCityName() + " "
                + CurrentCityManager.getSaleCityId() + " " + m.getLocationCityId() + " " + m.getSource();
    }
}
