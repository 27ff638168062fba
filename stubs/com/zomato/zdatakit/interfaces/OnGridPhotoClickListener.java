// Stand-in for the maker's library interface com.zomato.zdatakit.interfaces.OnGridPhotoClickListener.
package com.zomato.zdatakit.interfaces;

import android.view.View;
import java.util.ArrayList;

public interface OnGridPhotoClickListener {
    void onGridPhotoClick(ArrayList data, int index, int source, View parent, View view);
}
