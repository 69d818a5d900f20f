// Stand-in for PickerView 3.x (com.bigkoo.pickerview): binds the views of a picker's own header layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
