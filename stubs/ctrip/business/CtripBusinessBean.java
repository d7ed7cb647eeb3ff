// Stand-in for the platform's base of service beans: carries the service code and a shallow clone.
package ctrip.business;

public class CtripBusinessBean implements Cloneable {

    /** Code of the service the bean belongs to. */
    public String realServiceCode = "";

    @Override
    public CtripBusinessBean clone() {
        try {
            return (CtripBusinessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
