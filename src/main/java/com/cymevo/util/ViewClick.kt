package com.cymevo.util

import android.view.View

/** Two-argument form of View.click, for callers that pass the view itself. */
fun click(view: View, onClick: View.OnClickListener) = view.click(onClick)
