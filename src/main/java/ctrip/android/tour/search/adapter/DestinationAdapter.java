/*
 * Binds a list of destination maps to clickable title rows and logs an exposure the first time
 * each entry is drawn. A click logs the click, then opens a search URL built from a fresh copy of
 * the adapter's model, with the destination's name and id as the new keyword. The adapter takes
 * its own model through copy() in the constructor and reads from it for every row.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.foundation.crouter.CTRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinationAdapter extends ArrayAdapter<HashMap> {
    /**
     * Package-private and assigned only in the constructor. It is the base for the exposure log,
     * the click log and every per-click copy.
     */
    SearchURLModel searchUrlModel;
    private int logSource;

    public DestinationAdapter(Context context, int resource, List<HashMap> objects, SearchURLModel model, int logSource) {
        super(context, resource, objects);
        this.searchUrlModel = model.copy();//复制一份,避免外面传进来的model被修改
        this.logSource = logSource;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DestinationViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.fragment_search_all_item_destination, null);
            viewHolder = new DestinationViewHolder(convertView);
            // The holder is stored under the fl_viewholder key, and the read-back below must use
            // the same key. A different key would return null and fail at the first field access.
            convertView.setTag(R.id.fl_viewholder,viewHolder);
        }else {
            viewHolder = (DestinationViewHolder) convertView.getTag(R.id.fl_viewholder);
        }
        // Items are raw HashMaps, so this unchecked cast yields the adapter's own entry. The put
        // below therefore writes into the backing list's data.
        final Map<String, Object> destination = (Map)getItem(position);
        // An entry without destName returns the view with its text and listener cleared.
        if(!destination.containsKey("destName")) {
            viewHolder.titleView.setText("");
            viewHolder.titleView.setOnClickListener(null);
            return convertView;
        }
        // The "expo" marker lives in the entry itself, not in the row view. Redrawing or recycling
        // a row for the same map does not log it again, while a new map with the same content
        // would.
        if(!destination.containsKey("expo")){
            SearchTraceUtil.logRecDestExpo(searchUrlModel, destination, logSource);
            destination.put("expo",true);//标记已曝光
        }
        viewHolder.titleView.setText((String) destination.get("destName"));
        // The entry is attached to the view, and onClick reads it back from the tag. A recycled
        // title view therefore acts on the entry it was last bound to.
        viewHolder.titleView.setTag(R.id.fl_item_clicked,destination);
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, Object> destination = (Map)v.getTag(R.id.fl_item_clicked);
                try {
                    SearchTraceUtil.logRecDestClick(searchUrlModel, destination, logSource);
                    // Only a local copy is edited, so every click starts from the original model.
                    final SearchURLModel clickModel = searchUrlModel.copy();//复制一份,避免外面传进来的model被修改
                    // The previous keyword is kept before kwd is replaced by the clicked
                    // destination's name.
                    clickModel.previous_kwd = clickModel.kwd;
                    clickModel.switch_kwd_type="recdst";
                    clickModel.kwd = (String) destination.get("destName");
                    // A missing destId makes toString() throw a NullPointerException. The catch
                    // below absorbs it, so the click is logged but nothing opens.
                    clickModel.poid = destination.get("destId").toString();
                    clickModel.poitype = "";
                    CTRouter.openUri(parent.getContext(), clickModel.parseToUrl(null), null);
                }catch (Exception e){
                    CTTourLogUtil.d(e.getMessage());
                }
            }
        });

        return convertView;

    }

    public static class DestinationViewHolder{
        private TextView titleView;
        public DestinationViewHolder(View view){
            this.titleView = view.findViewById(R.id.tv_title);
        }
    }
}
