/*
 * Fetches static details for a list of search-result products and attaches each returned item to
 * the product with the same id. The constructor builds one key per product. buildRequest adds a
 * 400 by 400 image option plus poi and output settings that depend on the tab, and Send posts it
 * and parses the reply into the same list given to the constructor. The callback receives false
 * with null on HTTP failure or when parsing throws.
 */
package ctrip.android.tour.search.sender;

import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.SimpleBaseSender;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourSenderModuleCode;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.model.CommonRequest;
import ctrip.android.tour.search.model.ImageOptionDto;
import ctrip.android.tour.search.model.ProInfo4staticItemDto;
import ctrip.android.tour.search.model.ProInfo4staticRequestType;
import ctrip.android.tour.search.model.ProInfo4staticResponseType;
import ctrip.android.tour.search.model.ProKeyDto;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ProInfo4staticSender extends SimpleBaseSender<List<Product>> {

    private List<ProKeyDto> proKeys = new ArrayList<ProKeyDto>();

    private List<Product> products;

    private SearchURLModel sUM;

    private String poi = null;

    @Override
    public Object parseResponseData(String responseString) {
        return parseProInfo4staticResponse(responseString);
    }

    /**
     * Requires a non-null products list; keys follow its order, and packaged is copied only when
     * the product has a value.
     */
    public ProInfo4staticSender(List<Product> products, SearchURLModel sUM, String poi) {
        this.products = products;
        this.sUM = sUM;
        this.poi = poi;
        for (
                Product p : products)

        {
            int proId = p.getId();

            ProKeyDto proKeyDto = new ProKeyDto();
            proKeyDto.id = proId;
            proKeyDto.buType = p.getBuType();
            proKeyDto.deptCity = p.getDepartureCityId();
            if (p.getPackaged() != null) {
                proKeyDto.packaged = p.getPackaged();
            }
            proKeys.add(proKeyDto);
        }

    }

    @Override
    public String buildRequest() {

        ProInfo4staticRequestType staticRequestType = new ProInfo4staticRequestType();
        staticRequestType.setProKeyQuery(proKeys);
        ImageOptionDto imageOptionDto = new ImageOptionDto();
        imageOptionDto.width = 400;
        imageOptionDto.height = 400;

        // Auto-crop is requested only for tab code 512; other tabs keep the image option's
        // default.
        if (SearchTabUtil.isTypeCode512(sUM.tab)) {
            imageOptionDto.autoCrop = true;
        }

        staticRequestType.setImageOption(imageOptionDto);

        // For tabs 64 and 512 the poi is set even when it is null; the videoUrl output selector
        // and the version are added only when the search type is also all or tour.
        if (SearchTabUtil.isTypeCode64(sUM.tab) || SearchTabUtil.isTypeCode512(sUM.tab)) {
            staticRequestType.setPoi(poi);

            if (SearchTabUtil.isSearchTypeAll(sUM.searchtype) || SearchTabUtil.isSearchTypeTour(sUM.searchtype)) {
                CommonRequest commonRequest = new CommonRequest();

                commonRequest.getOutputSelector().add("videoUrl");
                commonRequest.setVersion("89000");
                staticRequestType.setCommonRequest(commonRequest);
            }
        }

        return JsonHelper.toJson(staticRequestType);
    }

    /**
     * A null reply returns the list unchanged, and a null item list throws, which Send reports as
     * failure. Each pair of item and product is compared by numeric id, a later item with the same
     * id replaces an earlier one, and a failure on one pair is swallowed.
     */
    public List<Product> parseProInfo4staticResponse(String responseString) {
        if (responseString != null) {
            ProInfo4staticResponseType proInfo4staticResponseType = (ProInfo4staticResponseType) JsonHelper.parseObject(responseString, ProInfo4staticResponseType.class);
            List<ProInfo4staticItemDto> proInfo4staticItemList = proInfo4staticResponseType.items;
            for (int i = 0; i < proInfo4staticItemList.size(); i++) {
                for (int j = 0; j < products.size(); j++) {
                    try {
                        if (proInfo4staticItemList.get(i).proKey.id == products.get(j).getId()) {//相等表示使用当前数据
                            products.get(j).setProInfo4staticItemDto(proInfo4staticItemList.get(i));
                        }
                    } catch (Exception e1) {

                    }
                }
            }
        }
        return products;
    }

    /**
     * buildRequest runs before posting, so its exceptions reach the caller rather than the
     * callback.
     */
    public void Send(final BaseSend.CallBackObjectV2<List<Product>> callBack) {

        TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH, RequestUrlsEnum.ProInfo4Static, buildRequest(),
                new TourHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            callBack.CallbackFunction(true, parseProInfo4staticResponse(response));
                        }catch (Exception e){
                            callBack.CallbackFunction(false, null);
                        }

                    }

                    @Override
                    public void onFailure(TourHttpFailure http) {
                        callBack.CallbackFunction(false, null);
                    }
                });

    }
}
