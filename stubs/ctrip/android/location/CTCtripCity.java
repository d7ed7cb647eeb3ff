// Stand-in for the platform's located city: the app's city entities (id and name) for a position.
package ctrip.android.location;

import java.util.ArrayList;

public class CTCtripCity {
    public ArrayList<CityEntity> CityEntities = new ArrayList<>();

    public static class CityEntity {
        public String CityID;
        public String CityName;
    }
}
