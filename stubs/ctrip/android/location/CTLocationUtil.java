// Stand-in for the location cache: empty (no device here) unless system properties ctrip.location.city ("2:上海") / ctrip.location.latlng ("31.2,121.4") set one.
package ctrip.android.location;

public class CTLocationUtil {

    public static CTCtripCity getCachedCtripCity() {
        String value = System.getProperty("ctrip.location.city");
        int colon = value == null ? -1 : value.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        CTCtripCity.CityEntity entity = new CTCtripCity.CityEntity();
        entity.CityID = value.substring(0, colon).trim();
        entity.CityName = value.substring(colon + 1).trim();
        CTCtripCity city = new CTCtripCity();
        city.CityEntities.add(entity);
        return city;
    }

    public static CTCoordinate2D getCachedCoordinate() {
        String value = System.getProperty("ctrip.location.latlng");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new CTCoordinate2D(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
