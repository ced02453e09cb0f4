/*
 * Callback that a scrolling picker wheel uses to report the index of the item that was selected.
 */
package sybeto.huozhu.plugin_usercar.view.TimePicker;

//滚动选择器对外回调接口
public interface OnItemSelectedListener
{
    void onItemSelected(int index);
}
