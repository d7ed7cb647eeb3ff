/*
 * Holds one tour search request's filter state: cities, channel, price bounds, a date range,
 * location, sort, paging, and a map from filter type to the selected ParameterItems. From that
 * state it works out the highlight flags and selection counts for each filter section, a compact
 * filter code string, display labels with tag maps, and a share title. Count methods that call
 * filterItemsByResponse first trim each stored selection list to the entries found in
 * responseOptimalFiltered. Those calls therefore change the selections they count. deepCopy clones
 * the whole object through Java serialization.
 */
package ctrip.android.tour.search.requestmodel;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.Sort;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.log.CTTourLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements Serializable so deepCopy can round-trip the object through object streams. That works
 * only if every object reachable from its fields is serializable too.
 */
public class Filtered implements Serializable{
    private String tab;
    private Integer saleCity;
    private Integer startCity; //出发地id
    private String channel;
    private List<Map<String,Object>> productIds;
    private List<Map<String,Object>> items;
    private Integer minPrice;//最低价格
    private Integer maxPrice; //最高价格
    private String beginDate; //筛选条件 - 出发日期  最早出发
    private String endDate;   //最晚出发日期
    private String longitude; //经度
    private String latitude;  //纬度
    /**
     * Default sort value. hasFilter, getFilterParame, configData and the other checks treat any
     * other value as an active choice, so a changed default would change all of them.
     */
    private int sort=8;
    private int pageIndex=1;
    private int pageSize=15;
    /**
     * Maps a filter type string (compared to FilterEnum type strings) to the items chosen for it.
     * Most readers assume it is non-null, and its keys are iterated in the map's own order.
     */
    private Map<String,List<ParameterItem>> optimalFiltered = new HashMap<String,List<ParameterItem>>();
    /**
     * Zero means no promotion filter. Any non-zero value adds "y1" to the filter code and one to
     * the selection counts.
     */
    private Integer Promotion =0;
    /**
     * Server-side filter definitions used by filterItemsByResponse to keep only selections that
     * still exist. When it is empty, no trimming happens.
     */
    private List<Filter> responseOptimalFiltered = new ArrayList<>();

    /**
     * Keeps fastjson from writing the selection map as a JSON property of this request.
     */
    @JSONField(serialize=false)
    public Map<String,List<ParameterItem>> getOptimalFiltered(){
        return  optimalFiltered;
    }

    public void setOptimalFiltered(Map<String,List<ParameterItem>> map){
        optimalFiltered = map;
    }

    /**
     * Returns the live list, so callers that change it also change what filterItemsByResponse
     * trims against.
     */
    public  List<Filter> getResponseOptimalFiltered(){
        return this.responseOptimalFiltered;
    }

    @JSONField(serialize=false)
    public void setResponseOptimalFiltered(List<Filter> list){
        // Fills the existing list instead of replacing it, so a reference taken earlier from
        // getResponseOptimalFiltered sees the new contents.
        if(responseOptimalFiltered != null){
            responseOptimalFiltered.clear();
            responseOptimalFiltered.addAll(list);
        }
    }

    //列表页筛选器按钮是否高亮
    public  boolean filterBtnIsLight(){

        // Price bounds or a promotion light the button by themselves. The loop below only needs to
        // find one non-empty selection list.
        boolean canChange = false;

        if(this.maxPrice != null || this.minPrice != null || this.Promotion != 0){
            canChange = true;
        }

        for(String key:this.optimalFiltered.keySet()){
            // Types handled by their own section buttons (dates, scenic spots, hotel level, way
            // travel, age, theme and others in isExcludedFilterType) do not light this button.
            if (!isExcludedFilterType(key)) {
                // On tab "T126" the NewDestinationNavIDs selections are also ignored. On any other
                // tab they count like the rest.
                if (!"T126".equals(tab) || !key.equals(FilterEnum.NewDestinationNavIDs.getType())) {
                    if (optimalFiltered.get(key).size() > 0) {
                        canChange = true;
                        break;
                    }
                }
            }
        }
        return canChange;
    }

    /**
     * 获取选中信息
     * @param fatherFilterList 大标题筛选器列表信息
     * @param isFWTabOpen 服务tab是否开启
     */
    public  int filterBtnSelectCount(List<String> fatherFilterList,boolean isFWTabOpen){
        int count = 0;

        // Price and promotion are counted only when the service tab is closed. For example,
        // maxPrice 500, minPrice 0 and Promotion 1 add 2, because a zero minPrice is not counted
        // while maxPrice needs only to be non-null.
        if(!isFWTabOpen){
            if(this.maxPrice != null){
                count ++;
            }
            if(this.minPrice != null && this.minPrice != 0){
                count ++;
            }
            if(this.Promotion != 0){
                count ++;
            }
        }

        for(String key:this.optimalFiltered.keySet()){
            if(!isExcludedFilterType(key)){
                // Types listed as section headers in fatherFilterList are left out here.
                if(fatherFilterList.contains(key)){
                    continue;
                }
                if(!"T126".equals(tab)||!key.equals(FilterEnum.NewDestinationNavIDs.getType())) {
                    if (optimalFiltered.get(key).size() > 0) {
                        List<ParameterItem> itemList = this.optimalFiltered.get(key);
                        if (itemList != null) {
                            // Adds one per selected item, so a type with three chosen values adds
                            // 3.
                            count += itemList.size();
                        }
                    }
                }
            }
        }
        return count;
    }

    //"出发日期"和"天数"是否为高亮
    public  boolean  dayAndDateIsReset(boolean isFWTabOpen){
        // Begin or end date alone gives true, but only after the loop has found no non-empty day
        // or date list.
        boolean changeBeginOrEnd = this.beginDate != null || this.endDate != null;
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){

            boolean changeMonth = entry.getKey().equals(FilterEnum.Month.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            boolean changeDate = entry.getKey().equals(FilterEnum.DepartureDate.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            boolean changeDays = entry.getKey().equals(FilterEnum.TravelDays.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            // With the service tab open, a Month selection does not light the date section. Only
            // TravelDays and DepartureDate count.
            if(isFWTabOpen ?  (changeDays || changeDate  ) :(changeDays || changeDate || changeMonth ) ){
                return true;
            }
        }
        return  changeBeginOrEnd;
    };


    //"出发日期"、"月份"和"天数"筛选选中个数
    public  int dayAndDateSelectCount(){
        // Counts each set date bound as one, plus every Month, DepartureDate and TravelDays item
        // that survives response trimming.
        int count = 0;
        if(this.beginDate != null){
            count ++;
        }

        if(this.endDate != null){
            count ++;
        }

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){

            if((entry.getKey().equals(FilterEnum.Month.getType()) && entry.getValue() != null) || (entry.getKey().equals(FilterEnum.DepartureDate.getType()) && entry.getValue() != null) || (entry.getKey().equals(FilterEnum.TravelDays.getType()) && entry.getValue() != null)){

                List<ParameterItem> select = entry.getValue();
                //根据responseOptimalFiltered过滤数据
                filterItemsByResponse(entry, select);

                count += select.size();
            }
        }

        return count;
    }

    @NotNull
    private void filterItemsByResponse(Map.Entry<String, List<ParameterItem>> entry, List<ParameterItem> select) {
        // Does nothing when no response filters are known, so the count stays the raw selection
        // size.
        if(this.getResponseOptimalFiltered().size() != 0) {
            List<ParameterItem> selectTemp = new ArrayList<>();
            List<Item> items = new ArrayList<>();
            for (Filter item : this.getResponseOptimalFiltered()) {
                // Takes the items of the last response Filter whose type equals this key. If none
                // matches, items stays empty and every selection of this type is removed.
                if (entry.getKey().equals(item.getType())) {
                    items.clear();
                    items.addAll(item.getItems());
                }
            }

            // A selection is kept when its key equals the type of a top-level item that has no
            // children, or the type of a child when the item has children. Example: response items
            // with types "3" and "5" and selections with keys "3" and "7" leave only "3". A
            // selection is added once per matching item, so repeated types in the response repeat
            // it.
            for (ParameterItem itemSelect : select) {
                for (Item item : items) {
                    if (item.getItems() != null && item.getItems().size() > 0) {
                        for (Item next : item.getItems()) {
                            if (next.getType() != null && next.getType().equals(itemSelect.getKey())) {
                                selectTemp.add(itemSelect);
                            }
                        }
                    } else if (item.getType() != null && item.getType().equals(itemSelect.getKey())) {
                        selectTemp.add(itemSelect);
                    }
                }
            }
            // Clears and refills the caller's list in place rather than storing a new one, which
            // is how the trimmed result reaches optimalFiltered.
            select.clear();
            select.addAll(selectTemp);
        }
    }

    //方式游是否高亮
    public  boolean  wayTravelIsReset(){
        boolean change = true;

        boolean changePorductLine = false;
        boolean changeHotDest = false;
        boolean changeHotSpot = false;

        // The flags are reassigned for every entry, and the loop breaks on the first matching one.
        // After the loop they are therefore true only if some ProductLine, HotDestination or
        // HotScenicSpot list was non-empty.
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            changePorductLine = entry.getKey().equals(FilterEnum.ProductLine.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            changeHotDest = entry.getKey().equals(FilterEnum.HotDestination.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            changeHotSpot = entry.getKey().equals(FilterEnum.HotScenicSpot.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            if(changePorductLine || changeHotDest || changeHotSpot){
                break;
            }
        }

        change = changePorductLine || changeHotDest || changeHotSpot;

        return  change;
    };

    //方式游选中数目
    public int wayTravelSelectCount(){
        // Unlike the newer count below, these selections are summed without response trimming.
        int result = 0;

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            if((entry.getKey().equals(FilterEnum.ProductLine.getType()) && entry.getValue() != null) || (entry.getKey().equals(FilterEnum.HotDestination.getType()) && entry.getValue() != null) || (entry.getKey().equals(FilterEnum.HotScenicSpot.getType()) && entry.getValue() != null)){
                List<ParameterItem> select = entry.getValue();
                result += select.size();
            }
        }
        return result;
    }

    //方式游选中数目新
    public int wayTravelNewSelectCount(List<String> wayTabFilterList){
        int result = 0;

        // A null or empty type list gives 0 without looking at any selection.
        if(wayTabFilterList!=null&&wayTabFilterList.size()!=0){
            for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()) {
                if(wayTabFilterList.contains(entry.getKey())){
                    if(entry.getValue() != null){
                        List<ParameterItem> select = entry.getValue();
                        filterItemsByResponse(entry, select);
                        result += select.size();
                    }
                }
            }
        }

        return result;
    }

    public int filterSelectCountForSingle(String filterType){
        int result = 0;
        // An empty or null type gives 0.
        if(TextUtils.isEmpty(filterType)){
            return result;
        }
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            // The key is compared ignoring case, and only the first matching key is counted before
            // the loop stops.
            if(filterType.equalsIgnoreCase(entry.getKey())){
                if(entry.getValue() != null){
                    List<ParameterItem> select = entry.getValue();
                    filterItemsByResponse(entry, select);
                    result += select.size();
                }
                break;
            }
        }

        return result;
    }

    //必去景点是否高亮
    public  boolean  scenicIsReset(){
        boolean change = true;
        boolean changeScenicSpec = false;
        boolean changeProdScenic = false;

        // Same first-match pattern as wayTravelIsReset, here for ScenicSpec and ProductScenic.
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            changeScenicSpec = entry.getKey().equals(FilterEnum.ScenicSpec.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            changeProdScenic = entry.getKey().equals(FilterEnum.ProductScenic.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            if(changeScenicSpec || changeProdScenic){
                break;
            }
        }

        change = changeScenicSpec || changeProdScenic;

        return  change;
    }

    //必去景点选中个数
    public int scenicSelectCount(){
        // Raw sizes of the ScenicSpec and ProductScenic lists, without response trimming.
        int count = 0;

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            if((entry.getKey().equals(FilterEnum.ScenicSpec.getType()) && entry.getValue() != null) || (entry.getKey().equals(FilterEnum.ProductScenic.getType()) && entry.getValue() != null)){
                List<ParameterItem> select = entry.getValue();
                count += select.size() ;
            }
        }

        return  count;
    }

    //住宿标准
    public boolean hotelLevelIsReset(){
        // Returns true at the first non-empty HotelLevel list. Otherwise it returns false from the
        // last entry checked, or false directly when the map is empty.
        boolean change = false;
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            change = entry.getKey().equals(FilterEnum.HotelLevel.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            if(change){
                return change;
            }
        }

        return  change;
    }

    public int hotelLevelSelectCount(){
        // HotelLevel selections are trimmed against the response before counting, which also
        // changes the stored list.
        int count = 0;

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()) {
            if(entry.getKey().equals(FilterEnum.HotelLevel.getType()) && entry.getValue() != null){
                List<ParameterItem> select = entry.getValue();
                //根据responseOptimalFiltered过滤数据
                filterItemsByResponse(entry, select);
                count += select.size();
            }
        }

        return count;
    }

    //适合年龄段（游学）
    public boolean studyAgeIsReset(){
        // Same first-match test as hotelLevelIsReset, for the study-age type.
        boolean change = false;
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            change = entry.getKey().equals(FilterEnum.YouXueAge.getType()) && entry.getValue() != null && entry.getValue().size()>0;
            if(change){
                break;
            }
        }

        return  change;
    }

    public int studyAgeSelectCount(){
        // Study-age selections are trimmed in place against the response before their size is
        // added.
        int count = 0;

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()) {
            if(entry.getKey().equals(FilterEnum.YouXueAge.getType()) && entry.getValue() != null){
                List<ParameterItem> select = entry.getValue();
                //根据responseOptimalFiltered过滤数据
                filterItemsByResponse(entry, select);
                count += select.size();
            }
        }

        return count;
    }

    public  int themeAndHotDestinationSelectCount(){
        // Adds the trimmed sizes of both the themeId and the NewDestinationNavIDs selections. Each
        // entry matches at most one of the two branches.
        int count = 0;
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            if(FilterEnum.themeId.getType().equals(entry.getKey()) && entry.getValue() != null){
                List<ParameterItem> select = entry.getValue();
                filterItemsByResponse(entry, select);
                count += select.size();
            }else if(FilterEnum.NewDestinationNavIDs.getType().equals(entry.getKey()) && entry.getValue() != null){
                List<ParameterItem> select = entry.getValue();
                filterItemsByResponse(entry, select);
                count += select.size();
            }
        }

        return count;
    }

    /**
     * Builds the list again on every call. The types it lists are skipped by filterBtnIsLight and
     * filterBtnSelectCount, and several of them are counted instead by the section methods above.
     */
    private  boolean isExcludedFilterType(String key){
        boolean change = false;

        List<String> excludedFilterTypes = new ArrayList<>();
        excludedFilterTypes.add(FilterEnum.ScenicSpec.getType());
        excludedFilterTypes.add(FilterEnum.ProductScenic.getType());
        excludedFilterTypes.add(FilterEnum.HotelLevel.getType());
        excludedFilterTypes.add(FilterEnum.Month.getType());
        excludedFilterTypes.add(FilterEnum.DepartureDate.getType());
        excludedFilterTypes.add(FilterEnum.TravelDays.getType());
        excludedFilterTypes.add(FilterEnum.ProductLine.getType());
        excludedFilterTypes.add(FilterEnum.HotDestination.getType());
        excludedFilterTypes.add(FilterEnum.HotScenicSpot.getType());
        excludedFilterTypes.add(FilterEnum.Sort.getType());
        excludedFilterTypes.add(FilterEnum.ScenicSaturday.getType());
        excludedFilterTypes.add(FilterEnum.YouXueAge.getType());
        excludedFilterTypes.add(FilterEnum.themeId.getType());
        //增加这类筛选项判断
        excludedFilterTypes.add(FilterEnum.NewLine.getType());
        excludedFilterTypes.add(FilterEnum.NewTheme.getType());
        excludedFilterTypes.add(FilterEnum.NewTag.getType());
        excludedFilterTypes.add(FilterEnum.NewDest.getType());

        change = excludedFilterTypes.contains(key);
        return  change;
    }

    /**
     * 是否有筛选
     */
    public  boolean  hasFilter() {
        // Any date, price, promotion or non-default sort means a filter is active, before the map
        // is looked at.
        boolean canReset = false;

        canReset = (this.endDate!=null || this.beginDate!= null) || (this.maxPrice != null) || (this.minPrice != null) || this.Promotion != 0 || this.sort != 8;
        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            if(!entry.getKey().equals(FilterEnum.Sort.getType())){
                // A non-null list counts as a filter even when it is empty. Only Sort entries are
                // ignored, so this can be true when nothing is actually selected.
                if(entry.getValue() != null ){
                    canReset = true;
                    break;
                }
            }
        }
        return canReset;
    }

    /**
     * @param excludedKeyStr 不包含过滤字段
     */
    public  boolean  hasFilter(String excludedKeyStr) {
        boolean canReset = false;

        // An empty excluded key gives the same answer as hasFilter().
        if(!TextUtils.isEmpty(excludedKeyStr)){
            canReset = (this.endDate!=null || this.beginDate!= null) || (this.maxPrice != null) || (this.minPrice != null) ||this.Promotion != 0 || this.sort != 8;
            if(canReset){
                return  canReset;
            }
            for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
                if(!entry.getKey().equals(FilterEnum.Sort.getType())) {
                    // Same test as hasFilter(), except that the excluded type does not count
                    // either, even when it holds a non-null list.
                    if (entry.getValue() != null && !entry.getKey().equals(excludedKeyStr)) {
                        canReset = true;
                        break;
                    }
                }
            }
        }else{
            return hasFilter();
        }

        return canReset;
    }

    //高级搜索B去除天数和日期筛选条件后还有没有其他筛选信息。
    public boolean hasAdvancedSearchBOtherFilter(){
        // Date bounds are not checked here, so a set beginDate or endDate alone gives false.
        if (this.maxPrice != null || this.minPrice != null || this.Promotion != 0 || this.sort != 8) {
            return true;
        }
        List<String> excludedFilterTypes = new ArrayList<>();
        excludedFilterTypes.add(FilterEnum.TravelDays.getType());
        excludedFilterTypes.add(FilterEnum.DepartureDate.getType());
        excludedFilterTypes.add(FilterEnum.Month.getType());
        for (Map.Entry<String, List<ParameterItem>> entry : this.optimalFiltered.entrySet()) {
            if (!excludedFilterTypes.contains(entry.getKey())) {
                // Here only non-empty lists count, unlike hasFilter, where a null check is enough.
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    @JSONField(serialize=false)
    public String getFilterParame(){
        // Dates are stored as yyyy-MM-dd and written compactly as yyyyMMdd after the fa and ea
        // prefixes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormatChange = new SimpleDateFormat("yyyyMMdd");

        StringBuffer stringBuffer = new StringBuffer();

        try{
            if(this.endDate != null){
                try {
                    // A date that cannot be parsed is logged and left out, and the remaining parts
                    // are still built.
                    stringBuffer.append("fa" + simpleDateFormatChange.format(simpleDateFormat.parse(this.endDate)));
                } catch (ParseException e) {
                    CTTourLogUtil.e(e.getMessage());
                }
            }
            if(this.beginDate != null){
                try {
                    stringBuffer.append("ea" + simpleDateFormatChange.format(simpleDateFormat.parse(this.beginDate)));
                } catch (ParseException e) {
                    CTTourLogUtil.e(e.getMessage());
                }
            }

            // Example: maxPrice 3000, minPrice 1000, Promotion 1 and the default sort, with no
            // selections, give "max3000min1000y1".
            if(this.maxPrice != null){
                stringBuffer.append("max"+this.maxPrice);
            }
            if(this.minPrice != null){
                stringBuffer.append("min"+this.minPrice);
            }
            if(this.Promotion != null && this.Promotion != 0) {
                stringBuffer.append("y1");
            }

            if(this.sort != 8) {
                stringBuffer.append("s" + this.sort);
            }

            // Selection parts follow the map's iteration order, so the same filters can yield
            // differently ordered strings if the map type changes.
            for(String key:this.optimalFiltered.keySet()){

                if(this.optimalFiltered.get(key) == null || this.optimalFiltered.get(key).size()==0){
                    continue;
                }
                // OnSale is written as a fixed "o1", whatever its items are.
                if(key.equals("OnSale")){
                    stringBuffer.append("o1");
                }
                else if(key.equals(FilterEnum.DepartureDate.getType())) {
                    for (ParameterItem parameterItem : this.optimalFiltered.get(key)) {
                        String value = parameterItem.getKey();
                        // Strips brackets and hyphens and turns commas into hyphens. A key
                        // "[a-b,c-d]" becomes "ab-cd", which is then prefixed with the
                        // DepartureDate short type.
                        value = value.replace("[", "").replace("]", "").replace("-", "").replace(",", "-");
                        stringBuffer.append(FilterEnum.DepartureDate.getShortType() + value);
                    }
                }
                else {
                    for(ParameterItem parameterItem : this.optimalFiltered.get(key)){
                        String value = parameterItem.getKey();
                        // FilterEnum.valueOf requires the key to be an exact constant name. If it
                        // is not, the exception reaches the outer catch and the rest of the keys
                        // are skipped, while the text built so far is still returned.
                        stringBuffer.append(FilterEnum.valueOf(key).getShortType()+value);
                    }
                }
            }
        }catch (Exception e){
            CTTourLogUtil.e(e.getMessage());
        }
        return stringBuffer.toString();
    }

    /**
     * Keeps fastjson from treating this computed string as a serialized property.
     */
    @JSONField(serialize=false)
    public String getFilterParamForAdvancedSearchB(){
        // Same encoding as getFilterParame without the date bounds or the TravelDays, Month and
        // DepartureDate selections.
        StringBuilder stringBuffer = new StringBuilder();

        try{
            if(this.maxPrice != null){
                stringBuffer.append("max"+this.maxPrice);
            }
            if(this.minPrice != null){
                stringBuffer.append("min"+this.minPrice);
            }
            if(this.Promotion != null && this.Promotion != 0) {
                stringBuffer.append("y1");
            }

            if(this.sort != 8) {
                stringBuffer.append("s" + this.sort);
            }

            for(String key:this.optimalFiltered.keySet()){

                if(this.optimalFiltered.get(key) == null || this.optimalFiltered.get(key).size()==0){
                    continue;
                }
                if(key.equals("OnSale")){
                    stringBuffer.append("o1");
                }
                else {
                    for(ParameterItem parameterItem : this.optimalFiltered.get(key)){
                        // The check comes before FilterEnum.valueOf, so the three day and date
                        // types never reach the enum lookup even when their names differ from a
                        // constant.
                        if (!FilterEnum.TravelDays.getType().equalsIgnoreCase(key) && !FilterEnum.Month.getType().equalsIgnoreCase(key) && !FilterEnum.DepartureDate.getType().equalsIgnoreCase(key)) {
                            String value = parameterItem.getKey();
                            stringBuffer.append(FilterEnum.valueOf(key).getShortType()+value);
                        }
                    }
                }
            }
        }catch (Exception e){
            CTTourLogUtil.e(e.getMessage());
        }
        return stringBuffer.toString();
    }


    /**
     * Appends one tag map per active filter to the caller's list and returns the display texts
     * joined by "/". Example: only maxPrice 3000 gives "最高价格3000" and one tag with LabelType "max"
     * and LabelKey "3000".
     */
    public  String configData(List<Map<String,String>> natTagList){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormatChange = new SimpleDateFormat("MM月dd日");
        StringBuffer str = new StringBuffer();

        try {

            if(this.endDate != null){
                Map<String,String> param = new HashMap<>();
                param.put("LabelType","fa");
                param.put("LabelKey",this.endDate);
                // The tag is added before the date is formatted. A parse failure therefore leaves
                // the tag in the list, while the outer catch skips all later filters.
                natTagList.add(param);
                str.append("最晚"+simpleDateFormatChange.format(simpleDateFormat.parse(this.endDate))+"/");
            }
            if(this.beginDate != null){
                Map<String,String> param = new HashMap<>();
                param.put("LabelType","ea");
                param.put("LabelKey",this.beginDate);
                natTagList.add(param);
                str.append("最早"+simpleDateFormatChange.format(simpleDateFormat.parse(this.beginDate))+"/");
            }

            if(this.maxPrice != null){
                Map<String,String> param = new HashMap<>();
                param.put("LabelType","max");
                param.put("LabelKey",this.maxPrice.toString());
                natTagList.add(param);
                str.append("最高价格"+this.maxPrice.toString()+"/");
            }
            if(this.minPrice != null){
                Map<String,String> param = new HashMap<>();
                param.put("LabelType","min");
                param.put("LabelKey",this.minPrice.toString());
                natTagList.add(param);
                str.append("最低价格"+this.minPrice.toString()+"/");
            }
            // Promotion adds display text but no tag map.
            if(this.Promotion != null && this.Promotion != 0) {
                str.append("优惠促销/");
            }

            if(this.sort != 8) {
                Map<String,String> param = new HashMap<>();
                param.put("LabelType","s");
                param.put("LabelKey",this.sort+"");
                natTagList.add(param);

                // The display name comes from the Sort constant with this id. If no constant
                // matches, the tag is still added but no text is.
                for (Sort item: Sort.values()){
                    if(item.getSortId() == this.sort){
                        String sortName = item.getName()+"/";
                        str.append(sortName);
                        break;
                    }
                }
            }

            for(String key:this.optimalFiltered.keySet()){
                if(key.equals("OnSale")){
                    Map<String,String> param = new HashMap<>();
                    param.put("LabelType","o");
                    param.put("LabelKey","1");
                    natTagList.add(param);
                    str.append("限时特卖/");
                }else{
                    // Each selected item becomes a tag keyed by its filter type and item key, and
                    // its display text is added. Empty lists add nothing.
                    for(ParameterItem parameterItem : this.optimalFiltered.get(key)){
                        Map<String,String> param = new HashMap<>();
                        param.put("LabelType",key);
                        String value = parameterItem.getKey();
                        param.put("LabelKey",value);
                        natTagList.add(param);
                        str.append(parameterItem.getText()+"/");
                    }
                }

            }

        }catch(Exception e) {
            CTTourLogUtil.e(e.getMessage());
        }

        // Removes the trailing "/" left by the last part appended.
        if(str.length() > 0){
            str.delete(str.length()-1, str.length());
        }

        return str.toString();
    }

    /**
     * 获取分享的标题
     * @param city 目的地
     * @param tradeName 品类
     */
    public String getShareTitleWithFilters(String city,String tradeName){
        // The title starts with the city and ends with "的" and the trade name, with any selected
        // day, level, pattern and play texts in between.
        StringBuilder stringBuilder = new StringBuilder(city);

        String travelDaysText = "";
        String levelText = "";
        String productPatternText = "";
        String diyxText = "";
        // Only the four listed types are collected, and each is joined from its items' texts with
        // joinItemTexts.
        for(String key : this.optimalFiltered.keySet()){
            if(key.equals(FilterEnum.TravelDays.getType())) {//天数
                travelDaysText = joinItemTexts(key);
                continue;
            }else if(key.equals(FilterEnum.ProductLevel.getType())){//等级
                levelText = joinItemTexts(key);
                continue;
            }else if(key.equals(FilterEnum.ProductPattern.getType())){//出游方式
                productPatternText = joinItemTexts(FilterEnum.ProductPattern.getType());
                continue;
            }else if(key.equals(FilterEnum.DIYX.getType())){//玩法
                diyxText = joinItemTexts(FilterEnum.DIYX.getType());
                continue;
            }
        }
        boolean hasAppendText = false;

        if(!TextUtils.isEmpty(travelDaysText)){
            stringBuilder.append(travelDaysText);
            hasAppendText = true;
        }
        if(!TextUtils.isEmpty(levelText)){
            // The level text gets a "、" in front only when a day text was written before it.
            if(hasAppendText){
                stringBuilder.append("、");
            }
            stringBuilder.append(levelText);
        }
        if(!TextUtils.isEmpty(productPatternText)){
            // Pattern and play texts always get a "、" in front. With only a pattern selected, the
            // title reads city, "、", pattern, "的", trade name.
            stringBuilder.append("、");
            stringBuilder.append(productPatternText);
        }
        if(!TextUtils.isEmpty(diyxText)){
            stringBuilder.append("、");
            stringBuilder.append(diyxText);
        }

        stringBuilder.append("的").append(tradeName);

        return  stringBuilder.toString();
    }

    /**
     * 获取筛选器中的文案,用“、”分隔
     */
    private  String joinItemTexts(String type){
        StringBuilder itemTextBuilder = new StringBuilder();
        List<ParameterItem> items = this.optimalFiltered.get(type);
        // Null items and items with empty text are skipped.
        if(items!= null && items.size() > 0){
            int size = items.size();
            for(int i = 0;i < size;i++){
                if(items.get(i) != null && !TextUtils.isEmpty(items.get(i).getText())){
                    // Whether a separator follows is decided by the item's index. Any item that is
                    // not last gets a "、" even if every later text is empty.
                    if(i != size - 1){
                        itemTextBuilder.append(items.get(i).getText()).append("、");
                    }else {
                        itemTextBuilder.append(items.get(i).getText());
                    }
                }
            }
        }
        return itemTextBuilder.toString();
    }


    //等级和价格区间的选中数目
    public int levelPriceFilterSelectCount(){
        int result = 0;

        // Promotion, minPrice and maxPrice each add one. Here a zero minPrice still counts, unlike
        // in filterBtnSelectCount.
        result = this.Promotion != null && this.Promotion != 0 ? result + 1 : result;

        if(this.minPrice != null){
            result ++;
        }

        if(this.maxPrice != null){
            result ++;
        }

        for(String key:this.optimalFiltered.keySet()) {
            // Type names are compared ignoring case. Example: Promotion 1, minPrice 100 and two
            // ProductLevel items give 4.
            if(FilterEnum.OnSale.getType().equalsIgnoreCase(key) || FilterEnum.ProductLevel.getType().equalsIgnoreCase(key)) {
                List<ParameterItem> slelectItems = this.optimalFiltered.get(key);
                if (slelectItems != null) {
                    result += slelectItems.size();
                }
            }
        }

        return result;
    }

    //等级和价格区间是否高亮
    public  boolean  productLevelAndPriceRangeIsReset(Filter priceRangeFilter){
        boolean change = true;
        // A matching price range lights the section at once. Otherwise only a non-empty
        // ProductLevel list does.
        int priceRangeCount = this.countPriceRangeSelections(priceRangeFilter);
        if(priceRangeCount > 0){
            return  true;
        }
        boolean isFilterExist = false;

        for(Map.Entry<String,List<ParameterItem>> entry:this.optimalFiltered.entrySet()){
            if(entry.getKey().equals(FilterEnum.ProductLevel.getType()) && entry.getValue() != null && entry.getValue().size()>0){
                isFilterExist = true;
                break;
            }
        }

        change = isFilterExist;

        return  change;
    };


    //等级和价格区间选中个数
    public int productLevelAndPriceRangeSelectCount(Filter priceRangeFilter){
        int productLevelCount = 0;

        for(String key:this.optimalFiltered.keySet()){
            if(FilterEnum.ProductLevel.getType().equals(key)) {
                List<ParameterItem> items = this.optimalFiltered.get(key);
                if (items != null){
                    // Uses the size of the ProductLevel list directly, without response trimming.
                    // An exact key match can occur only once in a map.
                    productLevelCount = items.size();
                }
            }
        }

        int priceRangeCount = this.countPriceRangeSelections(priceRangeFilter);
        return  productLevelCount + priceRangeCount;
    }

    //价格区间的是否选中，且统计个数
    private int countPriceRangeSelections(Filter priceRangeFilter){
        int priceRangeCount = 0;

        String minPriceStr = "";
        String maxPriceStr = "";
        String priceKey = "";
        int count = 0;
        boolean isMarch = false;

        // Price bounds count only when the filter has items to match against and minPrice is set.
        // A maxPrice without a minPrice gives 0.
        if(priceRangeFilter!= null && priceRangeFilter.getItems() != null && priceRangeFilter.getItems().size()> 0) {
                if(this.minPrice != null){
                    minPriceStr = this.minPrice.toString();
                    // A zero maxPrice is treated as open-ended. Example: min 1000 and max 3000
                    // build "1000-3000" and count 2, while min 1000 and max 0 build "1000-" and
                    // count 1.
                    if(this.maxPrice != null && this.maxPrice != 0){
                        maxPriceStr = this.maxPrice.toString();
                        priceKey = minPriceStr + "-" + maxPriceStr;
                        count = 2;
                    }else {
                        priceKey = minPriceStr + "-";
                        count = 1;
                    }
                    List<Item> items = priceRangeFilter.getItems();
                    for(Item item : items){
                        String controllerSubKey = item.getType();
                        // The built key must equal some item's type exactly, otherwise the bounds
                        // add nothing.
                        if(priceKey.equals(controllerSubKey)){
                            isMarch = true;
                            break;
                        }
                    }

                    if(isMarch){
                        priceRangeCount += count;
                    }
                }
            }
        return priceRangeCount;
    }

    /**
     * Returns a new object graph with the same field values. The caller must cast it, and any
     * field holding an object that is not serializable makes writeObject throw
     * NotSerializableException.
     */
    public Object deepCopy() throws Exception {
        //将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(this);

        //将流序列化成对象
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream in = new ObjectInputStream(bis);
        return in.readObject();
    }


    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public Integer getSaleCity() {
        return saleCity;
    }

    public void setSaleCity(Integer saleCity) {
        this.saleCity = saleCity;
    }

    public Integer getStartCity() {
        return startCity;
    }

    public void setStartCity(Integer startCity) {
        this.startCity = startCity;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<Map<String,Object>> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Map<String,Object>> productIds) {
        this.productIds = productIds;
    }

    public List<Map<String,Object>> getItems() {
        return items;
    }

    public void setItems(List<Map<String,Object>> items) {
        this.items = items;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Hides the promotion value from fastjson output. The value is still read through
     * getFilterParame and configData.
     */
    @JSONField(serialize=false)
    public Integer getPromotion() {
        return this.Promotion;
    }

    public void setPromotion(Integer promotion) {
        this.Promotion = promotion;
    }

    @Override
    public String toString() {
        // responseOptimalFiltered is not included in this text.
        String Filtered = "Filtered{" +
                "tab='" + tab + '\'' +
                ", saleCity=" + saleCity +
                ", startCity=" + startCity +
                ", channel='" + channel + '\'' +
                ", productIds=" + productIds +
                ", items=" + items +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", sort=" + sort +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", optimalFiltered=" + optimalFiltered +
                ", Promotion=" + Promotion +
                '}';
        return Filtered;
    }
}
