/*
 * Shows a panel for picking entries of one filter, and the host chooses the mode by calling
 * setCityFilter, setWayFilter or setProviderFilter after onCreateView has run. City mode groups
 * cities by index letter and has a touchable letter bar; route mode shows top-level places with
 * their children; provider mode is a single flat group. Each setup takes a serialized snapshot of
 * the items, builds AlphabetItem groups for AlphabetAdapter, and the adapter's toggle callbacks
 * write isShowLight flags into the shared items list and recompute the lit type ids. Confirm
 * passes the edited items to the FilterFragment given by setFragment when anything changed. Close
 * and back restore the flags from the snapshot and hide the host layout.
 */
package ctrip.android.tour.search.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ctrip.android.tour.search.adapter.AlphabetAdapter;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.AlphabetItem;
import ctrip.android.tour.search.model.AlphabetItemInfo;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.StringPair;
import ctrip.android.tour.search.util.SearchTextStyleUtil;
import ctrip.android.tour.search.util.PinyinUtil;
import ctrip.base.component.CtripBaseFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every setup method reads views from rootView, so the fragment's view must exist before any
 * filter setter is called.
 */
public class FilterCityListFragment extends CtripBaseFragment
        implements View.OnClickListener, CTTourSearchActivity.BackPressListener
{
    private View rootView;
    private Filter cityFilter;
    /**
     * Type ids of items whose isShowLight is 1, in items order; recomputed after every change and
     * handed to the adapter as its selected ids.
     */
    private ArrayList<String> lightedTypes;
    private AlphabetAdapter adapter;
    private FilterLetterListView letterListView;
    private TextView letterHint;
    /**
     * Maps an index letter to the position of its group in alphabetItems, which the letter
     * listener passes to setSelection; built only in city mode.
     */
    private HashMap<String, Integer> letterPositions;
    private ListView listView;
    /**
     * Intermediate rows with display name as key, type id as hint and group title as subtitle,
     * from which alphabetItems is built.
     */
    private ArrayList<StringPair> cityModels;
    private ArrayList<AlphabetItem> alphabetItems;
    private Handler handler;
    private HideHintRunnable hideHintTask;
    /**
     * List that toggles edit in place; in city and provider modes it is the list the filter
     * returned, in route mode a new flattened list of parents each followed by their children.
     */
    private List<Item> items;
    private int filterType;// 0:start city; 1:way; 2:provider
    private TextView clearButton;
    private TextView confirmButton;
    private LinearLayout footerLayout;
    /**
     * Set by any toggle or clear and reset whenever the panel closes; confirm writes back only
     * while it is true.
     */
    private boolean dataChanged = false;//是否有操作数据发生变化
    private boolean clearEnabled = false;
    /**
     * Serialized copy taken at setup, used by restoreLightState to undo unconfirmed toggles; null
     * when serialization fails, which makes the undo a no-op.
     */
    private List<Item> originalItems;
    private List<Item> wayItems;
    private List<Item> secondWayItems;
    /**
     * Snapshot of the second-level route items, checked before originalItems when restoring in
     * route mode.
     */
    private List<Item> secondWayOriginalItems;
    private Filter wayFilter;
    private Filter secondWayFilter;
    private Filter providerFilter;
    /**
     * Filter built in route mode to carry the merged parent-and-child items back on confirm.
     */
    private Filter newDestinationFilter;
    private FilterFragment filterFragment;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tour_search_fragment_city_list, container, false);
        initViews();
        return rootView;
    }

    private void initViews()
    {
        listView = rootView.findViewById(R.id.tour_search_filter_list_view);
        footerLayout = rootView.findViewById(R.id.tour_search_filter_bottom_fl);
        clearButton = rootView.findViewById(R.id.tour_search_filter_clear_tv);
        confirmButton = rootView.findViewById(R.id.tour_search_filter_confirm_tv);

        rootView.findViewById(R.id.tour_search_filter_close_iv).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Giving the content area a click listener makes it consume taps, so taps inside the panel
        // do not fall through to views behind it.
        rootView.findViewById(R.id.tour_search_filter_list_content_ll).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    public void setCityFilter(Filter cityFilter)
    {
        this.cityFilter = cityFilter;
        setupCityMode();
    }

    public void setWayFilter(Filter wayFilter, Filter secondWayFilter)
    {
        this.wayFilter = wayFilter;
        this.secondWayFilter = secondWayFilter;
        setupWayMode();
    }
    public void setProviderFilter(Filter filter){
        this.providerFilter = filter;
        setupProviderMode();
    }


    /**
     * The bubble is added as a separate window that cannot take focus or touches, so it floats
     * over the list without blocking letter drags; if adding fails the error is only printed and
     * letterHint stays set but unattached.
     */
    private void addLetterHintView()
    {
        letterHint = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.tour_search_filter_letter_hint_layout, null);
        letterHint.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                android.graphics.PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        try
        {
            windowManager.addView(letterHint, layoutParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Same close path as the close icon: undo unconfirmed toggles from the snapshot, hide the host
     * layout with the pop animation and reset dataChanged; does nothing when the fragment is
     * detached.
     */
    @Override
    public void pressBack()
    {
        if (getActivity() != null)
        {
            restoreLightState(filterType);
            LinearLayout rl = getActivity().findViewById(R.id.tour_search_city_layout);
            rl.setVisibility(View.INVISIBLE);
            rl.startAnimation(
                    AnimationUtils.loadAnimation(getContext(),
                            R.anim.tour_search_fragment_pop_animation));
            dataChanged = false;
        }

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tour_search_filter_close_iv)
        {
            if (getActivity() != null)
            {
                // Closing discards changes: flags go back to the values captured at setup before
                // the layout is hidden.
                restoreLightState(filterType);
                LinearLayout rl = getActivity().findViewById(R.id.tour_search_city_layout);
                rl.setVisibility(View.INVISIBLE);
                rl.startAnimation(
                        AnimationUtils.loadAnimation(getContext(),
                                R.anim.tour_search_fragment_pop_animation));
                dataChanged = false;
            }

        }
        else if (v == confirmButton)
        {
            if (getActivity() != null)
            {
                if (filterType == 0)
                {
                    // Without a toggle or clear since opening, the filter fragment is not told
                    // anything.
                    if (dataChanged)
                    {
                        cityFilter.setItems(items);
                        filterFragment.setFilter(cityFilter);
                    }

                }
                else if (filterType == 1)
                {
                    if (dataChanged)
                    {
                        // Route mode sends the flattened parent-and-child list under the
                        // NewDestinationNavIDs filter type rather than either of the two route
                        // filters it was built from.
                        newDestinationFilter.setItems(items);
                        filterFragment.setFilter(newDestinationFilter);
                    }
                }
                else if (filterType == 2)
                {
                    if (dataChanged)
                    {
                        providerFilter.setItems(items);
                        filterFragment.setFilter(providerFilter);
                    }
                }
                LinearLayout rl = getActivity().findViewById(R.id.tour_search_city_layout);
                rl.setVisibility(View.INVISIBLE);
                rl.startAnimation(
                        AnimationUtils.loadAnimation(getContext(),
                                R.anim.tour_search_fragment_pop_animation));
                dataChanged = false;
            }

        }
        else if (v == clearButton)
        {
            // clearEnabled is false when nothing is lit, so the tap is ignored; clearing marks
            // dataChanged but the panel stays open until confirm or close.
            if (clearEnabled)
            {
                if (items != null && items.size() > 0)
                {
                    clearAllLights(items);
                    lightedTypes = collectLightedTypes(items);
                    adapter.setSelectedIds(lightedTypes);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * Each callback runs the same steps in order: mark dataChanged, change isShowLight in items,
     * recompute lightedTypes, restyle the clear button, then give the adapter the new ids and
     * refresh. updateClearButton reads lightedTypes, so it must come after the recompute.
     */
    private AlphabetAdapter.OnAlphabetSelectListener itemListener =
            new AlphabetAdapter.OnAlphabetSelectListener()
            {

                @Override
                public void onIdToggled(String typeId, int isLight)
                {
                    dataChanged = true;
                    // Sets every item carrying this type id, not just the first.
                    setLightByType(items, typeId, isLight);
                    lightedTypes = collectLightedTypes(items);
                    updateClearButton();
                    adapter.setSelectedIds(lightedTypes);
                    adapter.notifyDataSetChanged();
                }


                @Override
                public void onInfoToggled(AlphabetItemInfo alphabetItemInfo, int isLight)
                {
                    dataChanged = true;
                    // Applies the route-mode rule that a parent and its children are never lit
                    // together.
                    setLightByInfo(items, alphabetItemInfo, isLight);
                    lightedTypes = collectLightedTypes(items);
                    updateClearButton();
                    adapter.setSelectedIds(lightedTypes);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onIdCheckToggled(String typeId, int isLight)
                {
                    dataChanged = true;
                    // Sets only the first item carrying this type id.
                    setFirstLightByType(items, typeId, isLight);
                    lightedTypes = collectLightedTypes(items);
                    updateClearButton();
                    adapter.setSelectedIds(lightedTypes);
                    adapter.notifyDataSetChanged();
                }
            };

    /**
     * Copies by writing the list through Java serialization and reading it back, so every element
     * must be Serializable and the copy shares no objects with the source; on any failure the
     * stack trace is printed and null is returned.
     */
    public List deepCopy(List src)
    {
        try
        {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);

            List dest = (List) in.readObject();
            return dest;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * filterType and items are set and snapshotted before buildCityData, which fills lightedTypes,
     * alphabetItems and letterPositions that the adapter and the letter listener then read. The
     * Handler is bound to the calling thread's looper, so the hint is hidden on that thread.
     */
    private void setupCityMode()
    {
        filterType = 0;
        items = cityFilter.getItems();
        originalItems = deepCopy(items);
        TextView titleText = rootView.findViewById(R.id.tour_search_filter_list_title_tv);
        titleText.setText("选择出发城市");

        handler = new Handler();
        hideHintTask = new HideHintRunnable();
        letterListView = rootView.findViewById(R.id.tour_search_filter_letters_lv);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterListView.setVisibility(View.VISIBLE);
        addLetterHintView();
        buildCityData();
        adapter = new AlphabetAdapter(getContext(), alphabetItems, lightedTypes, itemListener,
                0);
        listView.setAdapter(adapter);
    }

    /**
     * items starts empty and is filled by buildWayModels, so the snapshots are taken from the two
     * source lists rather than from items.
     */
    private void setupWayMode()
    {
        filterType = 1;
        dataChanged = false;
        items = new ArrayList<>();
        wayItems = wayFilter.getItems();
        secondWayItems = secondWayFilter.getItems();
        originalItems = deepCopy(wayItems);
        secondWayOriginalItems = deepCopy(secondWayItems);
        newDestinationFilter = new Filter();
        newDestinationFilter.setType(FilterEnum.NewDestinationNavIDs.getType());

        TextView titleText = rootView.findViewById(R.id.tour_search_filter_list_title_tv);
        titleText.setText("选择途经地");
        letterListView = rootView.findViewById(R.id.tour_search_filter_letters_lv);
        // Route groups are titled by parent name, not by letter, so the letter bar is hidden.
        letterListView.setVisibility(View.GONE);
        buildWayData();
        adapter = new AlphabetAdapter(getContext(), alphabetItems, lightedTypes, itemListener,
                1);
        listView.setAdapter(adapter);
    }

    /**
     * Provider items are shown as one untitled group with one row per item, and the letter bar is
     * hidden.
     */
    private void setupProviderMode(){
        filterType = 2;
        dataChanged = false;
        items = providerFilter.getItems();

        originalItems = deepCopy(items);

        TextView titleText = rootView.findViewById(R.id.tour_search_filter_list_title_tv);
        titleText.setText("供应商");
        letterListView = rootView.findViewById(R.id.tour_search_filter_letters_lv);
        letterListView.setVisibility(View.GONE);
        buildProviderData();
        adapter = new AlphabetAdapter(getContext(), alphabetItems, lightedTypes, itemListener,
                2);
        listView.setAdapter(adapter);
    }
    private void buildCityData()
    {
        // With null items nothing is built, leaving alphabetItems, lightedTypes and
        // letterPositions at their earlier values, which are null on first use.
        if (items != null)
        {
            lightedTypes = collectLightedTypes(items);
            updateClearButton();
            cityModels = buildCityModels();
            alphabetItems = buildAlphabetItems();
            letterPositions = buildLetterPositions();
        }

    }

    private void buildWayData()
    {
        // Models are built first because buildWayModels fills items, which collectLightedTypes
        // then reads; in the other order lightedTypes would always be empty.
        if (secondWayItems != null && wayItems != null)
        {
            cityModels = buildWayModels();
            alphabetItems = buildWayAlphabetItems();
            lightedTypes = collectLightedTypes(items);
            updateClearButton();
        }
    }

    private void buildProviderData(){
        // A fresh list is made even for an empty filter, so the adapter then gets no groups rather
        // than stale ones.
        alphabetItems = new ArrayList<>();
        if(items!=null && items.size()>0){
            //初始化供应商数据
            lightedTypes = collectLightedTypes(items);
            updateClearButton();

            AlphabetItem alphabetItem = new AlphabetItem();
            //供应商是二级数据，只有一个首字母，没有首字母标题
            alphabetItem.setInitial(null);
            ArrayList<AlphabetItemInfo> infos = new ArrayList<>();
            for(int i=0;i<items.size();i++){
                AlphabetItemInfo info = new AlphabetItemInfo();
                info.setInitial(null);//供应商无首字母
                info.setName(items.get(i).getName());
                // The row id is the item's type, which is what the toggle callbacks match on.
                info.setId(items.get(i).getType());
                infos.add(info);
            }
            alphabetItem.setData(infos);
            alphabetItems.add(alphabetItem);
        }
    }

    /**
     * 构建具体项目模型：名称--拼音--首字母
     */
    private ArrayList<StringPair> buildCityModels()
    {
        // Key is the display name, value its pinyin form and hint the type id; the subtitle is the
        // item's value when set, otherwise the first letter of the pinyin, e.g. a pinyin of
        // "beijing" with an empty value gives subtitle "B".
        ArrayList<StringPair> result = new ArrayList<>();
        int cityCount = items.size();
        for (int i = 0; i < cityCount; i++)
        {
            Item item = items.get(i);
            StringPair alphabetModel = new StringPair(item.getName(),
                    PinyinUtil.toPinyin(item.getName()));
            alphabetModel.setHint(item.getType());
            //添加名称首个字母的标签
            if (TextUtils.isEmpty(item.getValue()))
            {
                String indexLetter = toIndexLetter(alphabetModel.getValue());
                alphabetModel.setSubtitle(indexLetter);
            }
            else
            {
                alphabetModel.setSubtitle(item.getValue());
            }
            result.add(alphabetModel);
        }
        return result;
    }

    /**
     * 构建RList对应的封装对象，AlphabetItem saves letter indexs
     */
    private ArrayList<AlphabetItem> buildAlphabetItems()
    {
        // Collects the distinct non-null subtitles, sorts them in natural String order so "#"
        // comes before "A", and makes one group per letter holding the matching models in items
        // order; the work grows with letters times models.
        ArrayList<AlphabetItem> result = new ArrayList<>();
        HashSet<String> tempSet = new HashSet<>();
        for (int i = 0; i < cityModels.size(); i++)
        {
            String indexLetter = cityModels.get(i).getSubtitle();
            if (indexLetter != null)
                tempSet.add(indexLetter);
        }

        // Letter index sorting
        Object[] tempArray = tempSet.toArray();
        Arrays.sort(tempArray);

        for (int j = 0; j < tempArray.length; j++)
        {
            AlphabetItem alphabet = new AlphabetItem();
            alphabet.setInitial((String) tempArray[j]);
            ArrayList<AlphabetItemInfo> items = new ArrayList<>();
            for (int i = 0; i < cityModels.size(); i++)
            {
                if (((String) tempArray[j]).equals(cityModels.get(i).getSubtitle()))
                {
                    AlphabetItemInfo info = new AlphabetItemInfo();
                    info.setInitial(cityModels.get(i).getSubtitle());
                    info.setId(cityModels.get(i).getHint());
                    info.setName(cityModels.get(i).getKey());
                    items.add(info);
                }
            }
            // 按字母分组存储数据
            alphabet.setData(items);
            result.add(alphabet);
        }
        return result;
    }

    /**
     * One group per top-level route item, titled by its name and kept in wayItems order; a model
     * joins a group when its subtitle equals that name. A model whose name equals its group title
     * is the parent's own row and is labelled "所有" while keeping the parent's type id, which
     * setLightByInfo relies on.
     */
    private ArrayList<AlphabetItem> buildWayAlphabetItems()
    {
        ArrayList<AlphabetItem> result = new ArrayList<>();

        for (int j = 0; j < wayItems.size(); j++)
        {
            AlphabetItem alphabet = new AlphabetItem();
            alphabet.setInitial(wayItems.get(j).getName());
            ArrayList<AlphabetItemInfo> items = new ArrayList<>();
            for (StringPair cityModel : cityModels)
            {
                if (alphabet.getInitial().equals(cityModel.getSubtitle()))
                {
                    AlphabetItemInfo info = new AlphabetItemInfo();
                    info.setInitial(cityModel.getSubtitle());
                    info.setId(cityModel.getHint());
                    if (cityModel.getSubtitle().equals(cityModel.getKey()))
                    {
                        info.setName("所有");
                    }
                    else
                    {
                        info.setName(cityModel.getKey());
                    }
                    items.add(info);
                }
            }
            // 按字母分组存储数据
            alphabet.setData(items);
            result.add(alphabet);
        }
        return result;
    }

    /**
     * Build RList attach Listview position map
     */
    private HashMap<String, Integer> buildLetterPositions()
    {
        // The same letter cannot appear twice because buildAlphabetItems makes one group per
        // distinct subtitle.
        HashMap<String, Integer> result = new HashMap<>();
        for (int i = 0; i < alphabetItems.size(); i++)
        {
            result.put(alphabetItems.get(i).getInitial(), i);
        }
        return result;
    }

    /**
     * Letters with no group are ignored; otherwise the list jumps to the group, the hint shows the
     * letter, and the hide task is rescheduled so it fires 1000 ms after the last letter change.
     * Removing the pending task first stops an earlier hide from cutting the new hint short.
     */
    private class LetterTouchListener
            implements FilterLetterListView.LetterChangeListener
    {
        @Override
        public void onTouchingLetterChanged(String s)
        {
            if (letterPositions.get(s) != null)
            {
                int position = letterPositions.get(s);
                listView.setSelection(position);
                letterHint.setText(s);
                letterHint.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideHintTask);
                handler.postDelayed(hideHintTask, 1000);
            }
        }
    }

    private class HideHintRunnable implements Runnable
    {
        @Override
        public void run()
        {
            letterHint.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each parent to items, then every second-level item whose value equals that parent's
     * type and differs from its own type, e.g. parent type "P1" with children valued "P1" gives
     * [P1, c1, c2]. Each model's value is the item's value and its subtitle is the name of the
     * parent it belongs to.
     */
    private ArrayList<StringPair> buildWayModels()
    {
        ArrayList<StringPair> result = new ArrayList<>();
        for (Item wayItem : wayItems)
        {
            items.add(wayItem);
            for (Item wayChildItem : secondWayItems)
            {
                if (wayItem.getType().equals(wayChildItem.getValue())
                        && !wayChildItem.getValue().equals(wayChildItem.getType()))
                {
                    items.add(wayChildItem);
                }
            }
        }
        int cityCount = items.size();
        for (int i = 0; i < cityCount; i++)
        {
            Item item = items.get(i);
            StringPair alphabetModel = new StringPair(item.getName(),
                    item.getValue());
            alphabetModel.setHint(item.getType());
            // A match on the item's value (a child pointing at its parent) ends the search; a
            // match on the item's own type (the parent itself) sets the subtitle but keeps
            // scanning, so a later value match still wins.
            for (int j = 0; j < wayItems.size(); j++)
            {
                Item initialItem = wayItems.get(j);
                if (initialItem.getType().equals(
                        item.getValue()))
                {
                    alphabetModel.setSubtitle(initialItem.getName());
                    break;
                }
                else if (initialItem.getType().equals(item.getType()))
                {
                    alphabetModel.setSubtitle(initialItem.getName());
                }
            }
            result.add(alphabetModel);
        }
        return result;
    }

    /**
     * sourceItems must be non-null; duplicate type ids among lit items appear more than once in
     * the result.
     */
    private ArrayList<String> collectLightedTypes(List<Item> sourceItems)
    {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < sourceItems.size(); i++)
        {
            if (sourceItems.get(i).getIsShowLight() == 1)
            {
                result.add(sourceItems.get(i).getType());
            }
        }
        return result;
    }

    private void setLightByType(List<Item> sourceItems, String type, int light)
    {
        for (int i = 0; i < sourceItems.size(); i++)
        {
            if (type.equals(sourceItems.get(i).getType()))
            {
                sourceItems.get(i).setIsShowLight(light);
            }
        }
    }

    /**
     * Keeps a parent and its children from being lit together. Lighting a "所有" row first clears
     * every child whose value is its id, then lights the parent; lighting a child looks up its
     * parent type from the child's value, clears that parent, then lights the child. Turning a row
     * off only changes that row, and only the first item with the id is updated.
     */
    private void setLightByInfo(List<Item> sourceItems, AlphabetItemInfo info, int light)
    {
        if ("所有".equals(info.getName()))
        {
            if (light == 1)
            {
                for (Item item : sourceItems)
                {
                    if (info.getId().equals(item.getValue()))
                    {
                        item.setIsShowLight(0);
                    }
                }
            }
            for (Item item : sourceItems)
            {
                if (info.getId().equals(item.getType()))
                {
                    item.setIsShowLight(light);
                    break;
                }
            }
        }
        else
        {
            if (light == 1)
            {
                // If no item has the tapped id, initialCode stays null, nothing matches it and no
                // parent is cleared.
                String initialCode = null;
                for (Item item : sourceItems)
                {
                    if (info.getId().equals(item.getType()))
                    {
                        initialCode = item.getValue();
                    }
                }
                for (Item item : sourceItems)
                {
                    if (item.getType().equals(initialCode))
                    {
                        item.setIsShowLight(0);
                    }
                }
            }
            for (Item item : sourceItems)
            {
                if (info.getId().equals(item.getType()))
                {
                    item.setIsShowLight(light);
                    break;
                }
            }
        }
    }

    /**
     * Unlike setLightByType, stops at the first item with the type id, so later duplicates keep
     * their state.
     */
    private void setFirstLightByType(List<Item> sourceItems, String type, int light)
    {
        for (int i = 0; i < sourceItems.size(); i++)
        {
            if (type.equals(sourceItems.get(i).getType()))
            {
                sourceItems.get(i).setIsShowLight(light);
                break;
            }
        }
    }

    /**
     * Gets the index letter
     */
    private String toIndexLetter(String sourceStr)
    {
        if (sourceStr == null)
        {
            return "#";
        }
        if (sourceStr.trim().length() == 0)
        {
            return "#";
        }
        String pinyinStr = sourceStr.trim().substring(0, 1);
        char word = pinyinStr.charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(word + "").matches())
        {
            return (word + "").toUpperCase();
        }
        else
        {
            return "#";
        }

    }

    /**
     * Receives the fragment that confirm passes the edited filter to; it must be set before a
     * confirm that follows any change.
     */
    public void setFragment(FilterFragment fragment){
        filterFragment = fragment;
    }

    /**
     * Enabled exactly when at least one item is lit; depends on lightedTypes being current.
     */
    private void updateClearButton()
    {
        if (lightedTypes != null && lightedTypes.size() > 0)
        {
            clearEnabled = true;
        }
        else
        {
            clearEnabled = false;
        }
        SearchTextStyleUtil.setTabTextStyle(clearButton, clearEnabled);
    }

    /**
     * Every flag becomes 0, so the clear button is disabled directly instead of through
     * updateClearButton; callers still recompute lightedTypes for the adapter.
     */
    private void clearAllLights(List<Item> sourceItems)
    {
        dataChanged = true;
        clearEnabled = false;
        SearchTextStyleUtil.setTabTextStyle(clearButton, false);
        for (Item item : sourceItems)
        {
            item.setIsShowLight(0);
        }
    }

    /**
     * Copies isShowLight back by matching type ids, first match wins, and items with no match keep
     * their current flag. In route mode items mixes parents and children, so each item is looked
     * up in the second-level snapshot and then in the parent snapshot, and a parent-snapshot match
     * overrides when both hold the same type.
     */
    private void restoreLightState(int filterType)
    {
        if (filterType == 1)
        {
            if (items != null && originalItems != null && secondWayOriginalItems!=null)
            {
                for (Item item : items)
                {
                    for (Item itemSec: secondWayOriginalItems){
                        if (TextUtils.equals(item.getType(), itemSec.getType()))
                        {
                            item.setIsShowLight(itemSec.getIsShowLight());
                            break;
                        }
                    }
                    for (Item originalItem : originalItems)
                    {
                        if (TextUtils.equals(item.getType(), originalItem.getType()))
                        {
                            item.setIsShowLight(originalItem.getIsShowLight());
                            break;
                        }
                    }

                }
            }
        }
        else
        {
            if (items != null && originalItems != null)
            {
                for (Item item : items)
                {
                    for (Item originalItem : originalItems)
                    {
                        if (TextUtils.equals(item.getType(), originalItem.getType()))
                        {
                            item.setIsShowLight(originalItem.getIsShowLight());
                            break;
                        }
                    }

                }
            }
        }


    }
}
