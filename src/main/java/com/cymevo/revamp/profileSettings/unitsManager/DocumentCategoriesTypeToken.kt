/*
 * Captures List<DocCategoriesItem> as a runtime Type so Gson can deserialize category arrays.
 */
package com.cymevo.revamp.profileSettings.unitsManager

import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.google.common.reflect.TypeToken

class DocumentCategoriesTypeToken : TypeToken<List<DocCategoriesItem>>()
