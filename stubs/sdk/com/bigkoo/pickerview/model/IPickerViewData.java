// Stand-in for bigkoo Android-PickerView (com.bigkoo.pickerview.model.IPickerViewData), not
// served: an item that gives the picker its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
