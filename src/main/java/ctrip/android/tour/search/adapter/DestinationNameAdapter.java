/*
 * Shows destination names as a grid of tappable cells, three across, and on a tap opens a search
 * page for that name. Each tap logs a trace event, then builds its URL from a fresh copy of the
 * adapter's own model copy, filled in with the tapped name.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.foundation.crouter.CTRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目的地名称列表adapter
 */
public class DestinationNameAdapter extends ArrayAdapter<String> {

    SearchURLModel searchModel;
    private int searchType;

    public DestinationNameAdapter(@NonNull Context context, int resource, List<String> list, SearchURLModel searchModel, int searchType) {
        super(context, resource, list);
        // Keeps the result of copy() rather than the model passed in. Clicks below edit a copy
        // of this field.
        this.searchModel = searchModel.copy();
        this.searchType = searchType;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DestinationNameViewHolder destinationNameViewHolder;
        View view = convertView;
        if (null == view) {
            view = View.inflate(parent.getContext(), R.layout.view_destination_name_item, null);
            destinationNameViewHolder = new DestinationNameViewHolder(view);
            // The holder is stored under a resource-id key, so it stays separate from the name tag
            // set on the child view below.
            view.setTag(R.id.view_destination_name_item, destinationNameViewHolder);
        } else {
            destinationNameViewHolder = (DestinationNameViewHolder) view.getTag(R.id.view_destination_name_item);
        }
        String item = getItem(position);
        destinationNameViewHolder.nameView.setText(item);
        int width = CommonUtil.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) destinationNameViewHolder.nameView.getLayoutParams();
        // Cell width is a third of the screen after 40dp is taken off, and height keeps a 112:43
        // ratio. On a 1080px screen at density 3, 40dp is 120px, so width is (1080-120)/3 = 320
        // and height 320*43/112 = 122 with integer division.
        layoutParams.width = (width - CommonUtil.dp2px(getContext(), 40)) / 3;
        layoutParams.height = layoutParams.width * 43 / 112;
        destinationNameViewHolder.nameView.setLayoutParams(layoutParams);
        // The click handler reads the name back from this tag, so a recycled view reports the text
        // it was last bound with.
        destinationNameViewHolder.nameView.setTag(R.id.view_destination_name_item_TextView, item);
        destinationNameViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = view.getTag(R.id.view_destination_name_item_TextView).toString();
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("destName", name);
                // Names in this list carry no id here, so poid ends up as the string "0".
                extraParams.put("destId", 0);

                try {
                    SearchTraceUtil.logRecDestClick(searchModel, extraParams, searchType);
                    // Only a local copy is edited, so a later click starts from the original
                    // model.
                    SearchURLModel clickModel = searchModel.copy();
                    // The prior keyword is kept in previous_kwd before kwd is overwritten, and
                    // previous and poitype are cleared.
                    clickModel.previous_kwd = clickModel.kwd;
                    clickModel.switch_kwd_type = "recdst";
                    clickModel.kwd = (String) extraParams.get("destName");
                    clickModel.poid = extraParams.get("destId").toString();
                    clickModel.previous = "";
                    clickModel.poitype = "";
                    CTRouter.openUri(parent.getContext(), clickModel.parseToUrl(null), null);
                } catch (Exception e) {
                    CTTourLogUtil.d(e.getMessage());
                }
            }
        });

        return view;
    }

    public static class DestinationNameViewHolder {
        private TextView nameView;

        public DestinationNameViewHolder(View view) {
            nameView = view.findViewById(R.id.item_destination_name);
        }
    }

}
