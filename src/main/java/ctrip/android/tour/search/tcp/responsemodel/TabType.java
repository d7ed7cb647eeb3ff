/*
 * Holds one tab entry as a bean with four ProtoBufferField-tagged fields, tags 1 to 4, and a
 * shallow clone built on Object.clone.
 */
package ctrip.android.tour.search.tcp.responsemodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class TabType extends CtripBusinessBean implements Cloneable{

    @ProtoBufferField(tag=1, type=Datatype.STRING, label=Label.OPTIONAL)
    public String type = "";

    @ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
    public String name = "";

    @ProtoBufferField(tag=3, type=Datatype.INT32, label=Label.OPTIONAL)
    public int count = 0;

    @ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
    public String url = "";


    public TabType(){
        // Sets the inherited realServiceCode to the same value SingleProductType uses.
        realServiceCode = "40000010";
    }

    @Override
    public TabType clone() {
        TabType o = null;
        try {
            o = (TabType) super.clone();

        } catch (Exception e) {
            // A failed clone is only logged here, so clone returns null and callers must check for
            // it.
            e.printStackTrace();
        }
        return o;
    }
}
