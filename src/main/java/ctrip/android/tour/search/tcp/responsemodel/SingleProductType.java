/*
 * Holds one product entry as a bean whose public fields carry ProtoBufferField tags 1 to 18, each
 * tag used once, with each tag's declared type matching its Java field. The constructor sets the
 * inherited realServiceCode, and clone gives a shallow field-by-field copy through Object.clone.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class SingleProductType extends CtripBusinessBean implements Cloneable{

    /**
     * Every field starts at 0, an empty string or false, so a new instance has a value in each
     * field before any are assigned; a new field needs an unused tag, the next free one being 19.
     */
    @ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
    public int id = 0;

    @ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
    public String name = "";

    @ProtoBufferField(tag=3, type=Datatype.INT32, label=Label.OPTIONAL)
    public int type = 0;

    @ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
    public String typeName = "";

    @ProtoBufferField(tag=5, type=Datatype.INT32, label=Label.OPTIONAL)
    public int level = 0;

    @ProtoBufferField(tag=6, type=Datatype.INT32, label=Label.OPTIONAL)
    public int price = 0;

    @ProtoBufferField(tag=7, type=Datatype.INT32, label=Label.OPTIONAL)
    public int departureCityId = 0;

    @ProtoBufferField(tag=8, type=Datatype.STRING, label=Label.OPTIONAL)
    public String schedule = "";

    @ProtoBufferField(tag=9, type=Datatype.STRING, label=Label.OPTIONAL)
    public String festival = "";

    @ProtoBufferField(tag=10, type=Datatype.STRING, label=Label.OPTIONAL)
    public String saleMode = "";

    @ProtoBufferField(tag=11, type=Datatype.STRING, label=Label.OPTIONAL)
    public String brandName = "";

    @ProtoBufferField(tag=12, type=Datatype.STRING, label=Label.OPTIONAL)
    public String providerName = "";

    @ProtoBufferField(tag=13, type=Datatype.INT32, label=Label.OPTIONAL)
    public int saleCount = 0;

    @ProtoBufferField(tag=14, type=Datatype.INT32, label=Label.OPTIONAL)
    public int commentCount = 0;

    @ProtoBufferField(tag=15, type=Datatype.DOUBLE, label=Label.OPTIONAL)
    public double commentScore = 0;

    @ProtoBufferField(tag=16, type=Datatype.STRING, label=Label.OPTIONAL)
    public String buType = "";

    @ProtoBufferField(tag=17, type=Datatype.BOOL, label=Label.OPTIONAL)
    public boolean saleout = false;

    @ProtoBufferField(tag=18, type=Datatype.DOUBLE, label=Label.OPTIONAL)
    public double rate = 0;

    public SingleProductType(){
        // Assigns the inherited realServiceCode on every construction, the same value TabType
        // uses.
        realServiceCode = "40000010";
    }

    @Override
    public SingleProductType clone() {
        SingleProductType o = null;
        try {
            // Object.clone copies each field value, so primitives are duplicated and the copy
            // refers to the same String instances.
            o = (SingleProductType) super.clone();

        } catch (Exception e) {
            // If cloning fails, the trace is printed and o stays null, so callers get null rather
            // than an exception.
            e.printStackTrace();
        }
        return o;
    }
}
