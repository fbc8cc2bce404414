// Stand-in for othershe NiceDialog's ViewConvertListener: binds the inflated dialog layout.
package com.othershe.nicedialog;

public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
