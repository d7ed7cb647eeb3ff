package ctrip.android.tour.search.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.business.component.CTTourRefreshListview;
import ctrip.android.tour.search.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class H8ScratchTest {
    @Test
    public void explore() {
        for (String q : new String[]{"kwd=%E4%B8%9C%E4%BA%AC&searchtype=all&scity=2&tab=126", "kwd=&searchtype=all&scity=2&tab=126", "kwd=&searchtype=all&scity=2&tab=64"}) {
            CTTourRefreshListview list = SearchFragmentListTest.list(TestHost.open(q).get());
            System.out.println("Q " + q);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                System.out.println("R " + (o == null ? null : o.getClass().getSimpleName()) + " " + SearchFragmentListTest.texts(list.getAdapter().getView(i, null, list)));
            }
        }
    }
}
