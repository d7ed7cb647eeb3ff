/*
 * Renders a list of letter sections, each with an optional initial heading and its entries laid
 * out three per row as selectable tags. getView reuses a view holder, adds rows to the tag
 * container as needed, and colours each tag by whether its id is in the shared selectedIds list. A
 * tap reads the tag's current colour to decide the selected flag (1 to select, 0 to deselect) and
 * routes it to one of three listener methods chosen by selectMode. setSelectedIds swaps the id
 * list, and the new state shows only when rows are bound again.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.tour.search.model.AlphabetItem;
import ctrip.android.tour.search.model.AlphabetItemInfo;

import java.util.ArrayList;

/**
 * 字母排序adapter
 */
public class AlphabetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AlphabetItem> alphabetItems;//数据集合
    /**
     * Checked with contains on every bind; an id in this list paints its tag blue and shows its
     * select flag.
     */
    private ArrayList<String> selectedIds; //所有选中的id集合
    private OnAlphabetSelectListener listener;
    /**
     * Values 0, 1 and 2 pick onIdToggled, onInfoToggled or onIdCheckToggled; with any other value
     * a tap calls nothing.
     */
    private int selectMode;

    /**
     * @param selectMode 0、1 或 2，决定点击时回调哪个方法
     */
    public AlphabetAdapter(Context context, ArrayList<AlphabetItem> itemList, ArrayList<String> selectedIds,
                           OnAlphabetSelectListener listener, int selectMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.alphabetItems = itemList;
        this.selectedIds = selectedIds;
        this.listener = listener;
        this.selectMode = selectMode;
    }

    /**
     * Replaces the reference only; rows already on screen keep their colours until the adapter
     * rebinds them.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return alphabetItems.size();
    }

    @Override
    public Object getItem(int position) {
        return alphabetItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlphabetViewHolder holder;
        if (convertView == null) {
            holder = new AlphabetViewHolder();
            convertView = inflater.inflate(R.layout.view_alphabet_item, null);
            holder.titleView = convertView.findViewById(R.id.tv_item_alphabet_title);
            holder.tagsContainer = convertView.findViewById(R.id.ll_item_alphabet_tags);
            convertView.setTag(holder);
        } else {
            holder = (AlphabetViewHolder) convertView.getTag();
        }
        final AlphabetItem alphabetItem = alphabetItems.get(position);
        // A null item or one with no entries hides both the title and the tags, so a recycled view
        // shows nothing from its last item.
        if (alphabetItem != null && alphabetItem.getData() != null && alphabetItem.getData().size() > 0) {
            //设置头部标题
            if (TextUtils.isEmpty(alphabetItem.getInitial())) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setText(alphabetItem.getInitial());
                holder.titleView.setVisibility(View.VISIBLE);
            }
            //计算所需行数
            ArrayList<AlphabetItemInfo> list = alphabetItem.getData();
            LinearLayout tagsContainer = holder.tagsContainer;
            tagsContainer.setVisibility(View.VISIBLE);
            // Rows needed is entries divided by three, rounded up: 7 entries give 7/3 = 2 plus 1
            // for the remainder, so 3 rows; 6 entries give exactly 2.
            int needItemCount = list.size() / 3
                    + (list.size() % 3 == 0 ? 0 : 1);
            int curItemCount = tagsContainer.getChildCount();
            //按需补齐每行View
            if (curItemCount < needItemCount) {
                // Rows are only added, never removed; a recycled view may carry more rows than
                // this item needs, and the loop below hides the extra ones.
                for (int i = 0; i < needItemCount - curItemCount; i++) {
                    tagsContainer.addView(inflater.inflate(R.layout.view_alphabet_tags, null));
                }
            }
            //根据源数据进行渲染
            for (int i = 0; i < tagsContainer.getChildCount(); i++) {
                final LinearLayout tagContainer = (LinearLayout) tagsContainer.getChildAt(i);
                // Row i starts at entry i*3, so each row is treated as holding three cells. With 7
                // entries and 4 rows, row 3 starts at 9, past the end, and is hidden with GONE.
                int pos = i * 3;
                //根据需要显示或隐藏整行
                if (pos < list.size()) {
                    tagContainer.setVisibility(View.VISIBLE);
                    for (int j = 0; j < tagContainer.getChildCount(); j++) {
                        FrameLayout frameLayout = (FrameLayout) tagContainer.getChildAt(j);
                        final TextView nameView = (TextView) frameLayout.getChildAt(0);
                        View selectFlag = frameLayout.getChildAt(1);
                        // Cells past the last entry become INVISIBLE rather than GONE, so a
                        // partial row keeps its cell widths; with 7 entries, row 2 shows entry 6
                        // and blanks the cells for 7 and 8.
                        if ((pos + j) < list.size()) {
                            frameLayout.setVisibility(View.VISIBLE);
                            int index = pos + j;
                            final AlphabetItemInfo info = list.get(index);
                            nameView.setText(info.getName());
                            // The two states differ in background, text colour and flag; the text
                            // colour is also what the click handler reads back.
                            if (selectedIds.contains(info.getId())) {
                                nameView.setBackgroundResource(R.drawable.shape_desname);
                                nameView.setTextColor(Color.parseColor("#0086F6"));
                                selectFlag.setVisibility(View.VISIBLE);
                            } else {
                                nameView.setBackgroundResource(R.drawable.bg_filter_items_border_gray);
                                nameView.setTextColor(Color.parseColor("#333333"));
                                selectFlag.setVisibility(View.GONE);
                            }
                            nameView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alphabetItem != null) {
                                        if (selectMode == 0) {
                                            // The selected state is read from the text colour set
                                            // at bind time: grey means unselected, so the tap
                                            // reports 1, and any other colour reports 0. The same
                                            // test repeats for each mode.
                                            if (nameView.getCurrentTextColor() == Color.parseColor("#333333")) {
                                                listener.onIdToggled(info.getId(), 1);
                                            } else {
                                                listener.onIdToggled(info.getId(), 0);
                                            }
                                        } else if (selectMode == 1) {
                                            if (nameView.getCurrentTextColor() == Color.parseColor("#333333")) {
                                                listener.onInfoToggled(info, 1);
                                            } else {
                                                listener.onInfoToggled(info, 0);
                                            }
                                        } else if (selectMode == 2) {
                                            if (nameView.getCurrentTextColor() == Color.parseColor("#333333")) {
                                                listener.onIdCheckToggled(info.getId(), 1);
                                            } else {
                                                listener.onIdCheckToggled(info.getId(), 0);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            frameLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
            }
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.tagsContainer.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Callbacks get 1 when an unselected tag is tapped and 0 when a selected one is; the adapter
     * does not change selectedIds itself.
     */
    public interface OnAlphabetSelectListener {
        void onIdToggled(String id, int selected); // 选择id（selectMode为0时）

        void onInfoToggled(AlphabetItemInfo info, int selected); // 选择Info（selectMode为1时）

        void onIdCheckToggled(String id, int selected); // 选择Id（selectMode为2时）
    }

    private class AlphabetViewHolder {
        TextView titleView; // 标题
        LinearLayout tagsContainer; // 容器
    }
}
