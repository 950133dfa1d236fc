package com.ixratia.app.ui.callback;

/**
 * 资料选择框的结果: field 为选择的项 (性别、生日、简介, 或职业/行业的数组 id), value 为选中的值
 */
public interface PickerCallback {

    /**
     * value is text for every field, birthday included; parse it per field.
     */
    void onSelected(int field, String value);
}
