// Stand-in for the platform's protobuf field marker: the tag, wire type and label of a bean field.
package ctrip.business.handle.protobuf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoBufferField {
    int tag();

    Datatype type();

    Label label();

    enum Datatype { BOOL, DOUBLE, INT32, STRING, MESSAGE }

    enum Label { OPTIONAL, REQUIRED, REPEATED }
}
