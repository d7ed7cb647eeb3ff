/*
 * Bus endpoint for the tour search module that answers two string commands. The synchronous
 * command opens the search activity with a URI string taken from the first parameter. The
 * asynchronous command builds a search request from tab, keyword and search type plus the current
 * sale and departure city ids, and reports the outcome through the listener. Both URL jobs do
 * nothing.
 */
package ctrip.android.tour.search.bus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.android.bus.BusObject;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.sender.SearchRequestHelper;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.android.tour.util.citymanager.CurrentCityManager;

public class TourSearchBusObject extends BusObject {

    private static final String SKIP_SEARCH_PAGE = "toursearch/skip_search_page";

    private static final String SEND_SEARCH_SERVER = "toursearch/send_search_server";

    public TourSearchBusObject(String nameSpace) {
        super(nameSpace);
    }


    @Override
    public Object doDataJob(Context context, String command, Object... params) {
        // Any other command is ignored, and the method returns null in every case, so callers get
        // no result value.
        if (TextUtils.equals(command, SKIP_SEARCH_PAGE)) {
            Intent intent = new Intent(context, CTTourSearchActivity.class);
            intent.putExtra("Uri", (String) params[0]);
            context.startActivity(intent);
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String command, final AsyncCallResultListener listener, Object... params) {
        if (TextUtils.equals(command, SEND_SEARCH_SERVER)) {
            SearchURLModel model = new SearchURLModel();
            // params must hold at least three Strings in the order tab, keyword, search type;
            // fewer elements throw ArrayIndexOutOfBoundsException and other types throw
            // ClassCastException.
            model.tab = (String) params[0];
            model.kwd = (String) params[1];
            model.searchtype = (String)params[2];
            model.salecity = "" + CurrentCityManager.getSaleCityId();
            model.scity = "" +CurrentCityManager.getDepartureCityId();

            SearchRequestHelper.requestSearchWithCallback(SearchRequestHelper.createRequestFromUrl(false, false, model), new BaseSend.CallBackObject() {
                @Override
                public void CallbackFunction(boolean is_success, Object result) {
                    // The listener gets back the same command name plus a two-element array
                    // holding the success flag and the raw result object.
                    listener.asyncCallResult(SEND_SEARCH_SERVER, new Object[]{is_success, result});
                }
            }, true);
        }
    }

    @Override
    public Object doURLJob(Context context, String location) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String location, AsyncCallResultListener listener) {

    }
}
