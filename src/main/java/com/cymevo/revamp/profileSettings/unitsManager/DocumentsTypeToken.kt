/*
 * Captures List<DocumentItem> as a runtime Type for Gson's document-list parsing.
 */
package com.cymevo.revamp.profileSettings.unitsManager

import com.cymevo.revamp.profileSettings.unitsManager.model.DocumentItem
import com.google.common.reflect.TypeToken

class DocumentsTypeToken : TypeToken<List<DocumentItem>>()
