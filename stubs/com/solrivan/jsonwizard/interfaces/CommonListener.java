// Stand-in for jsonwizard's CommonListener (com.solrivan.jsonwizard; not served by any registry):
// what a form hears from its check boxes, radio buttons and drop-downs.
package com.solrivan.jsonwizard.interfaces;

import android.widget.AdapterView;
import android.widget.CompoundButton;

public interface CommonListener extends CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
}
