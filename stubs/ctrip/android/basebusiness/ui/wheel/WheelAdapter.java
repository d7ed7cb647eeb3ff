// Stand-in for the platform wheel adapter: the items a WheelPickerView shows.
package ctrip.android.basebusiness.ui.wheel;

public interface WheelAdapter<T> {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object item);
}
